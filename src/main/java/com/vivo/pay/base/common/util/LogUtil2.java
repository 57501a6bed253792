/*
 * Logs through VLog with every tag prefixed by "NBA_", and can pretty-print JSON before logging
 * it. Each public level method passes a code from 0 to 4 to log, which picks the matching VLog
 * call. json formats its text first and then logs it at the level the caller gives. JsonFormatter
 * does not parse JSON. It makes a single pass over the characters, adding newlines and three-space
 * indentation around braces, brackets and commas.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.text.TextUtils;

import vivo.util.VLog;

/**
 * 日志工具类
 */
public class LogUtil2 {

    public static final String NFC_TEST = "TEST";
    public static final String NFC_PRE = "PRE";
    public static final String NFC_OFFICIAL = "OFFICIAL";
    public static final String NFC_SERVICE_VALUE = "service_channel";
    private static final String TAG_PREFIX = "NBA_";

    /**
     * Empty body: calling it or skipping it changes nothing in how logs are written.
     */
    public static void init(Context context, boolean isDebug) {

    }

    public static void v(String tag, String message) {
        log(0, tag, message);
    }

    public static void d(String tag, String message) {
        log(1, tag, message);
    }

    public static void i(String tag, String message) {
        log(2, tag, message);
    }

    public static void w(String tag, String message) {
        // Warn uses code 4 and error uses code 3, matching the cases in log.
        log(4, tag, message);
    }

    public static void e(String tag, String message) {
        log(3, tag, message);
    }

    public static void json(int level, String tag, String json) {
        // level takes the same codes as log, and any unknown value logs at info; a null json
        // string makes format throw before anything is logged.
        log(level, tag, JsonFormatter.format(json));
    }

    // 级别：0 verbose, 1 debug, 2 info, 3 error, 4 warn
    private static void log(int level, String tag, String message) {
        // A null or empty tag becomes just "NBA_", and a null message becomes "", so VLog never
        // receives null text.
        String oneTag = TextUtils.isEmpty(tag) ? TAG_PREFIX : TAG_PREFIX + tag;
        String msg = TextUtils.isEmpty(message) ? "" : message;
        switch (level) {
            case 0:
                VLog.v(oneTag, msg);
                break;
            case 1:
                VLog.d(oneTag, msg);
                break;
            case 2:
                VLog.i(oneTag, msg);
                break;
            case 4:
                VLog.w(oneTag, msg);
                break;
            case 3:
                VLog.e(oneTag, msg);
                break;
            default:
                // Any level outside 0 to 4 falls back to info.
                VLog.i(oneTag, msg);
                break;
        }
    }

    /**
     * Tracks nesting depth only. It does not skip quoted strings, so braces, brackets or commas
     * inside values are reformatted like any others.
     */
    public static class JsonFormatter {

        private static final char CHAR_OPEN_BRACE = '{';
        private static final char CHAR_CLOSE_BRACE = '}';
        private static final char CHAR_OPEN_BRACKET = '[';
        private static final char CHAR_CLOSE_BRACKET = ']';
        private static final char CHAR_COMMA = ',';
        private static final char CHAR_COLON = ':';
        private static final char CHAR_NEW_LINE = '\n';


        /**
         * One indent unit of three spaces per nesting level.
         */
        private static String INDENT = "   ";

        /**
         * Example: {"a":1} becomes "{", a newline, three spaces and "a":1, then a newline and "}".
         */
        public static String format(String json) {
            StringBuffer result = new StringBuffer();
            int length = json.length();
            int number = 0;
            char key = 0;
            for (int i = 0; i < length; i++) {
                key = json.charAt(i);
                if ((key == CHAR_OPEN_BRACKET) || (key == CHAR_OPEN_BRACE)) {
                    // An opener that follows a colon, as in "k":{, is moved onto its own line at
                    // the current depth before being written.
                    if ((i - 1 > 0) && (json.charAt(i - 1) == CHAR_COLON)) {
                        result.append(CHAR_NEW_LINE);
                        result.append(indentFor(number));
                    }
                    result.append(key);
                    result.append(CHAR_NEW_LINE);
                    // Depth rises after each opener, so its contents are indented one level
                    // deeper, and falls before each closer.
                    number++;
                    result.append(indentFor(number));
                } else if ((key == CHAR_CLOSE_BRACKET) || (key == CHAR_CLOSE_BRACE)) {
                    result.append(CHAR_NEW_LINE);
                    number--;
                    result.append(indentFor(number));
                    result.append(key);
                    // A closer followed by a comma keeps the comma on its line ("},"). Otherwise a
                    // newline follows, except at the last character.
                    if (((i + 1) < length) && (json.charAt(i + 1) != CHAR_COMMA)) {
                        result.append(CHAR_NEW_LINE);
                    }
                } else if (key == CHAR_COMMA) {
                    // After a comma, the next element starts on a new line at the current depth.
                    result.append(key);
                    result.append(CHAR_NEW_LINE);
                    result.append(indentFor(number));
                } else {
                    result.append(key);
                }
            }
            return result.toString();
        }

        private static String indentFor(int number) {
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < number; i++) {
                result.append(INDENT);
            }
            return result.toString();
        }
    }

}
