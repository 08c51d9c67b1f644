/*
 * Static helpers that share one process-wide Context, set by setContext (NiuSuperSDKHelper.init
 * does this) and read through getContext by the toast, string, resource-id, package and service
 * lookups. Toasts reuse a single cached Toast and progress dialogs a single cached ProgressDialog,
 * so a new message replaces the shown one instead of stacking. Resource ids are looked up by name
 * in the app's own package, and channel settings come from manifest meta-data keys. exitApp
 * finishes the given activity, kills the app's processes and exits the VM.
 */
package weltatra.superniu.android.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weltatra.superniu.android.sdk.config.GameConfig;

public class AppUtils {

    private final static String TAG = AppUtils.class.getSimpleName();
    /**
     * Must be set before any lookup. getContext returns it even when null, so the caller's next
     * call on it then fails.
     */
    private static Context context;

    private static int sdkType = ValueUtils.getSdkType();

    private static float r = -1;

    private static int[] dims = null;

    private static Paint p = null;

    public static void setContext(Context context) {
        AppUtils.context = context;
    }

    public static Context getContext() {
        if (ValueUtils.isNull(context)) {
        }
        return context;
    }

    private static Toast toast;

    /**
     * Created once with the context current at the first call; later toasts change its text and
     * duration and show it again.
     */
    private static Toast getToast() {
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }

        return toast;
    }

    private static long lastShownTime = 0;

    /**
     * Any exception while showing is printed and swallowed, so a toast failure does not reach the
     * caller.
     */
    private static void showToastText(int duration, CharSequence res) {
        try {
            Toast toast = getToast();
            if (ValueUtils.isNotNull(toast)) {
                toast.setText(res);
                toast.setDuration(duration);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showFormattedToast(int duration, int id, Object... args) {
        try {
            String content = getFormattedString(id, args);
            showToastText(duration, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is a string resource formatted with args through Context.getString(id, args), then
     * shown short.
     */
    public static void showToast(int id, Object... args) {
        showFormattedToast(Toast.LENGTH_SHORT, id, args);
    }

    public static void showShortToast(CharSequence res) {
        // Nothing is shown when GameConfig's platform is yyb. The platform must be set, because
        // equals is called on it.
        if (!GameConfig.getInstance().getPlatform().equals("yyb")) {
            showToastText(Toast.LENGTH_SHORT, res);
        }
    }

    private static ProgressDialog progressDialog;

    /**
     * Built with ProgressDialog.show on the first call, so it is already visible; while it is
     * cached, later context arguments are ignored.
     */
    private static ProgressDialog getProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", "", false, true);
        }
        return progressDialog;
    }

    public static void showProgressDialogById(Context context, int id) {
        showProgressDialog(context, "", context.getString(id), false, true);
    }

    public static void showProgressDialog(Context context, String title, String message,
                                          boolean indeterminate, boolean cancelable) {
        showProgressDialogInternal(context, title, message, indeterminate, cancelable, true);
    }

    private static void showProgressDialogInternal(final Context context, String title, String message,
                                                   boolean indeterminate, boolean cancelable, boolean recursive) {
        if (ValueUtils.isNotNull(context)) {
            // The cached dialog is dismissed, reconfigured and shown again, and a null context
            // does nothing. If the second attempt also fails, the failure is only printed, because
            // that call passes recursive as false.
            try {
                getProgressDialog(context).dismiss();
                getProgressDialog(context).setTitle(title);
                getProgressDialog(context).setMessage(message);
                getProgressDialog(context).setIndeterminate(indeterminate);
                getProgressDialog(context).setCancelable(cancelable);
                getProgressDialog(context).show();
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
                progressDialog = null;
                // retry once with a freshly created dialog
                if (recursive) {
                    showProgressDialogInternal(context, title, message, indeterminate, cancelable, false);
                }
            }
        }
    }

    public static void dismissProgressDialog() {
        try {
            // Clearing the field after dismissing makes the next show build a new dialog.
            if (ValueUtils.isNotNull(progressDialog)) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static String getStringByName(String name) {
        return getContext().getString(getStringResId(name));
    }

    public static String getFormattedString(int id, Object... args) {
        return getContext().getString(id, args);
    }

    public static int getLayoutResId(String name) {
        return ValueUtils.getLayoutId(getContext(), getContext().getPackageName(), name);
    }

    public static int getDrawableResId(String name) {
        return ValueUtils.getDrawableId(getContext(), getContext().getPackageName(), name);
    }

    /**
     * Resource ids are resolved by name inside the app's own package, as NiuSuperSDKHelper does
     * for its toast messages.
     */
    public static int getStringResId(String name) {
        return ValueUtils.getStringId(getContext(), getContext().getPackageName(), name);
    }

    public static int getIdResId(String name) {
        return ValueUtils.getViewId(getContext(), getContext().getPackageName(), name);
    }

    /**
     * On a lookup failure, the exception is printed and the initial empty result is returned.
     */
    public static String getAppVersionName() {
        String result = "";
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            result = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMacAddress() {
        String result = "";

        try {
            result = ((WifiManager) getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                    .getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null address from the service becomes empty text; only a found address is logged.
        if (ValueUtils.isNull(result)) {
            result = "";
        } else {
            Logger.warn(TAG, "wifi mac: " + result);
        }

        return result;
    }

    /**
     * Reads manifest meta-data NNCHANNEL_APPID, which NiuSuperSDKHelper parses as an int for the
     * Baidu settings.
     */
    public static String getAppId(Context contex) {
        return ValueUtils.getMetaData(contex, "NNCHANNEL_APPID");
    }

    public static String getAppKey(Context contex) {
        return ValueUtils.getMetaData(contex, "NNCHANNEL_APPKEY");
    }

    public static String getChannel(Context contex) {
        return ValueUtils.getMetaData(contex, "WELTATRA_CHANNEL");
    }

    public static String getSdkVersion(Context contex) {
        return ValueUtils.getMetaData(contex, "NNCHANNEL_SDK");
    }

    public static String getSdkRVersion(Context contex) {
        return ValueUtils.getMetaData(contex, "NNCHANNEL_SDKR");
    }

    public static String getInsFlag(Context contex) {
        return ValueUtils.getMetaData(contex, "NNCHANNEL_INS");
    }

    /**
     * Collects the pids whose process name equals the package name exactly, so com.example.app
     * matches but com.example.app:push does not. It then finishes the activity if it is not
     * already finishing, kills each non-zero pid and calls System.exit(0). Any exception ends the
     * attempt silently.
     */
    public static void exitApp(Context contex) {
        try {
            ArrayList<Integer> alipids = new ArrayList<Integer>();
            Iterator<RunningAppProcessInfo> iter = getRunningProcesses(contex);
            // getRunningProcesses returns null for an empty or missing list, so no pid is
            // collected then.
            if (iter != null) {
                String mypkgName = contex.getPackageName();
                while (iter.hasNext()) {
                    RunningAppProcessInfo appInfo = iter.next();
                    String pkgName = appInfo.processName;
                    int pid = appInfo.pid;
                    if (pkgName.equals(mypkgName)) {
                        alipids.add(Integer.valueOf(pid));
                    }
                }
            }
            if (contex instanceof Activity) {
                Activity currentActivity = (Activity) contex;
                if (!currentActivity.isFinishing()) {
                    currentActivity.finish();
                }
            }
            for (Integer pid : alipids) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            System.exit(0);
        } catch (Exception e) {

        }
    }

    /**
     * Returns null, not an empty iterator, when the system reports no processes.
     */
    private static Iterator<RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null && !infos.isEmpty()) {
            return infos.iterator();
        } else {
            return null;
        }
    }

}
