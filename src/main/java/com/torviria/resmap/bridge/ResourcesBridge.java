/*
 * Wraps an existing Resources so that most id-based lookups first pass through a MapInterface,
 * which may swap the requested id for another, and fall back to the original id when the swapped
 * one fails. The static from factory picks a constructor by platform level and
 * ResMapManager.isFitClassLoad. Every constructor ends in checkImpl, which copies the base's
 * private mResourcesImpl into this instance by reflection, so inherited methods read the same
 * data. resMapHelper installs the mapper, and setDemesticPattern stores a flag that getMapId
 * pushes to the mapper before each lookup. The configuration and a few value getters go straight
 * to the base without mapping.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import com.torviria.core.utils.OriginLog;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.map.MapInterface;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ResourcesBridge extends Resources {
    static final String TAG = "ResourcesBridge";

    /**
     * The wrapped Resources. Every overridden lookup reads from it, and checkImpl copies its
     * implementation object into this instance.
     */
    private final Resources mBase;

    /**
     * Starts as ContextBridge.EmptyResHelper.INSTANCE and is reset to it when resMapHelper
     * receives null, so getMapId never has a null mapper to call.
     */
    private MapInterface mapHelper = ContextBridge.EmptyResHelper.INSTANCE;

    /**
     * Cached reflective handle to the private Resources.mResourcesImpl field. It is static, so the
     * lookup and setAccessible run once for all instances rather than once per constructor call.
     */
    private static Field mResourcesImplField;

    /**
     * Kept here as well as in the mapper so that getMapId can push it again on every lookup, even
     * after resMapHelper has installed a different mapper.
     */
    private boolean mIsDemesticPattern; // 是否为国内模式

    /**
     * Uses the class-loader constructor only on Vanilla Ice Cream or later when
     * ResMapManager.isFitClassLoad agrees, and the single-argument constructor otherwise. If
     * either throws an Exception or a NoSuchMethodError, the error is logged and the
     * three-argument constructor is used instead, so a bridge is always returned.
     */
    static ResourcesBridge from(Resources base, Context applicationContext) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                    && ResMapManager.isFitClassLoad()) {
                return new ResourcesBridge(
                        base,
                        applicationContext);
            }
            return new ResourcesBridge(base);
        } catch (Exception | NoSuchMethodError e) {
            OriginLog.errorWithThrowable(TAG, "ResourcesBridge init error:", e);
        }
        // Reached only after a failure above. This constructor takes its assets, metrics and
        // configuration from the base, which keeps it usable when the other superclass
        // constructors are unavailable.
        return new ResourcesBridge(base, true);
    }

    /**
     * Builds the superclass from the base's own assets, display metrics and configuration, then
     * aligns the implementation object through checkImpl.
     */
    public ResourcesBridge(Resources base, boolean fallback) {
        super(
                base.getAssets(),
                base.getDisplayMetrics(),
                base.getConfiguration());
        mBase = base;
        checkImpl();
    }

    /**
     * Passes null to the single-argument superclass constructor, which takes a class loader. The
     * instance has no implementation object of its own until checkImpl copies the base's one in.
     */
    public ResourcesBridge(Resources base) {
        super(null);
        mBase = base;
        checkImpl();
    }

    /**
     * Same as the single-argument form, but hands the context's class loader to the superclass.
     */
    public ResourcesBridge(Resources base, Context context) {
        super(context.getClassLoader());
        mBase = base;
        checkImpl();
    }

    /**
     * Reads mResourcesImpl from the base and writes it into this instance when the two differ. For
     * example, a bridge built with a null implementation and a base holding object X ends up
     * holding X, and "impl changed" is logged. Any reflection failure is swallowed, and this
     * instance keeps whatever implementation it had.
     */
    void checkImpl() {
        // 检查 mResourcesImpl 是否相等
        try {
            if (mResourcesImplField == null) {
                mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                mResourcesImplField.setAccessible(true);
            }
            // Reading from mBase through a field looked up on Resources.class works whatever
            // subclass the base actually is.
            Object thisImpl = mResourcesImplField.get(mBase);
            if (thisImpl != mResourcesImplField.get(this)) {
                mResourcesImplField.set(
                        this,
                        thisImpl);
                OriginLog.debugWithTag(TAG, "checkImpl(), impl changed");
            }
        } catch (Exception ignored) {}
    }

    Resources getBase() {
        return mBase;
    }

    /**
     * Configuration always comes from the base, so callers see the base's current configuration
     * rather than the one this instance was built with.
     */
    @Override
    public Configuration getConfiguration() {
        return getBase().getConfiguration();
    }

    /**
     * Hands this bridge, not the base, to the mapper together with the unmapped id.
     */
    public void loadIsolateResourceXml(int originResId) {
        mapHelper.loadIsolateResourceXml(this, originResId);
    }

    /**
     * Returns this so the call can be chained after construction. A null argument restores the
     * empty helper instead of storing null.
     */
    ResourcesBridge resMapHelper(MapInterface mapHelper) {
        this.mapHelper = mapHelper != null ? mapHelper : ContextBridge.EmptyResHelper.INSTANCE;
        return this;
    }

    /**
     * Stored locally and forwarded at once. getMapId forwards it again before each lookup.
     */
    public void setDemesticPattern(boolean state) {
        mIsDemesticPattern = state;
        mapHelper.setDemesticPattern(state);
    }

    /**
     * Central id translation used by every mapped getter. It re-applies the stored flag, asks the
     * mapper for a substitute id for the base, and returns it unchanged. The debug log runs only
     * when the ids differ and OriginLog.debugEnabled is set, and it names both ids through mBase.
     * That keeps the logging out of this class's own getResourceName override, which would map the
     * id again.
     */
    int getMapId(int originId) {
        this.mapHelper.setDemesticPattern(mIsDemesticPattern);
        int mapId = this.mapHelper.getMapId(mBase, originId);
        if (mapId != originId && OriginLog.debugEnabled) {
            OriginLog.debugWithTag(
                    TAG,
                    "getMapId(), origin:"
                            + mBase.getResourceName(originId)
                            + ",  dest:"
                            + mBase.getResourceName(mapId));
        }
        return mapId;
    }

    /**
     * True only when the mapper returns a different id. If the mapper gives back the id it was
     * passed, nothing is mapped. This performs a full lookup, flag push included, each time it is
     * called.
     */
    public boolean hasMapId(int originId) {
        return getMapId(originId) != originId;
    }

    /**
     * The pattern repeated by most getters below: ask the base for the mapped id, and if that
     * throws anything, log the entry names of the original and mapped ids, then ask the base again
     * with the original id. An exception from that second call reaches the caller.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        try{
            return getBase().openRawResource(getMapId(id));
        }catch (Exception e){
            // The logging is wrapped in its own try because getResourceEntryName can itself throw
            // for an id the mapping cannot resolve, and that must not block the fallback.
            // getResourceEntryName is not overridden here, so it resolves ids without mapping.
            try {
                OriginLog.infoWithTag(TAG, "" + id + " openRawResource exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " openRawResource exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception e1){

            }
            // Fallback to the unmapped id. If the original id is also missing, NotFoundException
            // propagates from here.
            return getBase().openRawResource(id);
        }
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        try{
            return getBase().obtainTypedArray(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " obtainTypedArray exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " obtainTypedArray exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception e1){

            }
            return getBase().obtainTypedArray(id);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try{
            return getBase().getText(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getText exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getText exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception e1){

            }
            return getBase().getText(id);
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try{
            return getBase().getDimension(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getDimension exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getDimension exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception e1){

            }
            return getBase().getDimension(id);
        }
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value)
            throws NotFoundException {
        try{
            return getBase().openRawResource(getMapId(id), value);
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " openRawResource value exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " openRawResource value exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception e1){

            }
            return getBase().openRawResource(id, value);
        }
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id)
            throws NotFoundException {
        try{
            return getBase().openRawResourceFd(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " openRawResourceFd value exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " openRawResourceFd value exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception e1){

            }
            return getBase().openRawResourceFd(id);
        }
    }

    /**
     * Value lookups by id or by name, together with getValueForDensity, go to the base with the
     * original id, without mapping or fallback.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        getBase().getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        getBase().getValue(name, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue,
            boolean resolveRefs) throws NotFoundException {
        getBase().getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try{
            return getBase().getBoolean(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getBoolean exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getBoolean exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception e1){

            }
            return getBase().getBoolean(id);
        }
    }

    /**
     * Same mapped-then-original pattern. The fallback sits after the try block, but since the try
     * always returns, it runs only when the mapped lookup threw.
     */
    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try{
            return getBase().getDrawableForDensity(getMapId(id), density, theme);
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getDrawableForDensity exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getDrawableForDensity exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
        }
        return getBase().getDrawableForDensity(id, density, theme);
    }

    /**
     * getFont exists on the base only from Oreo. Older platforms go to the inherited
     * implementation with the mapped id and no fallback, so a bad mapping throws there.
     */
    @Override
    public Typeface getFont(int id) throws NotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try{
                return getBase().getFont(getMapId(id));
            }catch (Exception e){
                try {
                    OriginLog.infoWithTag(TAG, "" + id + " getFont exception:"+ getResourceEntryName(id));
                    OriginLog.infoWithTag(TAG, "" + id + " getFont exception mapID:"+ getResourceEntryName(getMapId(id)));
                }catch (Exception ex){

                }
                return getBase().getFont(id);
            }
        }
        return super.getFont(getMapId(id));
    }

    /**
     * getFloat is called on the base only from Android Q. Older platforms use the inherited
     * implementation with the original, unmapped id.
     */
    @Override
    public float getFloat(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try{
                return getBase().getFloat(getMapId(id));
            }catch (Exception e){
                try {
                    OriginLog.infoWithTag(TAG, "" + id + " getFloat exception:"+ getResourceEntryName(id));
                    OriginLog.infoWithTag(TAG, "" + id + " getFloat exception mapID:"+ getResourceEntryName(getMapId(id)));
                }catch (Exception ex){

                }
                return getBase().getFloat(id);
            }
        }
        return super.getFloat(id);
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try{
            return getBase().getIntArray(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getIntArray exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getIntArray exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getIntArray(id);
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try{
            return getBase().getInteger(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getInteger exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getInteger exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getInteger(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        try{
            return getBase().getLayout(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getLayout exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getLayout exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getLayout(id);
        }
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        try{
            return getBase().getStringArray(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getStringArray exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getStringArray exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getStringArray(id);
        }
    }

    /**
     * As with getDrawableForDensity, the original-id call after the catch is reached only when the
     * mapped lookup failed.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        try{
            return getBase().getAnimation(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getAnimation exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getAnimation exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
        }
        return getBase().getAnimation(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try{
            return getBase().getText(getMapId(id), def);
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getText exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getText exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getText(id, def);
        }
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try{
            return getBase().getTextArray(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getTextArray exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getTextArray exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getTextArray(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try{
            return getBase().getDimensionPixelOffset(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getDimensionPixelOffset exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getDimensionPixelOffset exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getDimensionPixelOffset(id);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try{
            return getBase().getQuantityString(getMapId(id), quantity);
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getQuantityString exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getQuantityString exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getQuantityString(id, quantity);
        }
    }

    @Override
    public String getString(int id) throws NotFoundException {
        try{
            return getBase().getString(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getString exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getString exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getString(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try{
            return getBase().getDimensionPixelSize(getMapId(id));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getDimensionPixelSize exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getDimensionPixelSize exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getDimensionPixelSize(id);
        }
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try{
            return getBase().getQuantityString(getMapId(id), quantity, formatArgs);
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getQuantityString formatArgs exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getQuantityString formatArgs exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getQuantityString(id, quantity, formatArgs);
        }
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try{
            return getBase().getString(getMapId(id), formatArgs);
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + id + " getString formatArgs exception:"+ getResourceEntryName(id));
                OriginLog.infoWithTag(TAG, "" + id + " getString formatArgs exception mapID:"+ getResourceEntryName(getMapId(id)));
            }catch (Exception ex){

            }
            return getBase().getString(id, formatArgs);
        }
    }

    /**
     * The themed getColor on the base is used from Marshmallow. Below that, the inherited method
     * is called with the mapped id and no fallback to the original.
     */
    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                return getBase().getColor(getMapId(id), theme);
            }catch (Exception e){
                try {
                    OriginLog.infoWithTag(TAG, "" + id + " getColor exception:"+ getResourceEntryName(id));
                    OriginLog.infoWithTag(TAG, "" + id + " getColor exception mapID:"+ getResourceEntryName(getMapId(id)));
                }catch (Exception ex){

                }
                return getBase().getColor(id, theme);
            }
        }
        return super.getColor(getMapId(id), theme);
    }

    /**
     * Same version split as getColor: the mapped id goes to the base from Marshmallow with
     * fallback, and to the inherited method without fallback below it.
     */
    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try{
                return getBase().getColorStateList(getMapId(id), theme);
            }catch (Exception e){
                try {
                    OriginLog.infoWithTag(TAG, "" + id + " getColorStateList exception:"+ getResourceEntryName(id));
                    OriginLog.infoWithTag(TAG, "" + id + " getColorStateList exception mapID:"+ getResourceEntryName(getMapId(id)));
                }catch (Exception ex){

                }
                return getBase().getColorStateList(id, theme);
            }
        }
        return super.getColorStateList(getMapId(id), theme);
    }

    /**
     * Returns the name of the mapped id, so callers see the substitute resource's name. For an
     * unmapped id this is simply its own name.
     */
    @Override
    public String getResourceName(int resid) throws NotFoundException {
        try{
            return getBase().getResourceName(getMapId(resid));
        }catch (Exception e){
            try {
                OriginLog.infoWithTag(TAG, "" + resid + " getResourceName exception:"+ getResourceEntryName(resid));
                OriginLog.infoWithTag(TAG, "" + resid + " getResourceName exception mapID:"+ getResourceEntryName(getMapId(resid)));
            }catch (Exception ex){

            }
            return getBase().getResourceName(resid);
        }
    }

    /**
     * Quantity text is not mapped. The original id goes straight to the base.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity)
            throws NotFoundException {
        return getBase().getQuantityText(id, quantity);
    }
}
