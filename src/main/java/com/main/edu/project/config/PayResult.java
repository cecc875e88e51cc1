/*
 * Pulls resultStatus and result out of the raw payment text by finding "key={" and cutting up to
 * the next "};" or, failing that, the last '}'. Null or empty input leaves both fields as "".
 */
package com.main.edu.project.config;

import android.text.TextUtils;

/**
 * The text an Alipay payment returns: resultStatus={...};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    /**
     * Example: for "resultStatus={A};memo={};result={B}", resultStatus finds "};" and returns "A".
     * result finds no "};" after its start, so it cuts at the last '}' and returns "B".
     */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // If the last '}' lies before the value's start, or there is no '}' at all (-1), the
        // result is "" rather than an exception.
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
