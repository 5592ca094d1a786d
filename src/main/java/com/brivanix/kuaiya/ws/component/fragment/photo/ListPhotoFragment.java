/*
 * Abstract list fragment that also serves as the PreviewListener of a PreviewFragment, answering
 * the preview's requests from its own dataAdapter. getPreviewList and getSelectNum either pass
 * through the adapter's full data and selection or, when a subclass makes isFilteredMode return
 * true, count and return only matching files.
 */
package com.brivanix.kuaiya.ws.component.fragment.photo;

import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.fragment.menu.MenuRecyclerFragment;
import com.brivanix.kuaiya.ws.component.fragment.preview.PreviewFragment;
import com.brivanix.kuaiya.ws.component.fragment.preview.PreviewListener;
import com.brivanix.kuaiya.ws.component.util.ObjectSink;

import java.io.File;
import java.util.ArrayList;

public abstract class ListPhotoFragment<T> extends MenuRecyclerFragment<T> implements PreviewListener {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.fragment_listphoto;
    }

    /**
     * Held so that onDestroy can hand it to ObjectSink.consume after the base teardown.
     */
    protected PreviewFragment previewFragment;

    private final String fragmentTag = "PreviewFragment";

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObjectSink.consume(previewFragment);
    }

    @Override
    public ArrayList<File> getPreviewList() {
        // The filtered branch copies the adapter data before scanning, so the returned list is
        // always a separate ArrayList.
        if (isFilteredMode()) {
            // filter image file list only
            ArrayList<File> files = dataAdapter != null ? new ArrayList<File>((ArrayList<File>) dataAdapter.getData()) : new ArrayList<File>();
            ArrayList<File> filtered = new ArrayList<File>();
            for (File file : files) {
                // Only files whose FileUtils.getFileType result equals 1 are kept.
                if (FileUtils.getFileType(file) == 1) {
                    filtered.add(file);
                }
            }
            return filtered;
        } else {
            // return full list
            return dataAdapter != null ? (ArrayList<File>) dataAdapter.getData() : new ArrayList<File>();
        }
    }

    private int getCurrentPosition() {
        File current = previewFragment.getCurrentImage();
        return dataAdapter.indexOf((T) current);
    }

    @Override
    public int getSelectNum() {
        // In filtered mode each selected item is cast to File and counted only if
        // FileUtils.isImageFile accepts it.
        if (isFilteredMode()) {
            int num = 0;
            for (Object item : dataAdapter.getSelectedItems()) {
                if (FileUtils.isImageFile((File) item)) {
                    num++;
                }
            }
            return num;
        } else {
            return dataAdapter.getSelectedCount();
        }
    }

    /**
     * Defaults to false, so both getPreviewList and getSelectNum use the unfiltered path unless a
     * subclass overrides this.
     */
    protected boolean isFilteredMode() {
        return false;
    }

    @Override
    public int getTitleLeftId() {
        return 0;
    }

    @Override
    protected int getUpdateThrottle() {
        return 500;
    }
}
