package bean;

/**
 * A linked list node holding an int value.
 */
public class IntNode {

    /** The value stored in this node */
    public int value;

    /** Next node in the list */
    public IntNode next;

    /** Previous node in the list */
    public IntNode prev;

    public IntNode(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Each node prefixes a space, so a list 1,2 prints " 1 2".
        String result = " " + value;
        if (next != null) {
            // Recurses forward only, so prev is never followed; a cycle through next would not
            // terminate.
            result += next.toString();
        }
        return result;
    }
}
