/*
 * Grid menu dialog that lists action names and reports the one tapped. onCreate sets the optional
 * title and makes the cancel button dismiss. It hands params.items to MenuDialogAdapter, which
 * pads the grid with "null" placeholder cells. A tap on a real cell dismisses the dialog and then
 * passes the name to params.listener.
 */
package com.brivanix.kuaiya.ws.component.dialog.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseDialog;

import java.util.ArrayList;

public class MenuDialog extends BaseDialog {

    private MenuDialogParams params;

    private TextView titleView;
    private Button cancelButton;
    private GridView gridView;
    private MenuDialogAdapter adapter;

    protected MenuDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.dialog_menu);

        titleView = (TextView) findViewById(AppResources.IdRes.textview_title);
        // The title text is replaced only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
        }

        cancelButton = (Button) findViewById(AppResources.IdRes.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        gridView = (GridView) findViewById(AppResources.IdRes.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = adapter.getItem(position);
                // "null" entries are the padding cells the adapter appends; tapping one is ignored
                // and the dialog stays open.
                if (name.equals("null")) {  // 占位符，不处理
                    return;
                }
                // The dialog closes before the listener runs, so a listener that opens another
                // dialog does so after this one is gone.
                dismiss();
                if (params.listener != null) {
                    params.listener.onSelect(name);
                }
            }
        });

        // The adapter is created after the click listener is registered; the listener reads the
        // adapter field only when a tap happens.
        adapter = new MenuDialogAdapter(getContext());
        adapter.setData(params.items);
        gridView.setAdapter(adapter);

        setupWindowLayout();
    }

    public static class MenuDialogParams extends DialogBuilder {
        public String title;
        public ArrayList<String> items;
        public OnMenuItemClickListener listener;

        protected MenuDialogParams() {
            super(null);
        }
    }

    public interface OnMenuItemClickListener {
        void onSelect(String name);
    }
}
