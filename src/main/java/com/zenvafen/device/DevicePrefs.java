/*
 * Reads the push registration id that was saved in the device preferences file.
 */
package com.zenvafen.device;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvafen.ApplicationHolder;

 class DevicePrefs {

    private static SharedPreferences getPrefs() {
        return ApplicationHolder.getApplication().getSharedPreferences("device_manager", Activity.MODE_PRIVATE);
    }

    static String getStoredGcmId() {
        String gcmId = getPrefs().getString("gcm_id", null);
        int appVersion = getPrefs().getInt("app_version", -1);
        // The stored id counts only if it was saved under the current app version code. After an
        // upgrade the codes differ, and null is returned.
        if (TextUtils.isEmpty(gcmId) || DeviceInfo.getAppVersionCode() != appVersion) {
            gcmId = null;
        }
        return gcmId;
    }

}
