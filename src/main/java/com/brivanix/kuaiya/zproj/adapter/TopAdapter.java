/*
 * Supplies a RecyclerView with TopBean rows, each showing the bean's image in a SimpleDraweeView
 * with no resize hint. Rows are half as tall as the screen is wide. Data comes from a list swap or
 * from appending items one by one with an insert notice each. Row taps go to the constructor's
 * listener with the current position.
 */
package com.brivanix.kuaiya.zproj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.zproj.bean.TopBean;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;

    private List<TopBean> items;
    private final Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createHolder returns a TopViewHolder for every viewType.
        final TopViewHolder holder1 = (TopViewHolder) holder;
        bindItem(holder1, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    public TopAdapter(OnItemClickListener listener, Context context) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    /**
     * The caller's list object becomes the backing list, and this method sends no change notice.
     */
    public void setItems(List<TopBean> items) {
        this.items = items;
    }

    private void addItem(TopBean item) {
        items.add(item);
        // notifyItemInserted receives the index of the newly appended item, which is the last one.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Each item is appended through addItem, so adding 2 items to 3 announces positions 3 and then
     * 4.
     */
    public void addItems(List<TopBean> items) {
        for (TopBean item : items) {
            addItem(item);
        }
    }


    public TopViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_top_item, parent, false);
        final TopViewHolder holder = new TopViewHolder(view);
        // 注册一个回调函数，点击事件的回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time since appends or a list swap can move rows; NO_POSITION drops
                // taps on a holder that is being removed.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(holder.itemView, adapterPosition);
                }
            }
        });
        return holder;
    }

    public void bindItem(TopViewHolder holder, final int position) {
        TopBean data = items.get(position);
        // The image loads from the bean's string at its decoded size, since no resize hint is
        // given here.
        holder.imageView.setImageURI(data.getImg());
    }


    public class TopViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        public TopViewHolder(View view) {
            super(view);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Integer division: 1080 px wide gives 540 px rows, and 1081 px also gives 540.
            view.getLayoutParams().height = width / 2;
            imageView = (SimpleDraweeView) view.findViewById(R.id.img);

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
