/*
 * Holds one user record parsed from and written back to a JSON object, on top of the fields
 * BaseInfo handles through super.toJson and super.fromJson. Each field maps to a fixed JSON key,
 * so toJson and fromJson must use the same key for a value to survive a round trip. Age stays as
 * text and is turned into a number only when read.
 */
package weltatra.superniu.android.sdk.user;

import weltatra.superniu.android.sdk.utils.ValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends BaseInfo {
    private String userId;

    private String userCode;

    private String userDesc;

    private String token;

    private String nickname;

    private String avatarUrl;

    private String loginKey;

    private String loginType;

    private String verify;

    private String isPwd;

    private String mobile;

    private String loginName;

    private long updateTime;

    private String isDelete;

    private String password;

    private String flagUpdatePassword;

    private String flagUpdateEmail;

    private String isIdVerify;

    /**
     * Starts as "0", but fromJson replaces it with whatever the age key holds, so getAge has to
     * cope with text that is not a number.
     */
    private String age = "0";

    private String isAutoAssign;

    private String clearPasswordFlag;

    public UserInfo() {
    }


    public UserInfo(JSONObject object) {
        fromJson(object);
    }

    @Override
    public JSONObject toJson() {
        // Starts from the JSON built by BaseInfo. A JSONException is printed, and the partly
        // filled object is still returned.
        JSONObject object = super.toJson();
        try {
            object.put("userid", userId);
            object.put("usercode", userCode);
            object.put("userdesc", userDesc);
            object.put("token", token);
            object.put("nickname", nickname);
            object.put("avatarurl", avatarUrl);
            object.put("loginkey", loginKey);
            object.put("logintype", loginType);
            // The key is clearPasswordFlg rather than the field name, and fromJson reads the same
            // key.
            object.put("clearPasswordFlg", clearPasswordFlag);
            object.put("verify", verify);
            object.put("ispwd", isPwd);
            object.put("mobile", mobile);
            object.put("login_name", loginName);
            object.put("updatetime", updateTime);
            object.put("isdelete", isDelete);
            object.put("isAutoAssign", isAutoAssign);
            object.put("password", password);
            object.put("flag_updatepassword", flagUpdatePassword);
            object.put("flag_updateemail", flagUpdateEmail);
            object.put("isidverify", isIdVerify);
            object.put("age", age);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void fromJson(JSONObject object) {
        super.fromJson(object);
        // An invalid object leaves every field as it was. Otherwise the org.json optString and
        // optLong calls give empty text and 0 for missing keys.
        if (ValueUtils.isValid(object)) {
            userId = object.optString("userid");
            userCode = object.optString("usercode");
            userDesc = object.optString("userdesc");
            token = object.optString("token");
            nickname = object.optString("nickname");
            avatarUrl = object.optString("avatarurl");
            loginKey = object.optString("loginkey");
            loginType = object.optString("logintype");
            clearPasswordFlag = object.optString("clearPasswordFlg");
            verify = object.optString("verify");
            isPwd = object.optString("ispwd");
            mobile = object.optString("mobile");
            loginName = object.optString("login_name");
            updateTime = object.optLong("updatetime");
            isDelete = object.optString("isdelete");
            isAutoAssign = object.optString("isAutoAssign");
            password = object.optString("password");
            flagUpdatePassword = object.optString("flag_updatepassword");
            flagUpdateEmail = object.optString("flag_updateemail");
            isIdVerify = object.optString("isidverify");
            age = object.optString("age");
        }
    }

    @Override
    public boolean isSuccess() {
        // Success means BaseInfo reports code 1; any other code is failure.
        return this.getCode() == 1;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVerify() {
        return verify;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public boolean isIdVerified() {
        // Only the text "1" counts as verified. isIdVerify is set only by fromJson, so fromJson
        // must have run before this call.
        return isIdVerify.equals("1");
    }

    public int getAge(){
        int age = 0;

        // Parses the stored text: "18" gives 18, while text that is not a number throws inside the
        // try and leaves the default 0.
        if(ValueUtils.isNotNull(this.age) && ValueUtils.isValid(this.age)){
            try{
                age = Integer.parseInt(this.age);
            }catch(Exception e){

            }
        }

        return age;
    }

}
