/*
 * Shared code field of server records. fromJson reads it, toJson writes it back, and each subclass
 * decides in isSuccess which value counts as success.
 */
package weltatra.superniu.android.sdk.user;

import weltatra.superniu.android.sdk.utils.ValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the server's records: the result code under the wire key "code". Each record says which
 * code means success.
 */
public abstract class BaseInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void fromJson(JSONObject object) {
        // A null object or one with no keys leaves code unchanged, which is 0 for a new record.
        if (ValueUtils.isValid(object)) {
            // optInt gives 0 when the key is missing or its value is not a number.
            code = object.optInt("code");
        }
    }

    public abstract boolean isSuccess();
}
