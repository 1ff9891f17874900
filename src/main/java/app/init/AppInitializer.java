/*
 * Runs the application's one-time startup. init first hands the application context to the log,
 * database, analytics pre-init and key-value stores. It then builds the network clients and
 * account API, configures screen auto-sizing, cache, language and reminders, and ends by calling
 * initAfterSplash. initAfterSplash starts device-id lookup, the identifier library, analytics,
 * sharing, the IM kit, push registration and map privacy flags. It does so only when
 * SplashViewModel.isAgreed() returns true. Errors in device-id and identifier-library setup are
 * caught and logged, so they do not abort startup.
 */
package app.init;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.common.CommonInit;
import app.common.LogUtils;
import app.core.main.language.LanguageManager;
import app.database.AppDatabase;
import app.im.config.TUIConfigBuilder;
import app.log.LogDao;
import app.network.ApiClient;
import app.network.account.AccountApi;
import app.client.main.http.api.ApiService;
import app.client.main.http.api.RemoteApi;
import reminder.ReminderManager;
import app.share.ShareManager;
import com.amap.api.location.AMapLocationClient;
import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.env.Environment;
import com.garvevel.jbt.model.SupplierIds;
import com.garvevel.jbt.splash.SplashViewModel;
import com.bun.miitmdid.core.JLibrary;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.tim.uikit.TUIKit;

import me.jessyan.autosize.AutoSizeConfig;

public class AppInitializer {
	private AppInitializer() {
	}

	private static void updateAmapPrivacy(EbaoApplication application) {
		AMapLocationClient.updatePrivacyShow(application, true, true);
		AMapLocationClient.updatePrivacyAgree(application, true);
	}

	public static void init(EbaoApplication application) {
		LogUtils.setDebug(false);

		LogDao.setContext(application);
		AppDatabase.setContext(application);
		AnalyticsUtils.preInit(application);
		KvStore.init(application);


		initApiClients(application);
		initReserved(application);

		configureAutoSize();

		CommonInit.init();

		app.cache.CacheManager.init(application, "appCache");

		LanguageManager.getInstance().attachContext(application);
		ReminderManager.setContext(application);

		// If consent has not been given yet, this call starts none of the consent-gated services.
		initAfterSplash(application);
	}

	private static void configureAutoSize() {
		AutoSizeConfig.getInstance().setCustomFragment(true);
	}

	// initialize JLibrary Services
	private static void initJLibrary(Context context) {
		// An exception from the library's init is logged and swallowed, so startup continues
		// without it.
		try {
			JLibrary.InitEntry(context);
		} catch (Exception e) {
			LogUtils.logException(e);
		}
	}

	// device id: OAID on Android Q and above, otherwise IMEI
	private static void initDeviceIds(EbaoApplication application) {
		// Any exception from either id path is caught and logged, so a failed lookup never stops
		// initialization.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// On this branch the user id is set later, from the helper's callback, not before
				// this method returns.
				OaidHelper oaidHelper = new OaidHelper(new OaidHelper.Callback() {

					@Override
					public void onIdsAvailable(@NonNull SupplierIds ids) {
						// Update user id
						EbaoApplication.setUserId(ids.getOaid());
					}

					@Override
					public void onError(int errorCode) {
						// Error code 1008614 is passed over without logging. Every other code is
						// logged as an exception whose message is the code.
						if (errorCode != 1008614)
							LogUtils.logException(new UnsupportedOperationException(String.valueOf(errorCode)));
					}
				});

				oaidHelper.requestOaid(application);
			} else {
				EbaoApplication.setUserId(DeviceInfo.getImei(application));
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		}
	}

	public static void initApiClients(Context context) {
		String hostURL = Environment.getDefaultApiHost();
		// The client is initialized before any service is created from it.
		ApiClient.init(context, false);

		// Both services share the same default host. The plain service and the Rx service are
		// handed to AccountApi together with the shared executors.
		ApiService apiService = ApiClient.createService(hostURL, ApiService.class);

		RemoteApi remoteApi = ApiClient.createServiceWithRx(hostURL, RemoteApi.class);

		AccountApi.getInstance().init(AppExecutors.getInstance(), apiService, remoteApi);
	}

	private static void initReserved(Context context) {
	}

	private static void initXgPush(EbaoApplication application) {
		// XG 日志调试开关
		XGPushConfig.enableDebug(application, false);
		// XG 拉起其他应用开关
		XGPushConfig.enablePullUpOtherApp(application, false);
		// Registration success and failure are only written to the debug log; nothing else reacts
		// to either outcome.
		XGPushManager.registerPush(application, new XGIOperateCallback() {
			@Override
			public void onFail(Object data, int errCode, String msg) {
				LogUtils.debug("BJLife-TPush",
						"注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}

			@Override
			public void onSuccess(Object data, int flag) {
				LogUtils.debug("BJLife-TPush",
						"注册成功，设备token为：" + data);
			}
		});
	}

	private static void initTim(EbaoApplication application) {
		// second argument: SDKAppID of the IM application
		TUIKit.init(application, 0, new TUIConfigBuilder().build());
	}

	public static void initAfterSplash(EbaoApplication application) {
		// Every third-party service below is gated on the splash consent flag.
		if (SplashViewModel.isAgreed()) {
			initDeviceIds(application);

			initJLibrary(application);
			AnalyticsUtils.init();
			ShareManager.getInstance().init(application);
			initTim(application);
			initXgPush(application);
			updateAmapPrivacy(application);
		}
	}

	/**
	 * Only forwards the application to AnalyticsUtils.onProcessKill.
	 */
	public static void initAfterPrivacy(EbaoApplication application) {
		AnalyticsUtils.onProcessKill(application);
	}
}
