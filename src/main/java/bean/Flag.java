package bean;

/**
 * Has no fields or behaviour; instances carry only their type.
 */
public class Flag {

    public Flag() {
        // No-op constructor
    }

}
