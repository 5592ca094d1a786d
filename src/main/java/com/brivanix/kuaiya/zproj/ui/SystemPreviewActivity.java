/*
 * Shows the built-in wallpaper set as swipeable zoomable pages under a lock-screen style date
 * line, and applies the page the user is viewing. initView loads every Single row, attaches the
 * inner pager adapter and opens at the index from the "image" extra via setDefaultItem. Each page
 * is a PhotoDraweeView whose image Fresco loads from the row's img string. The button handler
 * stores the chosen image in AppSettings, records it as new User and TopBean rows, and finishes
 * with RESULT_OK. The items list is the single source for both the adapter and the click handler.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.content.Intent;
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
import com.brivanix.kuaiya.zproj.bean.Single;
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

public class SystemPreviewActivity extends BaseActivity {
    /**
     * 时间相关
     */
    private Calendar calendar = GregorianCalendar.getInstance();
    /**
     * "EEEE" yields the full weekday name and "MMM d" the short month and day in the device
     * locale; the calendar is read once, when the activity is created.
     */
    private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", Locale.getDefault());



    MultiTouchViewPager viewPager;
    SystemPreviewPagerAdapter adapter;
    Button previewButton;
    /**
     * Set by each page's listener when its image loads, so it tracks the last page loaded rather
     * than the visible one; the button uses the pager's current item.
     */
    int currentIndex;
    List<Single> items;
    AppSettings settings=AppSettings.getInstance();

    @Override
    protected void initView() {
        TextView txtvLockTime = findViewById(R.id.txtv_LockTime);
        TextView txtvLockDate = findViewById(R.id.txtv_LockDate);
        txtvLockDate.setText(weekdayFormat.format(calendar.getTime())+"    "+dateFormat.format(calendar.getTime()));
        // findAll applies no ordering, so page positions follow the order the rows come back in.
        items=DataSupport.findAll(Single.class);
        adapter = new SystemPreviewPagerAdapter();
        //捕捉触摸事件ViewPager
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        Intent intent = getIntent();
        // Page 0 is used when no index is passed.
        int position = intent.getIntExtra("image", 0);
        String from = intent.getStringExtra("from");
        setDefaultItem(position);


        previewButton = (Button) findViewById(R.id.btn);
        viewPager.getCurrentItem();
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All reads in this handler use the pager's current item, so every record written
                // refers to the visible image.
                settings.setImage(items.get(viewPager.getCurrentItem()).getImg());
                // DiyShowBean rows are cleared and diy order and DitRandom switched off before the
                // single image is recorded.
                DataSupport.deleteAll(DiyShowBean.class);
                settings.setDiyOrder(false);
                settings.setDitRandom(false);
                // No row is deleted here; a fresh User stamped with the current time is saved,
                // which places this image first when the recent list is queried by descending
                // current.
                User user=new User();
                user.setImg(items.get(viewPager.getCurrentItem()).getImg());
                user.setCurrent(System.currentTimeMillis());
                user.save();
                TopBean topBean=new TopBean();
                topBean.setImg(items.get(viewPager.getCurrentItem()).getImg());
                topBean.setCurrent(System.currentTimeMillis());
                topBean.save();
                setResult(RESULT_OK);
                ToastUtils.showToast(R.string.setting_succeed);
                finish();
            }
        });

    }

    public class SystemPreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Default result marks pages unchanged, so notifyDataSetChanged keeps pages already
            // built.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());
            // FIT_XY stretches the image across the whole page in both directions.
            photoDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(items.get(position).getImg()));
            // Any controller the view already holds is passed in so Fresco can reuse it.
            controller.setOldController(photoDraweeView.getController());

            controller.setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                public void handleFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Without ImageInfo there is no size to report, so the view is not updated.
                    if (imageInfo == null) {
                        return;
                    }
                    // Gives the view the decoded image size so its zoom works from real
                    // dimensions.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    currentIndex = position;
                }
            });

            photoDraweeView.setController(controller.build());
            try {
                // An exception while attaching is printed and ignored; the view is returned
                // regardless.
                container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoDraweeView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so identity comparison matches them.
            return view == object;
        }
    }

    /**
     * The reflective write to the pager's private mCurItem makes position current before the
     * adapter change is processed; if it throws, the exception is printed and setCurrentItem alone
     * moves the pager there.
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
