package bean;

/**
 * Holds a single boolean flag.
 */
public class FlagHolder {

    public boolean enabled;

    /**
     * Starts disabled until a caller sets the flag.
     */
    public FlagHolder() {
        this.enabled = false;
    }
}
