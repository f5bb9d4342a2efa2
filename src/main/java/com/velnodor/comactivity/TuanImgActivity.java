/*
 * Shows the HTML from the required description extra in a WebView with single-column layout, with
 * the progress bar hidden.
 */
package com.velnodor.comactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velnodor.fafatuan.R;

/**
 * 团购详情图文：把传入的 description 作为网页展示
 */
public class TuanImgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_img);
		findViewById(R.id.web_pbr).setVisibility(View.GONE);
		WebView mWebView = (WebView) findViewById(R.id.content_web);
		// The base URL is null, so relative links in the HTML have no base to resolve against.
		mWebView.loadDataWithBaseURL(null, getIntent().getExtras().getString("description"), "text/html", "UTF-8", null);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
}
