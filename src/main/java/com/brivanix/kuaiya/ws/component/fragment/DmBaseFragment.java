/*
 * Base fragment that logs each lifecycle callback and tracks two flags: resumed follows onResume,
 * onPause and hide or show changes, while destroyed is set from onDestroyView onward and is never
 * cleared here. onCreateView returns null, so a subclass that needs a view must override it. Once
 * destroyed, the instance is passed to ObjectSink.consume.
 */
package com.brivanix.kuaiya.ws.component.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.ws.base.logger.Logger;
import com.brivanix.kuaiya.ws.component.util.ObjectSink;

public abstract class DmBaseFragment extends Fragment {
	public boolean destroyed;
	protected boolean resumed;
	/**
	 * Simple class name of the concrete subclass, used as the log tag.
	 */
	protected final String tag = getClass().getSimpleName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.info(tag, "on attach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info(tag, "on create");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Logger.info(tag, "on create view");
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Exceptions and errors thrown by the superclass call are printed and not rethrown.
		try {
			Logger.info(tag, "on view created");
			super.onViewCreated(view, savedInstanceState);
		} catch (Exception|Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.info(tag, "on activity created");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Logger.info(tag, "on start");
		super.onStart();
	}

	@Override
	public void onResume() {
		Logger.info(tag, "on resume");
		super.onResume();
		resumed = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.info(tag, "on hidden, hidden is " + hidden);
		// Showing a hidden fragment marks it resumed and hiding clears the flag, without waiting
		// for onResume or onPause.
		resumed = !hidden;
	}

	@Override
	public void onPause() {
		Logger.info(tag, "on pause");
		super.onPause();
		resumed = false;
	}

	@Override
	public void onStop() {
		Logger.info(tag, "on stop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Logger.info(tag, "on destroy view");
		destroyed = true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Logger.info(tag, "on destroy");
		destroyed = true;
		super.onDestroy();
		// Runs after super.onDestroy; a failure here is printed so it cannot break destruction.
		try {
			ObjectSink.consume(this);
		} catch (Exception|Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		destroyed = true;
		Logger.info(tag, "on detach");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info(tag, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void finishActivity() {
		Activity activity = getActivity();
		// getActivity returns null once the fragment is detached, and then nothing happens.
		if (activity != null) {
			activity.finish();
		}
	}
}
