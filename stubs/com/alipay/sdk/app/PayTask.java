/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; a billing service, not rebuilt): it
 * takes no money and answers every order as cancelled by the user (resultStatus "6001"). Only a
 * test's own call to answerPaidForTest(true) makes it answer paid ("9000", with a trade number in
 * result). The map has the SDK's keys: resultStatus, result, memo.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether later orders are answered as paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Ignores orderInfo and showPayLoading and returns at once; Alipay's payV2 blocks while its
     * pay screen runs the order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"trade_no\":\""
                    + System.currentTimeMillis() + "\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
