/*
 * An ImageView that switches to a software layer in every constructor, so picture-backed SVG
 * drawables go through the software renderer. Each constructor repeats the call because any one of
 * them may be the one used, as in XML inflation.
 */
package me.eldetix.core.svg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGImageView extends ImageView {

    public SVGImageView(Context context) {
        super(context);
        updateToSoftwareLayerType();
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateToSoftwareLayerType();
    }

    public SVGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateToSoftwareLayerType();
    }

    private void updateToSoftwareLayerType() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
