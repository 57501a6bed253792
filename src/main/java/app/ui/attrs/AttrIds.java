/*
 * Holds a one-element attribute id array and the index of its single entry.
 */
package app.ui.attrs;

public final class AttrIds {

    public final static int[] ATTR_IDS = {
            0x010100c4,
    };
    public final static int FIRST_INDEX = 0;

}
