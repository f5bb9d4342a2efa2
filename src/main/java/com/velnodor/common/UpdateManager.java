/*
 * Checks for a newer app version. The background step fetches the version JSON into mVersion, and
 * onPostExecute compares its version_code with the installed versionCode. When the server code is
 * higher, a dialog offers to open the download URL. In automatic mode an up-to-date result stays
 * silent; a manual check toasts it.
 */
package com.velnodor.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：向服务器取最新版本，高于当前版本时提示下载
 */
public class UpdateManager {
	private Context mContext;
	/** 自动检查时，已是最新版本不提示 **/
	private boolean mIsAuto;
	private JSONObject mVersion = null;

	public UpdateManager(Context context, boolean isAuto) {
		mContext = context;
		mIsAuto = isAuto;
	}

	public void checkUpdate() {
		new LoadViewTask(mContext, false) {
			@Override
			protected Object doInBackground(Object... params) {
				// A missing or unparsable reply leaves mVersion null, which is treated as up to
				// date.
				String result = new HttpGetJsonData(mContext, (Map<String, String>) null, "http://api.shop.example/init/version").mHttpGetData();
				try {
					mVersion = result == null ? null : new JSONObject(result);
				} catch (JSONException e) {
					mVersion = null;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// optInt gives 0 for a missing code, which never exceeds an installed code of 0 or
				// more.
				if (mVersion != null && mVersion.optInt("version_code") > getVersionCode()) {
					showNoticeDialog();
				} else if (!mIsAuto) {
					Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A result of 0 makes any positive server code look newer.
			return 0;
		}
	}

	/**
	 * Runs only when mVersion is non-null; AlertDialog.Builder needs mContext to be an Activity.
	 */
	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle("发现新版本 " + mVersion.optString("version_name"))
				.setMessage(mVersion.optString("notes"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mVersion.optString("url"))));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
