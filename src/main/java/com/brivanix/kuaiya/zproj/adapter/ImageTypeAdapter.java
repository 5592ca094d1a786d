/*
 * Supplies a RecyclerView with ImageTypeBean rows, each with a Fresco-loaded image and a type
 * label. Data comes either by swapping in a whole list or by appending items one at a time, with
 * an insert notice per item. Row taps go to the listener given to the constructor, with the row's
 * current position.
 */
package com.brivanix.kuaiya.zproj.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivanix.kuaiya.zproj.bean.ImageTypeBean;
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

public class ImageTypeAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private boolean enabled = false;

    private List<ImageTypeBean> items;
    private final Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createHolder always builds an ImageTypeViewHolder, whatever the
        // viewType.
        final ImageTypeViewHolder holder1 = (ImageTypeViewHolder) holder;
        bindItem(holder1, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageTypeAdapter(OnItemClickListener listener, Context context) {
        this.context = context;
        this.listener = listener;
        // Starts empty, so getItemCount returns 0 and addItem can append before setItems is ever
        // called.
        items = new ArrayList<>();
    }

    /**
     * The caller's list object becomes the backing list, and this method sends no change notice
     * itself.
     */
    public void setItems(List<ImageTypeBean> items) {
        this.items = items;
    }

    /**
     * Appends at the end, then passes the new last index to notifyItemInserted.
     */
    public void addItem(ImageTypeBean item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Each item goes through addItem, so n items send n single insert notices: adding 3 to a list
     * of 5 announces 5, 6 and 7 in turn.
     */
    public void addItems(List<ImageTypeBean> items) {
        for (ImageTypeBean item : items) {
            addItem(item);
        }
    }

    public ImageTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_type_item, parent, false);
        final ImageTypeViewHolder holder = new ImageTypeViewHolder(view);
        // 注册一个回调函数，点击事件的回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because appended rows can change positions; NO_POSITION drops
                // the tap while the holder is being removed or not yet laid out.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(holder.itemView, adapterPosition);
                }
            }
        });
        return holder;
    }

    public void bindItem(ImageTypeViewHolder holder, final int position) {
        ImageTypeBean data = items.get(position);

        // The resize hint has Fresco decode near 360 by 200 dp rather than at full source size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getImg()))
                .setResizeOptions(new ResizeOptions(DimenUtils.dp2px(context, 360.0F), DimenUtils.dp2px(context, 200.0F)))
                .build();
        // Reusing the holder's old controller lets Fresco recycle it when the row is rebound.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.imageView.getController())
                .setControllerListener(new BaseControllerListener<>())
                .build();
        holder.imageView.setController(controller);
        // The label is set on every bind so a recycled holder does not keep the previous row's
        // text.
        holder.typeView.setText(data.getType());
    }


    public class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView typeView;

        public ImageTypeViewHolder(View view) {
            super(view);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // The row keeps the height given by the inflated layout.
            imageView = (SimpleDraweeView) view.findViewById(R.id.img);
            typeView = (TextView) view.findViewById(R.id.type);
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
