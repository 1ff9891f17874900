/*
 * A mutable pair of a string key and a value of any type, with plain getters and setters.
 */
package app.event;

public class KeyValue<T> {

    private String key;
    private T value;

    public KeyValue(String key,T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
