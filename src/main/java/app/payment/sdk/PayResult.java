/*
 * Reads resultStatus, result and memo out of the map that PayTask.payV2 returns, once, in the
 * constructor. A missing key makes its getter return null.
 */
package app.payment.sdk;

import java.util.Map;

/**
 * An Alipay answer: resultStatus ("9000" = paid, "6001" = cancelled), result (the trade data sent
 * on to the paid check) and memo (the message).
 */
public class PayResult {

    private final String statusCode;
    private final String result;
    private final String message;

    /**
     * rawResult itself is not kept, so later changes to the map do not reach this object.
     */
    public PayResult(Map<String, String> rawResult) {
        statusCode = rawResult.get("resultStatus");
        result = rawResult.get("result");
        message = rawResult.get("memo");
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
