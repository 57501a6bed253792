package bean;

/**
 * Has no fields or behaviour; instances carry only their type.
 */
public class Stub {

    public Stub() {
        // No-op constructor
    }
}
