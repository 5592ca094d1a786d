/*
 * Shows the recently used wallpaper images, newest first, as swipeable zoomable pages under a
 * lock-screen style date line, and lets the user apply the page on screen. initView loads the User
 * rows ordered by their current timestamp, attaches the inner pager adapter and jumps to the index
 * passed in the "image" extra through setDefaultItem. The adapter builds one PhotoDraweeView per
 * page and has Fresco load its image. The button handler writes the chosen image into AppSettings
 * and the database, then finishes with RESULT_OK. The users list is shared by the adapter and the
 * click handler, so it is loaded before the adapter is attached.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.kuaiya.ws.base.toast.ToastUtils;
import com.brivanix.kuaiya.ws.component.activity.BaseActivity;
import com.brivanix.kuaiya.zproj.bean.DiyShowBean;
import com.brivanix.kuaiya.zproj.bean.TopBean;
import com.brivanix.kuaiya.zproj.bean.User;
import com.brivanix.kuaiya.zproj.imageScalingAbout.MultiTouchViewPager;
import com.brivanix.kuaiya.zproj.imageScalingAbout.PhotoDraweeView;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class RecentPreviewActivity extends BaseActivity {
    /**
     * 时间相关
     */
    private Calendar calendar = GregorianCalendar.getInstance();
    /**
     * "EEEE" gives the full weekday name and "MMM d" the abbreviated month with the day, both in
     * the device locale; calendar is read once, so the date shown is fixed when the activity is
     * built.
     */
    private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());



    MultiTouchViewPager viewPager;
    RecentPreviewPagerAdapter adapter;
    Button previewButton;
    /**
     * Each page's image listener writes this when that page's image finishes loading, so it holds
     * the last page loaded, which need not be the visible page while neighbours are prefetched;
     * the click handler reads the pager's current item instead.
     */
    int currentIndex;
    List<User> users;
    AppSettings settings=AppSettings.getInstance();

    @Override
    protected void initView() {
        TextView txtvLockTime = findViewById(R.id.txtv_LockTime);
        TextView txtvLockDate = findViewById(R.id.txtv_LockDate);
        txtvLockDate.setText(weekdayFormat.format(calendar.getTime())+"    "+dateFormat.format(calendar.getTime()));
        // Descending order on current puts the most recently applied image at index 0, and page
        // positions follow this list order.
        users=DataSupport.order("current desc").find(User.class);
        adapter = new RecentPreviewPagerAdapter();
        //捕捉触摸事件ViewPager
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        // Falls back to page 0 when the caller passes no index.
        int position = getIntent().getIntExtra("image", 0);
        setDefaultItem(position);


        previewButton = (Button) findViewById(R.id.btn);
        viewPager.getCurrentItem();
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every step in this handler reads the pager's current item, so the image that is
                // applied, deleted and saved again all come from the page on screen.
                settings.setImage(users.get(viewPager.getCurrentItem()).getImg());
                DataSupport.deleteAll(DiyShowBean.class);
                settings.setDiyOrder(false);
                settings.setDitRandom(false);
                // Deleting the row and saving an equal one stamped with the current time moves
                // this image to the front of the "current desc" order the next time the list is
                // queried.
                users.get(viewPager.getCurrentItem()).delete();
                User user=new User();
                user.setImg(users.get(viewPager.getCurrentItem()).getImg());
                user.setCurrent(System.currentTimeMillis());
                user.save();
                TopBean topBean=new TopBean();
                topBean.setImg(users.get(viewPager.getCurrentItem()).getImg());
                topBean.setCurrent(System.currentTimeMillis());
                topBean.save();
                setResult(RESULT_OK);
                ToastUtils.showToast(R.string.setting_succeed);
                finish();
            }
        });

    }

    public class RecentPreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default result, which reports pages as unchanged, so notifyDataSetChanged
            // does not rebuild pages already created.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
            // FIT_XY stretches the image to fill the page on both axes.
            photoDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(users.get(position).getImg()));
            // Handing over any controller the view already holds lets Fresco reuse it when
            // building the new one.
            controller.setOldController(photoDraweeView.getController());

            controller.setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // A null ImageInfo gives no size to pass on, so the view is left without an
                    // update.
                    if (imageInfo == null) {
                        return;
                    }
                    // Passes the decoded width and height to the view so its scaling works from
                    // the real image size.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    currentIndex = position;
                }
            });

            photoDraweeView.setController(controller.build());
            try {
                // A failure to attach is printed and swallowed; the view is still returned as this
                // page's key.
                container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoDraweeView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }
    }

    /**
     * Writing the pager's private mCurItem field before the data-change pass makes the pager
     * already treat position as current when it lays out pages; setCurrentItem then applies the
     * same index through the public API, and it is the only step that takes effect if the
     * reflection throws, whose exception is just printed.
     */
    private void setDefaultItem(int position) {
        try {
            Class c = Class.forName("android.support.v4.view.ViewPager");
            Field field = c.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.setInt(viewPager, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }
}
