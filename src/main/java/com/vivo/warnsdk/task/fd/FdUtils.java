/*
 * Reads descriptor data for the current process from procfs: the entries of its fd directory, the
 * open-file limit from its limits file, and the link target of each descriptor. countFdTypes sorts
 * link targets into the prefixes in WarnSdkConstant.FD.FD_TYPES and returns them in
 * count-descending order. topFdTypes relies on that order to take the first three, and mapToJson
 * serializes the counts. Failures are logged and become empty results rather than exceptions.
 */
package com.vivo.warnsdk.task.fd;

import android.os.Build;
import android.os.Process;
import android.system.Os;
import android.text.TextUtils;

import com.vivo.warnsdk.constants.WarnSdkConstant;
import com.vivo.warnsdk.utils.LogX;
import com.vivo.warnsdk.utils.ShellUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FdUtils {

    /**
     * 获取 listFDFiles。
     *
     * @return ListFDFiles
     */
    public static File[] listFdFiles() {
        // Each entry under /proc/<pid>/fd is a symlink named by descriptor number. File.listFiles
        // returns null if the directory cannot be read.
        String path = "/proc/" + Process.myPid() + "/fd";
        File fdPath = new File(path);
        return fdPath.listFiles();
    }

    /**
     * 将 Map 数据 Json 化。
     *
     * @param map data map
     * @return json str
     */
    public static String mapToJson(Map<String, Integer> map) {
        // An empty string is returned when the map cannot be converted.
        String json = "";
        try {
            JSONObject object = new JSONObject(map);
            json = object.toString();
        } catch (Exception e) {
            json = "";
            LogX.e("FdUtils", "map2json exception");
        }
        return json;
    }

    /**
     * FD类型统计，通过解析 /proc/&lt;pid&gt;/fd 下的文件链接获取 FD 信息。
     *
     * @param files fd files
     * @return 统计结果 map，按数量从多到少排序
     */
    public static Map<String, Integer> countFdTypes(final File[] files) {
        Map<String, Integer> result = new HashMap<>();
        // Null or empty input gives an empty map, so callers never receive null.
        if (files == null || files.length == 0) {
            return result;
        }

        for (File file : files) {
            try {
                String real = null;
                // Os.readlink exists from API 21 on; older releases fall back to the readlink
                // shell command.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    real = Os.readlink(file.getAbsolutePath());
                } else {
                    real = readLinkViaShell(file.getAbsolutePath());
                }

                if (TextUtils.isEmpty(real)) {
                    continue;
                }

                // The break makes the first matching prefix win, so the order of FD_TYPES decides
                // ties between overlapping prefixes. A target that matches no prefix is not
                // counted.
                for (String type : WarnSdkConstant.FD.FD_TYPES) {
                    if (!real.startsWith(type)) {
                        continue;
                    }
                    if (result.containsKey(type)) {
                        result.put(type, result.get(type) + 1);
                    } else {
                        result.put(type, 1);
                    }
                    break;
                }

            } catch (Exception e) {
                // An error on one descriptor, for example one closed between listing and readlink,
                // is logged and the loop moves on to the rest.
                LogX.e("FdUtils", "readlink error : " + file.getAbsolutePath());
            }

        }

        List<Map.Entry<String, Integer>> infolds = new ArrayList<>(result.entrySet());
        Collections.sort(infolds, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // Sorts in descending order of count. The counts are small positive numbers, so
                // subtracting them cannot overflow.
                return (o2.getValue() - o1.getValue());
            }
        });

        // A LinkedHashMap keeps the sorted order for anyone who iterates the result, as topFdTypes
        // does.
        Map<String, Integer> newMap = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : infolds) {
            newMap.put(entry.getKey(), entry.getValue());
        }

        return newMap;
    }

    /**
     * 读取最大 FD 值。
     *
     * @return max open files count
     */
    public static String readMaxOpenFiles() {
        String maxOpenFiles = "";
        RandomAccessFile readFile = null;
        try {
            String path = "/proc/" + Process.myPid() + "/limits";
            readFile = new RandomAccessFile(path, "r");
            String line = null;
            while ((line = readFile.readLine()) != null) {
                if (line.contains("Max open files")) {
                    // Splitting on single spaces turns each run of padding into empty tokens, so
                    // this index depends on the exact spacing of the line. A shorter line throws,
                    // which is caught and leaves the empty result.
                    maxOpenFiles = line.split(" ")[14];
                    break;
                }
            }
        } catch (Exception e) {
            LogX.e("FdUtils", "getMaxFDCount error");
        } finally {
            if (readFile != null) {
                try {
                    readFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Empty when the line is missing or reading fails. FdTask treats that as a failed sample
        // when it parses the value.
        return maxOpenFiles;
    }

    /**
     * 获取 FD 最多的 3 个类型
     *
     * @return fdTypes
     */
    public static String topFdTypes(Map<String, Integer> map) {
        if (map == null) {
            return "";
        }

        // Takes at most three keys in iteration order. For example, counts a:40, b:12, c:5, d:1
        // from countFdTypes give ["a","b","c"].
        int size = Math.min(map.size(), 3);
        Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; it.hasNext() && i < size; i++) {
            Map.Entry<String, Integer> entry = it.next();
            jsonArray.put(entry.getKey());
        }
        return jsonArray.toString();
    }

    private static String readLinkViaShell(String fileName) {
        String command = "readlink " + fileName;
        ShellUtils.CommandResult result = ShellUtils.execCommand(command, false);

        // No output is treated as a failed lookup, and the empty string makes countFdTypes skip
        // the descriptor.
        if (TextUtils.isEmpty(result.successMsg)) {
            LogX.e("FdUtils", "readLink : error");
            return "";
        }

        LogX.d("FdUtils", "readLink : " + result.successMsg);
        return result.successMsg;
    }
}
