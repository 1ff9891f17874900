/*
 * Holds shared status constants for the HTTP layer: integer HTTP and client error codes, short
 * status strings, and the "RC-" return codes a server reply carries. RC_MAP turns each return code
 * into a number.
 */
package com.garvevel.jbt.http.model;

import java.util.HashMap;
import java.util.Map;

public class Api {
    public static final int INTERNAL_SERVER_ERROR = 500;// 服务器内部错误
    public static final int FORBIDDEN = 403;            // 服务器拒绝请求
    public static final int NOT_FOUND = 404;            // 服务器找不到请求网页
    public static final int NOT_ACCEPTABLE = 406;       // 服务器请求不完整
    public static final int UNAUTHORIZED = 401;         // 请求要求用户认证
    public static final int BAD_GATEWAY = 502;          // 服务器暂时过载或维护

    public static final int UNKNOWN_ERROR = 1000;       // 未知错误
    public static final int NETWORK_ERROR = 1001;       // 网络连接异常
    public static final int DATA_ERROR = 1002;       // json异常
    public static final int CHECK_MOBILE_ERROR = 1003;// 检验手机号
    public static final int LOGIN_ERROR = 1004;     // 短信登录检验 验证码错误
    public static final int SEND_SMS_ERROR = 1005;     // 发送验证码失败

    public static final String SUCCESS = "suc";       //成功
    public static final String FAIL = "fail";       //失败
    public static final String TIMEOUT = "timeout";       //超时
    public static final String MANYTIMES = "manytimes";       //多次
    public static final String Y = "Y";
    public static final String N = "N";

    public static final String RC_00001 = "RC-00001";       //成功
    public static final String RC_99997 = "RC-99997";       //系统错误
    public static final String RC_99998 = "RC-99998";       //无效的业务
    public static final String RC_99999 = "RC-99999";       //无效的请求

    /**
     * Filled once by the static block when the class loads. Its keys are the four RC_ strings and
     * its values are their numeric part, except RC-00001, which maps to 1. A code not in the map
     * gives null from get.
     */
    public static final Map<String, Integer> RC_MAP = new HashMap<>();

    static {
        RC_MAP.put(RC_00001, 1);
        RC_MAP.put(RC_99997, 99997);
        RC_MAP.put(RC_99998, 99998);
        RC_MAP.put(RC_99999, 99999);
    }
}
