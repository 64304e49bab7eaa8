/*
 * Lazily computes and caches three device descriptors in static fields: the app channel, a device
 * id and the real screen size in pixels. The device id is looked up first in the field, then in
 * the saved "device_id" preference, then derived from ANDROID_ID. If none of these yields a value,
 * a random UUID is generated and saved.
 */
package collection;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;
import com.lanlenix.utils.StringUtils;

public class DeviceInfo {

    public static String screenSize;
    public static String deviceId;
    public static String appInfo;

    public static String getAppInfo() {
        if (appInfo == null) {
            String channel = SmmApplication.getInstance().getChannel();
            appInfo = channel;
        }
        return appInfo;
    }

    public static synchronized String getDeviceId() {
        // The assignment inside the condition loads the saved preference; the body runs only when
        // that is empty too. The method is synchronized, so concurrent first calls compute one id.
        if (deviceId == null && StringUtils.isEmpty(deviceId = SpUtils.getString("device_id"))) {
            String id = Settings.Secure.getString(
                    SmmApplication.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            try {
                // One specific ANDROID_ID value is rejected here and falls through to a random id.
                // An accepted value yields a name-based UUID, which is the same for the same
                // ANDROID_ID but is not saved to preferences.
                if (StringUtils.isNotEmpty(id) && !"9774d56d682e549c".equals(id)) {
                    deviceId = java.util.UUID.nameUUIDFromBytes(id.getBytes("utf8")).toString();
                }
            } catch (UnsupportedEncodingException ignored) {

            }
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = generateDeviceId();
                SpUtils.saveStringAndSync("device_id", deviceId);
            }
        }
        return deviceId;
    }

    public static String getScreenSize() {
        if (screenSize == null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) SmmApplication
                    .getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            // getRealMetrics reports the full display size, including system bar areas, e.g.
            // "1080x2400".
            display.getRealMetrics(dm);
            screenSize = dm.widthPixels + "x" + dm.heightPixels;
        }
        return screenSize;
    }

    public static String generateDeviceId() {
        return UUID.randomUUID().toString();
    }
}
