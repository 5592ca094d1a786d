/*
 * Supplies a plain fragment whose whole view comes from the fragment_main layout, and empties its
 * private map whenever that view is torn down.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import com.brivanix.kuaiya.zproj.screenlockz.R;

import java.util.HashMap;

public final class MainActivityFragment extends Fragment {

    private HashMap cache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view to container, because the
        // fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

}
