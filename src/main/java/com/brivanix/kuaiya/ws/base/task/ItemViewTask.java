/*
 * An AsyncTask base that holds its target only weakly and passes the finished result to onResult.
 * Delivery is skipped if the target has been collected, or if it is an Activity or Fragment
 * reported gone. On the main thread the result is delivered at once; otherwise it is posted
 * through runOnUiThread for an Activity or View.post for a View, and other targets get nothing.
 * Exceptions and Errors from onResult are printed, not propagated.
 */
package com.brivanix.kuaiya.ws.base.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brivanix.kuaiya.ws.base.activity.ActivityUtils;
import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.fragment.FragmentUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 仅在弱引用的目标对象仍存活时才分发结果.
 */
public abstract class ItemViewTask<T, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * The weak reference lets the target be garbage collected while the task is still running.
	 */
	private WeakReference<T> targetRef;

	public ItemViewTask(T target) {
		targetRef = new WeakReference<T>(target);
	}

	protected T getTarget() {
		return dereference(targetRef);
	}

	protected <R> R dereference(Reference<R> ref) {
		return ref != null ? ref.get() : null;
	}

	@Override
	protected void onPostExecute(final Result result) {
		T target = getTarget();
		if (target == null) {
			return;
		}
		if (target instanceof Activity && ActivityUtils.isActivityGone((Activity) target)) {
			return;
		}
		if (target instanceof Fragment
				&& FragmentUtils.isFragmentGone((Fragment) target)) {
			return;
		}
		try {
			// The thread check decides between calling onResult now and posting it to the target's
			// UI thread.
			if (DeviceInfo.isMainThread()) {
				deliverSafely(result);
			} else if (target instanceof Activity) {
				((Activity) target).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						deliverSafely(result);
					}
				});
			} else if (target instanceof View) {
				((View) target).post(new Runnable() {
					@Override
					public void run() {
						deliverSafely(result);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	private void deliverSafely(final Result result) {
		try {
			onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	protected abstract void onResult(Result result);
}
