/*
 * Thirteen distinct int compile-time constants; javac copies each value into any class that reads
 * it, so a changed value takes effect there only after that class is recompiled.
 */
package app.resources;

public final class StringIds {
    public final static int StringIdA = 2131820559;

    public final static int StringIdB = 2131820546;

    public final static int StringIdC = 2131820549;

    public final static int StringIdD = 2131820553;

    public final static int StringIdE = 2131820554;

    /**
     * StringIdF is numerically above StringIdG, so the letters do not follow the values' order;
     * StringIdB holds the smallest value and StringIdM the largest.
     */
    public final static int StringIdF = 2131820556;

    public final static int StringIdG = 2131820555;

    public final static int StringIdH = 2131820557;

    public final static int StringIdI = 2131820558;

    public final static int StringIdJ = 2131820560;

    public final static int StringIdK = 2131820561;

    public final static int StringIdL = 2131820562;

    public final static int StringIdM = 2131820566;
}
