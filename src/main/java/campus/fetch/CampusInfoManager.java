/*
 * Decrypts encrypted card fields through SecurityKeyCipher and loads student photos from local
 * storage into memory, keyed by CardKey. loadEncryptedInfoAsync is the main entry point. It
 * answers from cache, or does the work inline on a worker thread, or, on the main thread,
 * registers a PendingLoad, does the work on an io thread and delivers the callback back on the
 * main thread. decrypt and decryptContent form the field path. loadStudentPhoto, loadPhotoForCard
 * and cachePhoto fill photoCache, which StudentPhotoService also writes after a download.
 */
package campus.fetch;

import nfc.campus.cardkey.CardKey;

import app.campus.StudentPhotoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.LoadCallBack;
import com.vivo.seckeysdk.SecurityKeyCipher;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Process-wide cache of decrypted card fields and student photos, plus loads waiting on a worker
 * thread. The maps are plain HashMaps guarded by locks on the maps, and some callers reach them
 * from worker threads.
 */
public class CampusInfoManager {

    /**
     * Reverse of encryptedToPlain; decrypt writes both maps together under the encryptedToPlain
     * lock.
     */
    private final HashMap<String, String> plainToEncrypted = new HashMap<>();

    private final HashMap<String, String> encryptedToPlain = new HashMap<>();

    /**
     * Values may be null when the disk lookup returned null; containsKey then still reports the
     * card as looked up.
     */
    private final HashMap<CardKey, Bitmap> photoCache = new HashMap<>();
    /**
     * Keyed by RequestKey, which compares only the request id, so a new load with the same id
     * replaces the earlier record.
     */
    private final HashMap<RequestKey, PendingLoad> pendingLoads = new HashMap<>();
    private final Context appContext = BaseApplication.getAppContext();

    private static class InstanceHolder {

        private static final CampusInfoManager instance = new CampusInfoManager();
    }


    public static CampusInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    private CampusInfoManager() {
    }

    private String decryptContent(String encryptedContent) {
        // Only logs; the decryption still runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil2.e("CampusInfoManager|nfcbaseapp", "warning! doDecrypted() call in main thread");
        }
        if (TextUtils.isEmpty(encryptedContent)) {
            LogUtil2.d("CampusInfoManager|nfcbaseapp", "doDecrypted() with empty input");
            // Every failure path returns "" rather than null, so callers need no null check.
            return "";
        }
        byte[] encryptedBytes;
        try {
            // Input must be Base64 without line wraps or padding; a malformed string throws and is
            // treated as a failure.
            encryptedBytes = Base64.decode(encryptedContent, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (IllegalArgumentException e) {
            LogUtil2.d("CampusInfoManager|nfcbaseapp", "doDecrypted() encryptedContent to bytes failed");
            return "";
        }
        if (encryptedBytes == null || encryptedBytes.length == 0) {
            LogUtil2.d("CampusInfoManager|nfcbaseapp", "doDecrypted() encryptedContent to bytes failed");
            return "";
        }
        byte[] decrypted;
        try {
            SecurityKeyCipher sec = SecurityKeyCipher.getInstance(appContext,
                    "AAAAfwAAAAABhdrkAAEAAAAEDmZvckNvbnN0cnVjdG9yE2NvbS52aXZvLm5mY2Jhc2VhcHAQNGNQYXZGZzRqZWlOdnZ5ZQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoyNTJ9AA");
            decrypted = sec.aesDecryptByFixed(encryptedBytes);
        } catch (Exception e) {
            LogUtil2.d("CampusInfoManager|nfcbaseapp", "doDecrypted() exception: " + e.toString());
            return "";
        }
        if (decrypted != null && decrypted.length != 0) {
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        LogUtil2.d("CampusInfoManager|nfcbaseapp", "doDecrypted call aesEncryptByFixed return empty result");
        return "";
    }

    /**
     * Photo first, then fields. Both calls block, so callers run this off the main thread.
     */
    private void prefetch(CardKey key, CampusCardInfo info) {
        loadStudentPhoto(key);
        decryptCardFields(info);
    }

    private boolean hasPhoto(CardKey key) {
        synchronized (photoCache) {
            return photoCache.containsKey(key);
        }
    }

    private Bitmap cachedPhoto(CardKey key) {
        synchronized (photoCache) {
            return photoCache.get(key);
        }
    }

    /**
     * Reads the disk only when photoCache has no entry for the key, and stores whatever the lookup
     * returns, null included.
     */
    private void loadStudentPhoto(CardKey key) {
        if (!hasPhoto(key)) {
            Bitmap bitmap = StudentPhotoUtils.getLocalStudentPhoto(key.schoolId, key.cardId);
            synchronized (photoCache) {
                photoCache.put(key, bitmap);
            }
            LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadStudentBitmapIfNeed for key(" + key + "), get photo: " + bitmap);
        }
    }

    public void loadEncryptedInfoAsync(CampusCardInfo info, Object tag, LoadCallBack callBack) {
        CardKey key = CardKey.fromCampusCardInfo(info);
        // Answered at once, on the caller's thread, when hasEncryptedInfo is false (so
        // decryptCardFields would do nothing) and a photo entry already exists.
        if (!info.hasEncryptedInfo() && hasPhoto(key)) {
            LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync for key(" + key + "), has all cache");
            callBack.onInfoLoad(info, cachedPhoto(key));
            return;
        }

        // On a worker thread the work is done inline and the callback runs there too, with no
        // pending record.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync for key(" + key + ") sync at worker thread");
            prefetch(key, info);
            callBack.onInfoLoad(info, cachedPhoto(key));
            return;
        }
        LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync for key(" + key + ")");

        // Requests with the same tag, or with no tag and the same callback, share one slot, so
        // only the latest record in that slot is delivered.
        int requestId = (tag != null) ? tag.hashCode() : callBack.hashCode();
        RequestKey requestKey = new RequestKey(requestId, key);
        synchronized (pendingLoads) {
            pendingLoads.put(requestKey, new PendingLoad(key, info, callBack));
        }
        Observable.create(new ObservableOnSubscribe<RequestKey>() {
            @Override
            public void subscribe(ObservableEmitter<RequestKey> e) throws Exception {
                PendingLoad record;
                synchronized (pendingLoads) {
                    record = pendingLoads.get(requestKey);
                }
                // A missing record means the entry was already removed, either by an error's clear
                // or by a delivered request with the same id. Nothing is emitted and the callback
                // is not invoked.
                if (record != null) {
                    prefetch(record.key, record.info);
                    e.onNext(requestKey);
                } else {
                    LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync in worker thread, can not find record for request: " + requestKey);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RequestKey>() {
                    @Override
                    public void accept(RequestKey resultKey) throws Exception {
                        PendingLoad record = pendingLoads.get(resultKey);
                        if (record == null) {
                            LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync back to main thread, can not find record for request: " + requestKey);
                            return;
                        }

                        // Example: two loads share a tag, first for card A, then for card B, and B
                        // is registered before A's result arrives. HashMap keeps the stored key
                        // object but replaces its value with B's record. A's result therefore
                        // finds record B, fails this check and returns without removing anything.
                        // B's result then matches, calls back and removes the entry.
                        if (!resultKey.key.equals(record.key)) {
                            LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync back to main thread key not same, request:" + requestKey.key + ", record:" + record.key);
                            return;
                        }


                        LoadCallBack cb = record.callback;
                        if (cb != null) {
                            LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync success for student: " + record.key);
                            cb.onInfoLoad(record.info, cachedPhoto(record.key));
                        } else {
                            LogUtil2.d("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync success, callback is recycled, ignore");
                        }
                        // Removed only after a delivered callback, so a dropped stale result
                        // leaves the newer record in place for its own result.
                        synchronized (pendingLoads) {
                            pendingLoads.remove(resultKey);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil2.e("CampusInfoManager|nfcbaseapp", "loadEncryptedInfoAsync failed, exception = " + e);
                        synchronized (pendingLoads) {
                            // Clears every pending load, not just this one, so other in-flight
                            // loads then find no record and deliver nothing.
                            pendingLoads.clear();
                        }
                    }
                });
    }

    /**
     * Results are cached under the encrypted string, including the "" of a failed decryption, so
     * once a result is stored the same input is not decrypted again.
     */
    public String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }

        String plainResult;
        synchronized (encryptedToPlain) {
            plainResult = encryptedToPlain.get(encrypted);
        }

        if (plainResult != null) {
            return plainResult;
        }

        // Runs outside the lock, so a slow cipher call does not block other readers of the cache.
        plainResult = decryptContent(encrypted);

        synchronized (encryptedToPlain) {
            encryptedToPlain.put(encrypted, plainResult);
            plainToEncrypted.put(plainResult, encrypted);
        }

        return plainResult;
    }

    /**
     * Returns null both when the card was never looked up and when its lookup stored null.
     */
    public Bitmap getPhoto(String schoolId, String cardId) {
        return cachedPhoto(CardKey.of(schoolId, cardId));
    }

    /**
     * Does nothing on the main thread. Off it, fills both caches synchronously unless they are
     * already complete.
     */
    public void preloadInfo(CampusCardInfo info) {
        CardKey key = CardKey.fromCampusCardInfo(info);
        if (!info.hasEncryptedInfo() && hasPhoto(key)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            prefetch(key, info);
        }
    }

    // sync
    public void decryptCardFields(CampusCardInfo info) {
        // The return values are ignored. The calls are made only for their side effects on the
        // bean: each getter decrypts its field's encrypted copy through this manager's cache.
        if (info.hasEncryptedInfo()) {
            info.getStudentName();
            info.getSchoolName();
            info.getDeptName();
            getInstance().decrypt(info.getSno());
        }
    }

    /**
     * Order-bean counterpart of decryptCardFields; the getter results are discarded in the same
     * way.
     */
    public void decryptOrderFields(CampusOrderInfo info) {
        if (info.hasEncryptedInfo()) {
            info.getStudentName();
            info.getSchoolName();
            info.getDeptName();
            info.getSno();
        }
    }

    // sync
    public void loadPhotoForCard(CampusCardInfo info) {
        CardKey key = CardKey.fromCampusCardInfo(info);
        loadStudentPhoto(key);
    }

    /**
     * Overwrites any entry, including a null from an earlier disk lookup, so a freshly downloaded
     * photo becomes visible to getPhoto and callbacks.
     */
    public void cachePhoto(CampusCardInfo info, Bitmap photo) {
        synchronized (photoCache) {
            photoCache.put(CardKey.fromCampusCardInfo(info), photo);
        }
    }

    /**
     * Everything the main-thread consumer needs to call back for one request.
     */
    private static class PendingLoad {
        private final CardKey key;
        private final CampusCardInfo info;
        private final LoadCallBack callback;

        private PendingLoad(CardKey key, CampusCardInfo info, LoadCallBack callback) {
            this.key = key;
            this.info = info;
            this.callback = callback;
        }
    }

    /**
     * equals and hashCode use only requestId. The card key is carried for the stale-result check
     * in the main-thread consumer and for logging.
     */
    private static class RequestKey {
        private final int requestId;
        private final CardKey key;

        private RequestKey(int requestId, CardKey key) {
            this.requestId = requestId;
            this.key = key;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof RequestKey && this.requestId == ((RequestKey) obj).requestId;
        }

        @Override
        public int hashCode() {
            return requestId;
        }

        @Override
        public String toString() {
            return "" + requestId + key;
        }
    }
}
