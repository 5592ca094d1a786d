/*
 * Process-wide LRU cache of decoded bitmaps keyed by string, with its capacity in bytes derived
 * from the screen area. getInstance builds the single instance lazily under double-checked
 * locking. Entries are weighed by their byte size, so eviction tracks memory rather than entry
 * count, and get reports recycled bitmaps as misses.
 */
package com.brivanix.kuaiya.ws.component.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.brivanix.kuaiya.ws.base.AppContext;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.memory.SystemServices;

public class BitmapMemoryCache {

	private static final String TAG = "c";

	private LruCache<String, Bitmap> mCache;

	private static BitmapMemoryCache sInstance;

	public static BitmapMemoryCache getInstance() {
		if (sInstance == null) {
			synchronized (BitmapMemoryCache.class) {
				if (sInstance == null) {
					int mem = 0;
					if (AppContext.debugEnabled && SystemServices.getActivityManager(AppContext.getInstance().getContext()).getMemoryClass() / 16 > 16) {
					}

					// 按两个屏幕大小的ARGB图片计算
					mem = ScreenInfo.getInstance().width * ScreenInfo.getInstance().height
							* 4 * 2;

					// Clamped to 1 to 16 MiB. A 1080×1920 screen gives 1080*1920*4*2 = 16,588,800
					// bytes, just under the 16,777,216 cap. A 1440×2560 screen gives 29,491,200
					// bytes and is cut to the cap.
					if (mem > 16 * 1024 * 1024) { // MAX MEM
						mem = 16 * 1024 * 1024;
					}

					if (mem < 1 * 1024 * 1024) { // MIN MEM
						mem = 1 * 1024 * 1024;
					}

					sInstance = new BitmapMemoryCache(mem);
				}
			}
		}
		return sInstance;
	}

	private BitmapMemoryCache(int maxSize) {
		mCache = new LruCache<String, Bitmap>(maxSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return bitmapSize(key, value);
			}

			protected int bitmapSize(String key, Bitmap value) {
				int bytes = 0;
				if (value != null) {
					// From KitKat on, getAllocationByteCount counts the whole backing buffer,
					// which can exceed getByteCount for a bitmap reconfigured into a larger
					// allocation.
					if (DeviceInfo.hasKitKat()) {
						bytes = value.getAllocationByteCount();
					} else {
						bytes = value.getByteCount();
					}
				}
				return bytes;
			}
		};
	}

	/**
	 * Empty keys and null bitmaps are dropped, so a source without a cache key is never held in
	 * memory.
	 */
	void put(String key, Bitmap value) {
		try {
			if (!TextUtils.isEmpty(key) && value != null) {
				mCache.put(key, value);
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null key makes LruCache throw, which is caught and returned as null. A recycled bitmap is
	 * reported as a miss, but its entry is not removed.
	 */
	Bitmap get(String key) {
		try {
			Bitmap value = mCache.get(key);
			if (value != null && !value.isRecycled()) {
				return value;
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return null;
	}

	void clear() {
	}
}
