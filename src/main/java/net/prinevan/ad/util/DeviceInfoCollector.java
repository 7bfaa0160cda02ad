/*
 * Collects device and app details into a DeviceInfoBean for the ad code: a device identifier,
 * package name and app version, OS version and model, language, whole-hour time zone, screen size,
 * carrier, last known coordinates, and whether the Play Store package is installed. getDeviceInfo
 * drives the whole pass and calls getLocation for the coordinates. Each field falls back to a
 * fixed value when its source is missing. Any exception that is not caught further in stops the
 * pass early, but the partly filled bean is still returned.
 */
package net.prinevan.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Calendar;

import net.prinevan.ad.bean.DeviceInfoBean;

/**
 * Analyst device information
 */
public class DeviceInfoCollector {


    /**
     * Get location
     *
     * @param context
     * @return the last known location, or null if none is available
     */
    private static Location getLocation(Context context) {
        try {
            Location location = null;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // GPS is tried first, and only with fine-location permission. The network provider
            // follows with coarse-location permission, so either permission on its own can still
            // yield a fix.
            if (AndroidUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                String provider = LocationManager.GPS_PROVIDER;
                // Only a cached last fix is read and no location request is started, so a null
                // result just moves on to the next provider.
                location = locationManager.getLastKnownLocation(provider);
                if (null != location) {
                    return location;
                }
            }

            if (AndroidUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                String provider = LocationManager.NETWORK_PROVIDER;
                location = locationManager.getLastKnownLocation(provider);
                if (null != location) {
                    return location;
                }

            }
            Log.i("AdLayout", "Can't get location from GPS or Cell-id, lack " +
                    "ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission.");
            return null;
        } catch (Exception e) {
            Log.e("AdLayout", e.getMessage());
            return null;
        }
    }


    /**
     * According to the device information to set properties
     *
     * @param context
     * @param version
     * @return the collected device information
     */
    public static DeviceInfoBean getDeviceInfo(Context context, String version) {
        DeviceInfoBean mDeviceInfo = new DeviceInfoBean();
        try {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service nothing at all is filled in, not even the version passed
            // in as version.
            if (tm == null) {
                Log.w("AdLayout", "AdLayout can't find IMEI.");
            } else {
                mDeviceInfo.setVersion(version);
                String id = null;

                try {
                    // The telephony device ID comes first. If it is null or permission is denied,
                    // the Wi-Fi MAC address is tried. Only SecurityException is caught in these
                    // two steps, so any other exception reaches the outer catch and leaves all
                    // later fields unset.
                    id = tm.getDeviceId();
                } catch (SecurityException e) {
                    Log.e("AdLayout", e.toString());
                }
                if (id == null) {
                    try {
                        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        id = wifi.getConnectionInfo().getMacAddress();
                    } catch (SecurityException e) {
                        Log.e("AdLayout", e.toString());
                    }
                }

                // Can't find DeviceId, just use all 0 instead;
                if (id == null || id.equals("")) {
                    mDeviceInfo.setDeviceId("000000000000000");
                } else {
                    mDeviceInfo.setDeviceId(id);
                }
                mDeviceInfo.setPackageName(context.getPackageName());
                // Falls back to "unknown" when the package manager cannot find this app's own
                // package.
                String appVersion = "unknown";
                try {
                    appVersion = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException ne) {
                    appVersion = "unknown";
                }
                mDeviceInfo.setAppVersion(appVersion);
                mDeviceInfo.setOsVersion(Build.VERSION.RELEASE);
                mDeviceInfo.setDeviceModel(Build.MODEL);

                // Get data related to the system language and time zone
                Configuration config = context.getResources().getConfiguration();
                // Without a locale, the language becomes "default" and the time zone "8". A locale
                // that gives an empty language code gets "en" instead.
                if (config == null || config.locale == null) {
                    mDeviceInfo.setLanguage("default");
                    mDeviceInfo.setTimezone("8");
                } else {
                    String language = config.locale.getLanguage();
                    if (language == null || language.length() == 0) {
                        language = "en";
                    }
                    mDeviceInfo.setLanguage(language);
                    Calendar cal = Calendar.getInstance(config.locale);
                    int zoneOffset = 8;
                    if (cal != null) {
                        // The raw offset in milliseconds is cut down to whole hours, truncated and
                        // without daylight saving. For example, 19800000 ms (+5:30) gives 5 and
                        // -12600000 ms (-3:30) gives -3.
                        zoneOffset = cal.getTimeZone().getRawOffset() / (1000 * 60 * 60);
                    }
                    mDeviceInfo.setTimezone(Integer.toString(zoneOffset));
                }
                try {
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(dm);
                    int w_screen = dm.widthPixels;
                    int h_screen = dm.heightPixels;
                    // Stored as height then width, e.g. "1280*720" for a 720-pixel-wide portrait
                    // screen. Any failure while reading the display gives "unknown".
                    mDeviceInfo.setResolution(String.valueOf(h_screen) + "*" +
                            String.valueOf(w_screen));
                } catch (Exception e) {
                    mDeviceInfo.setResolution("unknown");
                }
                // get network operator name
                try {
                    mDeviceInfo.setCarrier(tm.getNetworkOperatorName());
                } catch (Exception ee) {
                    mDeviceInfo.setCarrier("unknown");
                }
                Location loc = getLocation(context);
                // When neither provider gives a location, latitude and longitude are both stored
                // as "0".
                if (null != loc) {
                    mDeviceInfo.setLat(Double.toString(loc.getLatitude()));
                    mDeviceInfo.setLng(Double.toString(loc.getLongitude()));
                } else {
                    mDeviceInfo.setLat("0");
                    mDeviceInfo.setLng("0");
                }

                // Records whether com.android.vending is installed, the same package that openUrl
                // targets for market links.
                boolean isMarket = AndroidUtil.isAppInstalled(context, "com.android.vending");
                mDeviceInfo.setExistMarket(isMarket);
            }
        } catch (Exception e) {
            // Any exception not caught above lands here, and the bean is returned with whatever
            // fields were set before it.
            Log.w("AdLayout", e.toString());
        }
        return mDeviceInfo;
    }

}
