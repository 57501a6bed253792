package bean;

/**
 * Holds four int values.
 */
public class IntQuad {
    /**
     * Plain holder; all four values default to zero.
     */
    public int first;
    public int second;
    public int third;
    public int fourth;

}
