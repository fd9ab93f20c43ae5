/*
 * Declares drawing of an SVG, given as a raw resource id or a markup string: at its own size,
 * stretched into bounds, or with another drawable laid over it.
 */
package me.eldetix.core.svg;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public interface SVGDrawer {

    Drawable draw(int rawSVGResource);
    Drawable draw(int rawSVGResource, Rect sourceRect);
    Drawable draw(int rawSVGResource, Rect sourceRect, Drawable newDrawable, DrawablePosition newDrawablePosition, Float resizeAspect);

    Drawable draw(String rawSVG);
    Drawable draw(String rawSVG, Rect sourceRect);
    Drawable draw(String rawSVG, Rect sourceRect, Drawable newDrawable, DrawablePosition newDrawablePosition, Float resizeAspect);

    static enum DrawablePosition {
        /**
         * BaseSVGDrawer centres the overlay for MIDDLE and puts it at the top left when the
         * position is null.
         */
        MIDDLE
    }
}
