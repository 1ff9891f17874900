/*
 * Keeps the signed-in session in the company key-value store: the authorization token, the
 * serialized User under returnAccount, and platform info as JSON. isLoggedIn only checks that the
 * authorization value is non-empty. logout signs out of the IM kit, then clears the authorization
 * and opens the login screen without waiting for the IM result. ensureImLogin exchanges the stored
 * user's token for IM credentials through AccountApi and logs into the IM kit. On error 6206 it
 * retries, counting attempts in the singleton's retryCount.
 */
package app.user;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.JsonUtils;
import app.common.LogUtils;
import app.http.observer.ApiResultObserver;
import app.init.KvStore;
import app.network.account.AccountApi;
import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.IMParams;
import com.garvevel.jbt.im.entity.IMInfo;
import com.garvevel.jbt.login.LoginActivity;
import com.garvevel.jbt.user.model.Account;
import com.garvevel.jbt.user.model.PlatInfo;
import com.garvevel.jbt.user.model.User;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class SessionManager {
	public static final String authorizationKey = "authorization";
	public static final String returnAccountKey = "returnAccount";
	private static final String platInfoKey = "plat_info";
	public static String cachedAccount;
	/**
	 * Counts IM login retries after error 6206. The default login callback resets it to 0 on
	 * success, or once it has passed 5.
	 */
	private int retryCount;

	private SessionManager() {
	}

	public static final SessionManager getInstance() {
		return SingletonHolder.getInstance();
	}

	public static class SingletonHolder {
		private static final SessionManager INSTANCE = new SessionManager();

		private SingletonHolder() {
		}

		public static SessionManager getInstance() {
			return INSTANCE;
		}
	}

	public static PlatInfo getPlatInfo() {
		try {
			String platInfo = KvStore.getCompanyStore().getString(platInfoKey, null);
			// A missing or empty value returns null, and a JSON error is printed and also yields
			// null.
			return !TextUtils.isEmpty(platInfo) ? JsonUtils.fromJson(platInfo, PlatInfo.class) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void redirectToLogin() {
		// Only the authorization is removed; the saved user JSON stays in the store.
		SessionManager.getInstance().clearAuthorization();
		LoginActivity.launch(EbaoApplication.getAppContext(), true);
	}

	public static void savePlatInfo(PlatInfo platInfo) {
		String platInfoJson = JsonUtils.toJson(platInfo);
		KvStore.getCompanyStore().putString(platInfoKey, platInfoJson);
	}

	public void ensureImLogin(@Nullable IUIKitCallBack callBack) {
		// Does nothing while the IM SDK is logged in or logging in, so repeated calls do not start
		// parallel logins.
		if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED
				&& V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINING) {
			SessionManager.getInstance().fetchImInfoAndLogin(callBack);
		}
	}

	public Account getAccount() {
		User user = getUser();
		return user == null ? null : user.account;
	}
	public String getAuthorization() {
		return KvStore.getCompanyStore().getString(SessionManager.authorizationKey, null);
	}
	public User getUser() {
		return JsonUtils.fromJson(getReturnAccountJson(), User.class);
	}
	public String getReturnAccountJson() {
		return KvStore.getCompanyStore().getString(SessionManager.returnAccountKey, null);
	}
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(getAuthorization());
	}
	public void logout() {
		TUIKit.logout(new IUIKitCallBack() {
			@Override
			public void onError(String module, int errCode, String errMsg) {
				LogUtils.warn("logout fail: " + errCode + "=" + errMsg);
			}

			@Override
			public void onSuccess(Object o) {

			}
		});
		// Runs right after TUIKit.logout is issued, not in its callback, so local sign-out happens
		// even if the IM logout fails.
		SessionManager.getInstance().redirectToLogin();
	}

	public void setAuthorization(String authorization) {
		KvStore.getCompanyStore().putString(authorizationKey, authorization);
	}

	public void saveUser(User user) {
		String json = JsonUtils.toJson(user);
		KvStore.getCompanyStore().putString(returnAccountKey, json);
	}

	private void clearAuthorization() {
		KvStore.getCompanyStore().removeValueForKey(authorizationKey);
	}

	private void fetchImInfoAndLogin(@Nullable final IUIKitCallBack callBack) {
		User user = SessionManager.getInstance().getUser();
		// Without a stored user there is no token to exchange. No IM login is attempted, and the
		// callback is never invoked.
		if (user == null) {
			return;
		}

		AccountApi.getInstance().getImToken(new IMParams(user.token), new ApiResultObserver<IMInfo>() {
			@Override
			public void onFailure(Throwable e) {
				LogUtils.logException(e);
			}

			@Override
			public void onSuccess(ApiResult<IMInfo> t) {
				IMInfo imInfo = t == null ? null : t.getData();
				// A null result or null data ends here silently, again without calling the
				// callback.
				if (imInfo != null) {
					login(SessionManager.getInstance(), imInfo.getUserId(), imInfo.getToken(), callBack);
				}
			}
		});
	}

	private void doLogin(String userId, String userSig, IUIKitCallBack callBack) {
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
			return;
		}
		// A caller-supplied callback replaces the default one entirely. The 6206 retry and the
		// counter reset apply only to logins started with a null callback.
		TUIKit.login(userId, userSig, callBack == null ? new IUIKitCallBack() {
			@Override
			public void onSuccess(Object data) {
				setRetryCount(SessionManager.this, 0);
			}

			@Override
			public void onError(String module, final int errorCode, String errorMsg) {
				LogUtils.error("BJLife-IM", "登录失败 errorCode = " + errorCode + ", errorInfo = " + errorMsg);
				// 6206: retry the IM login at most 5 times
				if (errorCode == 6206) {
					// The counter is checked before it is incremented. Starting from 0, errors
					// seen at counts 0 through 5 each retry, which is six retries. The next 6206
					// finds 6 > 5, resets the counter to 0 and stops.
					if (SessionManager.getRetryCount(SessionManager.this) > 5) {
						setRetryCount(SessionManager.this, 0);
						return;
					}
					incrementRetryCount(SessionManager.this);
					// The retry goes through ensureImLogin with a null callback, so it fetches a
					// fresh IM token and uses this default callback again.
					SessionManager.getInstance().ensureImLogin(null);
				}
			}
		} : callBack);
	}

	public static void login(SessionManager sessionManager, String userId, String userSig, IUIKitCallBack callBack) {
		sessionManager.doLogin(userId, userSig, callBack);
	}

	public static int getRetryCount(SessionManager sessionManager) {
		return sessionManager.retryCount;
	}

	public static int setRetryCount(SessionManager sessionManager, int retryCount) {
		sessionManager.retryCount = retryCount;
		return retryCount;
	}

	public static int incrementRetryCount(SessionManager sessionManager) {
		return ++sessionManager.retryCount;
	}

	/**
	 * Returns the segment after the first dot: "abc.def.ghi" gives "def". With no dot the result
	 * is "". A null name throws, is logged, and also yields "".
	 */
	public static String extractSuffix(String accountName) {
		try {
			String[] split = accountName.split("\\.");
			return split.length > 1 ? split[1] : "";
		} catch (Exception e) {
			LogUtils.logException(e);
		}
		return "";
	}
}
