package app.decode;

import com.google.zxing.Result;

/**
 * One decoded code.
 */
public class DecodeResult {

    public final Result result;

    public DecodeResult(Result result) {
        this.result = result;
    }
}
