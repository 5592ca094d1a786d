/*
 * Supplies a RecyclerView with Single rows, each showing its image through Fresco and a select
 * marker controlled by selectState. Items arrive one at a time at the end or as a whole list, and
 * each path sends the RecyclerView a change notice. Each holder gets a fixed height from the
 * screen width when it is built. Taps and long presses go to the listeners given to the
 * constructor, with the row's position at the moment of the gesture.
 */
package com.brivanix.kuaiya.zproj.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.zproj.bean.Single;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class SingleAdapter extends RecyclerView.Adapter {
    public static boolean selectMode = false;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    /**
     * Zero hides every row's select marker, and any other value shows it; bindItem reads it on
     * each bind.
     */
    int selectState = 0;
    /**
     * Starts empty so addItem and getItemCount work before the first setItems call.
     */
    private List<Single> items;
    private Context context;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createHolder builds a SingleViewHolder for every viewType.
        final SingleViewHolder holder1 = (SingleViewHolder) holder;
        bindItem(holder1, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    public SingleAdapter(OnItemClickListener clickListener, Context context, OnItemLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        items = new ArrayList<>();
    }

    /**
     * Appends at the end and passes the new last index to notifyItemInserted. For example, with 4 items already
     * present, the new one lands at index 4. The needLoadMore argument has no effect here.
     */
    public void addItem(Single item, boolean needLoadMore) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * With needLoadMore false, the caller's own list object becomes the backing list, so later
     * addItem calls append into it. With true, the items are appended to the current list. A full
     * redraw follows either way.
     */
    public void setItems(List<Single> items, boolean needLoadMore) {
        if (!needLoadMore) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Hands out the live backing list rather than a copy; if setItems(null, false) left it null, a
     * fresh empty list is stored and returned.
     */
    public List<Single> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public SingleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_top_item, parent, false);
        final SingleViewHolder holder = new SingleViewHolder(view);
        // 注册一个回调函数，点击事件的回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because inserts and reloads move rows; NO_POSITION means the
                // holder is leaving or not yet laid out, so nothing is passed on.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
                    clickListener.onItemClick(holder.itemView, adapterPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && longClickListener != null) {
                    // The listener receives the select marker view, not the row.
                    longClickListener.onItemLongClick(holder.deleteView, adapterPosition);
                    // Consuming the long press stops the click listener from firing on release.
                    return true;
                }
                // Returning false leaves an unhandled long press unconsumed.
                return false;
            }
        });
        return holder;
    }

    public void bindItem(SingleViewHolder holder, final int position) {
        Single data = items.get(position);

        // The resize hint keeps Fresco's decoded bitmap near 360 by 200 dp instead of the source's
        // full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getImg()))
                .setResizeOptions(new ResizeOptions(DimenUtils.dp2px(context, 360.0F), DimenUtils.dp2px(context, 200.0F)))
                .build();
        // Supplying the holder's previous controller lets Fresco reuse it when this recycled row
        // loads a different image.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.imageView.getController())
                .setControllerListener(new BaseControllerListener<>())
                .build();
        holder.imageView.setController(controller);

        // Both branches reset the marker because a recycled holder would otherwise show the last
        // row's visibility and drawable.
        if (selectState == 0) {
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            if (data.isSelect()) {
                holder.deleteView.setImageResource(R.drawable.selected);
            } else {
                holder.deleteView.setImageResource(R.drawable.select);
            }
        }
    }

    /**
     * The full redraw rebinds every visible row, so all markers follow the new state together.
     */
    public void setSelectState(int selectState) {
        this.selectState = selectState;
        notifyDataSetChanged();
    }


    public class SingleViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        SimpleDraweeView deleteView;

        public SingleViewHolder(View view) {
            super(view);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Integer division first: a 1440 px wide screen gives 1440 / 5 = 288, times 3 = 864
            // px, and 1443 px also gives 864.
            view.getLayoutParams().height = width / 5 * 3;
            imageView = (SimpleDraweeView) view.findViewById(R.id.img);
            deleteView = (SimpleDraweeView) view.findViewById(R.id.iv_del);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }


}
