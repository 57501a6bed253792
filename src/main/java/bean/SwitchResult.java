/*
 * Mutable result of a switch operation: an index and three flags. After construction they are zero
 * or false, and toString lists all four.
 */
package bean;

/**
 * Simple data holder for switch operations.
 */
public class SwitchResult {

    public int index;

    public boolean result;

    public boolean success;

    public boolean notInChina;

    public SwitchResult() {}

    @Override
    public String toString() {
        return "SwitchResult{"
                + "success=" + success
                + ", result=" + result
                + ", index=" + index
                + ", notInChina = " + notInChina
                + '}';
    }
}
