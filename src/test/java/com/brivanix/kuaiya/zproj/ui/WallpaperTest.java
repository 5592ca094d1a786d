/*
 * Robolectric tests of the wallpaper part of home. They cover the type and image grids, a tile
 * opening SystemPreviewActivity for a result, and confirming there, which stores the image and
 * clears the custom-order and random flags. They also check that the confirmed image shows under
 * the second type in a UserImageAdapter list and that DiyActivity saves its picks. AppSettings is
 * cleared by reflection and three tables are emptied before each test. Single rows are kept, and
 * tests treat singles.get(n) as the image behind tile n.
 */
package com.brivanix.kuaiya.zproj.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.brivanix.kuaiya.zproj.ShadowSoLoader;
import com.brivanix.kuaiya.zproj.adapter.SingleAdapter;
import com.brivanix.kuaiya.zproj.adapter.UserImageAdapter;
import com.brivanix.kuaiya.zproj.bean.DiyShowBean;
import com.brivanix.kuaiya.zproj.bean.Single;
import com.brivanix.kuaiya.zproj.bean.TopBean;
import com.brivanix.kuaiya.zproj.bean.User;
import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WallpaperTest {

    @Before
    public void freshState() throws Exception {
        // AppSettings and the database outlive each test's application: start from empty ones.
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Single is not cleared, because its rows are what the tests compare tile positions
        // against.
        DataSupport.deleteAll(User.class);
        DataSupport.deleteAll(TopBean.class);
        DataSupport.deleteAll(DiyShowBean.class);
    }

    /** Lets the lists lay out again after a change, as the next frame would. */
    private static void nextFrame() {
        // Runs everything queued on the main looper within 100 ms, long enough for the grids to
        // refill and lay out again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static HomeActivity home() {
        // Sets up HomeActivity and then idles, so both grids have child views before a test taps
        // them.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        nextFrame();
        return home;
    }

    private static RecyclerView grid(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Opens the preview the way Home does and taps its confirm button. */
    private static Intent confirmInPreview(HomeActivity home, int tile) {
        // Builds the preview from the exact intent Home started, so it receives the same extras.
        // The intent is returned so a caller can hand the result back to Home.
        grid(home, R.id.recyclerview).getChildAt(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        SystemPreviewActivity preview = Robolectric.buildActivity(SystemPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.btn).performClick();
        return intent;
    }

    @Test
    public void homeShowsTheGrids() {
        HomeActivity home = home();
        // By default the upper grid shows three types and the lower one five tiles through
        // SingleAdapter.
        assertEquals(3, grid(home, R.id.recyclerview_types).getAdapter().getItemCount());
        RecyclerView grid = grid(home, R.id.recyclerview);
        assertTrue(grid.getAdapter() instanceof SingleAdapter);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0);
    }

    @Test
    public void tileOpensItsPreview() {
        HomeActivity home = home();
        grid(home, R.id.recyclerview).getChildAt(2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SystemPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The image extra carries the tapped tile's position; -1 would mean the extra was missing.
        assertEquals(2, intent.getIntExtra("image", -1));
    }

    @Test
    public void confirmSetsTheWallpaper() {
        // Custom order starts on so the test can see confirming switch it off.
        AppSettings.getInstance().setDiyOrder(true);
        confirmInPreview(home(), 1);
        List<Single> singles = DataSupport.findAll(Single.class);
        // Tile 1 stands for the second Single row, whose image the settings must now hold.
        assertEquals(singles.get(1).getImg(), AppSettings.getInstance().getImage());
        assertFalse(AppSettings.getInstance().isDiyOrder());
        assertFalse(AppSettings.getInstance().isDitRandom());
    }

    @Test
    public void recentEntryAppears() {
        HomeActivity home = home();
        Intent intent = confirmInPreview(home, 3);
        // Tells Home the preview ended with RESULT_OK and no data, then lets it redraw before the
        // second type tile is tapped.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        nextFrame();
        grid(home, R.id.recyclerview_types).getChildAt(1).performClick();
        RecyclerView grid = grid(home, R.id.recyclerview);
        assertTrue(grid.getAdapter() instanceof UserImageAdapter);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(DataSupport.findAll(Single.class).get(3).getImg(),
                ((UserImageAdapter) grid.getAdapter()).getUsers().get(0).getImg());
    }

    @Test
    public void diyListIsSaved() {
        home();
        DiyActivity diy = Robolectric.buildActivity(DiyActivity.class).setup().get();
        nextFrame();
        RecyclerView images = grid(diy, R.id.recyclerview_images);
        // Picks tile 2 and then tile 0, with a frame in between; the random radio button is
        // checked before saving.
        images.getChildAt(2).performClick();
        nextFrame();
        images.getChildAt(0).performClick();
        ((RadioButton) diy.findViewById(R.id.radio_random)).setChecked(true);
        diy.findViewById(R.id.btn).performClick();

        List<Single> singles = DataSupport.findAll(Single.class);
        List<DiyShowBean> shows = DataSupport.findAll(DiyShowBean.class);
        // Saved last pick first, since BootService walks the rows from the end.
        assertEquals(2, shows.size());
        assertEquals(singles.get(0).getImg(), shows.get(0).getImg());
        assertEquals(singles.get(2).getImg(), shows.get(1).getImg());
        assertTrue(AppSettings.getInstance().isDitRandom());
        assertFalse(AppSettings.getInstance().isDiyOrder());
        assertEquals(2, DiyActivity.shownCount);
        assertTrue(diy.isFinishing());
    }
}
