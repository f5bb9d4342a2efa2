/*
 * Shows the terms page. onCreate starts GetDataTask, whose background step fetches the page text
 * into httpResultString. Its post-execute step strips every backslash, turns single quotes into
 * double quotes and loads the text as HTML into the WebView, while the inner WebChromeClient
 * subclass drives the progress bar. A null response shows a failure message instead.
 */
package com.velnodor.comactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velnodor.common.HttpGetJsonData;
import com.velnodor.common.LoadViewTask;
import com.velnodor.fafatuan.R;

import java.util.Map;

public class AgreementActivity extends BaseActivity {
	private ProgressBar mProgressBar = null;

	private String httpResultString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_img);

		mProgressBar = (ProgressBar) findViewById(R.id.web_pbr);
		// WebChromeClient reports progress from 0 to 100, so a max of 100 lets each value be
		// passed straight to the bar.
		mProgressBar.setMax(100);

		// 后台进行数据处理
		GetDataTask mGetDataTask = new GetDataTask(this, true);
		mGetDataTask.execute();
	}

	private class WebViewClient extends WebChromeClient {
		// 这个方法 是随着 web加载 进行变化
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// Once hidden at 100, the bar is never made visible again by this class.
			if (newProgress == 100) {
				// 让 进度条不显示
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class GetDataTask extends LoadViewTask {

		public GetDataTask(Context context, boolean isShowDialog) {
			super(context, isShowDialog);
		}

		@Override
		protected Object doInBackground(Object... params) {
			httpJson();
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (httpResultString != null) {
				// Example: the text <a href=\'x\'> becomes <a href='x'> here and then <a href="x">
				// after the next line.
				httpResultString = httpResultString.replaceAll("\\\\", "");// 去掉所有的反斜杠（即转义符）
				httpResultString = httpResultString.replaceAll("'", "\"");// 把所有的单引号用双引号来代替
				System.out.println("提取后 内容 " + httpResultString);

				WebView mWebView = (WebView) findViewById(R.id.content_web);
				// 手机屏幕上加载 直接调用的webview的方法
				mWebView.setWebChromeClient(new WebViewClient());
				// The cleaned text is loaded straight from the string as UTF-8 HTML, with no base
				// URL, rather than fetched from an address.
				mWebView.loadDataWithBaseURL(null, httpResultString,
						"text/html", "UTF-8", null);
				mWebView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			} else {
				Toast.makeText(AgreementActivity.this, "获取用户协议失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 请求后台的数据
	protected void httpJson() {
		Map<String, String> userMap = null;
		HttpGetJsonData mGetJsonData = new HttpGetJsonData(this, userMap,
				"http://api.shop.example/init/terms");
		httpResultString = mGetJsonData.mHttpGetData();
	}
}
