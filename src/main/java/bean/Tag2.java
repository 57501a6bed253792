/*
 * Empty type whose constructor accepts an int and keeps nothing.
 */
package bean;

public class Tag2 {

    public Tag2(int tagId) {
        // No-op
    }

}
