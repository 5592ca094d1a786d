/*
 * Shows a list of User images as RecyclerView rows, loading each image through Fresco. In
 * selection mode, each row also shows an overlay icon that reflects the user's selected flag. Row
 * clicks and long presses are forwarded, with the row's current adapter position, to listeners
 * given at construction. updateUsers replaces or extends the list and setSelectMode switches the
 * overlay, and both refresh every row.
 */
package com.brivanix.kuaiya.zproj.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.zproj.bean.User;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserImageAdapter extends RecyclerView.Adapter {
    private final Context context;

    private List<User> users;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    public static boolean selectable;
    /**
     * 0 hides the overlay icon; any other value shows it as selected or unselected for each user.
     */
    int selectMode = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    /**
     * With mode false, the caller's list becomes the adapter's list itself, and its later changes
     * show after a notify. With mode true, the new users are appended to the current list, so
     * appending after a replace also adds to the caller's list.
     */
    public void updateUsers(List<User> users, boolean mode) {
        if (!mode) {
            this.users = users;
        } else {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when users is null, which happens only after updateUsers(null, false).
     */
    public List<User> getUsers() {
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }


    public UserImageAdapter(OnItemClickListener listener, Context context, OnItemLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = listener;
        this.longClickListener = longClickListener;
        users = new ArrayList<>();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_top_item, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(views);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Read at click time rather than bind time, so the position stays right after rows
                // move. NO_POSITION means the row is being removed or is not yet laid out.
                int position = holder.getAdapterPosition();

                if (position != RecyclerView.NO_POSITION && clickListener != null) {

                    clickListener.onItemClick(holder.itemView, position);

                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && longClickListener != null) {
                    // Passes the overlay icon, not the row, as the view.
                    longClickListener.onItemLongClick(holder.deleteIcon, position);
                    // Consuming the long press stops the click listener from firing on release.
                    return true;
                }
                // Returning false leaves an unhandled long press unconsumed.
                return false;
            }
        });
        return holder;
    }

    public void bindImage(ImageViewHolder holder, int position) {
        User user = users.get(position);
        String url = user.getImg();
        // Decodes the image at about 360 x 200 dp, converted to pixels, to limit memory per row.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DimenUtils.dp2px(context,360), DimenUtils.dp2px(context,200)))
                .build();
        // Passing the holder's previous controller lets Fresco reuse it when the row is recycled;
        // BaseControllerListener does nothing by default.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(holder.image.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        holder.image.setController(controller);

        if (selectMode == 0) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            if (user.isSelect()) {
                holder.deleteIcon.setImageResource(R.drawable.selected);
            } else {
                holder.deleteIcon.setImageResource(R.drawable.select);
            }
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        SimpleDraweeView deleteIcon;

        public ImageViewHolder(View view) {
            super(view);
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            final int displayWidth = displayMetrics.widthPixels;

            final int displayHeight = displayMetrics.heightPixels;
            // Row height is three fifths of the screen width, with the integer division done
            // first: 1080 px gives 1080 / 5 * 3 = 648, and 1082 px gives 216 * 3 = 648 as well.
            int  newHeight = (displayWidth /  5) * 3 ;

            // Changes the inflated layout params in place, which relies on inflate having given
            // the view params from the parent.
            view.getLayoutParams().height = newHeight ;

            image = (SimpleDraweeView) view.findViewById(R.id.img);
            deleteIcon = (SimpleDraweeView) view.findViewById(R.id.iv_del);

        }
    }

    /**
     * Rebinds every row so all overlay icons switch at once.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
}
