package bean;

/**
 * Holds a single text value.
 */
public class TextHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Ignores the title; only value is stored by this class.
     */
    public void setTitle(String title) {
        // stub
    }

    public void setSubtitle(String subtitle) {
        // stub
    }
}
