package com.brivanix.kuaiya.ws.component.fragment.preview;

import java.io.File;
import java.util.ArrayList;

/**
 * Callbacks a PreviewFragment uses to get its file list and left-button text, and to read and
 * report each page's selection state.
 */
public interface PreviewListener {

    void onSelectChanged(boolean selected, int index, File item);

    boolean isSelected(int index, File item);

    int getSelectPos(int index, File item);

    ArrayList<File> getPreviewList();

    int getSelectNum();

    int getTitleLeftId();

    void onTitleLeftClick();

}
