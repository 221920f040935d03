/*
 * Resolves the app's launcher Intent and checks that it leads to MainActivity. The test then taps
 * each of the four buttons and opens, through open, the screen each one starts. Each list screen
 * must hold two rows with its spinner gone, so the test relies on the default database having two
 * children under every node. The three detail screens are then opened directly with sample extras
 * and must start without finishing.
 */
package com.mivetor.hp.banistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher on stubs/database.json and opens every screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AndroidTestSupport.setUp();
    }

    @Test
    public void launcherButtonsOpenEveryScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Goes through the manifest's MAIN/LAUNCHER filter, so this fails if that entry points at
        // another activity.
        ResolveInfo resolved = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);
        Activity main = open(launcher.setClassName(context, resolved.activityInfo.name));

        // Parallel arrays: index i pairs a button with the screen it must start and with that
        // screen's list id.
        int[] buttons = {R.id.gifBtn, R.id.hukamnamaBtn, R.id.imagesBtn, R.id.videosBtn};
        Class<?>[] screens = {GifActivity.class, Hukamnama.class, ImageActivity.class, VideoActivity.class};
        int[] lists = {R.id.recyclerView3, R.id.recyclerView2, R.id.imageRecycler, R.id.videoRecycler};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Each click's Intent is taken off the recorded queue, so the next loop pass sees only
            // its own.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Activity screen = open(started);
            RecyclerView list = screen.findViewById(lists[i]);
            assertEquals(2, list.getAdapter().getItemCount());
            // A hidden spinner shows that a listener callback has already run.
            assertEquals(View.GONE, screen.findViewById(R.id.prognew).getVisibility());
        }

        open(new Intent(context, Gifdetail.class).putExtra("gifid", "http://localhost:8000/gif/waheguru.gif"));
        open(new Intent(context, PostDetail.class).putExtra("imageid", "http://localhost:8000/images/gurbani1.jpg"));
        open(new Intent(context, VideoPlay.class).putExtra("videoid", "http://localhost:8000/videos/japji.mp4")
                .putExtra("vidtitle", "Japji Sahib"));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loading the class by the Intent's name opens whichever activity was really started.
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start and resume, so each screen's onCreate runs in full.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }
}
