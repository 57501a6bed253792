package bean;

/**
 * Has no fields or behaviour; instances carry only their type.
 */
public class Placeholder {

    public Placeholder() {
        // No-op constructor
    }

}
