package app.card.init2;

/**
 * Pairs an int lookup code with a value; both fields are public and mutable.
 */
public class ValueHolder<T> {
    public int code;
    public T value;

    public ValueHolder(T value, int code) {
        super();
        this.value = value;
        this.code = code;
    }
}
