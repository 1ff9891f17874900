/*
 * Value holder for LngLat points plus a size and paddings, filled only through its Builder. The
 * outer class has no setters, and build writes its private fields directly, which a nested class
 * may do. Builder setters overwrite and return the builder for chaining. addPoints accumulates, so
 * points from every addPoints call made before build all end up in the result. Nothing is
 * validated: negative sizes or paddings and an empty point list are kept as given.
 */
package app.location;

import com.garvevel.loc.LocationInfo.LngLat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unset fields read 0 and the point list starts empty, never null.
 */
public class LngLatBounds {
    private int height;
    /**
     * Starts empty so that build can addAll into it.
     */
    private List<LngLat> points = new ArrayList<>();
    private int padding;
    private int width;
    private int paddingLeft;
    private int paddingBottom;
    private int paddingTop;
    private int paddingRight;

    public int getHeight() {
        return height;
    }

    /**
     * Returns the live list, not a copy; editing it changes these bounds.
     */
    public List<LngLat> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getPadding() {
        return padding;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    /**
     * One builder can build several bounds. Each gets its own list, but the LngLat objects
     * themselves are shared.
     */
    public static class Builder {
        private int height;
        /**
         * Accumulates across addPoints calls and is never cleared, so a second build also contains
         * every point given before the first.
         */
        private List<LngLat> points = new ArrayList<>();
        private int padding;
        private int width;
        private int paddingLeft;
        private int paddingBottom;
        private int paddingTop;
        private int paddingRight;

        public LngLatBounds build() {
            LngLatBounds bounds = new LngLatBounds();
            bounds.height = height;
            bounds.width = width;
            // padding and the four per-side paddings are copied independently; nothing here
            // combines them or lets one override another.
            bounds.padding = padding;
            // Copies the builder's points, so later addPoints calls do not affect bounds
            // already built.
            bounds.points.addAll(points);
            bounds.paddingTop = paddingTop;
            bounds.paddingRight = paddingRight;
            bounds.paddingBottom = paddingBottom;
            bounds.paddingLeft = paddingLeft;
            return bounds;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Appends in argument order. Calling with no arguments adds nothing.
         */
        public Builder addPoints(LngLat... points) {
            // A null element is kept as a null entry; a null array makes Arrays.asList throw a
            // NullPointerException.
            this.points.addAll(Arrays.asList(points));
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder padding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder paddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder paddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder paddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder paddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

    }

}
