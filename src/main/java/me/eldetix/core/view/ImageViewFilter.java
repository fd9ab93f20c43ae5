package me.eldetix.core.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewFilter extends ImageView {

    public ImageViewFilter(Context context) {
        super(context);
    }

    public ImageViewFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageViewFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // if the ImageView contains ImageDrawable, this method applies 50% black filter
    // without changing original Drawable
    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable is ignored: super is not called, so the previous image stays shown.
        if(drawable != null) {

            // A fresh drawable from the constant state, made mutable, keeps the filter off other
            // drawables that share that state.
            Drawable newDrawable = drawable.getConstantState().newDrawable().mutate();
            // Half-alpha black, which SRC_ATOP draws over the image's opaque pixels only.
            newDrawable.setColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP);
            super.setImageDrawable(newDrawable);

        }
    }
}
