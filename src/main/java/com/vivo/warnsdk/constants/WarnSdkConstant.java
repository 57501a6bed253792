/*
 * Holds compile-time constants and no behaviour: event identifiers for reports, config endpoints
 * and JSON keys, stored-preference keys, bit masks, and per-monitor limits. The nested interfaces
 * serve only as namespaces, because every interface field is implicitly public, static and final.
 * Many groups follow a DEFAULT/MIN/MAX pattern, and in each triple shown the default lies between
 * the minimum and the maximum. Primitive and String fields with constant initializers are inlined
 * into callers at compile time, so changing one needs every user recompiled; the FD_TYPES array is
 * not inlined.
 */
package com.vivo.warnsdk.constants;

/**
 * 类功能描述： WarnSdk常量
 */
public class WarnSdkConstant {

    public final static String VCODE_MODULE_ID = "S704";

    public static final int SECOND_MS = 1000;

    /**
     * Evaluated in int arithmetic as 12 * 60 * 60 * 1000 = 43,200,000 before widening to long,
     * which fits in int. It is the same 12 as DEFAULT_UPDATE_INTERVAL, expressed in milliseconds.
     */
    public final static long DEFAULT_UPDATE_INTERVAL_MS = 12 * 60 * 60 * SECOND_MS;
    /**
     * The default of 12 sits inside the MIN 1 and MAX 48 bounds below.
     */
    public final static int DEFAULT_UPDATE_INTERVAL = 12;
    public final static int MIN_UPDATE_INTERVAL = 1;
    public final static int MAX_UPDATE_INTERVAL = 48;

    /**
     * Two distinct values, 0 and 1, so an init position can be compared with ==.
     */
    public static final int INIT_POSITION_IN_APPLICATION = 0;
    public static final int INIT_POSITION_NOT_APPLICATION = 1;


    public static final String REPORT_APP_ID = "118";

    /**
     * Each ID joins a code and REPORT_APP_ID with '|', e.g. "00001|118". The vcode ID below
     * reverses the order, putting the module ID first to give "S704|10001".
     */
    public final static String EVENT_ID_INSTANT_BASE = "00001|" + REPORT_APP_ID;
    public final static String EVENT_ID_INSTANT_BUSINESS = "00002|" + REPORT_APP_ID;
    public final static String EVENT_ID_DELAY_BASE = "00003|" + REPORT_APP_ID;
    public final static String EVENT_ID_DELAY_BUSINESS = "00004|" + REPORT_APP_ID;
    public final static String EVENT_ID_INSTANT_VCODE = VCODE_MODULE_ID + "|10001";

    public static final String JAVA_INSTANCE_SPLITTER = "@";
    public static final int MINUTE_MS = 60 * SECOND_MS;
    /**
     * 60 * MINUTE_MS is computed as int (3,600,000) and only then widened to long.
     */
    public static final long HOUR_MS = 60 * MINUTE_MS;
    public static final int SAME_CLASS_LEAK_OBJECT_GC_PATH_THRESHOLD = 45;


    public static final String CONFIG_URL = "https://sentinelapi.vendor.example/v1/get.do";
    public static final String CONFIG_URL_TEST = "https://sentinelapi-test.vendor.example/v1/get.do";

    /**
     * SDK_TYPE_* starts at 1 and TYPE_* below starts at 0, so vcode is 2 in one scheme and 1 in
     * the other; the two must not be mixed.
     */
    public static final int SDK_TYPE_ST = 1;
    public static final int SDK_TYPE_VCODE = 2;

    public static final int TYPE_DATA_ANALYTICS = 0;
    public static final int TYPE_V_CODE = 1;


    public interface VCodeIdentifier {
        int MASK_ALL = 0;
        /**
         * Each REMOVE mask is a single bit, so masks combine with OR. MASK_REMOVE_ALL, 0xFF, is
         * the OR of all eight, and MASK_ALL, 0, sets none.
         */
        int MASK_REMOVE_IMEI = 0x00000001;
        int MASK_REMOVE_EMMC = 0x00000002;
        int MASK_REMOVE_VAID = 0x00000004;
        int MASK_REMOVE_OAID = 0x00000008;
        int MASK_REMOVE_AAID = 0x00000010;
        int MASK_REMOVE_GUID = 0x00000020;
        int MASK_REMOVE_GAID = 0x00000040;
        int MASK_REMOVE_SNID = 0x00000080;
        int MASK_REMOVE_ALL = 0x000000FF;
    }

    public interface LeakTypes {
        String LEAK_TYPE_ACTIVITY = "Activity Leak";
        String LEAK_TYPE_FRAGMENT = "Fragment Leak";
        String LEAK_TYPE_LARGE_PRIMITIVE_ARRAY = "Large Primitive Array";
        String LEAK_TYPE_LARGE_OBJECT_ARRAY = "Large Object Array";
        String LEAK_TYPE_BITMAP = "Bitmap Size";
        String LEAK_TYPE_NATIVE_ALLOCATION = "NativeAllocation";
        String LEAK_TYPE_WINDOW = "Window";
    }

    public interface StatusTypes {
        String DUMP_SUCCESS = "DumpSuccess";
        String START_DUMP = "StartDump";
        String ANALYZE_SUCCESS = "AnalyzeSuccess";
        String ANALYZE_FAIL = "AnalyzeFail";
        String REPORT_END = "ReportEnd";
    }

    public interface InternalBusinessId {
        String GET_CONFIG = "getConfig";
        String INIT_SDK = "initSDK";
        String START_TASK = "startTask";
        String DUMP_STATUS = "dumpStatus";
        String ANALYSIS_FAIL = "analysisFail";
        String MAX_COUNT_JOB = "maxCountJob";

    }

    public interface BitmapThreshold {
        /**
         * Equals DEFAULT_BIG_WIDTH times DEFAULT_BIG_HEIGHT: 768 × 1366 = 1,049,088.
         */
        int DEFAULT_BIG_BITMAP = 1049088;
        int DEFAULT_BIG_WIDTH = 768;
        int DEFAULT_BIG_HEIGHT = 1366;
    }

    public interface ArrayThreshold {
        /**
         * 256 * 1024 = 262,144, the same value for both array kinds.
         */
        int DEFAULT_BIG_PRIMITIVE_ARRAY = 256 * 1024;
        int DEFAULT_BIG_OBJECT_ARRAY = 256 * 1024;
    }

    public interface Debug {
        boolean IS_DEBUG = false;
    }

    public interface Init {
        int MAP_INIT_CAPACITY = 5;
    }

    public interface FRAME {
        /**
         * Integer division truncates 1,000,000,000 / 60 to 16,666,666, so the fraction of a
         * nanosecond is lost.
         */
        long FRAME_INTERVAL_NANOS = 1000000000L / 60;
        /**
         * The four thresholds descend from 42 to 3, while there are five DROP_LEVEL values from 0
         * to 4.
         */
        long FRAME_FROZEN_THRESHOLD = 42L;
        long FRAME_HIGH_THRESHOLD = 24L;
        long FRAME_MIDDLE_THRESHOLD = 9L;
        long FRAME_NORMAL_THRESHOLD = 3L;

        int DROP_LEVEL_BEST = 0;
        int DROP_LEVEL_NORMAL = 1;
        int DROP_LEVEL_MIDDLE = 2;
        int DROP_LEVEL_HIGH = 3;
        int DROP_LEVEL_FROZEN = 4;


        int DEFAULT_RECORD_SIZE = 100;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 1000;

        int DEFAULT_CHECK_INTERVAL = 10;
        int MIN_CHECK_INTERVAL = 1;
        int MAX_CHECK_INTERVAL = 100;

        /**
         * The allowed range of 2 to 4 has the same numeric values as DROP_LEVEL_MIDDLE through
         * DROP_LEVEL_FROZEN.
         */
        int MIN_REPORT_LEVEL_THRESHOLD = 2;
        int DEFAULT_REPORT_LEVEL_THRESHOLD = 2;
        int MAX_REPORT_LEVEL_THRESHOLD = 4;

        int INTERVAL_UNIT = 1000;

        int MIN_STATISTIC_DURATIONS = 60;
    }

    public interface Task {
        String TASK_MEMORY = "memory";
        String TASK_FPS = "fps";
        String TASK_FD = "fd";
        String TASK_WEBVIEW = "webview";
        String TASK_NET = "net";
        String TASK_CLICK = "click";
        String TASK_APP_START = "appstart";
        String TASK_BUSINESS = "business";
        String TASK_BLOCK = "block";
        String TASK_ACTIVITY_START = "activitystart";
        String TASK_CPU = "cpu";

        /**
         * Distinct bits that can be ORed, e.g. FLAG_DEBUG | FLAG_COLLECT_NET = 0x05, and tested
         * with &.
         */
        int FLAG_DEBUG = 0x01;
        int FLAG_COLLECT_BUSINESS = 0x02;
        int FLAG_COLLECT_NET = 0x04;
    }

    public interface Monitor {
        /**
         * IDs are zero-padded eight-character strings compared as text, so "00000010" is not equal
         * to "10".
         */
        String MONITOR_ID_NET = "00000000";
        String MONITOR_ID_APP_START = "00000002";
        String MONITOR_ID_ACTIVITY_START = "00000003";
        String MONITOR_ID_CPU = "00000004";

        String MONITOR_ID_BLOCK = "00000005";
        String MONITOR_ID_FPS = "00000006";
        String MONITOR_ID_MEMORY = "00000007";
        String MONITOR_ID_WEBVIEW = "00000008";
        String MONITOR_ID_FD = "00000009";
        String MONITOR_ID_CLICK = "00000010";

        int MONITOR_TYPE_BASE = 1;
        int MONITOR_TYPE_BUSINESS = 2;
    }

    public interface Bytes {
        int KB = 1024;
        int MB = KB * KB;
        /**
         * 1024³ = 1,073,741,824 still fits in int; one more multiplication by KB would overflow.
         */
        int GB = KB * KB * KB;
    }

    public interface MEMORY {
        int DEFAULT_THRESHOLD = 90;
        int MIN_THRESHOLD = 1;
        int MAX_THRESHOLD = 100;

        int DEFAULT_INTERVAL = 120;
        int MIN_INTERVAL = 10;
        int MAX_INTERVAL = 1000;

        int DEFAULT_RECORD_SIZE = 10;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 100;

        /**
         * A float, so comparisons against it use floating-point values rather than whole
         * gigabytes.
         */
        float ENOUGH_SPACE_IN_GB = 5;

        int INTERVAL_UNIT = 1000;

        int DEFAULT_DUMP_THRESHOLD = 2;
        int MIN_DUMP_THRESHOLD = 1;
        int MAX_DUMP_THRESHOLD = 10;

        int MAX_REPORT_SIZE = 50;
    }

    public interface FD {
        int DEFAULT_THRESHOLD = 90;
        int MIN_THRESHOLD = 1;
        int MAX_THRESHOLD = 100;

        int DEFAULT_INTERVAL = 120;
        int MIN_INTERVAL = 10;
        int MAX_INTERVAL = 1000;

        int DEFAULT_RECORD_SIZE = 10;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 100;

        int INTERVAL_UNIT = 1000;

        /**
         * A reference constant, so it is not inlined like the other fields and its element order
         * is kept as written.
         */
        String[] FD_TYPES = new String[]{
                "socket",
                "anon_inode:[eventpoll]",
                "anon_inode:[eventfd]",
                "anon_inode:sync_file",
                "anon_inode:[timerfd]",
                "anon_inode:[dmabuf]",
                "/vendor/",
                "/dev/",
                "pipe:",
                "/sys/",
                "/system/framework/",
                "/data/data/",
                "/data/app/",
                "/storage/emulate/0/",
        };
    }

    public interface WEBVIEW {
        int DEFAULT_RECORD_SIZE = 1000;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 10000;
    }

    public interface NET {
        int DEFAULT_RECORD_SIZE = 1000;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 10000;
    }

    public interface CLICK {
        int DEFAULT_RECORD_SIZE = 10000;
        int MAX_CLICK_COUNT = 3;
        int MAX_INTERVAL = 500;

        int CHECK_TYPE_ONCE = 1;
        int CHECK_TYPE_MULTIPLE = 2;
    }

    public interface BUSINESS {
        int DEFAULT_RECORD_SIZE = 10000;
    }

    public interface APP {
        int DEFAULT_RECORD_SIZE = 30;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 100;
    }

    public interface ACTIVITY {
        int DEFAULT_RECORD_SIZE = 30;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 100;
    }

    public interface BLOCK {
        int DEFAULT_RECORD_SIZE = 10;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 100;
        /**
         * The default of 4500 is above MIN_BLOCK_THRESHOLD 500; no maximum is declared in this
         * group.
         */
        int DEFAULT_BLOCK_THRESHOLD = 4500;
        int MIN_BLOCK_THRESHOLD = 500;

        int DEFAULT_MAX_STACK_TRACE_LENGTH = 2000;
    }

    public interface CPU {
        int DEFAULT_THRESHOLD = 50;
        int MIN_THRESHOLD = 1;
        int MAX_THRESHOLD = 100;

        int DEFAULT_INTERVAL = 10;
        int MIN_INTERVAL = 1;
        int MAX_INTERVAL = 100;

        int DEFAULT_RECORD_SIZE = 100;
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 1000;

        int INTERVAL_UNIT = 1000;

        int MIN_STATISTIC_DURATIONS = 60;

        int DEFAULT_STATISTIC_PERIOD = 5;
    }

    public interface RecordType {
        /**
         * Distinguishes periodic statistic records (0) from abnormal ones (1).
         */
        int STATISTIC = 0;
        int ABNORMAL = 1;
    }

    public interface ReportType {
        /**
         * NONE, DEFAULT and DELAYED all equal 0, so an int comparison cannot tell them apart; only
         * NOT (-1) and INSTANT (1) differ.
         */
        int NOT = -1;
        int NONE = 0;
        int DEFAULT = 0;
        int INSTANT = 1;
        int DELAYED = 0;
    }

    public interface NetworkConstants {
        /**
         * Standard HTTP redirect status codes: 301 moved permanently, 302 found, 303 see other,
         * and 307 temporary redirect.
         */
        int HTTP_MOVED_PERM = 301;
        int HTTP_MOVED_TEMP = 302;
        int HTTP_SEE_OTHER = 303;
        int HTTP_TEMP_REDIRECT = 307;
    }

    public interface ConfigParam {
        String KEY_CONFIG_BATTERY_LOWER_LIMIT = "batteryLowerLimit";
        String KEY_CONFIG_DATA = "data";
        /**
         * The same string, "configInterval", appears as SpKey.KEY_CONFIG_INTERVAL.
         */
        String KEY_CONFIG_INTERVAL = "configInterval";
        String KEY_MONITOR_LIST = "monitorList";
        String KEY_MONITOR_BLACK_LIST = "monitorBlacklist";
        String KEY_MONITOR_TYPE = "monitorType";
        String KEY_MONITOR_ID = "monitorId";
        String KEY_MONITOR_THRESHOLD = "threshold";
        String KEY_MONITOR_INTERVAL = "interval";
        String KEY_MONITOR_RECORD_COUNT = "recordCount";
        String KEY_MONITOR_DUMP_THRESHOLD = "dumpThreshold";
        String KEY_MONITOR_IS_IS_DUMP_HEAP = "isDumpHeap";
        String KEY_MONITOR_START_TIME = "startTime";
        String KEY_MONITOR_END_TIME = "endTime";
        String KEY_MONITOR_HOST = "hosts";
        String KEY_MONITOR_IS_TRACE_METHOD = "isTraceMethod";

    }

    public interface SpKey {
        /**
         * Key names for stored config content, interval, update time and miss count.
         */
        String KEY_CONFIG_CONTENT = "configContent";
        String KEY_CONFIG_INTERVAL = "configInterval";
        String KEY_CONFIG_UPDATE_TIME = "configUpdateTime";
        String KEY_CONFIG_MISS_COUNT = "configMissCount";
    }

    public interface Power {
        String ACTION_SUPER_POWER_SAVE = "intent.action.super_power_save";
        String INTENT_KEY_SUPER_POWER_SAVE = "sps_action";
        String INTENT_VALUE_SUPER_POWER_SAVE_ON = "start";
        String SYS_PROP_LOW_POWER_MODE = "power_save_type";
        int DEFAULT_BATTERY_LEVEL_LOWER_LIMIT = 30;

    }

    public interface PowerMode {
        /**
         * The values 1, 2 and 5 are not contiguous, so a mode cannot be used as an array index or
         * a loop bound.
         */
        int NORMAL_MODE = 1;
        int LOW_POWER_MODE = 2;
        int MONSTER_MODE = 5;
    }

    public interface TaskPauseReason {
        /**
         * Two distinct pause reasons, backgrounding and the power limit.
         */
        int REASON_BACKGROUND = 1;
        int REASON_POWER_LIMIT = 2;
    }

    /**
     * MAX_BUFFER_SIZE of 500,000 is 100 times MIN_BUFFER_SIZE of 5,000, and a TIME_UPDATE_CYCLE_MS
     * of 5 divides DEFAULT_ANR of 5000 into 1,000 cycles.
     */
    public interface MethodTrace {
        // 每个耗时函数占整个栈的百分比阈值，超过该阈值则在该方法之前截断
        float FILTER_STACK_KEY_ALL_PERCENT = 0.3f;
        // 默认目标耗时函数的深度
        int TARGET_EVIL_METHOD_STACK = 15;
        // 过滤堆栈最大深度持续层数
        int FILTER_STACK_MAX_COUNT = 30;
        // trace采样间隔
        int TIME_UPDATE_CYCLE_MS = 5;
        // 卡顿判断阈值，超过则上报
        int DEFAULT_ANR = 5000;
        // 函数最大深度
        int MAX_BUFFER_SIZE = 500000;
        // 函数最小深度
        int MIN_BUFFER_SIZE = 5000;
    }
}
