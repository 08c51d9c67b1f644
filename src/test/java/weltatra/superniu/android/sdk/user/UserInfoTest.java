/*
 * Checks UserInfo's JSON mapping, building each user straight from a JSONObject. A wire object
 * with every key must survive fromJson followed by toJson unchanged. isSuccess, isIdVerified and
 * getAge must follow fixed rules for good, bad and missing values.
 */
package weltatra.superniu.android.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Keys that round-trip as plain text. code, updatetime, isidverify and age are added apart
     * from these because they are typed or checked by other tests.
     */
    private static final String[] TEXT_KEYS = {"userid", "usercode", "userdesc", "token", "nickname",
            "avatarurl", "loginkey", "logintype", "clearPasswordFlg", "verify", "ispwd", "mobile",
            "login_name", "isdelete", "isAutoAssign", "password", "flag_updatepassword",
            "flag_updateemail"};

    private static UserInfo user(String json) throws Exception {
        return new UserInfo(new JSONObject(json));
    }

    @Test
    public void roundTripKeepsEveryField() throws Exception {
        JSONObject wire = new JSONObject();
        for (String key : TEXT_KEYS) {
            wire.put(key, key + "-v");
        }
        wire.put("code", 1);
        // A long value checks that the time is not cut down to an int on the way through.
        wire.put("updatetime", 1765800000123L);
        wire.put("isidverify", "1");
        wire.put("age", "25");

        JSONObject back = new UserInfo(wire).toJson();
        // Equal sizes mean toJson neither adds nor drops a key.
        assertEquals(wire.length(), back.length());
        for (Iterator<String> keys = wire.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values are compared as text, and the key names the failing field.
            assertEquals(key, wire.get(key).toString(), back.get(key).toString());
        }
    }

    @Test
    public void successVerificationAndAgeRules() throws Exception {
        // Code 1 counts as success, "1" counts as verified, and the text "25" parses to 25.
        UserInfo verified = user("{\"code\":1,\"isidverify\":\"1\",\"age\":\"25\"}");
        assertTrue(verified.isSuccess());
        assertTrue(verified.isIdVerified());
        assertEquals(25, verified.getAge());

        // A non-numeric age gives 0 instead of an exception; code 0 and "0" are both false.
        UserInfo other = user("{\"code\":0,\"isidverify\":\"0\",\"age\":\"abc\"}");
        assertFalse(other.isSuccess());
        assertFalse(other.isIdVerified());
        assertEquals(0, other.getAge());

        // Missing keys give false and 0, and code 2 is not success either.
        UserInfo bare = user("{\"code\":2}");
        assertFalse(bare.isSuccess());
        assertFalse(bare.isIdVerified());
        assertEquals(0, bare.getAge());
    }
}
