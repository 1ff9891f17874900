/*
 * Builds page addresses by adding fixed paths to the host from Environment.getDefaultApiHost() or
 * Environment.getN22ApiHost(). It also builds the query string that carries the signed-in user's
 * token and either the mobile number or the agent code.
 */
package app.links;

import android.text.TextUtils;

import com.garvevel.jbt.env.Environment;
import com.garvevel.jbt.user.model.Account;
import com.garvevel.jbt.user.model.User;

import app.user.SessionManager;

public class UrlUtils {
    public static String proposalReHomeUrl() {
        return Environment.getN22ApiHost() + "/proposal_re/#/appHome/homepage?isFirst=Y";
    }

    public static String captchaUrl() {
        return Environment.getDefaultApiHost() + "/acmeco/mobile/captcha";
    }

    public static String feedbackUrl() {
        return Environment.getDefaultApiHost() + "/acmeco/feedback";
    }


    public static String proposalTxUrl() {
        return Environment.getN22ApiHost() + "/proposal_tx/#/appHome/homepage";
    }

    public static String lifeHomeUrl() {
        return Environment.getDefaultApiHost() + "/acmeco/mobile/life/home";
    }

    public static String proposalUrl() {
        return Environment.getN22ApiHost() + "/proposal/#/homePage";
    }

    public static String interviewUrl() {
        return Environment.getN22ApiHost() + "/proposal_zyjy/#/interviewIndex";
    }

    public static String privacyUrl() {
        return Environment.getDefaultApiHost() + "/doc/privacy.html";
    }

    public static String reHomeUrl() {
        return Environment.getN22ApiHost() + "/proposal_re/#/reHome/homepage";
    }

    public static String protocolUrl() {
        return Environment.getDefaultApiHost() + "/acmeco/mobile/service/protocol";
    }

    public static String aboutUrl() {
        // Points to a page bundled in the app's assets, so it does not depend on the environment
        // host.
        return "file:///android_asset/about.html";
    }

    /**
     * 追加认证参数
     *
     * @param type 类型为 "3" 时使用手机号
     */
    public static String authenticatedUrl(String type) {
        // Only a query string is returned, starting with "?", for the caller to add to an address.
        // It is empty when there is no user, no account or no token.
        StringBuilder authenticatedUrl = new StringBuilder("");
        User          user             = SessionManager.getInstance().getUser();
        if (user == null || user.account == null || TextUtils.isEmpty(user.token)) {
            return authenticatedUrl.toString();
        }
        authenticatedUrl.append("?token=");
        authenticatedUrl.append(user.token);
        Account account   = user.account;
        String  agentCode = SessionManager.extractSuffix(account.accountName);
        // Example: token "t1", type "3" and mobile "m1" give "?token=t1&mobile=m1". Any other type
        // with agent code "A1" gives "?token=t1&agentCode=A1". An empty mobile in the first branch
        // leaves just "?token=t1". The values are appended as they are, without encoding.
        if (TextUtils.equals("3",type) || TextUtils.isEmpty(agentCode)) {
            // 类型为 3 或没有代理人编码时用手机号
            if (!TextUtils.isEmpty(account.mobile)) {
                authenticatedUrl.append("&mobile=");
                authenticatedUrl.append(account.mobile);
            }
        } else {
            authenticatedUrl.append("&agentCode=");
            authenticatedUrl.append(agentCode);
        }
        return authenticatedUrl.toString();
    }
}
