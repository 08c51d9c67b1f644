/*
 * Static helpers with no state. They test strings and JSON objects for null or emptiness, look up
 * resource ids by name through getIdentifier, and read application meta-data as text.
 */
package weltatra.superniu.android.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;

/**
 * Null and empty checks, resource ids by name and the game's meta-data.
 */
public class ValueUtils {

    /**
     * The API level of the device the code is running on, read at run time.
     */
    public static int getSdkType() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Only null or zero length counts as empty; a string of spaces is valid.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isValid(String value) {
        return !isEmpty(value);
    }

    /**
     * An object with no keys fails this check, so BaseInfo.fromJson treats "{}" like null.
     */
    public static boolean isValid(JSONObject object) {
        return object != null && object.length() > 0;
    }

    public static int getLayoutId(Context context, String packageName, String name) {
        // getIdentifier returns 0 when the package has no such resource, so callers must check for
        // 0 before using the id.
        return context.getResources().getIdentifier(name, "layout", packageName);
    }

    public static int getDrawableId(Context context, String packageName, String name) {
        return context.getResources().getIdentifier(name, "drawable", packageName);
    }

    public static int getStringId(Context context, String packageName, String name) {
        return context.getResources().getIdentifier(name, "string", packageName);
    }

    public static int getViewId(Context context, String packageName, String name) {
        return context.getResources().getIdentifier(name, "id", packageName);
    }

    /**
     * Returns the value as text, so a numeric value (which Android gives as an Integer) reads like
     * any other. A missing key or meta-data gives "".
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Any exception, such as an unknown package name, is printed and ends in "" just like
            // a missing key.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // The tests put NNCHANNEL_APPID as the int 12345, which comes back here as the
                // text "12345".
                return info.metaData.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
