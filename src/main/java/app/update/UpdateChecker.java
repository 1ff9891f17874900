package app.update;

import android.content.Context;

import androidx.annotation.NonNull;

import app.init.ToastUtils;
import app.network.update.UpdateRxApi;
import app.network.update.service.UpdateHttpService;
import e.a0.a.c_2;
import e.a0.a.h.i.d_2;

/**
 * Static-only helper; the constructor throws so even reflective instantiation fails.
 */
public class UpdateChecker {

	private UpdateChecker() {
		throw new UnsupportedOperationException("You can't instantiate me...");
	}

	public static void checkUpdate(@NonNull Context context, final boolean showToast) {
		c_2.j(context)
				.e(false)

				.B(UpdateRxApi.UPDATE_URL)
				.y(new UpdateHttpService())

				.w(new d_2() {
					@Override
					public void h(Throwable e) {
						// Silent checks (showToast false) never show this toast.
						if (showToast) {
							ToastUtils.showErrorToast("已是最新版本");
						}
					}
				})
				.z(new UpdateParser())

				.r(true)

				.u();
	}
}
