/*
 * Shows short toasts through the application context held by AppContext. Each method returns
 * silently when that context is null, and prints any exception from building or showing the toast
 * instead of passing it on. showToastOnMainThread posts the same work to the main looper, so it
 * can be called from any thread.
 */
package com.brivanix.kuaiya.ws.base.toast;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.brivanix.kuaiya.ws.base.AppContext;

/**
 * 提示信息工具类.
 * 
 */
public class ToastUtils {
	/**
	 * 通过字符串ID显示提示信息.
	 * 
	 * @param strId 字符串ID，如：R.string.ok
	 */
	public static void showToast(int strId) {
		// Resource ids of zero or below are skipped as invalid.
		if (strId <= 0) {
			return;
		}
		Context context = AppContext.getInstance().getContext();
		if (context == null) {
			return;
		}
		try {
			Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过指定的字符串显示提示信息.
	 * 
	 * @param info
	 */
	public static void showToast(CharSequence info) {
		Context context = AppContext.getInstance().getContext();
		if (context == null) {
			return;
		}
		try {
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在主线程中显示提示信息.
	 * 
	 * @param strId 字符串ID，如：R.string.ok
	 */
	public static void showToastOnMainThread(final int strId) {
		if (strId <= 0) {
			return;
		}
		Context context = AppContext.getInstance().getContext();
		if (context == null) {
			return;
		}
		Handler handler = new Handler(context.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The context is read again when the task runs, rather than reusing the one
					// checked above.
					Toast.makeText(AppContext.getInstance().getContext(), strId, Toast.LENGTH_SHORT).show();
        } catch (Exception | Error e) {
					e.printStackTrace();
				}
			}
		});
	}
}
