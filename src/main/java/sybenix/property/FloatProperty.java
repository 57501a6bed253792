package sybenix.property;

/**
 * Reads and writes one float on an object of type T. The name passed in is not stored.
 */
public abstract class FloatProperty<T> {
    public abstract float getValue(T t);

    public abstract void setValue(T t, float f);

    public FloatProperty(String str) {
    }
}
