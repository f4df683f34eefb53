// Stand-in for the Mole SDK's MoleSDKData: the key/value records passed between the Unity game
// and the SDK, each held as one JSON object.
package com.mole.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class MoleSDKData {

    public static class BaseData {
        protected JSONObject data = new JSONObject();

        public void SetData(String key, String value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                MoleLog.e("SetData " + key + ": " + e);
            }
        }

        /** "" when the key is missing. */
        public String GetData(String key) {
            return data.optString(key);
        }

        /** 0 when the key is missing or not a number. */
        public int GetInt(String key) {
            return data.optInt(key);
        }

        public String DataToString() {
            return data.toString();
        }

        public void StringToData(String json) throws JSONException {
            data = new JSONObject(json);
        }

        @Override
        public String toString() {
            return DataToString();
        }
    }

    public static class LoginResultData extends BaseData {
    }

    public static class RoleInfoData extends BaseData {
    }

    public static class PayInfoData extends BaseData {
    }

    public static class PayResultData extends BaseData {
    }
}
