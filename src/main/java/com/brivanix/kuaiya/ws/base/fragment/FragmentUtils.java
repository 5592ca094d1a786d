/*
 * Wraps two support-fragment tasks: adding a fragment with a chosen kind of commit, and telling
 * whether a fragment can still show anything.
 */
package com.brivanix.kuaiya.ws.base.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions and state checks for support fragments.
 */
public class FragmentUtils {

    /**
     * Adds the fragment to the container under the tag; a fragment already added is left as it
     * is. commitMode picks the commit: 0 commit, 1 commitAllowingStateLoss, 2 commitNow,
     * 3 commitNowAllowingStateLoss.
     */
    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment, int commitMode, String tag) {
        // The isAdded check makes a repeated call a no-op, so a fragment is never added twice
        // through this method.
        if (manager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction().add(containerId, fragment, tag);
        // commit throws once the activity has saved its state, while the AllowingStateLoss forms
        // do not. The Now forms run at once instead of being queued. Codes other than 1 to 3 use
        // plain commit.
        switch (commitMode) {
            case 1:
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                transaction.commitNow();
                break;
            case 3:
                transaction.commitNowAllowingStateLoss();
                break;
            default:
                transaction.commit();
                break;
        }
    }

    /**
     * True when the fragment can no longer show anything: null, not added, detached, being
     * removed, or its activity is gone.
     */
    public static boolean isFragmentGone(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return true;
        }
        Activity activity = fragment.getActivity();
        // A finishing activity counts as gone even while the fragment is still attached to it.
        return activity == null || activity.isFinishing();
    }
}
