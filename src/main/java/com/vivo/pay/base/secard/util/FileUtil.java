/*
 * Copies asset trees to storage and reads text from assets or files, optionally passing each line
 * through an IFileReadLineFilter. copyFilesFromAssets recurses over asset directories.
 * readTextFromAsset and readTextFromFile open a stream and hand it to readTextFromInputStream,
 * which reads it line by line and closes it. I/O failures are printed or logged and turned into
 * false or an empty string instead of being thrown.
 */
package com.vivo.pay.base.secard.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    public static final String TAG = "FileUtil";

    /**
     * 从assets目录下拷贝文件到指定目录
     *
     * @param assetDir  assets目录下文件路径
     * @param targetdir 目标路径
     */
    public static boolean copyFilesFromAssets(Context context, String assetDir, String targetdir) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // A path that lists no entries is treated as a single file and opened. A non-empty
            // listing is a directory: its target is created with mkdirs, then each child is copied
            // recursively.
            String[] fileNames = context.getAssets().list(assetDir);
            if (fileNames.length > 0) {
                File file = new File(targetdir);
                file.mkdirs();
                for (String fileName : fileNames) {
                    copyFilesFromAssets(context, assetDir + "/" + fileName, targetdir + "/"
                            + fileName);
                }
            } else {
                is = context.getAssets().open(assetDir);
                fos = new FileOutputStream(new File(targetdir));
                // Copies in 1024-byte chunks until read returns -1, writing only the count
                // actually read.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams stay null in the directory branch, so these closes only act on a
            // single-file copy; each recursive call closes its own streams.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取应用内指定文件（assets目录下文件）
     * 指定IFileReadLineFilter对每行文本数据处理
     */
    public static String readTextFromAsset(Context context, String fileName, IFileReadLineFilter filter) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            return readTextFromInputStream(inputStream, filter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached when the asset cannot be opened, so a missing asset and an empty one both yield
        // "".
        return "";
    }

    /**
     * 读取指定路径的文件
     * 指定IFileReadLineFilter对每行文本数据处理
     */
    public static String readTextFromFile(String fileName, IFileReadLineFilter filter) {
        File fileToRead = new File(fileName);
        // A missing path or a directory returns "" without opening anything.
        if (!fileToRead.exists() || !fileToRead.isFile()) {
            return "";
        }

        try {
            InputStream inputStream = new FileInputStream(fileToRead);
            return readTextFromInputStream(inputStream, filter);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 指定IFileReadLineFilter对每行文本数据处理
     */
    private static String readTextFromInputStream(InputStream inputStream, IFileReadLineFilter filter) {
        if (inputStream == null) {
            return "";
        }

        // Decodes bytes with the platform default charset.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                if (filter != null) {
                    String filterLine = filter.onFilter(line);
                    // A null or empty filter result drops the line. Every kept line gets a
                    // trailing "\n", so non-empty output always ends with a newline.
                    if (!TextUtils.isEmpty(filterLine)) {
                        builder.append(filterLine + "\n");
                    }
                    continue;
                }
                builder.append(line + "\n");
            }
        } catch (IOException e) {
            // An error mid-read still returns the lines gathered so far.
            LogUtil2.d("TestFile", e.getMessage());
        } finally {
            try {
                // The stream is closed here for both callers, so they must not reuse it.
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return builder.toString();
    }

    /**
     * 逐行读取文件内容（读取结果未被使用），返回传入的文件路径
     */
    public static String readTxtFile(String filePathName) {
        List<String> list = new ArrayList<String>();
        File file = new File(filePathName);

        // A directory is only logged and nothing is read.
        if (file.isDirectory()) {
            LogUtil2.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;

                while ((line = buffreader.readLine()) != null) {
                    list.add(line + "\n");
                }
                //关闭输入流
                instream.close();
            } catch (FileNotFoundException e) {
                LogUtil2.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                LogUtil2.d("TestFile", e.getMessage());
            }
        }
        return filePathName;
    }


    /**
     * 读取文件每行文本数据的过滤器
     */
    public interface IFileReadLineFilter {
        /**
         * Called once per line in file order; the returned text replaces origLine in the output.
         */
        public String onFilter(String origLine);
    }
}
