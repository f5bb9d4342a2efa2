/*
 * Toggles one clear icon after every edit of its field: visible while text exists, GONE once
 * empty, for example after setText("").
 */
package com.velnodor.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

// 输入框有内容时显示清除图标，为空时隐藏
public class CommonTextWatcher implements TextWatcher {
	private ImageView mImageView = null;

	public CommonTextWatcher(ImageView imageView) {
		this.mImageView = imageView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mImageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Static so click handlers can hide an icon before clearing its field.
	 */
	public static void hidenImageView(ImageView imageView) {
		imageView.setVisibility(View.GONE);
	}
}
