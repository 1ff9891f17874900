/*
 * Wraps MMKV storage: init has to run first to set up MMKV's root directory and load the company
 * code from resources, which getCompanyStore then passes as the crypt key of the "jbt" instance.
 */
package app.init;

import android.content.Context;

import androidx.annotation.NonNull;

import app.common.LogUtils;
import com.garvevel.jbt.R;
import com.tencent.mmkv.MMKV;

/**
 * 全局的 Key-Value 存储
 */
public class KvStore {

    public static MMKV getDefault() {
        return MMKV.defaultMMKV();
    }

    private static String companyCode;

    public static MMKV getCompanyStore() {
        return MMKV.mmkvWithID("jbt", MMKV.SINGLE_PROCESS_MODE, companyCode);
    }

    public static void init(@NonNull Context context) {
        companyCode = ResUtils.getString(R.string.company_code);
        String rootDir = MMKV.initialize(context.getApplicationContext());
        LogUtils.log(KvStore.class.getSimpleName(), "MMKV root dir " + rootDir);
    }
}
