package bean;

/**
 * Holds a single string value.
 */
public class StringHolder {

    public String value;

    /**
     * Stores the reference as given; null is accepted.
     */
    public StringHolder(String value) {
        this.value = value;
    }

}
