/*
 * Loads network images into ImageViews. A memory cache is checked first; on a miss, an optional
 * placeholder is shown while a background thread downloads the image. The decoded bitmap is then
 * cached and posted back to the main thread. The URL written into the view's tag lets a recycled
 * view drop results meant for an earlier URL.
 */
package com.velnodor.google.imageCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：后台下载，内存缓存，加载中显示占位图
 */
public class ImageFetcher {
	private int mLoadingImage = 0;
	/**
	 * The default LruCache size counts entries, so this holds up to 64 bitmaps whatever their byte
	 * size.
	 */
	private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(64);
	private ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		// Stamped before any early return, so a later completion for an older URL on this view is
		// ignored.
		imageView.setTag(url);
		Bitmap cached = mCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Zero means no placeholder, so the view keeps whatever it last showed until the download
		// lands.
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download or an undecodable stream caches nothing, so the next loadImage
				// for that URL tries again.
				if (bitmap == null) {
					return;
				}
				mCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// When the view was rebound to another URL meanwhile, the bitmap stays in
						// the cache but is not shown here.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
