/*
 * Persists an on/off switch as the text of a boolean under key_dlna_switch; a missing or blank
 * stored value reads as true, so the switch defaults to on.
 */
package com.belvovia.config;

import com.belvovia.util.StringUtil;

public final class DlnaSettings {
    public static void setDlnaEnabled(boolean enabled) {
        String v = String.valueOf(enabled);
        AppConfig.prefs.putBytes("key_dlna_switch", v.getBytes(), false);
    }

    public static boolean isDlnaEnabled() {
        String v = AppConfig.prefs.getStringOrEmpty("key_dlna_switch", false);
        if (StringUtil.isBlank(v)) {
            return true;
        }
        return Boolean.parseBoolean(v);
    }
}
