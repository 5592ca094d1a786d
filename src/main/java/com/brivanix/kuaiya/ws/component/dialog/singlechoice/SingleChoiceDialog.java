/*
 * Shows a single-select list inside the wrapper dialog. On creation it finds the RecyclerView,
 * gives it a fresh WsLinearLayoutManager and a black divider, then attaches the
 * SingleSelectAdapter held by the Builder.
 */
package com.brivanix.kuaiya.ws.component.dialog.singlechoice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.adapter.recyclerview.click.SingleSelectAdapter;
import com.brivanix.kuaiya.ws.component.dialog.base.BaseWrapperDialog;
import com.brivanix.kuaiya.ws.component.fragment.recycler.RecyclerFragmentHelper;
import com.brivanix.kuaiya.ws.component.fragment.recycler.layoutManager.WsLinearLayoutManager;

public class SingleChoiceDialog extends BaseWrapperDialog {
    private RecyclerView recyclerView;
    /**
     * Keeps the Builder under its own type so onCreate can reach its adapter field.
     */
    private Builder builder3;

    protected SingleChoiceDialog(Builder builder) {
        super(builder);
        builder3 = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recyclerview);
        // A new layout manager is made on each onCreate, since one LayoutManager can't be attached
        // to two RecyclerViews.
        recyclerView.setLayoutManager(new WsLinearLayoutManager(getContext()));
        // The divider is set through the helper's Companion with the black200 drawable, and the
        // adapter is attached last, once layout and decoration are in place.
        RecyclerFragmentHelper.Companion.resetDivider(recyclerView,
                AppResources.DrawableRes.divider_recyclerview_black200);
        recyclerView.setAdapter(builder3.adapter);
    }

    public static class Builder extends WrapperDialogBuilder {
        private SingleSelectAdapter<?> adapter;

        protected Builder(Activity activity) {
            super(activity);
        }
    }
}
