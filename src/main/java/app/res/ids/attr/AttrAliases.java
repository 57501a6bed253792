/*
 * Renames the four ColorResIds constants and reverses the first three, so attrAlias1 equals
 * colorResId3.
 */
package app.res.ids.attr;

import app.res.ids.ColorResIds;

public class AttrAliases {
    public static final int attrAlias1 = ColorResIds.colorResId3;
    public static final int attrAlias2 = ColorResIds.colorResId2;
    public static final int attrAlias3 = ColorResIds.colorResId1;
    public static final int attrAlias4 = ColorResIds.colorResId4;
}
