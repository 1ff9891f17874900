package app.location;

import com.garvevel.loc.LocationInfo.LngLat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unset fields read 0 and the point list starts empty, never null.
 */
public class Polyline2 {
    private int strokeWidth;
    private List<LngLat> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private int lineType;
    private int priority;
    private int zIndex;
    private int level;

    /**
     * These static setters write to the given instance and return the value passed in, not the
     * polyline.
     */
    public static int setStrokeWidth(Polyline2 polyline, int strokeWidth) {
        polyline.strokeWidth = strokeWidth;
        return strokeWidth;
    }

    public static int setStrokeColor(Polyline2 polyline, int strokeColor) {
        polyline.strokeColor = strokeColor;
        return strokeColor;
    }

    public static int setFillColor(Polyline2 polyline, int fillColor) {
        polyline.fillColor = fillColor;
        return fillColor;
    }

    /**
     * Returns the live raw list, so additions through it change the polyline directly.
     */
    public static List getPoints(Polyline2 polyline) {
        return polyline.points;
    }

    public static int setZIndex(Polyline2 polyline, int zIndex) {
        polyline.zIndex = zIndex;
        return zIndex;
    }

    public static int setLevel(Polyline2 polyline, int level) {
        polyline.level = level;
        return level;
    }

    public static int setPriority(Polyline2 polyline, int priority) {
        polyline.priority = priority;
        return priority;
    }

    public static int setLineType(Polyline2 polyline, int lineType) {
        polyline.lineType = lineType;
        return lineType;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Returns the live list, not a copy; editing it changes this polyline.
     */
    public List<LngLat> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getLineType() {
        return lineType;
    }

    public int getPriority() {
        return priority;
    }

    public int getZIndex() {
        return zIndex;
    }

    public int getLevel() {
        return level;
    }

    /**
     * One builder can build several polylines. Each gets its own list, but the LngLat objects
     * themselves are shared.
     */
    public static class Builder {
        private int strokeWidth;
        private List<LngLat> points = new ArrayList<>();
        private int fillColor;
        private int strokeColor;
        private int lineType;
        private int priority;
        private int zIndex;
        private int level;

        public Polyline2 build() {
            Polyline2 line = new Polyline2();
            setStrokeWidth(line, strokeWidth);
            setStrokeColor(line, strokeColor);
            setFillColor(line, fillColor);
            // Copies the builder's points, so later addPoints calls do not affect a polyline
            // already built.
            getPoints(line).addAll(points);
            setZIndex(line, zIndex);
            setLevel(line, level);
            setPriority(line, priority);
            setLineType(line, lineType);
            return line;
        }

        public Builder strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * Appends in argument order. Calling with no arguments adds nothing.
         */
        public Builder addPoints(LngLat... points) {
            this.points.addAll(Arrays.asList(points));
            return this;
        }

        public Builder strokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder fillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Builder lineType(int lineType) {
            this.lineType = lineType;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder zIndex(int zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

    }

}
