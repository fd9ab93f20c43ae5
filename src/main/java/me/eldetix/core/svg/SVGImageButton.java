/*
 * Shows an SVG icon in a child SVGImageView, which the first setIcon creates and later calls
 * reuse. The drawable is built by DrawableBuilder with resources from the static context in
 * ApplicationPreferenceHolder, so that context must be set before setIcon runs.
 */
package me.eldetix.core.svg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.eldetix.R;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;

public class SVGImageButton extends LinearLayout {

    private ImageView iconView;

    public SVGImageButton(Context context) {
        super(context);
        updateToSoftwareLayerType();
    }

    public SVGImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateToSoftwareLayerType();
    }

    public SVGImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateToSoftwareLayerType();
    }

    public void setIcon(int svgIcon) {
        if (iconView == null) {
            // The child is created lazily, so a button with no icon has no child, and later calls
            // only replace the image.
            iconView = new SVGImageView(getContext());
            addView(iconView);
        }

        iconView.setImageDrawable(createSvgDrawable(svgIcon));
        // The layout params are set again on each call, so the icon fills the button in both
        // directions.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private Drawable createSvgDrawable(int svgIcon) {
        return new DrawableBuilder(ApplicationPreferenceHolder.getContext().getResources())
                .withSVGResource(svgIcon)
                .withColorSwap(R.color.white, R.color.white)
                .build();
    }

    private void updateToSoftwareLayerType() {
        // A software layer keeps Picture drawing off the hardware pipeline, which older Android
        // versions cannot use for pictures.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
