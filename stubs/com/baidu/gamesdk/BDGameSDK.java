/*
 * Stand-in for the channel SDK (sign-in and billing), which can't be had here: see README.
 * Sign-in, the float window's account switch, session expiry and the exit dialog are the user's:
 * it keeps the listener it was handed, and a test or the example gives the answer with the
 * answer* calls. Pay answers unpaid (-31) unless a test's own call sets another answer.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;
import com.duoku.platform.download.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class BDGameSDK {

    /**
     * What the SDK was asked, a line a call: init, onResume, onPause, getAnnouncementInfo,
     * showFloatView, pay and logout.
     */
    public static final List<String> calls = new ArrayList<String>();

    private static IResponse<Void> loginListener;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;
    private static OnGameExitListener exitListener;
    private static String loginUid;
    private static String loginAccessToken;
    private static Integer authenticateState;
    private static int payAnswer = -31;

    /**
     * Answers 0 for an app id above 0 and a non-empty key, else -10.
     */
    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        AppUtil.setApplicationContext(activity.getApplicationContext());
        calls.add("init " + setting.appId + " " + setting.appKey + " " + setting.orientation);
        if (setting.appId > 0 && setting.appKey != null && setting.appKey.length() > 0) {
            response.onResponse(0, "init success", null);
        } else {
            response.onResponse(-10, "invalid app id or key", null);
        }
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void getAnnouncementInfo(Activity activity) {
        calls.add("getAnnouncementInfo");
    }

    public static void showFloatView(Activity activity) {
        calls.add("showFloatView");
    }

    public static void login(Activity activity, IResponse<Void> response) {
        loginListener = response;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> response) {
        changeAccountListener = response;
    }

    public static void setSessionInvalidListener(IResponse<Void> response) {
        sessionInvalidListener = response;
    }

    /**
     * Answers at once with the signed-in account's real-name state; with none, the query fails.
     */
    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
        if (authenticateState == null) {
            response.onResponse(-1, "network error", null);
            return;
        }
        response.onResponse(0, "", authenticateState);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        calls.add("logout");
        loginUid = null;
        loginAccessToken = null;
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl,
                           IResponse<PayOrderInfo> response) {
        calls.add("pay " + order);
        response.onResponse(payAnswer, payAnswer == 0 ? "paid" : "unpaid", order);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        exitListener = listener;
    }

    /**
     * The user's answer to the login dialog; code 0 signs in uid with its real-name state, and a
     * null state fails the state query.
     */
    public static void answerLogin(int code, String desc, String uid, String token, Integer state) {
        answer(loginListener, code, desc, uid, token, state);
    }

    /**
     * The user's answer to the float window's account switch; code 0 signs in uid.
     */
    public static void answerChangeAccount(int code, String desc, String uid, String token, Integer state) {
        answer(changeAccountListener, code, desc, uid, token, state);
    }

    public static void answerSessionInvalid(int code) {
        sessionInvalidListener.onResponse(code, "session invalid", null);
    }

    public static void answerExit() {
        exitListener.onGameExit();
    }

    /**
     * For a test's own call only: the code that pay answers from now on.
     */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    private static void answer(IResponse<Void> listener, int code, String desc, String uid, String token,
                               Integer state) {
        if (code == 0) {
            loginUid = uid;
            loginAccessToken = token;
            authenticateState = state;
        }
        listener.onResponse(code, desc, null);
    }
}
