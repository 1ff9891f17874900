/*
 * Sets up the UMConfigure/MobclickAgent analytics SDK: preInit turns off its debug log, turns on
 * encryption and pre-initializes with a null key and channel, while init starts it with the key
 * ConfigUtils returns for "UMENG_MESSAGE_SECRET".
 */
package app.init;

import android.content.Context;

import com.garvevel.jbt.EbaoApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.common.ConfigUtils;

public final class AnalyticsUtils {

    private AnalyticsUtils() {
        throw new UnsupportedOperationException("You can't instantiate me...");
    }

    public static void init() {
        String appValue = ConfigUtils.getConfig(EbaoApplication.getInstance(),"UMENG_MESSAGE_SECRET");
        UMConfigure.init(EbaoApplication.getInstance(),UMConfigure.DEVICE_TYPE_PHONE,appValue);
        /*禁用自带的崩溃捕获*/
        MobclickAgent.setCatchUncaughtExceptions(false);
        //自动页面采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Forwards to MobclickAgent.onKillProcess with the caller's context.
     */
    public static void onProcessKill(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void preInit(EbaoApplication eba) {
        //关闭调试日志
        UMConfigure.setLogEnabled(false);
        //加密开启
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.preInit(eba,null,null);
    }

}
