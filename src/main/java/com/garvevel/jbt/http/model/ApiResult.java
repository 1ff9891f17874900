/*
 * Models one server reply envelope with a return code, result code, body, error list and time,
 * where T is the body type. isOk checks the return code against Api.RC_00001, and getData hands
 * back the body.
 */
package com.garvevel.jbt.http.model;

import java.util.List;

/**
 * ResultBody code 解析
 *
 * 数据结果:
 * <pre>
 *      {
 *           "resultCode": "Success",
 *           "returnCode": "RC-00001",
 *           "body": {},
 *           "errors": [],
 *           "time": 1470813726
 *       }
 * </pre>
 *
 *      注：字段可能会增减，需要根据实际情况来调整
 */

public class ApiResult<T> {

    /**
     * "resultCode": "Success",
     * "returnCode": "RC-00001",
     * "body": {},
     * "errors": [],
     */

    private String resultCode;
    private String returnCode;
    private T body;
    private List<Error> errors;
    private String time;


    public ApiResult() {
    }

    public T getData() {
        return body;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getTime() {
        return time;
    }

    /**
     * Calls equals on the constant, so a null returnCode yields false rather than throwing. Any
     * code other than "RC-00001", such as "RC-99997", is also false.
     */
    public boolean isOk() {
        return Api.RC_00001.equals(getReturnCode());
    }


    //------------------------------------------------------

    public ApiResult(T body) {
        this.body = body;
    }

    /**
     * Leaves time null; use the five-argument form when a time is needed.
     */
    public ApiResult(String returnCode, String resultCode, T body, List<Error> errors) {
        this.returnCode = returnCode;
        this.resultCode = resultCode;
        this.body = body;
        this.errors = errors;
    }

    public ApiResult(String time, String returnCode, String resultCode, T body, List<Error> errors) {
        this.time = time;
        this.returnCode = returnCode;
        this.resultCode = resultCode;
        this.body = body;
        this.errors = errors;
    }


}
