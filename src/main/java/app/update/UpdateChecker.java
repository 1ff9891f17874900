/*
 * Starts an XUpdate check that fetches RemoteApi.UPDATE_URL through UpdateHttpService on any
 * network type. It parses the reply with UpdateParser and allows the download to continue in the
 * background.
 */
package app.update;

import android.content.Context;

import androidx.annotation.NonNull;

import app.init.ToastUtils;
import app.client.main.http.api.RemoteApi;
import app.network.update.service.UpdateHttpService;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;

public class UpdateChecker {

	private UpdateChecker() {
		throw new UnsupportedOperationException("You can't instantiate me...");
	}

	public static void checkUpdate(@NonNull Context context, final boolean showToast) {
		XUpdate.newBuild(context)
				.isWifiOnly(false)

				.updateUrl(RemoteApi.UPDATE_URL)
				.updateHttpService(new UpdateHttpService())

				.updateChecker(new DefaultUpdateChecker() {
					@Override
					public void noNewVersion(Throwable e) {
						// The "already latest" toast appears only when the caller asks for it, so
						// silent checks show nothing.
						if (showToast) {
							ToastUtils.showErrorToast("已是最新版本");
						}
					}
				})
				.updateParser(new UpdateParser())

				.supportBackgroundUpdate(true)

				.update();
	}
}
