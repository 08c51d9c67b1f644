/*
 * Robolectric tests of the Baidu channel helper. Each test drives the helper as a game would and
 * plays the channel's answers through the BDGameSDK answer methods. It then checks three records:
 * the listener results gathered in results as "code text", the calls listed in order in
 * BDGameSDK.calls, and lines logged under the EventReporter or NiuSuperSDKHelper tag. setUp resets
 * the singletons, the recorded calls and the pay answer, so no state carries over between tests.
 */
package weltatra.superniu.android.sdk.channel.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.bdsdknnwl.baidu.RequestPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weltatra.superniu.android.sdk.config.GameConfig;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

@RunWith(RobolectricTestRunner.class)
public class NiuSuperSDKHelperTest {

    /**
     * The same two permissions that RequestPermissionActivity asks for, in the same order, which
     * answerPermissions checks against the request.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Each listener call is kept as the code, a space and the supersdkmsg text, so the list can be
     * compared in the order results arrived.
     */
    private final List<String> results = new ArrayList<String>();
    private final NiuSuperSDKListener listener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int code, Bundle bundle) {
            results.add(code + " " + bundle.getString("supersdkmsg"));
        }
    };
    private Application app;
    private Activity activity;
    private NiuSuperSDKHelper helper;

    @Before
    public void setUp() throws Exception {
        // The helper and GameConfig are process-wide: each test starts from a new process' state.
        for (Class<?> type : new Class<?>[]{NiuSuperSDKHelper.class, GameConfig.class}) {
            // Both classes keep their single object in a private static field named instance;
            // setting it to null makes the next getInstance build a fresh one.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BDGameSDK.calls.clear();
        // A test that pays without choosing an answer gets -31, which
        // payPostsTheOrderToTheMainLooper expects to end as a pay failure.
        BDGameSDK.setPayAnswer(-31);
        app = RuntimeEnvironment.getApplication();
        // The key in this meta-data, not the key passed to init, is what reaches the channel:
        // initFailsWithoutAnAppKey passes "key-1" but the channel sees an empty key.
        setGameMetaData(app, "key-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = HelperAccessor.getHelper();
    }

    /**
     * The meta-data of the game's manifest.
     */
    static void setGameMetaData(Application app, String appKey) {
        Bundle metaData = new Bundle();
        metaData.putInt("NNCHANNEL_APPID", 12345);
        metaData.putString("NNCHANNEL_APPKEY", appKey);
        metaData.putString("WELTATRA_CHANNEL", "ch-7");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    private void init(int orientation) {
        // Granting first makes init set up the channel at once instead of starting the permission
        // screen.
        shadowOf(app).grantPermissions(PERMISSIONS);
        helper.init(activity, 12345, "key-1", orientation, listener);
    }

    private void login(int code, Integer state) {
        helper.login(activity);
        // The answer arrives only after login has run, as a channel callback would. The code and
        // the state choose the outcome, as loginAnswersOtherThanSuccess traces.
        BDGameSDK.answerLogin(code, "desc", "uid-1", "token-1", state);
    }

    private static boolean logged(String tag, String message) {
        // Counts only an exact message among the lines logged under the tag; a partial match
        // fails.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private void assertUser(String userId, boolean autoAssign, int age) {
        // userName is checked against the same id: the tests expect login to store the id as the
        // name too.
        assertEquals(userId, GameConfig.getInstance().getUserId());
        assertEquals(userId, GameConfig.getInstance().getUserName());
        assertEquals(autoAssign, GameConfig.getInstance().isAutoAssign());
        assertEquals(age, GameConfig.getInstance().getAge());
    }

    @Test
    public void initWithPermissionsGrantedSetsUpTheChannel() {
        init(Configuration.ORIENTATION_PORTRAIT);

        assertEquals(12345, GameConfig.getInstance().getAppId());
        assertEquals("key-1", GameConfig.getInstance().getAppKey());
        assertEquals("baidu", GameConfig.getInstance().getPlatform());
        // The channel init names the orientation, and init then asks for announcements, in that
        // order.
        assertEquals(Arrays.asList("init 12345 key-1 PORTRAIT", "getAnnouncementInfo"), BDGameSDK.calls);
        assertEquals(Arrays.asList("66173005 初始化成功"), results);
        assertTrue(logged("EventReporter", "init channel=ch-7"));
        // The session listener is set: an expiry reaches the game.
        BDGameSDK.answerSessionInvalid(0);
        assertEquals("66173001 注销成功", results.get(1));
    }

    @Test
    public void initFailsWithoutAnAppKey() {
        // An empty NNCHANNEL_APPKEY wins over the "key-1" argument.
        setGameMetaData(app, "");
        // ORIENTATION_UNDEFINED is expected to reach the channel as LANDSCAPE.
        init(Configuration.ORIENTATION_UNDEFINED);

        // A failed init makes only the init call: no request for announcements follows.
        assertEquals(Arrays.asList("init 12345  LANDSCAPE"), BDGameSDK.calls);
        assertEquals(Arrays.asList("66173006 初始化失败"), results);
    }

    private Activity answerPermissions(int phoneState) {
        // Builds the screen directly, as the framework would after startActivityForResult, and
        // checks that both permissions were asked for in one request.
        Activity request = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(request).getLastRequestedPermission().requestedPermissions));
        // The second permission is always granted here, so the first argument alone decides the
        // outcome.
        request.onRequestPermissionsResult(1, PERMISSIONS,
                new int[]{phoneState, PackageManager.PERMISSION_GRANTED});
        // finish runs for either answer, so the screen never lingers.
        assertTrue(request.isFinishing());
        return request;
    }

    @Test
    public void initWithoutPermissionsAsksThemAndCompletesOnResultOk() {
        helper.init(activity, 12345, "key-1", Configuration.ORIENTATION_LANDSCAPE, listener);

        // Without granted permissions, init only starts the request screen for result 66173222 and
        // reports nothing yet.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RequestPermissionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(66173222, started.requestCode);
        assertTrue(results.isEmpty());

        Activity request = answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
        // The test passes the result to the helper itself; init completes when the helper sees its
        // own request code together with RESULT_OK.
        helper.onActivityResult(66173222, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("66173005 初始化成功"), results);
    }

    @Test
    public void refusedPermissionsLeaveTheSdkUninitialized() {
        helper.init(activity, 12345, "key-1", Configuration.ORIENTATION_LANDSCAPE, listener);

        Activity request = answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(request).getResultCode());
        helper.onActivityResult(66173222, Activity.RESULT_CANCELED, null);
        // RESULT_OK under any other request code does not complete init either.
        helper.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(results.isEmpty());
        // Neither answer reached the channel, so the channel's init was never called.
        assertTrue(BDGameSDK.calls.isEmpty());
    }

    @Test
    public void lifecycleReachesTheChannelOnlyAfterInit() {
        // Before init, resume and pause never reach the channel.
        helper.onResume(activity);
        helper.onPause(activity);
        assertTrue(BDGameSDK.calls.isEmpty());

        init(Configuration.ORIENTATION_LANDSCAPE);
        helper.onResume(activity);
        helper.onPause(activity);
        helper.onStop(activity);
        // Indexes 2 and 3 are the calls that follow init and getAnnouncementInfo.
        assertEquals(Arrays.asList("onResume", "onPause"), BDGameSDK.calls.subList(2, 4));
        // onStop is checked only through its log line under the helper's tag.
        assertTrue(logged("NiuSuperSDKHelper", "onStop"));
    }

    @Test
    public void loginStoresTheUserAndReportsIt() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        // Code 0 with state 2 is the fullest success: the float view is shown, the user is
        // auto-assigned, and the age is 20.
        login(0, 2);

        assertTrue(BDGameSDK.calls.contains("showFloatView"));
        assertUser("uid-1", true, 20);
        assertEquals("token-1", GameConfig.getInstance().getToken());
        // Index 0 holds the init result, so the login result comes second.
        assertEquals("66173000 登录成功", results.get(1));
        assertTrue(logged("EventReporter", "login channel=ch-7 userId=uid-1"));
    }

    @Test
    public void loginAnswersOtherThanSuccess() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        // -20 is expected to report a user cancel, and -1 a failure carrying the channel's desc
        // text.
        login(-20, 0);
        login(-1, 0);
        // Code 0 with a null state still fails, with the text network error. None of these three
        // answers stores a user.
        login(0, null);
        assertEquals(Arrays.asList("66173009 用户取消登录", "66173009 登录失败:desc",
                "66173009 登录失败:network error"), results.subList(1, 4));
        assertNull(GameConfig.getInstance().getUserId());

        // State 0 gives autoAssign false and state 1 gives true; both leave the age at 0.
        login(0, 0);
        assertUser("uid-1", false, 0);
        login(0, 1);
        assertUser("uid-1", true, 0);
    }

    @Test
    public void accountSwitchCodes() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        login(0, 0);
        results.clear();

        // A switch answer with code 0 replaces the user and reports a login, just like a fresh
        // sign-in.
        BDGameSDK.answerChangeAccount(0, "", "uid-2", "token-2", 1);
        assertUser("uid-2", true, 0);
        assertEquals(Arrays.asList("66173000 登录成功"), results);
        // -20 keeps the current user and sends nothing to the game.
        BDGameSDK.answerChangeAccount(-20, "", "uid-3", "token-3", 2);
        assertEquals(1, results.size());
        assertUser("uid-2", true, 0);

        // -21 and an unknown code such as 5 both log the user out and then report a failed login,
        // in that order.
        for (int code : new int[]{-21, 5}) {
            results.clear();
            BDGameSDK.answerChangeAccount(code, "", null, null, 0);
            assertEquals(Arrays.asList("66173001 注销成功", "66173009 登录失败"), results);
            assertNull(GameConfig.getInstance().getUserId());
        }
        results.clear();
        // Code 0 with a null state counts as a failure too, with the same two results.
        BDGameSDK.answerChangeAccount(0, "", "uid-4", "token-4", null);
        assertEquals(Arrays.asList("66173001 注销成功", "66173009 登录失败"), results);
    }

    @Test
    public void sessionExpiryLogsOutOnlyOnCodeZero() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        login(0, 0);
        results.clear();

        // A non-zero expiry code is ignored, and the user stays logged in.
        BDGameSDK.answerSessionInvalid(-1);
        assertTrue(results.isEmpty());
        assertTrue(helper.isLogined());
        BDGameSDK.answerSessionInvalid(0);
        assertEquals(Arrays.asList("66173001 注销成功"), results);
        assertFalse(helper.isLogined());
    }

    private void pay(int answer) {
        BDGameSDK.setPayAnswer(answer);
        NiuSuperPayParams params = new NiuSuperPayParams();
        params.setNiuOrderId("A100");
        params.setCurrencyName("gems");
        params.setPayAmount(6);
        params.setGoodMultiple(100);
        params.setOrderDesc("60 gems");
        helper.pay(activity, params, false, "");
    }

    @Test
    public void payPostsTheOrderToTheMainLooper() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        login(0, 0);
        results.clear();
        BDGameSDK.calls.clear();

        // pay itself asks the channel nothing; the call waits on the main looper.
        pay(-31);
        assertTrue(BDGameSDK.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The amount 6 times the multiple 100 gives 600, the order text joins the order id and the
        // description with a bar, and the user id comes from the login.
        assertEquals(Arrays.asList("pay A100 gems 600 1 A100|60 gems uid-1"), BDGameSDK.calls);
        // -31 is expected to become a pay failure that carries the channel's text unpaid.
        assertEquals(Arrays.asList("66173013 支付失败：unpaid"), results);
    }

    @Test
    public void payAnswerCodes() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        results.clear();
        // There is no login first: pay answers reach the game without a user. Code 0 reports
        // success with the channel's text, -30 a cancel, and -32 an order submitted with an
        // unknown result, each after its own looper run.
        for (int answer : new int[]{0, -30, -32}) {
            pay(answer);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("66173003 支付成功:paid", "66173013 取消支付",
                "66173013 订单已经提交，支付结果未知"), results);
    }

    @Test
    public void uploadRoleDataStoresAndReportsTheRole() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        NiuSuperUpLoadData data = new NiuSuperUpLoadData();
        data.setRoleId("r-9");
        data.setRoleName("hero");
        data.setRoleLevel(35);
        data.setServerID("s-2");
        data.setServerName("east");
        // Uploading needs no login, so the report below carries userId=null.
        helper.uploadRoleData(activity, data);

        GameConfig config = GameConfig.getInstance();
        // The int level 35 is stored as the text "35" next to the other role fields.
        assertEquals(Arrays.asList("r-9", "hero", "35", "s-2", "east"), Arrays.asList(config.getRoleId(),
                config.getRoleName(), config.getRoleLevel(), config.getServerId(), config.getServerName()));
        assertTrue(logged("EventReporter",
                "role channel=ch-7 userId=null roleId=r-9 roleName=hero roleLevel=35 serverId=s-2 serverName=east"));
    }

    @Test
    public void logoutClearsTheUserAndReportsIt() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        login(0, 2);
        results.clear();

        // Logout calls the channel and reports while the user is still set. Only then does it
        // clear the user and tell the game, which is why the log line still shows uid-1.
        helper.logout(activity);
        assertTrue(BDGameSDK.calls.contains("logout"));
        assertTrue(logged("EventReporter", "logout channel=ch-7 userId=uid-1"));
        assertUser(null, false, 0);
        assertNull(GameConfig.getInstance().getToken());
        assertEquals(Arrays.asList("66173001 注销成功"), results);
    }

    @Test
    public void logoutWhenNotLoggedInToastsExceptOnYyb() {
        init(Configuration.ORIENTATION_LANDSCAPE);
        // With no user signed in, logout shows a toast instead of reporting.
        helper.logout(activity);
        assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // On the yyb platform the toast is skipped and nothing else is sent: the toast count stays
        // 1 and the only result is the one from init.
        GameConfig.getInstance().setPlatform("yyb");
        helper.logout(activity);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, results.size());
    }

    @Test
    public void backPressExitsThroughTheChannel() {
        // Both processes carry the package name, but only the one whose name equals it exactly is
        // expected to be killed: pid 4241 and not 4242.
        RunningAppProcessInfo own = new RunningAppProcessInfo(app.getPackageName(), 4241, null);
        RunningAppProcessInfo other = new RunningAppProcessInfo(app.getPackageName() + ":push", 4242, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(own, other));
        final List<Integer> exits = new ArrayList<Integer>();
        SecurityManager old = System.getSecurityManager();
        // Records each System.exit status and throws so that the test JVM keeps running.
        // checkPermission allows everything else, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            helper.onBackPressed(activity);
            // A back press only asks the channel to exit; the activity stays open until the
            // channel answers.
            assertFalse(activity.isFinishing());
            BDGameSDK.answerExit();
        } finally {
            System.setSecurityManager(old);
        }
        // After the answer, the activity finishes, the app's own process is killed, and exit was
        // attempted once with status 0.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4241));
        assertFalse(ShadowProcess.wasKilled(4242));
        assertEquals(Arrays.asList(0), exits);
    }

    @Test
    public void stateAndSmallCalls() {
        init(Configuration.ORIENTATION_PORTRAIT);
        // getOrientation returns the value init received.
        assertEquals(Configuration.ORIENTATION_PORTRAIT, helper.getOrientation());
        assertFalse(helper.isLogined());
        assertFalse(WeltatraSuper.getInstance().isLogined());
        login(0, 0);
        assertTrue(helper.isLogined());
        assertTrue(WeltatraSuper.getInstance().isLogined());

        // setSdkFlags sets both lcs flags in GameConfig from one argument.
        helper.setSdkFlags(true);
        assertTrue(GameConfig.getInstance().isLcsEnabled());
        assertTrue(GameConfig.getInstance().isLcsShown());

        final List<String> other = new ArrayList<String>();
        // setListener replaces the listener, so later results go to other and no longer to
        // results.
        helper.setListener(new NiuSuperSDKListener() {
            @Override
            public void finishProcess(int code, Bundle bundle) {
                other.add(code + " " + bundle.getString("supersdkmsg"));
            }
        });
        // showGoBackGameToast reports 66173012 through the current listener; only that result is
        // checked.
        helper.showGoBackGameToast();
        assertEquals(Arrays.asList("66173012 返回游戏"), other);
    }
}
