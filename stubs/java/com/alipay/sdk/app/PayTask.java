/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves. A billing
 * stand-in: every payment comes back unpaid (cancelled by the user). Only tests may change the answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer when no test has set one: the user cancelled, nothing was paid. */
    private static final String CANCELLED = "resultStatus={6001};memo={};result={}";

    /** For tests only: when not null, pay() returns this instead of the cancelled answer. */
    public static volatile String resultForTests;

    public PayTask(Activity activity) {
    }

    /** Pays for the signed order; returns the result string "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        String result = resultForTests;
        return result != null ? result : CANCELLED;
    }
}
