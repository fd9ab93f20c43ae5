/*
 * Renders SVGs from raw resources or markup strings with the svgandroid library, swapping one
 * color for another while parsing. The plain draws return the library's own drawable. The bounded
 * draws rasterize the picture into a new ARGB bitmap that fills the given rectangle. The overlay
 * for resources comes from BaseSVGDrawer, while the overlay for strings returns null.
 */
package me.eldetix.core.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;

import me.eldetix.R;

class LarvaLabsSVGDrawer extends BaseSVGDrawer {

    private final Resources resources;
    private final Integer baseColorResource;
    private final Integer replaceColorResource;

    public LarvaLabsSVGDrawer(Resources resources, Integer baseColorResource, Integer replaceColorResource) {
        this.resources = resources;
        // A null id falls back to R.color.white, so with both defaults the swap maps white to
        // white.
        this.baseColorResource = baseColorResource != null ? baseColorResource : R.color.white;
        this.replaceColorResource = replaceColorResource != null ? replaceColorResource : R.color.white;
    }

    @Override
    protected Resources getResources() {
        return resources;
    }

    @Override
    public Drawable draw(int rawResource) {
        return getSVGByRawResource(rawResource).getDrawable();
    }

    @Override
    public Drawable draw(int rawResource, Rect rect) {
        final Integer width = rect.width();
        final Integer height = rect.height();
        // A rectangle with zero width or height makes createBitmap throw.
        final Bitmap img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(img);

        // drawPicture with a destination rectangle stretches the picture to fill it, so the SVG's
        // aspect ratio is lost when the rectangle's shape differs.
        canvas.drawPicture(getSVGByRawResource(rawResource).getPicture(), new Rect(0, 0, width, height));

        return new BitmapDrawable(resources, img);
    }

    private SVG getSVGByRawResource(int rawResource) {
        // Each call parses the resource again; no parsed SVG is kept between draws.
        return new SVGBuilder()
                .readFromResource(resources, rawResource)
                .setColorSwap(getNumericColor(baseColorResource), getNumericColor(replaceColorResource))
                .build();
    }

    private SVG getSVGByString(String rawSVG) {
        return new SVGBuilder()
                .readFromString(rawSVG)
                .setColorSwap(getNumericColor(baseColorResource), getNumericColor(replaceColorResource))
                .build();
    }

    /**
     * The resource's string must suit Color.parseColor, such as #RRGGBB, or this throws.
     */
    private int getNumericColor(int colorResource) {
        return Color.parseColor(resources.getString(colorResource));
    }

    @Override
    public Drawable draw(String rawSVG) {
        return getSVGByString(rawSVG).getDrawable();
    }

    @Override
    public Drawable draw(String rawSVG, Rect rect) {
        final Integer width = rect.width();
        final Integer height = rect.height();
        final Bitmap img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(img);

        // Rasterizes the same way as the resource form, but parses the markup from the string on
        // each call.
        canvas.drawPicture(getSVGByString(rawSVG).getPicture(), new Rect(0, 0, width, height));

        return new BitmapDrawable(resources, img);
    }

    @Override
    public Drawable draw(String rawSVG, Rect sourceRect, Drawable newDrawable, DrawablePosition newDrawablePosition, Float resizeAspect) {
        // Overlaying a drawable on an SVG string is not supported
        return null;
    }
}
