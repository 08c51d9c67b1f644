/*
 * Plays one scripted game session against the helper. It sets the manifest meta-data and grants
 * the permissions, then runs init in landscape, logs in, uploads a role, pays and logs out twice.
 * Every listener result and the channel's recorded calls are printed. The permissions are granted
 * before init so that init finishes at once and does not start the permission screen.
 */
package weltatra.superniu.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import weltatra.superniu.android.sdk.channel.baidu.HelperAccessor;
import weltatra.superniu.android.sdk.channel.baidu.NiuSuperSDKHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;

/**
 * The example game: does the game's part under Robolectric, with the channel stand-in of stubs/
 * giving the user's answers. Run it with `mvn -q test -Dtest=ExampleGame`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() {
        // What the game's manifest and install give.
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("NNCHANNEL_APPID", 12345);
        metaData.putString("NNCHANNEL_APPKEY", "example-key");
        metaData.putString("WELTATRA_CHANNEL", "example-channel");
        // Writes the meta-data into the package info that Robolectric serves, so meta-data lookups
        // by package name see these keys.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NiuSuperSDKHelper sdk = HelperAccessor.getHelper();
        sdk.init(activity, 12345, "example-key", Configuration.ORIENTATION_LANDSCAPE,
                new NiuSuperSDKListener() {
                    @Override
                    public void finishProcess(int code, Bundle bundle) {
                        System.out.println(code + " " + bundle.getString("supersdkmsg"));
                    }
                });

        sdk.login(activity);
        System.out.println("user signs in as player-1");
        // Plays the channel's login answer after login has asked for it. With code 0 and state 2,
        // the helper tests expect an auto-assigned user aged 20.
        BDGameSDK.answerLogin(0, "ok", "player-1", "token-1", 2);

        NiuSuperUpLoadData role = new NiuSuperUpLoadData();
        role.setRoleId("role-1");
        role.setRoleName("Hero");
        role.setRoleLevel(12);
        role.setServerID("s1");
        role.setServerName("East");
        // No result is expected from the upload; it only stores the role and logs the role report.
        sdk.uploadRoleData(activity, role);

        NiuSuperPayParams order = new NiuSuperPayParams();
        order.setNiuOrderId("A100");
        order.setCurrencyName("gems");
        order.setPayAmount(6);
        order.setGoodMultiple(100);
        order.setOrderDesc("60 gems");
        sdk.pay(activity, order, false, "");
        // pay posts its channel call to the main looper, so nothing is asked until the looper runs
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("channel was asked: " + BDGameSDK.calls);

        // The first logout signs the user out and reports it.
        sdk.logout(activity);
        // By now no user is signed in, so this call shows the not-logged-in toast printed below.
        sdk.logout(activity);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
