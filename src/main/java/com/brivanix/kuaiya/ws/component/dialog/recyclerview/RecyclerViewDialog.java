/*
 * Shows a RecyclerView inside the wrapper dialog, taking its layout manager and adapter from the
 * Builder when the dialog is created.
 */
package com.brivanix.kuaiya.ws.component.dialog.recyclerview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseWrapperDialog;

public class RecyclerViewDialog extends BaseWrapperDialog {

    private RecyclerView recyclerView;
    /**
     * Keeps the Builder under its own type so onCreate can read adapter and layoutManager.
     */
    private Builder builder2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class sets no layout itself, so the recyclerview id must already be present once
        // super.onCreate returns; otherwise the lookup yields null and setLayoutManager fails.
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recyclerview);
        recyclerView.setLayoutManager(builder2.layoutManager);
        recyclerView.setAdapter(builder2.adapter);
    }

    protected RecyclerViewDialog(Builder builder) {
        super(builder);
        builder2 = builder;
    }

    public static class Builder extends WrapperDialogBuilder {
        private RecyclerView.Adapter adapter;
        private RecyclerView.LayoutManager layoutManager;

        protected Builder(Activity activity) {
            super(activity);
        }

    }
}
