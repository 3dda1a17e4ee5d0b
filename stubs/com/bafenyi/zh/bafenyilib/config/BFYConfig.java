// Stand-in for the bafenyi SDK's BFYConfig (com.bafenyi.zh.bafenyilib.config): remote-config answers from one local settings map.
package com.bafenyi.zh.bafenyilib.config;

import java.util.HashMap;
import java.util.Map;

public class BFYConfig {
    /** The settings source of every answer (also of BFYMethod's states); tests change it with put. */
    private static final Map<String, String> SETTINGS = new HashMap<>();

    static {
        SETTINGS.put("updateVersion", "1");
        SETTINGS.put("appVersionCode", "1");
        SETTINGS.put("reviewState", "false");
        SETTINGS.put("showAdState", "true");
    }

    public static void put(String key, String value) {
        SETTINGS.put(key, value);
    }

    /** Online version code (an integer). */
    public static String getUpdateVersion() {
        return getOtherParamsForKey("updateVersion", "");
    }

    /** Installed version code (an integer). */
    public static String getAppVersionCode() {
        return getOtherParamsForKey("appVersionCode", "");
    }

    public static String getStaticticalAppid() {
        return getOtherParamsForKey("statisticalAppid", "");
    }

    public static String getStatisticalAppSecret() {
        return getOtherParamsForKey("statisticalAppSecret", "");
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }

    public static String getOtherParamsForKey(String key, String def) {
        return SETTINGS.getOrDefault(key, def);
    }
}
