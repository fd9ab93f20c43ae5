/*
 * Provides the overlay form of the resource-based draw. It renders the SVG and takes its bitmap,
 * shrinks a second drawable into a box that is a fraction of the SVG's bounds, then paints that
 * box over the SVG. Subclasses supply the two simpler resource-based draw methods and the
 * Resources that wrap the result. Only BitmapDrawable and PictureDrawable inputs can be turned
 * into bitmaps.
 */
package me.eldetix.core.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

abstract class BaseSVGDrawer implements SVGDrawer {

    @Override
    public Drawable draw(int rawSVGResource, Rect bounds, Drawable newDrawable, DrawablePosition newDrawablePosition, Float resizeAspect) {
        // When bounds are null, the SVG is drawn at its own size, and the drawable's own bounds
        // then serve as the area for the box and its placement.
        final Drawable sourceDrawable = doDraw(rawSVGResource, bounds);
        final Rect realBounds = getBounds(sourceDrawable, bounds);
        // The canvas draws straight into this bitmap, so the returned drawable wraps the same
        // pixels the source drawable held.
        final Bitmap sourceBitmap = getBitmapFrom(sourceDrawable);

        final Bitmap newResizedBitmap = getResizedBitmap(realBounds, resizeAspect, newDrawable);
        final Canvas canvas = new Canvas(sourceBitmap);

        canvas.drawBitmap(
                newResizedBitmap,
                getLeft(realBounds, newResizedBitmap.getWidth(), newDrawablePosition),
                getTop(realBounds, newResizedBitmap.getHeight(), newDrawablePosition),
                null);

        return new BitmapDrawable(getResources(), sourceBitmap);
    }

    protected abstract Resources getResources();

    private Drawable doDraw(int rawSVGResource, Rect bounds) {
        return bounds == null
                ? draw(rawSVGResource)
                : draw(rawSVGResource, bounds);
    }

    private Rect getBounds(Drawable sourceDrawable, Rect bounds) {
        return bounds == null ? sourceDrawable.getBounds() : bounds;
    }

    private Bitmap getResizedBitmap(Rect containerBounds, Float resizeAspect, Drawable drawable) {
        final Bitmap originalImage = getBitmapFrom(drawable);

        // resizeAspect is unboxed here, so it must be non-null whenever an overlay is drawn. With
        // bounds of 200 by 100 and an aspect of 2, the box is 100 by 50.
        final Integer width = (int) Math.ceil(containerBounds.width() / resizeAspect);
        final Integer height = (int) Math.ceil(containerBounds.height() / resizeAspect);
        final Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        float originalWidth = originalImage.getWidth();
        float originalHeight = originalImage.getHeight();
        Canvas canvas = new Canvas(background);
        // Scaling goes by width alone. A 40 by 20 image in a 100 by 50 box gets scale 2.5 and
        // yTranslation 0. A 40 by 40 image gets yTranslation -25, so its top and bottom are
        // clipped.
        float scale = width / originalWidth;
        float xTranslation = 0.0f;
        float yTranslation = (height - originalHeight * scale) / 2.0f;
        Matrix transformation = new Matrix();
        transformation.postTranslate(xTranslation, yTranslation);
        // preScale after postTranslate makes the matrix scale first and translate second, so the
        // translation is in box pixels, not image pixels.
        transformation.preScale(scale, scale);
        Paint paint = new Paint();
        // Filtering smooths the bitmap when it is scaled up or down.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(originalImage, transformation, paint);

        return background;
    }

    private Bitmap getBitmapFrom(Drawable drawable) {
        final Bitmap bitmap;

        // Any drawable type other than these two throws, shape and vector drawables included.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();

        } else if (drawable instanceof PictureDrawable) {
            bitmap = pictureDrawable2Bitmap(((PictureDrawable) drawable).getPicture());

        } else {
            throw new IllegalStateException("Unknown drawable type");
        }

        return bitmap;
    }

    private Bitmap pictureDrawable2Bitmap(Picture picture) {
        final PictureDrawable pd = new PictureDrawable(picture);
        // The bitmap takes the picture's intrinsic size, so a picture with zero width or height
        // makes createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(pd.getIntrinsicWidth(), pd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        canvas.drawPicture(pd.getPicture());
        return bitmap;
    }

    private float getLeft(Rect sourceBounds, Integer resizedWidth, DrawablePosition drawablePosition) {
        // The subtraction and division are in integers before conversion to float, so odd space is
        // rounded down: 200 minus 99 gives 50. A null position places the box at the left edge.
        return DrawablePosition.MIDDLE == drawablePosition ? (sourceBounds.width() - resizedWidth) / 2 : 0;
    }

    private float getTop(Rect sourceBounds, Integer resizedHeight, DrawablePosition drawablePosition) {
        // Uses the same integer centring as getLeft; a null position puts the box at the top.
        return DrawablePosition.MIDDLE == drawablePosition ? (sourceBounds.height() - resizedHeight) / 2 : 0;
    }
}
