package com.torviria.resmap.map;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torviria.core.utils.OriginLog;
import com.torviria.resmap.attr.ParserUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * It defines the core behavior of map. {@link #getMapId(Resources, int)}.
 *
 */
public abstract class BaseResMapHelper implements MapInterface {
    private static final String TAG = "BaseResMap";

    /**
     * Changed-res-id array.
     *
     * It stores pairs of original res id and found target res id.
     */
    private final SparseIntArray targetResMap = new SparseIntArray();

    /**
     * Not changed-res-id array. It stores original ids of the resources for which
     * no target resource was found.
     */
    private final Set<Integer> noTargetResMap = new HashSet<>();

    /**
     * Test and return the corresponding id of {@code resId} which is provided by
     * {@code res}.
     *
     * @param res resources which provides {@code resId}.
     * @param resId resource id, maybe can be remapped to another id.
     * @return the target resource id.
     */
    @Override
    public final int getMapId(Resources res, int resId) {
        // Both caches are keyed by resId only. A result found with one Resources is reused for any
        // other passed later.
        if (!enableMap() || !ParserUtil.isValidResId(resId)) {
            return resId;
        }
        // check in array: noTargetResMap
        if (noTargetResMap.contains(resId)) {
            return resId;
        }
        // check in array targetResMap
        int newResId = targetResMap.get(resId);
        // SparseIntArray.get returns 0 for an absent key, and 0 is never a valid id, so 0 means
        // "not cached yet".
        if (newResId != 0) {
            return newResId;
        }

        String resName = res.getResourceEntryName(resId);
        String targetResName = getTargetResName(resName);
        if (TextUtils.isEmpty(targetResName)) {
            noTargetResMap.add(resId);
            return resId;
        }
        // The target must have the same type and package as the source. Example: color "bg" with
        // suffix "_4_pad" is looked up as color "bg_4_pad" in the same package.
        int foundId = res.getIdentifier(targetResName, res.getResourceTypeName(resId),
                res.getResourcePackageName(resId));

        // setting array targetResMap or noTargetResMap
        if (foundId != 0) {
            targetResMap.put(resId, foundId);
        } else {
            // if find nothing, keep the original id
            noTargetResMap.add(resId);
            foundId = resId;
        }

        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(TAG, "getMapId(), resName:" + resName + ", target:" + targetResName
                    + ", " + " find?:" + (foundId != resId));
        }

        return foundId;
    }

    /**
     * Generate the target resource name, whose id is then looked up in the same package.
     *
     * @param resName current res name
     * @return target resource name, or empty if there is none
     */
    protected abstract String getTargetResName(String resName);

    /**
     * This method decide whether this MapHelper will work or not. Give a way to disable if needed.
     */
    protected boolean enableMap() {
        return true;
    }
}
