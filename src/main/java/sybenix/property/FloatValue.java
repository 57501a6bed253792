/*
 * Mutable holder for one float, set by the constructor and read or replaced through its accessors.
 */
package sybenix.property;

public final class FloatValue {
    private float value = 0.0f;

    public FloatValue(float value) {
        setValue(value);
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
