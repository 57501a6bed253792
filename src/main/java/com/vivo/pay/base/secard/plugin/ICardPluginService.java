/*
 * Contract for card plugins: aid-to-class map, aid lookup by code, extend, version.
 */
package com.vivo.pay.base.secard.plugin;

import java.util.Map;

public interface ICardPluginService {

    Map<String, Class<?>> getDetailMap();

    String getAidByCode(String code, int encode);

    String extend(String jsonStr);

    int pluginVersion();

}
