/*
 * Robolectric tests for AppUtils, run against the application Robolectric creates for each test.
 * setUp hands that application to AppUtils and looks up one string id by name, which the tests
 * reuse for text lookups, toasts and the progress dialog. Each test checks one group of helpers
 * against what Robolectric's shadows record: the latest toast, the latest dialog, the Wi-Fi
 * connection info and the package's application meta-data.
 */
package weltatra.superniu.android.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import weltatra.superniu.android.sdk.config.GameConfig;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private Application app;
    /**
     * Resource id of the string named niu_super_toast_init_success, looked up again in every
     * setUp.
     */
    private int initSuccess;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.setContext(app);
        // Robolectric gives each test a fresh application, so the context and the id are set again
        // before every test.
        initSuccess = AppUtils.getStringResId("niu_super_toast_init_success");
    }

    @Test
    public void stringsAndResourceIdsByName() {
        assertNotEquals(0, initSuccess);
        // A layout with that name doesn't exist and gives 0, so a lookup by name depends on the
        // resource type as well.
        assertEquals(0, AppUtils.getLayoutResId("niu_super_toast_init_success"));
        assertEquals("初始化成功", AppUtils.getString(initSuccess));
        assertEquals("返回游戏", AppUtils.getStringByName("niu_super_toast_gobackgame"));
        // An argument that the string doesn't use leaves the text as getString gives it.
        assertEquals("初始化成功", AppUtils.getFormattedString(initSuccess, "unused"));
    }

    @Test
    public void toastsByIdAndByText() {
        // The platform is set on the GameConfig instance before the toast is shown.
        GameConfig.getInstance().setPlatform("baidu");
        AppUtils.showToast(initSuccess, "unused");
        // ShadowToast keeps only the text of the most recent toast, so each assertion checks the
        // call just before it.
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        AppUtils.showShortToast("plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void progressDialogShowsReplacesAndDismisses() {
        // setup() takes the activity through create, start and resume, so a dialog can be shown on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.showProgressDialog(activity, "title", "first", false, true);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A second show while one is up reuses the same ProgressDialog: assertSame proves no new
        // dialog was made, and only the message changes to the text of the id.
        AppUtils.showProgressDialogById(activity, initSuccess);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("初始化成功", shadowOf(dialog).getMessage().toString());

        // dismissProgressDialog is given no dialog or activity, so it must act on the dialog
        // AppUtils showed.
        AppUtils.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appAndChannelFacts() {
        assertEquals("1.0.0", AppUtils.getAppVersionName());

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        // The MAC address is read from the Wi-Fi manager's connection info, so the shadow's info
        // is replaced with one carrying a known address first.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("aa:bb:cc:dd:ee:ff", AppUtils.getMacAddress());

        Bundle metaData = new Bundle();
        metaData.putInt("NNCHANNEL_APPID", 12345);
        metaData.putString("NNCHANNEL_APPKEY", "key-1");
        metaData.putString("WELTATRA_CHANNEL", "ch-7");
        metaData.putString("NNCHANNEL_SDK", "3.7.6");
        metaData.putString("NNCHANNEL_SDKR", "r2");
        metaData.putString("NNCHANNEL_INS", "1");
        // The meta-data is written into the package info Robolectric keeps for this app, which the
        // channel getters below read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // The app id is stored as the int 12345 and read back as "12345", so getAppId turns a
        // number into text; the other five values are stored as strings.
        assertEquals(Arrays.asList("12345", "key-1", "ch-7", "3.7.6", "r2", "1"), Arrays.asList(
                AppUtils.getAppId(app), AppUtils.getAppKey(app), AppUtils.getChannel(app),
                AppUtils.getSdkVersion(app), AppUtils.getSdkRVersion(app), AppUtils.getInsFlag(app)));
    }
}
