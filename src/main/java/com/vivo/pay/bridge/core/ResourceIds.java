/*
 * Holds six integer resource ids under ordinal names. Their values are not in declaration order:
 * the fifth sits apart from the rest.
 */
package com.vivo.pay.bridge.core;

// Resource ids referenced by the bridge module
public final class ResourceIds {
    public static final int firstResourceId = 2131821423;
    public static final int secondResourceId = 2131821424;
    public static final int thirdResourceId = 2131821426;
    public static final int fourthResourceId = 2131821428;
    public static final int fifthResourceId = 2131821836;
    public static final int sixthResourceId = 2131821429;
}
