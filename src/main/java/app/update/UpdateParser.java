/*
 * Turns the update server's JSON reply into an XUpdate UpdateEntity. The reply is read as an
 * ApiResult wrapping AppInfo. Only data whose client field is "1" produces an entity; a null
 * result, null data or any other client returns null.
 */
package app.update;

import android.text.TextUtils;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AppInfo;
import com.xuexiang.xupdate.entity.UpdateEntity;

import app.common.JsonUtils;
import static app.common.AppInfo.getVersionCode;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class UpdateParser implements IUpdateParser {
	@Override
	public UpdateEntity parseJson(String update) throws Exception {

		ApiResult<AppInfo> mAppUpdateInfo = JsonUtils.parseJson(update, new TypeToken<ApiResult<AppInfo>>() {
		}.getType());

		if (mAppUpdateInfo != null && mAppUpdateInfo.getData() != null
				&& TextUtils.equals(mAppUpdateInfo.getData().getClient(), "1")) {
			AppInfo app = mAppUpdateInfo.getData();
			int serverVersionCode = Integer.parseInt(app.getVersionCode());
			int currentVersionCode = getVersionCode(EbaoApplication.getAppContext());
			// An update is offered only when the server's version code is strictly greater, for
			// example 42 against an installed 41.
			boolean isUpdate = serverVersionCode > currentVersionCode;
			// update type "0" means the update cannot be ignored
			boolean isForce = TextUtils.equals(app.getUpdateType(), "0");
			// The file size is divided by 1024 before it is stored, so 5242880 becomes 5120.
			long appSize = Math.round(app.getFileSize() / 1024L);
			// Turns literal backslash-r and backslash-n sequences in the release notes into real
			// line breaks.
			String reminder = app.getReminder().replace("\\r", "\r").replace("\\n", "\n");
			return new UpdateEntity()
					.setHasUpdate(isUpdate).setIsIgnorable(!isForce)
					.setVersionCode(serverVersionCode)
					.setVersionName(app.getVersionName())
					.setUpdateContent(reminder)
					.setDownloadUrl(app.getUrl())
					.setMd5(app.getMd5())
					.setSize(appSize);
		}

		return null;
	}

	@Override
	public void parseJson(String update, IUpdateParseCallback callback) throws Exception {

	}

	@Override
	public boolean isAsyncParser() {
		return false;
	}
}
