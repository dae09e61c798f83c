/*
 * Supplies device and app details used in requests: a device identifier, the time zone ID, the
 * stored push registration id and the installed version code. The identifier and the push id are
 * cached in static fields after the first non-empty lookup.
 */
package com.zenvafen.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenvafen.ApplicationHolder;

import java.util.TimeZone;

public final class DeviceInfo {
    private static int fallbackVersionCode = -1;
    private static String deviceSerial = null;
    private static String gcmId = null;

    public static String getDeviceSerial() {
        if (TextUtils.isEmpty(deviceSerial)) {
            // The identifier is the build serial followed by the telephony device id when one
            // exists; for example, serial ABC and id 123 give ABC123.
            deviceSerial = Build.SERIAL;
            TelephonyManager telephonyManager = (TelephonyManager)
                    ApplicationHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei))
                deviceSerial += imei;
        }
        return deviceSerial;
    }
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static String getGcmId() {
        // An empty result is not cached, so the preferences are read again on the next call.
        if (TextUtils.isEmpty(gcmId))
            gcmId = DevicePrefs.getStoredGcmId();
        return gcmId;
    }


    public static int getAppVersionCode() {
        int versionCode;
        try {
            Application application = ApplicationHolder.getApplication();
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the method returns -1.
            versionCode = fallbackVersionCode;
        }
        return versionCode;
    }

}
