/*
 * Fills SDK entry objects from server JSON. parseLoginResult copies the login fields into a
 * LoginResult according to the numeric code, and getCode reads only the code as a string. The init
 * and product parsers only set their fields to empty strings. Parse errors are printed and
 * swallowed, so callers see whatever had been set before the failure.
 */
package com.telteren.paysdk.utils;

import com.telteren.paysdk.entry.InitEntry;
import com.telteren.paysdk.entry.LoginResult;
import com.telteren.paysdk.entry.PayEntry;

import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static void parseInitID_KEY(InitEntry entry) {
        if (entry == null) {
            entry = new InitEntry();
        }
        entry.setGameid("");
        entry.setGamekey("");
    }

    public static void parseProductID(PayEntry entry) {
        entry.setGoodid("");
    }

    public static void parseLoginResult(LoginResult result, String json) {
        // The response carries password, session and token, so it is not logged
        LogUtil.i(TAG, "[parseLoginResult]");
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                Integer code = jsonObject.getInt("code");
                if (code == null) {
                    result.setCode("3");
                } else if (code.intValue() != 0) {
                    result.setCode(String.valueOf(code));
                    result.setAccountid("");
                    result.setUserNick("");
                    result.setPassword("");
                    result.setSessionid("");
                    result.setToken("");
                } else {
                    result.setCode(String.valueOf(code));
                    // A missing key throws JSONException, which is caught below; fields after it
                    // keep their old values while code already reads "0".
                    result.setAccountid(jsonObject.getString("accountid"));
                    result.setUserNick(jsonObject.getString("username"));
                    result.setPassword(jsonObject.getString("password"));
                    result.setSessionid(jsonObject.getString("sessionid"));
                    result.setToken(jsonObject.getString("token"));
                    result.setUserid(jsonObject.getString("userid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCode(String json) {
        String code = null;
        if (json == null) {
            code = null;
        } else {
            // This default applies to any non-null input, so unparseable JSON or a missing code
            // key gives "1", while a null input gives null.
            code = "1";
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject != null) {
                    code = jsonObject.getString("code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }
}
