/*
 * Stores and loads one student photo per school id and card id, in a file named schoolId_cardId
 * inside "student_photo" under the app's files directory. Saving decodes Base64 input, checks that
 * it decodes to a Bitmap, encrypts the bytes with SecurityKeyCipher's fixed AES and writes them.
 * Loading reads the file, decrypts it the same way and decodes a Bitmap. When encryption or
 * decryption fails or returns nothing, the raw bytes are used instead, so files written either way
 * can be read back.
 */
package app.campus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.seckeysdk.SecurityKeyCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StudentPhotoUtils {

    private static final String TAG = "StudentPhotoUtils|nfcbaseapp";

    /*
     * 获取本地照片
     * return 解码结果
     * */
    public static Bitmap getLocalStudentPhoto(String schoolId, String cardId) {
        // Empty ids are rejected before the path is built, because getPhotoFilePath returns null
        // for them and new File(null) throws.
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(cardId)) {
            return null;
        }
        String filePath = getPhotoFilePath(schoolId, cardId);
        File localPhoto = new File(filePath);
        if (!localPhoto.exists()) {
            LogUtil2.e(TAG, "getLocalStudentPhoto file not exist, return null");
            return null;
        }
        byte[] photoData = null;
        // Reads the whole file into memory through a 1 KB buffer. Try-with-resources closes both
        // streams even when a read fails.
        try (FileInputStream fileInputStream = new FileInputStream(localPhoto);
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, len);
            }
            photoData = output.toByteArray();
        } catch (Exception e) {
            LogUtil2.e(TAG,"getLocalStudentPhoto read file bytes exception: " + e);
        }
        // A read exception leaves photoData null and an empty file gives zero bytes; both end the
        // load with null.
        if (photoData == null || photoData.length == 0) {
            LogUtil2.e(TAG, "getLocalStudentPhoto failed to read file, return null");
            return null;
        }
        byte[] decrypted = null;
        try {
            // This key string must match the one in saveStudentPhotoToLocal, or saved files cannot
            // be decrypted here.
            decrypted = SecurityKeyCipher.getInstance(BaseApplication.getInstance(),
                    "AAAAfwAAAAABhdrkAAEAAAAEDmZvckNvbnN0cnVjdG9yE2NvbS52aXZvLm5mY2Jhc2VhcHAQNGNQYXZGZzRqZWlOdnZ5ZQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoyNTJ9AA")
                    .aesDecryptByFixed(photoData);
        } catch (Exception e) {
            LogUtil2.e(TAG, "getLocalStudentPhoto decrypt photo exception: " + e);
        }
        // A failed or empty decrypt falls back to the bytes as read, which lets a file saved
        // without encryption still decode.
        if (decrypted == null || decrypted.length <= 0) {
            LogUtil2.d(TAG, "getLocalStudentPhoto failed to decrypt photo, use file bytes");
        } else {
            photoData = decrypted;
        }
        // decodeByteArray returns null when the bytes are not an image, and that null is passed to
        // the caller.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
        LogUtil2.d(TAG, "getLocalStudentPhoto return " + bitmap);
        return bitmap;
    }

    /**
     * Dereferences BaseApplication.getInstance() without a null check.
     */
    private static String getPhotoDirectory() {
        BaseApplication app = BaseApplication.getInstance();
        return app.getFilesDir() + File.separator + "student_photo";
    }

    /**
     * For example, schoolId "S1" and cardId "C9" give <filesDir>/student_photo/S1_C9.
     */
    private static String getPhotoFilePath(String schoolId, String cardId) {
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(cardId)) {
            return null;
        }
        return getPhotoDirectory() + File.separator + schoolId + "_" + cardId;
    }

    /**
     * Checks only that the file exists, not that it can be decrypted or decoded.
     */
    public static boolean hasLocalStudentPhoto(String schoolId, String cardId) {
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(cardId)) {
            return false;
        }
        String filePath = getPhotoFilePath(schoolId, cardId);
        return new File(filePath).exists();
    }

    /**
     * 保存学生照片到本地，使用SecurityKeyCipher加密
     * @param photoData 照片数据的base64格式
     * @return 解码后的照片
     * */
    public static Bitmap saveStudentPhotoToLocal(String photoData, String schoolId, String cardId) {
        if (TextUtils.isEmpty(photoData) || TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(cardId)) {
            LogUtil2.e(TAG, "saveStudentPhotoToLocal, params error, base64:" + photoData
                    + ", schoolId:" + schoolId + ", cardId:" + cardId);
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and the exception
        // reaches the caller.
        byte[] photoByte = Base64.decode(photoData, Base64.DEFAULT);
        if (photoByte == null || photoByte.length == 0) {
            LogUtil2.e(TAG, "saveStudentPhotoToLocal failed, decode base64 return null");
            return null;
        }
        // Decoding first means only bytes that form an image are stored, and this Bitmap is the
        // method's result on success.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
        if (bitmap == null) {
            LogUtil2.e(TAG, "saveStudentPhotoToLocal failed, can not decode bitmap");
            return null;
        }
        byte[] encrypted = null;
        try {
            encrypted = SecurityKeyCipher.getInstance(BaseApplication.getInstance(),
                    "AAAAfwAAAAABhdrkAAEAAAAEDmZvckNvbnN0cnVjdG9yE2NvbS52aXZvLm5mY2Jhc2VhcHAQNGNQYXZGZzRqZWlOdnZ5ZQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoyNTJ9AA")
                    .aesEncryptByFixed(photoByte);
            LogUtil2.d(TAG, "saveStudentPhotoToLocal encrypt photo success");
        } catch (Exception e) {
            LogUtil2.d(TAG, "saveStudentPhotoToLocal encrypted photo failed, exception: " + e.toString());
        }
        // If encryption fails the photo is still saved, unencrypted, and getLocalStudentPhoto
        // reads such files through its decrypt fallback.
        if (encrypted == null || encrypted.length <= 0) {
            LogUtil2.d(TAG, "saveStudentPhotoToLocal failed to encrypt photo, use unencrypted photo");
        } else {
            photoByte = encrypted;
        }
        String filePath = getPhotoFilePath(schoolId, cardId);
        File localPhoto = new File(filePath);
        // The file is created only when absent. An existing file is replaced in full, because the
        // FileOutputStream below truncates it.
        if (!localPhoto.exists()) {
            try {
                String directory = getPhotoDirectory();
                File directoryFile = new File(directory);
                if (!directoryFile.exists()) {
                    // mkdir creates only the last directory level, which is enough here because
                    // getFilesDir creates the parent directory.
                    if (!directoryFile.mkdir()) {
                        LogUtil2.e(TAG, "saveStudentPhotoToLocal mkdir failed: " + directory);
                        return null;
                    }
                }
                if (!localPhoto.createNewFile()) {
                    LogUtil2.e(TAG, "saveStudentPhotoToLocal create file failed: " + filePath);
                    return null;
                }
            } catch (Exception e) {
                LogUtil2.e(TAG, "saveStudentPhotoToLocal create file(" + filePath + ") exception: " + e.toString());
                return null;
            }
        }

        // The Bitmap decoded from the plain bytes is returned only after the write succeeds. A
        // write failure returns null even though the file may already exist.
        try (FileOutputStream fileStream = new FileOutputStream(localPhoto)) {
            fileStream.write(photoByte, 0, photoByte.length);
            fileStream.flush();
            LogUtil2.d(TAG, "saveStudentPhotoToLocal success");
            return bitmap;
        } catch (Exception e) {
            LogUtil2.e(TAG, "saveStudentPhotoToLocal save photo exception: " + e.toString());
            return null;
        }
    }
}
