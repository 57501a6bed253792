/*
 * String constants for thread names, each built by joining PREFIX to a short suffix, so every name
 * here starts with "v-" (DISPATCHER is "v-dispatcher"). Because both parts are constants, each
 * field is a compile-time constant string.
 */
package com.vivo.analytics.core.task;

public interface ThreadNames {

    /**
     * Changing this value renames every constant below at once, since each one is PREFIX plus its
     * own suffix.
     */
    String PREFIX = "v-";

    String DISPATCHER = PREFIX + "dispatcher";
    String MANIFEST = PREFIX + "manifest";

    String CFG_REQUEST = PREFIX + "cfg-request";
    String CFG_PARSER = PREFIX + "cfg-parser";

    String DELAY_UPLOAD = PREFIX + "delay-upload";// v-delay-upload
    String IMM_UPLOAD = PREFIX + "imm-upload";// v-imm-upload
    String IMM_RESULT = PREFIX + "imm-result";// v-imm-result

    String UPLOAD = PREFIX + "upload";// v-upload
    String STORAGE = PREFIX + "storage";// v-storage

    String QUERY = PREFIX + "query";
    String QUERY_RESULT = PREFIX + "query-result";
    String DELETE = PREFIX + "delete";
    String UPDATE = PREFIX + "update";
    String DB_INIT = PREFIX + "db-init";

    String FILTER = PREFIX + "filter";
    String STASH = PREFIX + "stash";

    String HTTP_EXECUTOR = PREFIX + "http-executor";
    String HTTP_REQUEST = PREFIX + "http-request";


    String EXTRA_WORK = PREFIX + "extra-work";
    String EVENT_FORBID = PREFIX + "event-forbid";
    String EVENT_INIT = PREFIX + "event-init";



    String VIVO_DATA_GAID = PREFIX + "vivo-data-gaid";
    String ID_RETRY = PREFIX + "id-retry";

    String DATA_CHECK = PREFIX + "data-check";

    String UNIFY_CONFIG = PREFIX + "unify-config";

    String DELAY_POP = PREFIX + "delay-pop";
    String POP_ALL = PREFIX + "pop-all";
    String IMME_POP = PREFIX + "imme-pop";
    String IMME_MERGE = PREFIX + "imme-merge";
    /**
     * The suffix is "retry-imme", not the spelled-out field name, as the trailing comment shows.
     */
    String RETRY_IMMEDIATE = PREFIX + "retry-imme";// v-retry-imme

}
