/*
 * Contract for warning sources: save queues the warning for storage, and pollEvents turns stored
 * warnings into Events for upload, optionally deleting them. The constants are warning event ids
 * in the "number|module" form that WarnEvent describes, all with module 065.
 */
package com.vivo.analytics.core.warn;

import com.vivo.analytics.core.event.Event;

import java.util.List;

/**
 * Description:     {@code WarnEvent}数据来源
 */
public interface WarnSource {

    /**
     * The same module id that WarnWorker passes to MessageDispatcher when it uploads warnings.
     */
    String MODULE_ID = "65";

    String WARN_CODE_1 = "00001|065";

    String WARN_CODE_2 = "00002|065";

    String WARN_CODE_3 = "00003|065";

    String WARN_CODE_4 = "00004|065";

    String WARN_CODE_5 = "00005|065";

    String WARN_CODE_6 = "00006|065";

    String WARN_CODE_7 = "00007|065";

    String WARN_CODE_8 = "00008|065";

    String WARN_CODE_9 = "00009|065";

    String WARN_CODE_10 = "00010|065";

    String WARN_CODE_11 = "00011|065";

    /**
     * 保存该警告
     * @return 是否已提交保存
     */
    boolean save();

    /**
     * 将数据库中存储的警告数据转换成{@code Event}
     * @param delete 收集完毕后是否清理数据库.
     * @return 转换后的{@code Event}列表.
     */
    List<Event> pollEvents(boolean delete);

}
