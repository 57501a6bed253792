/*
 * Sends refresh-rate requests to the system service registered as rms over raw Binder
 * transactions. acquireRefreshRate picks a format from a synchronous probe: on success it sends
 * the full V2 parcel, otherwise it packs several arguments into one legacy flags word. Each
 * request gets an increasing id, which the caller later passes to releaseRefreshRate; -1 means
 * nothing was sent. The probe result is cached after the first call and the binder after its first
 * successful lookup.
 */
package com.torviria.core.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemProperties;

/**
 * 刷新率调整协议
 */
public class RefreshRateUtils {

    /**
     * Captured once at class load and sent with every acquire and release.
     */
    private static final int currentPid = android.os.Process.myPid();
    private static final Object lock = new Object();
    /**
     * Guarded by lock; starts at 0, so the first id is 1 and ids stay positive.
     */
    private static long requestCounter = 0;

    public static final int refreshRateAdjusterVersion = SystemProperties.getInt("debug.rms.refresh_rate_adjuster_version", 0);

    // 读取刷新率开关属性，结果未被使用
    static {
        if (SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_adjuster", true)) {
            SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_manager", true);
        }
    }

    public static long acquireRefreshRate(String bundleName, String scene, int type, int subType, int refreshRate,
                                         int level, int strategy, int policy, int minRefreshRate, int maxRefreshRate,
                                         int extraArg, int flags, int extraInfo, int id) {
        // 使用新版刷新率调整器接口
        if (isRefreshRateAdjusterEnabled()) {
            // Arguments pass through unchanged; the id is consumed even if sending fails.
            return RmsServiceProxy.acquireRefreshRateV2(nextRequestId(),
                    bundleName,
                    scene,
                    type,
                    subType,
                    refreshRate,
                    level,
                    strategy,
                    policy,
                    minRefreshRate,
                    maxRefreshRate,
                    currentPid,
                    extraArg,
                    flags,
                    extraInfo,
                    id);
        } else {
            // Legacy packing: flags bits 0x02, 0x01 and 0x08 map to 1, 8 and 16. A nonzero
            // strategy low byte sets 4 and fills bits 8-15, and a positive level low byte below
            // refreshRate sets 2 and fills bits 16-23. E.g. flags 0x03, strategy 2, level 60,
            // refreshRate 120 gives 1|8|4|(2<<8)|2|(60<<16) = 3932687.
            int level1 = level & 0xff;
            int level2 = strategy & 0xff;
            int strategy1 = policy & 0xffff;
            boolean fps = (flags & 0x04) != 0;
            int flags1 = (flags & 0x02) != 0 ? 1 : 0;
            if ((flags & 0x01) != 0) {
                flags1 |= 8;
            }
            if ((flags & 0x08) != 0) {
                flags1 |= 16;
            }
            if (level2 > 0) {
                flags1 |= 4 | (level2 << 8);
            }
            if (level1 < refreshRate) {
                if (level1 > 0) {
                    flags1 |= 2 | (level1 << 16);
                }
            }

            return RmsServiceProxy.acquireRefreshRate(
                    nextRequestId(),
                    bundleName,
                    scene,
                    refreshRate,
                    minRefreshRate,
                    maxRefreshRate,
                    currentPid,
                    extraArg,
                    strategy1,
                    fps,
                    flags1);
        }
    }

    /**
     * -1 until the first call probes the service, then 1 or 0 for the rest of the process, so a
     * service that appears later is not re-probed.
     */
    private static int adjusterState = -1;

    public static boolean isRefreshRateAdjusterEnabled() {
        if (adjusterState == -1) {
            boolean isEnabled = RmsServiceProxy.createRefreshRateScene();
            adjusterState = isEnabled ? 1 : 0;
        }
        return adjusterState == 1;
    }

    private static long nextRequestId() {
        synchronized (lock) {
            requestCounter++;
            return requestCounter;
        }
    }

    /**
     * 取消刷新率调节
     * @return true 成功  false 失败
     */
    public static boolean releaseRefreshRate(long requestId){
        // Non-positive ids, such as the -1 failure result, have nothing to release and count as
        // success.
        if (requestId <= 0) {
            return true;
        }
        return RmsServiceProxy.releaseRefreshRate(currentPid, requestId);
    }

    private static class RmsServiceProxy {

        private static IBinder binder;

        public static boolean releaseRefreshRate(int callingPid, long requestId) {
            IBinder rmsService = getRmsService();
            if (rmsService == null) {
                return false;
            }
            Parcel data = Parcel.obtain();
            try {
                // The write order is the wire format the receiver reads: pid then id here, unlike
                // acquire, which sends the id first. The call is one-way, so true means only that
                // it was sent.
                data.writeInt(callingPid);
                data.writeLong(requestId);
                binder.transact(24, data, null, IBinder.FLAG_ONEWAY);
            } catch (Exception e) {
                OriginLog.errorWithTag("RmsManager", "releaseRefreshRate failed: " + e);
                return false;
            } finally {
                // Runs on every path, including the early return from the catch.
                data.recycle();
            }
            return true;
        }

        public static long acquireRefreshRate(long requestId, String bundleName, String scene,
                                              int refreshRate, int minRefreshRate, int maxRefreshRate,
                                              int callingPid, int extraArg, int policy, boolean isFps, int flags) {
            IBinder rmsService = getRmsService();
            if (rmsService == null) {
                return -1;
            }
            Parcel data = Parcel.obtain();
            try {
                // Field order must match the receiver's reading order; the call is one-way with no
                // reply, so success is assumed once transact returns.
                data.writeLong(requestId);
                data.writeString(bundleName);
                data.writeString(scene);
                data.writeInt(refreshRate);
                data.writeInt(minRefreshRate);
                data.writeInt(maxRefreshRate);
                data.writeInt(callingPid);
                data.writeInt(extraArg);
                data.writeInt(policy);
                data.writeInt(isFps ? 1 : 0);
                data.writeInt(flags);
                binder.transact(23, data, null, IBinder.FLAG_ONEWAY);
            } catch (Exception e) {
                OriginLog.errorWithTag("RmsManager", "acquireRefreshRate failed: " + e);
                return -1;
            } finally {
                data.recycle();
            }
            // Returns the caller's own id, not a value from the service.
            return requestId;
        }

        public static long acquireRefreshRateV2(long requestId, String bundleName, String scene, int type,
                                               int subType, int refreshRate, int level, int strategy, int policy,
                                               int minRefreshRate, int maxRefreshRate, int callingPid, int extraArg,
                                               int flags, int extraInfo, int id) {
            IBinder rmsService = getRmsService();
            if (rmsService == null) {
                return -1;
            }
            Parcel data = Parcel.obtain();
            try {
                // Same id-first layout as the legacy call, with type, subType, level, strategy,
                // extraInfo and id added.
                data.writeLong(requestId);
                data.writeString(bundleName);
                data.writeString(scene);
                data.writeInt(type);
                data.writeInt(subType);
                data.writeInt(refreshRate);
                data.writeInt(level);
                data.writeInt(strategy);
                data.writeInt(policy);
                data.writeInt(minRefreshRate);
                data.writeInt(maxRefreshRate);
                data.writeInt(callingPid);
                data.writeInt(extraArg);
                data.writeInt(flags);
                data.writeInt(extraInfo);
                data.writeInt(id);
                binder.transact(31, data, null, IBinder.FLAG_ONEWAY);
            } catch (Exception e) {
                OriginLog.errorWithTag("RmsManager", "acquireRefreshRateV2 failed: " + e);
                return -1;
            } finally {
                data.recycle();
            }
            return requestId;
        }

        private static IBinder getRmsService() {
            // Skips the lock once the binder is found; a null from checkService is not cached, so
            // the lookup repeats until the service exists.
            if (binder != null) {
                return binder;
            }

            synchronized (RmsServiceProxy.class) {
                if (binder == null) {
                    binder = ServiceManager.checkService("rms");
                }
                return binder;
            }
        }

        public static boolean createRefreshRateScene() {
            IBinder rmsService = getRmsService();
            if (rmsService == null) {
                return false;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                // Synchronous call with an empty parcel; the result is transact's own return value
                // and the reply is never read, while any exception counts as unsupported.
                result = binder.transact(31, data, reply, 0);
            } catch (Exception e) {
                OriginLog.errorWithTag("RmsManager", "createRefreshRateScene failed: " + e);
                return false;
            } finally {
                data.recycle();
                reply.recycle();
            }
            return result;
        }


    }
}
