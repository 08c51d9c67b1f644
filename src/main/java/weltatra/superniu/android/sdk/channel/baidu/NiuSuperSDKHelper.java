/*
 * Connects the game-facing SDK calls to the Baidu game SDK and reports results to one static
 * NiuSuperSDKListener as a numeric code plus a Bundle holding the message. init stores settings in
 * GameConfig. It then starts Baidu initialization at once when the phone-state and storage
 * permissions are granted, or launches RequestPermissionActivity and resumes from
 * onActivityResult. Only a successful Baidu init sets the initialized flag, which gates the
 * onResume and onPause forwarding, and registers the account-switch and session-expiry listeners.
 * Login and account switches both run a real-name query whose answer decides the user data written
 * to GameConfig, while the logout paths clear that data. Payments are posted to the main thread
 * before the Baidu pay call.
 */
package weltatra.superniu.android.sdk.channel.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.bdsdknnwl.baidu.RequestPermissionActivity;
import com.duoku.platform.download.utils.AppUtil;

import weltatra.superniu.android.sdk.config.GameConfig;
import weltatra.superniu.android.sdk.report.EventReporter;
import weltatra.superniu.android.sdk.utils.AppUtils;
import weltatra.superniu.android.sdk.utils.Logger;
import weltatra.superniu.android.sdk.utils.ValueUtils;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

public class NiuSuperSDKHelper {

    /**
     * Created lazily by getInstance; HelperAccessor and all callers share this one object and its
     * context and initialized fields.
     */
    private static NiuSuperSDKHelper instance;
    /**
     * Static and set by init. Only ORIENTATION_PORTRAIT is told apart, so the
     * ORIENTATION_UNDEFINED default configures Baidu as landscape.
     */
    private static int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Static receiver of every sendResult call. init or setListener must set it before any result,
     * toast method or logout runs, since sendResult calls it directly.
     */
    public static NiuSuperSDKListener listener;
    String logTag = "BaiDuSDKHelper";

    /**
     * The context given to init. onActivityResult reuses it to resume Baidu initialization, so
     * init must have run first, and it must be an Activity for the Baidu calls.
     */
    private Context context;

    /**
     * Set to true only in the Baidu init callback on result 0; until then onResume and onPause
     * skip the Baidu calls.
     */
    private boolean initialized = false;


    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static NiuSuperSDKHelper getInstance() {
        if (instance == null) {
            instance = new NiuSuperSDKHelper();
        }
        return instance;
    }

    public void onCreate(Context context) {
        Logger.info("NiuSuperSDKHelper", "onCreate");
    }


    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info("NiuSuperSDKHelper", "onConfigurationChanged");
    }

    public void onStop(Context context) {
        Logger.info("NiuSuperSDKHelper", "onStop");
    }


    public void onDestroy(Context context) {
        Logger.info("NiuSuperSDKHelper", "onDestroy");
    }


    public void onResume(Context context) {
        Logger.info("NiuSuperSDKHelper", "onResume");
        // Baidu lifecycle calls are made only after its init reported success. The context must be
        // an Activity because of the cast.
        if (initialized) {
            BDGameSDK.onResume((Activity) context);
        }
    }


    public void onPause(Context context) {
        Logger.info("NiuSuperSDKHelper", "onPause");
        if (initialized) {
            BDGameSDK.onPause((Activity) context);
        }
    }


    public void onStart(final Context context) {
        Logger.info("NiuSuperSDKHelper", "onStart");
    }

    public void onRestart(Context context) {
        Logger.info("NiuSuperSDKHelper", "onRestart");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("NiuSuperSDKHelper", "onActivityResult");

        // 66173222 is the request code that requestPermissions uses when it starts
        // RequestPermissionActivity. With any other result code, Baidu stays uninitialized and no
        // init result is sent.
        if (requestCode == 66173222 && resultCode == Activity.RESULT_OK) {
            Logger.info("NiuSuperSDKHelper", "请求完成权限");
            // Uses the context saved by init, because this callback receives none.
            initBaiduSdk(context);
        }

    }


    public void onNewIntent(Intent intent) {
        Logger.info("NiuSuperSDKHelper", "onNewIntent");
    }


    public void onBackPressed(Context context) {
        Logger.info("NiuSuperSDKHelper", "onBackPressed");
        // A back press does not finish the activity here; it opens the Baidu exit flow, which
        // exits the app only through onGameExit.
        exitGame(context);
    }


    /**
     * appId and appKey go only to GameConfig; initBaiduSdk reads the Baidu app id and key from
     * manifest meta-data instead. The listener and orientation are stored before the permission
     * check because the later init callbacks and initBaiduSdk read them.
     */
    public void init(final Context context, int appId, String appKey, int orientation,
                     final NiuSuperSDKListener listener) {
        AppUtils.setContext(context);
        this.listener = listener;
        this.orientation = orientation;
        GameConfig.getInstance().setAppId(appId);
        GameConfig.getInstance().setAppKey(appKey);
        GameConfig.getInstance().setPlatform("baidu");
        GameConfig.getInstance().setChannelSdkEnabled(true);
        this.context = context;

        //动态获取权限
        requestPermissions(context);
    }

    /**
     * Both permissions must be granted to initialize now. If either is missing, the permission
     * screen is shown and initialization continues in onActivityResult.
     */
    private void requestPermissions(Context context) {
        //动态获取权限
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager
                .PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED) {
            initBaiduSdk(context);

        } else {
            // startActivityForResult needs an Activity, so a non-Activity context fails the cast
            // here.
            Intent intent = new Intent(context, RequestPermissionActivity.class);
            ((Activity) context).startActivityForResult(intent, 66173222);
        }
    }

    private void initBaiduSdk(final Context context) {
        BDGameSDKSetting mSetting = new BDGameSDKSetting();
        // The NNCHANNEL_APPID meta-data must hold a decimal integer; otherwise Integer.parseInt
        // throws and Baidu is never initialized.
        mSetting.setAppID(Integer.parseInt(AppUtils.getAppId(context)));
// 游戏资源申请的appKey
        mSetting.setAppKey(AppUtils.getAppKey(context));
// 配置线上环境
        mSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

// 配置横竖版本
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            // Taken only for ORIENTATION_PORTRAIT; landscape, the undefined default and any other
            // value use the else branch.
            mSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        }else{
            mSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        }

        // The response arrives later through the callback, so EventReporter.init below runs before
        // the init result is known.
        BDGameSDK.init((Activity) context, mSetting,
                new IResponse<Void>() {

                    @Override
                    public void onResponse(int resultCode,
                                           String resultDesc, Void extraData) {
                        // 0 is success. Every other code sends the init-failed message and keeps
                        // initialized false, so no account or session listener is registered.
                        switch (resultCode) {

                            // 初始化成功
                            case 0:
                                initialized = true;
                                showInitSuccessToast();
                                BDGameSDK.getAnnouncementInfo((Activity) context); //显示登陆公告
                                setupAfterInit(context);
                                break;
                            default:
                                showInitFailedToast();
                                break;
                        }
                    }
                });

        //初始化统计
        EventReporter.init(context);

    }


    public void release() {

    }


    /**
     * Replaces the static listener that all later sendResult calls use.
     */
    public void setListener(NiuSuperSDKListener niuSuperSDKListener) {
        listener = niuSuperSDKListener;
    }


    public void login(Context context) {

        startBaiduLogin(context);

    }

    private void startBaiduLogin(final Context context) {
        // The callback handles three cases: -20 cancels, 0 starts the real-name query, and any
        // other code fails with the SDK description appended to the message.
        BDGameSDK.login((Activity) context,
                new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                                           Void extraData) {
                        Logger.verbose(logTag, "this resultCode is " + resultCode);
                        switch (resultCode) {
                            case -20:
                                // 取消登录
                                Logger.debug(logTag, "用户取消登录");
                                showErrorToast("用户取消登录");
                                break;

                            // A successful Baidu login is not reported yet; user data is stored
                            // only after the real-name query below answers.
                            case 0:

                                //查询实名认证状态
                                BDGameSDK.queryLoginUserAuthenticateState(AppUtil.getApplicationContext(), new IResponse<Integer>() {
                                    public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                                        Logger.debug(logTag, "resultCode == " + resultCode + "  extraData  ==" + extraData);
                                        Logger.debug(logTag, "login sucess");
                                        //显示浮标
                                        BDGameSDK.showFloatView((Activity) context);
                                        // The float view above is shown whatever the query
                                        // returns. A failed query stores nothing and sends a
                                        // login failure. extraData 0 stores the user with
                                        // isAutoAssign false and age 0, 1 stores true and 0, and 2
                                        // stores true and 20. Any other value stores nothing and
                                        // sends no login result.
                                        if (resultCode != 0 || extraData == null) {
                                            showErrorToast("登录失败:" + resultDesc);
                                            return;
                                        }
                                        if (extraData == 0) {
                                            // The Baidu login uid is passed as both the user id
                                            // and the user name.
                                            onLoginSuccess(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(),
                                                    BDGameSDK.getLoginUid(), false, 0);
                                        }
                                        if (extraData == 1) {
                                            onLoginSuccess(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(),
                                                    BDGameSDK.getLoginUid(), true, 0);
                                        }
                                        if (extraData == 2) {
                                            onLoginSuccess(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(),
                                                    BDGameSDK.getLoginUid(), true, 20);
                                        }
                                    }
                                });

                                break;

                            default:
                                Logger.debug(logTag, "登录失败");
                                showErrorToast("登录失败:" + resultDesc);
                                break;
                        }

                    }
                });


    }

    /**
     * Writes the user into GameConfig, which makes isLogined true once the id is non-empty. It
     * then sends the login-success code and reports the login event through showLoginSuccessToast.
     */
    public void onLoginSuccess(String userId, String token, String userName, boolean isAutoAssign, int age) {
        GameConfig.getInstance().setUserId(userId);
        GameConfig.getInstance().setToken(token);
        GameConfig.getInstance().setUserName(userName);
        GameConfig.getInstance().setAutoAssign(isAutoAssign);
        GameConfig.getInstance().setAge(age);
        showLoginSuccessToast();
    }


    /**
     * Returns at once. doPay runs on the main looper, so this can be called from any thread, and
     * the outcome reaches the listener only through sendResult.
     */
    public void pay(final Context context, final NiuSuperPayParams params,
                    boolean debug, String key) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                doPay(context, params);
            }
        });
    }


    private void doPay(Context context, NiuSuperPayParams params) {
        startPayment(context, params);
    }

    private void startPayment(Context context, NiuSuperPayParams params) {

        String CooperatorOrderSerialStr = params.getNiuOrderId();
        String ProductName = params.getCurrencyName();
        // setTotalPriceCent gets payAmount times goodMultiple, turned into text and parsed back
        // with Long.parseLong. With whole numbers 6 and 100 the text is 600, and a product that
        // does not print as a plain integer makes parseLong throw.
        String TotalPriceCent = params.getPayAmount()*params.getGoodMultiple() + "";
        // Order id and description are joined by a bar, so order A1 with description Gems becomes
        // A1|Gems.
        String extInfo = params.getNiuOrderId() + "|" + params.getOrderDesc();

        PayOrderInfo payInfo = new PayOrderInfo();
        payInfo.setCooperatorOrderSerial(CooperatorOrderSerialStr);// 设置订单号
        payInfo.setProductName(ProductName);// 设置商品名称
        payInfo.setTotalPriceCent(Long.parseLong(TotalPriceCent));// 设置金额
        payInfo.setRatio(1);
        payInfo.setExtInfo(extInfo);
        // The Baidu order carries the user id stored by onLoginSuccess.
        payInfo.setCpUid(GameConfig.getInstance().getUserId());
        if (payInfo != null) {
            BDGameSDK.pay((Activity) context, payInfo, null,
                    new IResponse<PayOrderInfo>() {
                        @Override
                        public void onResponse(int resultCode,
                                               String resultDesc, PayOrderInfo extraData) {
                            String desc = "";
                            // 0 sends the success code. -30 (cancel), -31 (failure) and any other
                            // code, which is reported as submitted with an unknown result, all
                            // send the failure code, and each message is logged below.
                            switch (resultCode) {
                                case 0:
                                    desc = "支付成功:" + resultDesc;
                                    showSuccessToast(desc);
                                    break;
                                case -30:
                                    desc = "取消支付";
                                    showFailToast(desc);
                                    break;
                                case -31:
                                    desc = "支付失败：" + resultDesc;
                                    showFailToast(desc);
                                    break;
                                default:
                                    desc = "订单已经提交，支付结果未知";
                                    showFailToast(desc);
                                    break;
                            }
                            Logger.debug(logTag, desc);
                        }
                    });
        }

    }


    /**
     * 设置切换帐号监听器和session过期监听器
     */
    private void setupAfterInit(final Context context) {
        // 设置切换帐号监听器
        setupAccountChangeListener(context);
        // 设置session过期
        setupSessionListener();
    }

    /**
     * 设置切换帐号监听器
     *
     * @param context
     */
    private void setupAccountChangeListener(final Context context) {
        // -21 and unknown codes log the user out and send an error. -20 keeps the current user and
        // sends nothing, and 0 reruns the real-name query to store the switched account.
        BDGameSDK.setSuspendWindowChangeAccountListener((Activity) context,
                new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                                           Void arg2) {

                        switch (resultCode) {
                            case -21:

                                onLogoutSuccess();
                                showErrorToast("登录失败");
                                break;
                            case -20:
                                break;
                            case 0:

                                //查询实名认证状态
                                BDGameSDK.queryLoginUserAuthenticateState(AppUtil.getApplicationContext(), new IResponse<Integer>() {
                                    public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                                        Logger.debug(logTag, "resultCode == " + resultCode + "  extraData  ==" + extraData);
                                        Logger.debug(logTag, "login sucess");
                                        // Same mapping as in login, but the float view is not
                                        // shown again here, and a failed query logs out as a
                                        // failed switch does.
                                        if (resultCode != 0 || extraData == null) {
                                            onLogoutSuccess();
                                            showErrorToast("登录失败");
                                            return;
                                        }
                                        if (extraData == 0) {
                                            onLoginSuccess(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(),
                                                    BDGameSDK.getLoginUid(), false, 0);
                                        }
                                        if (extraData == 1) {
                                            onLoginSuccess(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(),
                                                    BDGameSDK.getLoginUid(), true, 0);

                                        }
                                        if (extraData == 2) {
                                            onLoginSuccess(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(),
                                                    BDGameSDK.getLoginUid(), true, 20);
                                        }
                                    }
                                });
                                break;
                            default:
                                onLogoutSuccess();
                                showErrorToast("登录失败");
                                break;
                        }
                    }
                });
    }


    /**
     * 设置session过期监听器
     */
    private void setupSessionListener() {
        // Only result 0 logs out, clearing GameConfig user data and sending the logout code; other
        // codes are ignored.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {

                switch (resultCode) {
                    case 0:
                        onLogoutSuccess();
                        break;
                    default:
                        break;
                }
            }

        });

    }

    /**
     * Role and server fields go into GameConfig first, with the role level turned into text (level
     * 12 becomes "12"), and only then is EventReporter.reportRoleData called.
     */
    public void uploadRoleData(Context context, NiuSuperUpLoadData data) {
        GameConfig.getInstance().setRoleId(data.getRoleId());
        GameConfig.getInstance().setRoleName(data.getRoleName());
        GameConfig.getInstance().setRoleLevel(""+data.getRoleLevel());
        GameConfig.getInstance().setServerId(data.getServerID());
        GameConfig.getInstance().setServerName(data.getServerName());
        EventReporter.reportRoleData();
    }


    /**
     * Login state is read from WeltatraSuper rather than from this class's isLogined. When logged
     * in, the Baidu logout is followed by clearing user data and sending the logout code;
     * otherwise only a short toast appears.
     */
    public void logout(Context context) {
        if (WeltatraSuper.getInstance().isLogined()) {
            BDGameSDK.logout();
            onLogoutSuccess();
        } else {
            AppUtils.showShortToast("未登录！");
        }
    }


    /**
     * The same value sets both the enabled and shown flags.
     */
    public void setSdkFlags(Boolean lcs) {
        GameConfig.getInstance().setLcsEnabled(lcs);
        GameConfig.getInstance().setLcsShown(lcs);
    }

    /**
     * True only when the stored user id is neither null nor empty, as after onLoginSuccess stores
     * a Baidu uid.
     */
    public boolean isLogined() {
        return !ValueUtils.isNull(GameConfig.getInstance().getUserId()) && !ValueUtils.isEmpty(GameConfig.getInstance().getUserId());
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The show...Toast methods below display nothing themselves. Each sends a fixed result code
     * and a message, taken from string resources or from the caller, to the listener.
     */
    public void showGoBackGameToast() {
        sendResult(66173012, AppUtils.getString(AppUtils.getStringResId("niu_super_toast_gobackgame")));
    }


    public void showInitSuccessToast() {
        sendResult(66173005, AppUtils.getString(AppUtils.getStringResId(
                "niu_super_toast_init_success")));
    }

    public void showInitFailedToast() {
        sendResult(66173006, AppUtils.getString(AppUtils.getStringResId(
                "niu_super_toast_init_failed")));
    }


    public void showLoginSuccessToast() {
        sendResult(66173000, AppUtils.getString(AppUtils.getStringResId(
                "niu_super_toast_login_sucess")));

        // Unlike the other show methods, this one also reports the login event, after the listener
        // has been notified.
        EventReporter.reportLogin();
    }

    public void showErrorToast(String message){
        sendResult(66173009, message);
    }

    /**
     * Reports the logout, then clears the stored user data, then tells the listener with the
     * logout code.
     */
    public void onLogoutSuccess() {
        EventReporter.reportLogout();
        GameConfig.clearUserData();
        sendResult(66173001, AppUtils.getString(AppUtils.getStringResId(
                "niu_super_toast_logout_success")));
    }

    public void showSuccessToast(String message){
        sendResult(66173003, message);
    }

    public void showFailToast(String message){
        sendResult(66173013, message);
    }

    public void onExitNoop(final Context context) {

    }

    /**
     * AppUtils.exitApp, which finishes the activity and kills the app's processes, runs only when
     * Baidu calls onGameExit.
     */
    public void exitGame(final Context context) {
        BDGameSDK.gameExit((Activity) context, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                AppUtils.exitApp(context);
            }
        });
    }


    /**
     * Wraps the message under the key supersdkmsg and passes it with the code to the static
     * listener; a null listener here throws.
     */
    private void sendResult(int code, String msg) {
        Bundle resultbundle = new Bundle();
        resultbundle.putString("supersdkmsg", msg);
        getInstance();
        listener.finishProcess(code, resultbundle);
    }




}
