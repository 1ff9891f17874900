/*
 * Request model for a captcha result, built from the inherited JSRequest strings plus a nested
 * Data holding the outcome. RET_SUCCESS, RET_FAIL and RET_CANCEL are the documented status codes
 * that Data.ret can carry.
 */
package com.garvevel.jbt.webview.model;

import com.garvevel.jbt.model.NoProguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CaptchaOptions extends JSRequest {

    /**
     * This annotation has no elements and source retention, so it is gone after compilation and
     * does not limit the values ret may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CaptchaRetType {
    }

    /**
     * 用户验证成功
     */
    public static final int RET_SUCCESS = 0;
    /**
     * 验证过程中出现错误
     */
    public static final int RET_FAIL = -1;
    /**
     * 取消验证
     */
    public static final int RET_CANCEL = 2;

    /**
     * Stays null until something assigns it, because nothing here creates a default Data.
     */
    public Data data;

    public static class Data implements NoProguard{
        /**
         * 网络错误码
         */
        public String errorCode;
        /**
         * 网络错误消息
         */
        public String errorMessage;
        /**
         * 验证成功的票据
         */

        public String ticket;
        /**
         * 客户端的验证状态码
         */
        public int ret;
        /**
         * 自定义透传参数
         */
        public Object bizState;

        /**
         * 验证码应用 ID。
         */
        public String CaptchaAppId;

        /**
         * 随机串
         */
        public String randstr;
    }

}
