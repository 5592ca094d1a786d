/*
 * Adapter for the menu grid whose items are action-name strings. setData pads the list with "null"
 * placeholders so every row holds four cells. getView inflates a cell once, caches a ViewHolder in
 * its tag and reuses it for recycled views. ViewHolder.bind blanks placeholder cells and fills
 * real ones with the icon and title from MenuIcons.
 */
package com.brivanix.kuaiya.ws.component.dialog.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.adapter.pager.PagerItemBase;
import com.brivanix.kuaiya.ws.component.adapter.abslistview.DmBaseAdapter;

import java.util.ArrayList;

/**
 * 弹窗列表adapter
 */
public class MenuDialogAdapter extends DmBaseAdapter<String> {

    public MenuDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(ArrayList<String> list) {
        super.setData(list);
        // 每行强制四个item，不够“补位”
        int leftCount = 4 - (list.size() % 4);
        // Example: 6 items give 6 % 4 = 2, so leftCount is 2 and two placeholders make 8 cells.
        // With 8 items, or an empty list, leftCount is 4 and nothing is added.
        if (leftCount < 4) {
            for (int i = 0; i < leftCount; i++) {
                mList.add("null");
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when there is no view to recycle; its holder is stored in
        // the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(getContext(), AppResources.LayoutRes.griditem_menu_dialog, null);
            holder = new ViewHolder();
            holder.rootView = convertView.findViewById(AppResources.IdRes.layout_root);
            holder.iconView = (ImageView) convertView.findViewById(AppResources.IdRes.imageview_icon);
            holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.textview_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position, getItem(position));
        return convertView;
    }

    public class ViewHolder extends PagerItemBase<String> {
        public View rootView;
        public ImageView iconView;
        public TextView titleView;

        @Override
        protected void bind(int position, String s) {
            // Placeholders are disabled and made INVISIBLE rather than GONE, so the empty cell
            // still keeps its grid slot.
            if (s.equals("null")) {
                rootView.setEnabled(false);
                iconView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            } else {
                rootView.setEnabled(true);
                iconView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                Drawable icon = MenuIcons.getIcon(s);
                // When no drawable is returned, the icon view keeps whatever it already showed.
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                }
                int title = MenuIcons.getTitleRes(s);
                // Only positive resource ids are applied, so the -1 MenuIcons returns for "null"
                // is skipped.
                if (title > 0) {
                    titleView.setText(title);
                }
            }
        }
    }
}
