/*
 * Serves drawables from a soft-reference cache keyed by URL. On a miss it downloads the image on a
 * new background thread and passes the result to a listener on the main thread. The caller
 * therefore gets either the cached drawable at once, or null followed later by a listener call.
 */
package com.garranor.service.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片异步加载类，已加载的图片保存在软引用缓存中
 * 
 */
public class ImageLoadCallbacks {

	private SoftCache imageCache = new SoftCache();
	/**
	 * Bound to the main looper, so the posted callbacks run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 返回缓存中的图片；没有缓存时在后台线程下载，下载完成后在UI线程回调
	 */
	public Drawable loadDrawable(final ImageView imageView, final String imageUrl,
			final ImageLoadListener listener) {
		Drawable cached = (Drawable) imageCache.get(imageUrl);
		if (cached != null) {
			return cached;
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadFromUrl(imageUrl);
				// A failed download is not cached, so the next request for the same URL tries
				// again.
				if (drawable != null) {
					imageCache.put(imageUrl, drawable);
				}
				// The listener is called even when the drawable is null, so it has to cope with a
				// failed load.
				handler.post(new Runnable() {
					public void run() {
						listener.onImageLoaded(imageView, drawable, imageUrl);
					}
				});
			}
		}.start();
		// Null means a cache miss. There is no check for a download already in flight, so two
		// calls for the same uncached URL start two threads.
		return null;
	}

	private Drawable loadFromUrl(String imageUrl) {
		try {
			InputStream in = new URL(imageUrl).openStream();
			try {
				return Drawable.createFromStream(in, imageUrl);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageLoadListener {
		public void onImageLoaded(ImageView imageView, Drawable drawable, String imageUrl);
	}
}
