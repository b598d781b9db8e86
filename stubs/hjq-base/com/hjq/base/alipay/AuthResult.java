// Stand-in for AuthResult (com.hjq.base.alipay), the Alipay SDK's auth-result holder as carried in the
// template's base library, which no registry serves: reads the map returned by the Alipay auth call
// (resultStatus, result, memo) and the fields of the result string ("k1=v1&k2=v2...").
package com.hjq.base.alipay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthResult {

    private final String resultStatus;
    private final String resultCode;
    private final String alipayOpenId;

    /**
     * @param rawResult      the map handed back by the auth call
     * @param removeBrackets whether values in the result string come wrapped in quotes or braces to strip
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        String status = null;
        String result = null;
        if (rawResult != null) {
            status = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
        resultStatus = status;
        Map<String, String> fields = parse(result, removeBrackets);
        resultCode = fields.get("result_code");
        alipayOpenId = fields.get("alipay_open_id");
    }

    private static Map<String, String> parse(String result, boolean removeBrackets) {
        Map<String, String> fields = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            return fields;
        }
        for (String pair : result.split("&")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            String value = pair.substring(equals + 1);
            if (removeBrackets) {
                value = strip(value);
            }
            fields.put(pair.substring(0, equals), value);
        }
        return fields;
    }

    private static String strip(String value) {
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
