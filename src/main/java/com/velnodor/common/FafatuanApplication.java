/*
 * Process-wide singleton set in onCreate. It holds the ImageFetcher, loads the bundled category
 * and area data into Constant, and tracks the open activities that BaseActivity adds and removes.
 */
package com.velnodor.common;

import android.app.Activity;
import android.app.Application;

import com.velnodor.google.imageCache.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：图片加载类、打开的界面列表
 */
public class FafatuanApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static FafatuanApplication instance = null;
	private ImageFetcher mImageFetcher = null;
	private List<Activity> mActivityList = new ArrayList<Activity>();

	public static FafatuanApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mImageFetcher = new ImageFetcher();
		CommonUtil.Category2List(this, null, false);
		CommonUtil.Category2City(this, null, false);
	}

	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivityList.remove(activity);
	}

	/** 关闭所有打开的界面（首页除外） **/
	public void exit() {
		// Iterates over a copy, so list changes made while finishing cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(mActivityList)) {
			activity.finish();
		}
		mActivityList.clear();
	}
}
