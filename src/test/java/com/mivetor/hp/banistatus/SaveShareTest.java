/*
 * Robolectric tests for saving and sharing from Gifdetail and VideoPlay. Each test grants or
 * denies the storage permission, starts a screen on a URL served by a LoopbackServer and taps a
 * button. It then checks the share chooser, the file under DCIM/GurbaniStatus and the latest
 * toast. shared maps the chooser's content Uri back to a file in that folder, so every share is
 * expected to send the file just saved. Permission requests are answered by refuse, which calls
 * onRequestPermissionsResult directly with a denial.
 */
package com.mivetor.hp.banistatus;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

/** Gifdetail saves and shares a GIF; VideoPlay plays, saves and shares a video. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /**
     * The EXTRA_TEXT expected on every share Intent.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.mivetor.hp.banistatus";

    @Before
    public void setUp() {
        AndroidTestSupport.setUp();
    }

    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "GurbaniStatus");
    }

    private static File saved(String name, String extension) {
        // The expected name is the title, then the current date and hour in yyyyMMdd_HH form, then
        // the extension.
        String hour = new SimpleDateFormat("yyyyMMdd_HH", Locale.getDefault()).format(System.currentTimeMillis());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "GurbaniStatus/" + name + hour + extension);
        // Removing a leftover from an earlier run in the same hour means the content check reads
        // only this run's file.
        file.delete();
        return file;
    }

    private static Intent intent(Class<?> screen, String extra, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, url);
    }

    /** Waits for the share chooser and returns the saved file that it shares. */
    private static File shared(Activity activity, String type) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the Intent. getNextStartedActivity removes it
        // from the queue, so the first non-null one must be stored.
        Waits.until("the share chooser", 10_000, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps the Intent that carries the share; its type, text and stream are
        // checked on that inner Intent.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must use the app's own authority, and its last path segment is taken as the
        // file name in the folder.
        assertEquals("com.mivetor.hp.banistatus", stream.getAuthority());
        return new File(folder(), stream.getLastPathSegment());
    }

    private static void grant(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        }
    }

    /** Answers the storage permission request that the activity made with a refusal. */
    private static void refuse(Activity activity) {
        // Fails if the last request was not for storage, then delivers a denial for it by hand.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void gifSaveStoresTheGifBeforeSharingIt() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            grant(true);
            Gifdetail activity = Robolectric.buildActivity(Gifdetail.class,
                    intent(Gifdetail.class, "gifid", server.serve("/a.gif", LoopbackServer.GIF))).setup().get();
            activity.findViewById(R.id.gifsaveBtn).performClick();
            File first = shared(activity, "image/*");
            // Equal bytes show that the GIF is stored exactly as the server sent it.
            assertArrayEquals(LoopbackServer.GIF, Files.readAllBytes(first.toPath()));

            // A second GIF saved later in the same hour keeps the first one.
            long second = System.currentTimeMillis() / 1000;
            // Moving past the current second keeps the two saves from falling in the same second.
            Waits.until("the next second", 2_000, () -> System.currentTimeMillis() / 1000 > second);
            byte[] other = LoopbackServer.GIF.clone();
            // One changed byte makes the second GIF distinguishable from the first.
            other[13] = 0;
            Gifdetail next = Robolectric.buildActivity(Gifdetail.class,
                    intent(Gifdetail.class, "gifid", server.serve("/b.gif", other))).setup().get();
            // The share button must also save, since its shared file is read back from disk.
            next.findViewById(R.id.gifshareBtn).performClick();
            assertArrayEquals(other, Files.readAllBytes(shared(next, "image/*").toPath()));
            // Reading the first file again shows that the second save did not overwrite it.
            assertArrayEquals(LoopbackServer.GIF, Files.readAllBytes(first.toPath()));
        }
    }

    @Test
    public void gifSaveWithoutPermissionOrFolderWritesNothing() throws Exception {
        grant(false);
        folder().mkdirs();
        // Counted before the clicks, so a refused save can be shown to add no file.
        int files = folder().list().length;
        Gifdetail activity = Robolectric.buildActivity(Gifdetail.class,
                intent(Gifdetail.class, "gifid", "http://localhost:8000/a.gif")).setup().get();

        // With the permission denied, each button asks for it, and each request is refused in
        // turn.
        activity.findViewById(R.id.gifshareBtn).performClick();
        refuse(activity);
        activity.findViewById(R.id.gifsaveBtn).performClick();
        refuse(activity);
        assertEquals("enable permission to save image", ShadowToast.getTextOfLatestToast());
        assertEquals(files, folder().list().length);

        // With the folder's name taken by a file, the failed copy is reported and not shared.
        try (LoopbackServer server = new LoopbackServer()) {
            grant(true);
            // The real folder is moved aside and an empty file takes its name, so saving into it
            // fails.
            File aside = new File(folder().getParentFile(), "GurbaniStatus.aside");
            assertTrue(folder().renameTo(aside));
            Files.write(folder().toPath(), new byte[0]);
            try {
                Gifdetail blocked = Robolectric.buildActivity(Gifdetail.class,
                        intent(Gifdetail.class, "gifid", server.serve("/a.gif", LoopbackServer.GIF))).setup().get();
                // Toasts and Intents from setup are cleared, so only the save's outcome is seen.
                ShadowToast.reset();
                shadowOf(blocked).clearNextStartedActivities();
                blocked.findViewById(R.id.gifsaveBtn).performClick();
                Waits.until("the error toast", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
                assertNull(shadowOf(blocked).getNextStartedActivity());
            } finally {
                // Restores the real folder even when a check fails; the assertion fails if the
                // delete or the rename does.
                assertTrue(folder().delete() && aside.renameTo(folder()));
            }
        }
    }

    @Test
    public void videoDownloadSavesAndShares() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            grant(true);
            // Any bytes will do, since the test only compares them and never plays them.
            byte[] video = "not really an mp4".getBytes(StandardCharsets.UTF_8);
            // Computed before the click so the test knows which file to expect.
            File file = saved("Japji", ".mp4");
            VideoPlay activity = Robolectric.buildActivity(VideoPlay.class,
                    intent(VideoPlay.class, "videoid", server.serve("/japji.mp4", video)).putExtra("vidtitle", "Japji"))
                    .setup().get();

            activity.findViewById(R.id.getvideo).performClick();
            // The shared Uri must name exactly the expected file.
            assertEquals(file, shared(activity, "video/*"));
            assertEquals("Downloaded In Gurbani Status Folder", ShadowToast.getTextOfLatestToast());
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void videoDownloadErrorsAndRefusalToast() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            grant(true);
            // A path the server never served answers 404, so the download must report an error.
            VideoPlay activity = Robolectric.buildActivity(VideoPlay.class,
                    intent(VideoPlay.class, "videoid", server.url("/missing.mp4")).putExtra("vidtitle", "Missing"))
                    .setup().get();
            activity.findViewById(R.id.svd).performClick();
            Waits.until("the error toast", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
            // Only the "Error" prefix is checked; the rest of the message may vary.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error"));
            assertNull(shadowOf(activity).getNextStartedActivity());

            // The same screen then loses the permission, so the download button has to ask for it.
            grant(false);
            activity.findViewById(R.id.getvideo).performClick();
            refuse(activity);
            assertEquals("Allow Storage To Save Video", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void progressShowsWhileThePlayerBuffers() {
        VideoPlay activity = Robolectric.buildActivity(VideoPlay.class,
                intent(VideoPlay.class, "videoid", "http://localhost:8000/a.mp4")).setup().get();
        View progress = activity.findViewById(R.id.prog);

        assertEquals(View.VISIBLE, progress.getVisibility());
        // One second of main-looper time is expected to let the player leave buffering and hide
        // the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, progress.getVisibility());
    }
}
