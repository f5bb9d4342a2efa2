/*
 * AsyncTask base that shows a loading dialog while the background job runs. onPreExecute creates
 * the dialog before doInBackground runs, and onPostExecute dismisses it afterwards.
 */
package com.velnodor.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 异步任务实现加载框的类
 */
public class LoadViewTask extends AsyncTask<Object, Object, Object> {
	private ProgressDialog progressDialog = null;
	protected Context context;
	private boolean isShowDialog = true;

	public LoadViewTask(Context context, boolean isShowLoadMsg) {
		this.context = context;
		this.isShowDialog = isShowLoadMsg;
	}

	@Override
	protected void onPreExecute() {
		// 网络判断
		if (!CommonUtil.getNetState(context)) {
			// With no network only a toast is shown and no dialog is created, but the task still
			// runs.
			Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (isShowDialog) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("努力加载中...");
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				// A key press, including Back, closes the dialog, and returning true consumes
				// every key event; closing the dialog does not cancel the task.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							dialog.dismiss();
						}
						return true;
					}
				});
				progressDialog.show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {

	}

	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
