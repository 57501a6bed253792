/*
 * Abstract get and set access to a float on an object of type T; the constructor ignores its name
 * argument.
 */
package sybenix.property;

public abstract class FloatProperty<T> {
    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    public FloatProperty(String name) {
    }
}
