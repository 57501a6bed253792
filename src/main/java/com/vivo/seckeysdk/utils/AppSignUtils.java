/*
 * Static helpers for the security-key SDK. They read signer certificates from an APK's META-INF
 * signature block files and read one meta-data value from an archive's manifest. They also hash
 * files and byte arrays with SHA-256 into uppercase hex, build a one-key JSON string, check
 * connectivity, report data through the current Application, locate native library directories and
 * cut byte arrays to 80 bytes. The methods share no state: sha256File and sha256Hex both use
 * toHex, and loadSoData relies on ReflectUtil. Most failures are logged and turned into null, ""
 * or false rather than thrown.
 */
package com.vivo.seckeysdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSignUtils {
    // Reads the certificates of the .RSA/.DSA entries under META-INF of the given APK
    public static Signature[] readSignatures(String apkPath) {
        ZipFile zipFile = null;
        Signature[] rawSignatures = null;
        try {
            // An empty path or a file that does not exist returns null before any zip is opened.
            if (TextUtils.isEmpty(apkPath) || new File(apkPath).exists() != true) {
                return null;
            }
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            if (e == null) {
                return null;
            }
            List<Certificate[]> certList = new ArrayList<>();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                if ((entry == null) || entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                if (!TextUtils.isEmpty(name)) {
                    // Names are upper-cased before matching, so lower-case entries such as
                    // "meta-inf/cert.rsa" are also picked up.
                    String entryNameU = name.toUpperCase();
                    if (entryNameU.startsWith("META-INF/")) {
                        if ((entryNameU.endsWith(".RSA") || entryNameU.endsWith(".DSA"))) {
                            InputStream is = zipFile.getInputStream(entry);
                            // generateCertificates returns every certificate found in the block,
                            // so one signature file may add several certificates.
                            CertificateFactory cf = CertificateFactory.getInstance("X509");
                            Collection<? extends java.security.cert.Certificate> certificates = cf
                                    .generateCertificates(is);
                            Certificate[] certificateArr = certificates
                                    .toArray(new Certificate[certificates.size()]);
                            // Each matching entry adds one array, and the loop below flattens them
                            // in entry order. For example, two certificates in one block and one
                            // in another give three Signatures.
                            certList.add(certificateArr);
                            is.close();
                        }
                    }
                }
            }
            if (certList.size() > 0) {
                List<Signature> signatureList = new ArrayList<>();
                for (Certificate[] chain : certList) {
                    for (Certificate certificate : chain) {
                        // Each Signature wraps the DER encoding of one certificate.
                        Signature signature = new Signature(certificate.getEncoded());
                        signatureList.add(signature);
                    }
                }
                rawSignatures = signatureList
                        .toArray(new Signature[signatureList.size()]);
            } else {
                // When no .RSA or .DSA entry exists, rawSignatures stays null, so the caller gets
                // null.
                Logger.warn("SecurityKey",
                        "Package " + apkPath + " has no certificates; ignoring!");
            }
        } catch (IOException e) {
            Logger.error("SecurityKey", "IOException", e);
        } catch (CertificateException e) {
            Logger.error("SecurityKey", "CertificateException", e);
        } catch (Throwable e) {
            // Any failure, including one partway through the entries, returns null, because
            // rawSignatures is only assigned after every entry has been read.
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return rawSignatures;
    }

    public static String getSubstrateValue(Context context, String pathStr) {
        String substrateValue = "";
        PackageManager pm = context.getPackageManager();
        // Parses the archive at pathStr without installing it. GET_META_DATA is what fills
        // applicationInfo.metaData.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(pathStr, PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
        if (packageInfo == null || packageInfo.applicationInfo.metaData == null) {
            return substrateValue;
        }
        // Returns null when the key is missing, but "" when the archive cannot be read or has no
        // meta-data.
        return packageInfo.applicationInfo
                .metaData.getString("com.saurik.substrate.main");
    }

    public static String sha256File(File file) {
        String hex = "";
        FileInputStream fis = null;
        if(!file.isFile()){
            return hex;
        }
        // The file is read in 20480-byte chunks, so memory use does not grow with file size. Only
        // len bytes are fed to the digest because the last read is usually short.
        byte[] buffer = new byte[20480];
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            fis = new FileInputStream(file);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            hex = toHex(digest.digest());
        } catch (Exception e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
        } finally {
            try {
                if(fis != null){
                    fis.close();
                }
            } catch (IOException ex) {
                Logger.error("SecurityKey", "Error: " + ex.getMessage(), ex);
            }
        }
        return hex;
    }

    /**
     * Each byte is masked with 0xFF so that negative values become 0..255, and single digits get a
     * leading zero. For example, {0x0A, (byte) 0xF3} gives "a" and "f3", then "0af3", then "0AF3".
     * A SHA-256 digest always yields 64 characters.
     */
    private static String toHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xFF & hash[i]);
            if (hex.length() == 1)
                hexString.append('0');
            hexString.append(hex);

        }
        return hexString.toString().toUpperCase();
    }

    public static String toJsonString(String paramString, Object object) {
        JSONObject jObject = new JSONObject();
        try {
            // When put throws JSONException, the error is logged and the still-empty object is
            // returned as "{}".
            jObject.put(paramString, object);
        } catch (JSONException e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return jObject.toString();
    }

    public static String sha256Hex(byte[] paramArrayOfByte) {
        String result = "";
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-256");
            // A null array makes update throw, and the Exception branch turns that into "".
            localMessageDigest.update(paramArrayOfByte);
            byte[] digest = localMessageDigest.digest();
            result = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
        } catch (Exception e) {
            Logger.error("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return result;
    }

    // Without the network state permission the network is assumed to be available
    public static boolean isNetworkAvailable(Context context) {
        try {
            int permission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            // The network is queried only with ACCESS_NETWORK_STATE, which getActiveNetworkInfo
            // requires.
            if ((PackageManager.PERMISSION_GRANTED) == permission) {
                Logger.info("SecurityKey", "granted permission ACCESS_NETWORK_STATE");
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // No active network, for example in airplane mode, gives a null NetworkInfo and so
                // false.
                return (networkInfo != null && networkInfo.isConnected());
            } else {
                Logger.warn("SecurityKey", "not granted permission " + Manifest.permission.ACCESS_NETWORK_STATE);
            }
            return true;
        } catch (Throwable t) {
        }
        // Reached only when something above threw, so an error counts as no network.
        return false;
    }

    // Obtains the current Application through ActivityThread and reports the given data
    public static void loadSoData(String data) {
        try {
            // ReflectUtil returns null on any reflection failure, so both null checks also cover
            // failed lookups.
            Object object = ReflectUtil.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Class[0], new Object[0]);
            if (object == null) {
                return;
            }
            // getApplication is called on the ActivityThread instance obtained above.
            Object context = ReflectUtil.invokeMethodByName("android.app.ActivityThread", "getApplication", object, new Class[0], new Object[0]);
            if (context == null) {
                return;
            }
            // The report is sent only when the returned object really is a Context.
            if (context instanceof Context) {
                ActionReporter.report((Context) context, 7, 0, 21310, 182, data);
                Logger.info("SecurityKey", "loadSoCData end");
            }
        } catch (Throwable th) {
            Logger.error("SecurityKey", "Error: " + th.getMessage(), th);
        }
    }

    // Parses the native library directories out of the class loader's string form
    public static String[] getNativeLibraryDirs() {
        ClassLoader loader = AppSignUtils.class.getClassLoader();
        if (loader == null) {
            return null;
        }
        String strLoader = loader.toString();
        int index = strLoader.indexOf("nativeLibraryDirectories");
        if (index == -1) {
            return null;
        }
        // Depends on the loader's toString layout; any text after the list stays in, and entries are
        // split at each comma and the spaces after it, e.g. "[/a, /b]" becomes "/a" and "/b".
        return strLoader.substring(index).replace("nativeLibraryDirectories=[", "").replaceAll("]", "").split(",\\s*");
    }

    /**
     * Null and arrays of at most 80 bytes are returned as the same instance. Longer arrays are
     * copied into a new array, so 100 bytes become their first 80.
     */
    public static byte[] truncateTo80(byte[] data){
        if (data == null || data.length <= 80 ){
            return data;
        }
        byte[] dataLimit = new byte[80];
        System.arraycopy(data,0,dataLimit,0,80);
        return dataLimit;
    }
}
