/*
 * Maps the launch extras and the signed-in account to the home URL and status-bar style, and keeps
 * a stored flag that says whether the permission prompt is still due. The extras codes '3', '2'
 * and '9' pick fixed URLs before the account is consulted.
 */
package com.garvevel.jbt.home;

import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.lifecycle.ViewModel;

import app.init.KvStore;
import app.links.UrlUtils;
import app.user.SessionManager;

import com.garvevel.jbt.R;
import com.garvevel.jbt.user.model.Account;

public class HomeViewModel extends ViewModel {
    private static final String CHECK_PERMISSION_KEY = "is_check_permission";
    private boolean checkedPermission;

    /**
     * Extras take priority over the account type: for example, '2' returns proposalTxUrl whoever
     * is signed in. With no matching extras, and either no account or an account type other than
     * '3' or '4', the life home URL is used. For type '4', the suffix of the account name is added
     * as the agentCode query parameter.
     */
    public static String getHomeUrl(String extras) {
        if ("3".equals(extras)) {
            return UrlUtils.proposalReHomeUrl();
        }

        if ("2".equals(extras)) {
            return UrlUtils.proposalTxUrl();
        }

        if ("9".equals(extras)) {
            return UrlUtils.reHomeUrl();
        }

        Account account = SessionManager.getInstance().getAccount();
        if (account == null) {
            return UrlUtils.lifeHomeUrl();
        }

        if (TextUtils.equals("3", account.type)) {
            return UrlUtils.interviewUrl() + UrlUtils.authenticatedUrl(account.type);
        }

        if (TextUtils.equals("4", account.type)) {
            String code = SessionManager.extractSuffix(account.accountName);
            return UrlUtils.proposalUrl() + "?agentCode=" + code;
        }

        return UrlUtils.lifeHomeUrl();
    }

    @ColorRes
    public static int getStatusBarColor(String extras) {
        // The codes '3' and '9' get a white status bar, and isSpecialAccount returns true for the
        // same two codes.
        return "3".equals(extras) || "9".equals(extras) ? R.color.white : R.color.home_status_color;
    }

    public static boolean isSpecialAccount(String extras) {
        if ("3".equals(extras)) {
            return true;
        }

        if ("9".equals(extras)) {
            return true;
        }

        return false;
    }

    public boolean isPermissionChecked() {
        // Defaults to true, so the prompt is shown until a response sets the flag to false.
        return KvStore.getCompanyStore().getBoolean(CHECK_PERMISSION_KEY, true);
    }

    public void setPermissionChecked(boolean checked) {
        KvStore.getCompanyStore().putBoolean(CHECK_PERMISSION_KEY, checked);
    }
}
