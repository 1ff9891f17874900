/*
 * Base for MapProjection implementations, keeping the map object in a public field.
 */
package app.map.projection;

public abstract class MapObjectHolder<T> implements MapProjection {

    public T map;

    public MapObjectHolder(T map) {
        this.map = map;
    }
}
