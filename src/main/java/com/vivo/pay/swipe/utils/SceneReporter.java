/*
 * Builds a two-entry map, the scene type and the status as decimal text, and sends it as one
 * swing_scene event through the shared data-report helper.
 */
package com.vivo.pay.swipe.utils;

import com.vivo.pay.base.common.util.DataReportHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a swing scene (home, office, metro...) to the analytics.
 */
public final class SceneReporter {

    private SceneReporter() {
    }

    public static void report(String sceneType, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("scene_type", sceneType);
        params.put("status", String.valueOf(status));
        DataReportHelper.reportEvent("swing_scene", params);
    }
}
