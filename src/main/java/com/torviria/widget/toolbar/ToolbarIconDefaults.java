/*
 * Maps a toolbar style key or an icon resource id, together with a text size in sp, to a drawable
 * resource id. The constructor seeds the inherited sizeSpecMap with entries at 14sp and 13.5sp. On
 * the first lookup initDefaultIcons may add three more entries at the caller's text size, using
 * drawables found by name in another package with ToolbarIds as the fallback. findIconResId, which
 * ToolbarSizeBase.dimenToPxDirect forwards to, prefers an exact size match and otherwise takes the
 * matching entry with the largest size; the one-time flag means only the first lookup's text size
 * can add entries.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;

/*
 * 类介绍：默认尺寸与图标
 * */
public class ToolbarIconDefaults extends ToolbarSizeBase implements ToolbarDimens {
    /**
     * volatile for the double-checked locking in getInstance, so a thread that skips the lock sees
     * a fully built instance with its map filled.
     */
    private static volatile ToolbarIconDefaults instance;

    /**
     * Protected, so subclasses can call it; getInstance is what builds the shared object. The
     * first three keys get 14sp entries, and keys 3857, 3859 and 3874 reuse the same three
     * resources at the same size.
     */
    protected ToolbarIconDefaults() {
        int createDrawableId = ToolbarIds.toolbarResId15;
        float textSize_14 = 14f;
        addIconSpec(3907, textSize_14, createDrawableId);
        int backDrawableId = ToolbarIds.toolbarResId02;
        addIconSpec(3909, textSize_14, backDrawableId);
        int newDrawableId = ToolbarIds.toolbarResId05;
        addIconSpec(3908, textSize_14, newDrawableId);

        addIconSpec(3857, textSize_14, createDrawableId);
        addIconSpec(3859, textSize_14, backDrawableId);
        addIconSpec(3874, textSize_14, newDrawableId);

        // Most keys are registered at 13.5sp, the same threshold initDefaultIcons uses to decide
        // whether to add caller-sized entries.
        float maxScreenSize = textSize_14 - 0.5f;
        int drawableId01 = ToolbarIds.toolbarResId41;
        addIconSpec(3856, maxScreenSize, drawableId01);
        int drawableId02 = ToolbarIds.toolbarResId28;
        addIconSpec(3858, maxScreenSize, drawableId02);
        int drawableId03 = ToolbarIds.toolbarResId43;
        addIconSpec(3860, maxScreenSize, drawableId03);
        int drawableId04 = ToolbarIds.toolbarResId31;
        addIconSpec(3861, maxScreenSize, drawableId04);
        int drawableId05 = ToolbarIds.toolbarResId48;
        addIconSpec(3862, maxScreenSize, drawableId05);
        int drawableId06 = ToolbarIds.toolbarResId50;
        addIconSpec(3863, maxScreenSize, drawableId06);
        int drawableId07 = ToolbarIds.toolbarResId10;
        addIconSpec(3864, maxScreenSize, drawableId07);
        int drawableId08 = ToolbarIds.toolbarResId25;
        addIconSpec(3865, maxScreenSize, drawableId08);
        int drawableId09 = ToolbarIds.toolbarResId53;
        addIconSpec(3866, maxScreenSize, drawableId09);
        int drawableId10 = ToolbarIds.toolbarResId32;
        addIconSpec(3867, maxScreenSize, drawableId10);
        int drawableId11 = ToolbarIds.toolbarResId12;
        addIconSpec(3868, maxScreenSize, drawableId11);
        int drawableId12 = ToolbarIds.toolbarResId38;
        addIconSpec(3869, maxScreenSize, drawableId12);
        int drawableId13 = ToolbarIds.toolbarResId35;
        addIconSpec(3870, maxScreenSize, drawableId13);
        int drawableId14 = ToolbarIds.toolbarResId46;
        addIconSpec(3871, maxScreenSize, drawableId14);
        int drawableId15 = ToolbarIds.toolbarResId51;
        addIconSpec(3872, maxScreenSize, drawableId15);
        int drawableId16 = ToolbarIds.toolbarResId44;
        addIconSpec(3873, maxScreenSize, drawableId16);
        int drawableId17 = ToolbarIds.toolbarResId01;
        addIconSpec(3875, maxScreenSize, drawableId17);
        int drawableId18 = ToolbarIds.toolbarResId30;
        addIconSpec(3876, maxScreenSize, drawableId18);
        int drawableId19 = ToolbarIds.toolbarResId36;
        addIconSpec(3877, maxScreenSize, drawableId19);
        int drawableId20 = ToolbarIds.toolbarResId08;
        addIconSpec(3878, maxScreenSize, drawableId20);
        int drawableId21 = ToolbarIds.toolbarResId16;
        addIconSpec(3879, maxScreenSize, drawableId21);
        int drawableId22 = ToolbarIds.toolbarResId52;
        addIconSpec(3880, maxScreenSize, drawableId22);
        int drawableId23 = ToolbarIds.toolbarResId07;
        addIconSpec(3881, maxScreenSize, drawableId23);
        int drawableId24 = ToolbarIds.toolbarResId06;
        addIconSpec(3884, maxScreenSize, drawableId24);
        int drawableId25 = ToolbarIds.toolbarResId11;
        addIconSpec(3885, maxScreenSize, drawableId25);
        int drawableId26 = ToolbarIds.toolbarResId14;
        addIconSpec(3886, maxScreenSize, drawableId26);
        int drawableId27 = ToolbarIds.toolbarResId13;
        addIconSpec(3887, maxScreenSize, drawableId27);
        int drawableId28 = ToolbarIds.toolbarResId18;
        addIconSpec(3888, maxScreenSize, drawableId28);
        int drawableId29 = ToolbarIds.toolbarResId17;
        addIconSpec(3889, maxScreenSize, drawableId29);
        int drawableId30 = ToolbarIds.toolbarResId19;
        addIconSpec(3890, maxScreenSize, drawableId30);
        int drawableId31 = ToolbarIds.toolbarResId22;
        addIconSpec(3891, maxScreenSize, drawableId31);
        int drawableId32 = ToolbarIds.toolbarResId21;
        addIconSpec(3892, maxScreenSize, drawableId32);
        int drawableId33 = ToolbarIds.toolbarResId23;
        addIconSpec(3893, maxScreenSize, drawableId33);
        int drawableId34 = ToolbarIds.toolbarResId24;
        addIconSpec(3894, maxScreenSize, drawableId34);
        int drawableId35 = ToolbarIds.toolbarResId20;
        addIconSpec(3895, maxScreenSize, drawableId35);
        int drawableId36= ToolbarIds.toolbarResId26;
        addIconSpec(3896, maxScreenSize, drawableId36);
        int drawableId37 = ToolbarIds.toolbarResId27;
        addIconSpec(3897, maxScreenSize, drawableId37);
        int drawableId38 = ToolbarIds.toolbarResId29;
        addIconSpec(3898, maxScreenSize, drawableId38);
        int drawableId39 = ToolbarIds.toolbarResId34;
        addIconSpec(3899, maxScreenSize, drawableId39);
        int drawableId40 = ToolbarIds.toolbarResId33;
        addIconSpec(3900, maxScreenSize, drawableId40);
        int drawableId41 = ToolbarIds.toolbarResId37;
        addIconSpec(3901, maxScreenSize, drawableId41);
        int drawableId42 = ToolbarIds.toolbarResId40;
        addIconSpec(3902, maxScreenSize, drawableId42);
        int drawableId43 = ToolbarIds.toolbarResId42;
        addIconSpec(3903, maxScreenSize, drawableId43);
        int drawableId44 = ToolbarIds.toolbarResId45;
        addIconSpec(3904, maxScreenSize, drawableId44);
        int drawableId45 = ToolbarIds.toolbarResId47;
        addIconSpec(3905, maxScreenSize, drawableId45);
        int drawableId46 = ToolbarIds.toolbarResId49;
        addIconSpec(3906, maxScreenSize, drawableId46);
        int drawableId47 = ToolbarIds.toolbarResId39;
        addIconSpec(3910, maxScreenSize, drawableId47);
        int drawableId48 = ToolbarIds.toolbarResId09;
        addIconSpec(3913, maxScreenSize, drawableId48);

        // These keys carry resource id 0, so findIconResId returns 0 for them just as for an
        // unknown key, and a targetStyle of 0 also matches them through the resource-id
        // comparison.
        addIconSpec(3882, maxScreenSize, 0);
        addIconSpec(3883, maxScreenSize, 0);
        addIconSpec(3920, maxScreenSize, 0);
        addIconSpec(3921, maxScreenSize, 0);
        addIconSpec(3922, maxScreenSize, 0);
        addIconSpec(3911, maxScreenSize, 0);
        addIconSpec(3912, maxScreenSize, 0);
    }

    /**
     * The body runs once per singleton because the flag is set before the size check. If the first
     * call's textSizeSp is above 13.5, nothing is ever added, even for later smaller sizes.
     * Example: a first call with 12f registers keys 3907, 3909 and 3908 at 12f, and a later call
     * with 10f adds nothing.
     */
    private synchronized void initDefaultIcons(Context context, float textSizeSp) {
        if (getInstance().initialized) {
            return;
        }
        getInstance().initialized = true;
        if (textSizeSp > 13.5f)
            return;
        // Resolves three drawables by name from another package's resources at runtime; the lint
        // suppression covers this name-based lookup.
        @SuppressLint("DiscouragedApi") int createDrawableId = ResourceUtils.getIdentifierSafe(context,
                "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
        @SuppressLint("DiscouragedApi") int backDrawableId = ResourceUtils.getIdentifierSafe(context,
                "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
        @SuppressLint("DiscouragedApi") int newDrawableId = ResourceUtils.getIdentifierSafe(context,
                "vigour_btn_title_new_center_internet_light", "drawable", "vivo");

        // Any id that ResourcesUtils.isValidResourceId rejects is replaced by the ToolbarIds
        // resource the constructor paired with the same key.
        int finalCreateDrawableId = createDrawableId;
        if (!ResourcesUtils.isValidResourceId(createDrawableId)) {
            finalCreateDrawableId = ToolbarIds.toolbarResId15;
        }
        int finalBackDrawableId = backDrawableId;
        if (!ResourcesUtils.isValidResourceId(backDrawableId)) {
            finalBackDrawableId = ToolbarIds.toolbarResId02;
        }
        int finalNewDrawableId = newDrawableId;
        if (!ResourcesUtils.isValidResourceId(newDrawableId)) {
            finalNewDrawableId = ToolbarIds.toolbarResId05;
        }
        // Registered at the caller's own size, so the scan that follows in findIconResId, and
        // later lookups at that size, find an exact match for these keys.
        getInstance().addIconSpec(3907, textSizeSp, finalCreateDrawableId);
        getInstance().addIconSpec(3909, textSizeSp, finalBackDrawableId);
        getInstance().addIconSpec(3908, textSizeSp, finalNewDrawableId);
    }

    public static ToolbarIconDefaults getInstance() {
        if (instance == null) {
            synchronized (ToolbarIconDefaults.class) {
                if (instance == null) {
                    instance = new ToolbarIconDefaults();
                }
            }
        }
        return instance;
    }

    /**
     * Read and written only through getInstance() inside initDefaultIcons, and nothing shown sets
     * it back to false.
     */
    private boolean initialized = false;

    /**
     * targetStyle may also be a drawable resource id, since an entry matches on either its key or
     * its icon resource id. Sizes are compared with ==, so 13.49f does not count as 13.5f. An
     * exact size ends the scan; otherwise the largest matching size wins, and because of >= a
     * later tie replaces an earlier one in HashMap order. Example: when only the 13.5f entry for
     * key 3856 matches a request at 13f, toolbarResId41 is returned.
     */
    public int findIconResId(int targetStyle, Context context, float textSizeSp) {
        // Must come before the scan so that the first call's caller-sized entries are already in
        // the map.
        initDefaultIcons(context, textSizeSp);

        IconSizeSpec exactSpec = null;
        IconSizeSpec appropriateSpec = null;

        for (IconSizeSpec spec : sizeSpecMap.values()) {
            if (targetStyle == spec.getKey() || targetStyle == spec.getIconResId()) {
                if (spec.getSize() == textSizeSp) {
                    exactSpec = spec;
                    break;
                } else if (appropriateSpec == null ||
                        spec.getSize() >= appropriateSpec.getSize()) {
                    // 如果还没有找到匹配项，或者当前spec的size更大，则更新appropriateSpec
                    appropriateSpec = spec;
                }
            }
        }

        if (exactSpec != null) {
            return exactSpec.getIconResId();
        }
        if (appropriateSpec != null) {
            return appropriateSpec.getIconResId();
        }

        // 0 means nothing matched, and it is also what the zero-id keys yield.
        return 0;
    }

}
