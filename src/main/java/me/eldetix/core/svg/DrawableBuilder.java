/*
 * Collects settings for an SVG drawable through chained setters. On build, it picks one of the six
 * SVGDrawer draw overloads by whether an overlay drawable, a positive resource id and destination
 * bounds were given. Each build makes a new LarvaLabsSVGDrawer that carries the color-swap ids.
 */
package me.eldetix.core.svg;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableBuilder {

    private final Resources resources;
    /**
     * Zero, the default, means no resource was chosen, so build uses the string instead.
     */
    private int svgResource;
    private String svgString;
    private Rect destinationSize;
    private Drawable drawable;
    private SVGDrawer.DrawablePosition drawablePosition;
    /**
     * Divides the destination size to get the overlay's box, so 2 gives half the width and half
     * the height; it must be set whenever a drawable is.
     */
    private Float drawableResizeAspect;
    /**
     * Both color ids stay null unless withColorSwap is called; the drawer then uses R.color.white
     * for each.
     */
    private Integer baseColorResource;
    private Integer replaceColorResource;

    public DrawableBuilder(Resources resources) {
        this.resources = resources;
    }

    public DrawableBuilder withSVGResource(int svgResource) {
        this.svgResource = svgResource;
        return this;
    }

    public DrawableBuilder withSVGString(String svgString) {
        this.svgString = svgString;
        return this;
    }

    public DrawableBuilder withDestinationSize(Rect destinationSize) {
        this.destinationSize = destinationSize;
        return this;
    }

    public DrawableBuilder withDrawable(Drawable drawable, SVGDrawer.DrawablePosition drawablePosition) {
        this.drawable = drawable;
        this.drawablePosition = drawablePosition;
        return this;
    }

    public DrawableBuilder withDrawableResizeAspect(Float drawableResizeAspect) {
        this.drawableResizeAspect = drawableResizeAspect;
        return this;
    }

    public DrawableBuilder withColorSwap(Integer baseColorResource, Integer replaceColorResource) {
        this.baseColorResource = baseColorResource;
        this.replaceColorResource = replaceColorResource;
        return this;
    }

    public Drawable build() {
        assert resources != null;
        // These preconditions are checked only when assertions are enabled: either a positive
        // resource id or a string, and destination bounds.
        assert svgResource > 0 || svgString != null;
        assert destinationSize != null;

        final SVGDrawer svgDrawer = getDrawer();

        // A positive resource id wins over the string when both are set. The string route with an
        // overlay reaches LarvaLabsSVGDrawer's overlay method, which returns null.
        return drawable != null
                ? svgResource > 0
                    ? svgDrawer.draw(svgResource, destinationSize, drawable, drawablePosition, drawableResizeAspect)
                    : svgDrawer.draw(svgString, destinationSize, drawable, drawablePosition, drawableResizeAspect)
                : svgResource > 0
                    ? destinationSize != null
                        ? svgDrawer.draw(svgResource, destinationSize)
                        : svgDrawer.draw(svgResource)
                    : destinationSize != null
                        ? svgDrawer.draw(svgString, destinationSize)
                        : svgDrawer.draw(svgString);
    }

    private SVGDrawer getDrawer() {
        return new LarvaLabsSVGDrawer(resources, baseColorResource, replaceColorResource);
    }
}
