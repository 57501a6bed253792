/*
 * Turns campus order types into service codes and makes sure a card's student photo ends up in the
 * shared CampusInfoManager photo cache. getStudentPhoto checks local storage first: if a stored
 * photo exists, it only loads that photo into the cache. Otherwise it downloads the photo, either
 * blocking on the caller's thread or on an RxJava io thread. Both download paths end in savePhoto,
 * which writes the image to local storage and caches the returned bitmap.
 */
package app.nfc.core.campus.common;

import app.campus.ReturnMsgUtils;
import app.campus.StudentPhotoUtils;
import campus.api.CampusApi;
import campus.fetch.CampusInfoManager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.campus.bean.CampusCardInfo;
import com.vivo.pay.bridge.campus.bean.CampusOrderInfo;
import com.vivo.pay.bridge.campus.bean.StudentPhoto;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class StudentPhotoService {
    /**
     * Returns null for a null order, a null bizType or an unknown bizType. For bizType "9" the
     * result depends on removeType: "5" gives "10002", and anything else, null included, gives
     * "2".
     */
    public static String toServiceCode(CampusOrderInfo orderInfo) {
        String bizType = orderInfo == null ? null: orderInfo.bizType;
        // Needed because a switch on a null String throws NullPointerException.
        if (bizType == null) {
            return null;
        }
        switch (bizType) {
            case "1":return  "10001";
            case "13":return  "10003";
            case "9": return "5".equals(orderInfo.removeType)
                    ? "10002": "2";
            case "12": return "10004";
            default:return null;
        }
    }

    /**
     * Returns nothing and reports failure only through logs; the photo is read afterwards from
     * CampusInfoManager.
     */
    public static void getStudentPhoto(CampusCardInfo campusCardInfo,boolean sync){
        if (campusCardInfo == null
                || TextUtils.isEmpty(campusCardInfo.schoolId)
                || TextUtils.isEmpty(campusCardInfo.cardId)){
            LogUtil2.d("CampusServiceCommon|nfcbaseapp", "getStudentPhoto, params error");
            return;
        }
        // A stored photo skips the network entirely. loadPhotoForCard reads it from disk into the
        // cache only if the cache has no entry for the card yet.
        if(StudentPhotoUtils.hasLocalStudentPhoto(campusCardInfo.schoolId,
                campusCardInfo.cardId)){
            //本地存储了学生照片，直接放到缓存，并返回
            LogUtil2.d("CampusServiceCommon|nfcbaseapp", "getStudentPhoto, local student photo exits for schoolId:"
                    + campusCardInfo.schoolId + ", cardId:"+campusCardInfo.cardId);
            CampusInfoManager.getInstance().loadPhotoForCard(campusCardInfo);
            return;
        }

        LogUtil2.d("CampusServiceCommon|nfcbaseapp", "start get student photo for schoolId:"
                + campusCardInfo.schoolId+ ", cardId:"+campusCardInfo.cardId+ ", sync:"+sync);
        // With sync set, the HTTP call runs on the current thread and blocks it until the photo is
        // saved.
        if (sync) {
            fetchPhotoSync(campusCardInfo);
        } else {
            fetchPhotoAsync(campusCardInfo);
        }

    }
    private static void fetchPhotoAsync(CampusCardInfo campusCardInfo) {
        // Only subscribeOn is set, so both consumers, and the disk write in savePhoto, run on an
        // io thread. Errors are only logged and are not retried.
        CampusApi.getStudentPhotoRx(campusCardInfo.schoolId, campusCardInfo.cardId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ReturnMsg<StudentPhoto>>() {
                    @Override
                    public void accept(ReturnMsg<StudentPhoto> msg) throws Exception {
                        LogUtil2.d("CampusServiceCommon|nfcbaseapp", "get student photo return");
                        StudentPhoto dto = ReturnMsgUtils.getData("CampusServiceCommon|nfcbaseapp", "getStudentPhoto", msg);
                        savePhoto(dto, campusCardInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil2.e("CampusServiceCommon|nfcbaseapp", "getStudentPhoto exception: " + e);
                    }
                });
    }

    private static void savePhoto(StudentPhoto dto, CampusCardInfo campusCardInfo) {
        if(dto != null) {
            // Only a non-null bitmap reaches the shared cache, so a failed save leaves any earlier
            // cache entry for the card unchanged.
            Bitmap bitmap = StudentPhotoUtils.saveStudentPhotoToLocal(dto.studentImg,
                    campusCardInfo.schoolId, campusCardInfo.cardId);
            LogUtil2.e("CampusServiceCommon|nfcbaseapp", "getStudentPhoto studentImg: " + dto.studentImg+ "info.cardId  "+campusCardInfo.cardId);
            if (bitmap != null) {
                CampusInfoManager.getInstance().cachePhoto(campusCardInfo, bitmap);
                LogUtil2.e("CampusServiceCommon|nfcbaseapp", "getStudentPhoto studentImg: " + dto.studentImg+ "info.cardId  "+campusCardInfo.cardId);
            }
        }
    }

    private static void fetchPhotoSync(CampusCardInfo campusCardInfo) {
        // Any failure, whether from the call, the cast or the save, is caught and logged, so the
        // caller never sees it.
        try {
            Response call = CampusApi.getStudentPhoto(campusCardInfo.schoolId, campusCardInfo.cardId)
                    .execute();
            LogUtil2.d("CampusServiceCommon|nfcbaseapp", "get student photo return");
            StudentPhoto dto = (StudentPhoto) ReturnMsgUtils.getDataFromCall("CampusServiceCommon|nfcbaseapp", "getStudentPhoto", call, null);
            savePhoto(dto, campusCardInfo);
        } catch (Exception e) {
            LogUtil2.e("CampusServiceCommon|nfcbaseapp", "getStudentPhoto exception: " + e);
        }
    }
}
