/*
 * Checked exception that carries an error code beside the usual message and cause. The code is
 * fixed at construction and has no getter.
 */
package com.garvevel.ocr.ex;

/**
 * 识别异常
 * <p>
 * code (such as OCR-00001) reaches the page beside the message: Gson reads the field.
 */
public class OcrException extends Exception {
    private final String code;

    public OcrException(String code, String message) {
        super(message);
        this.code = code;
    }

    public OcrException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public OcrException(String code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
