/*
 * Robolectric tests for the four list screens. Each test writes a JSON tree to a temp file, points
 * the "firebase.database.file" system property at it and starts a screen. It then checks row
 * counts, titles and the Intent that a tapped row starts. setUp saves the property and tearDown
 * puts it back, so one test's database does not leak into the next. row idles the main looper
 * before reading the adapter, so the listener's callbacks have run.
 */
package com.mivetor.hp.banistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** The four list screens on a small database that each test writes. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private String databaseFile;

    @Before
    public void setUp() {
        AndroidTestSupport.setUp();
        databaseFile = System.getProperty("firebase.database.file");
    }

    @After
    public void tearDown() {
        // System.setProperty throws on a null value, so this needs the property to be set before
        // the test starts.
        System.setProperty("firebase.database.file", databaseFile);
    }

    private static void database(String json) throws Exception {
        Path file = Files.createTempFile("database", ".json");
        // Single quotes become double quotes so JSON fits in Java strings: {'a': 1} is written as
        // {"a": 1}. An apostrophe inside a value is turned too.
        Files.write(file, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.toString());
    }

    /** Checks how many rows the list holds, and returns the laid-out row at position. */
    private static RecyclerView.ViewHolder row(Activity activity, int listId, int rows, int position) {
        // 100 ms of main-looper time lets posted database callbacks and layout run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(listId);
        // getAdapter is null if no snapshot has set one, which fails here with a
        // NullPointerException instead of a count mismatch.
        assertEquals(rows, list.getAdapter().getItemCount());
        // Only laid-out rows have a holder; a row off screen gives null and fails the check below.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", row);
        return row;
    }

    private static String title(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.rTitleTv)).getText().toString();
    }

    @Test
    public void gifRowsOpenGifdetail() throws Exception {
        database("{'wif': {'a': {'image': 'http://localhost:8000/a.gif'}, 'b': {'image': 'http://localhost:8000/b.gif'}}}");
        GifActivity activity = Robolectric.setupActivity(GifActivity.class);

        // Adapter positions follow the children a, b, so position 1 is expected to carry b's image
        // as "gifid".
        row(activity, R.id.recyclerView3, 2, 1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gifdetail.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8000/b.gif", started.getStringExtra("gifid"));
    }

    @Test
    public void hukamnamaRowsOpenTheirImage() throws Exception {
        // A real GIF from the loopback server lets PostDetail's image load finish without the
        // outside network.
        try (LoopbackServer server = new LoopbackServer()) {
            String image = server.serve("/today.gif", LoopbackServer.GIF);
            database("{'Today': {'a': {'title': 'Morning', 'image': '" + image + "'},"
                    + " 'b': {'title': 'Evening', 'image': 'http://localhost:8000/b.gif'}}}");
            Hukamnama activity = Robolectric.setupActivity(Hukamnama.class);

            assertEquals("Evening", title(row(activity, R.id.recyclerView2, 2, 1)));
            row(activity, R.id.recyclerView2, 2, 0).itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PostDetail.class.getName(), started.getComponent().getClassName());
            assertEquals(image, started.getStringExtra("imageid"));

            // Building PostDetail from the captured Intent checks that its extra alone is enough
            // to show the image.
            ImageView shown = Robolectric.buildActivity(PostDetail.class, started).setup().get()
                    .findViewById(R.id.postImageView);
            // Picasso loads off the main thread, so the test waits up to 10 s for a drawable
            // instead of checking once.
            Waits.until("the image", 10_000, () -> shown.getDrawable() != null);
        }
    }

    @Test
    public void imageRowsOpenPostDetail() throws Exception {
        database("{'Images': {'a': {'image': 'http://localhost:8000/a.jpg'}, 'b': {'image': 'http://localhost:8000/b.jpg'}}}");
        ImageActivity activity = Robolectric.setupActivity(ImageActivity.class);

        row(activity, R.id.imageRecycler, 2, 0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8000/a.jpg", started.getStringExtra("imageid"));
    }

    @Test
    public void videoSearchNarrowsAndBringsBackRows() throws Exception {
        // The titles are chosen so that "JAPJI" matches one row, "ja" matches two (Japji, Jaap)
        // and empty text matches all three.
        database("{'Videos': {'a': {'title': 'Japji Sahib', 'video': 'http://localhost:8000/a.mp4'},"
                + " 'b': {'title': 'Jaap Sahib', 'video': 'http://localhost:8000/b.mp4'},"
                + " 'c': {'title': 'Rehras Sahib', 'video': 'http://localhost:8000/c.mp4'}}}");
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        EditText search = activity.findViewById(R.id.videoSearch);
        RecyclerView list = activity.findViewById(R.id.videoRecycler);

        // Upper-case input still finding "Japji Sahib" means the filter is expected to ignore
        // case.
        search.setText("JAPJI");
        Waits.until("one row", 5_000, () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Japji Sahib", title(row(activity, R.id.videoRecycler, 1, 0)));
        search.setText("ja");
        Waits.until("two rows", 5_000, () -> list.getAdapter().getItemCount() == 2);
        // Clearing the text must bring back all three rows, not keep the last filtered set.
        search.setText("");
        Waits.until("all rows", 5_000, () -> list.getAdapter().getItemCount() == 3);

        RecyclerView.ViewHolder jaap = row(activity, R.id.videoRecycler, 3, 1);
        assertEquals("Jaap Sahib", title(jaap));
        jaap.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), started.getComponent().getClassName());
        // The tapped row is expected to pass its video location as "videoid" and its title as
        // "vidtitle".
        assertEquals("http://localhost:8000/b.mp4", started.getStringExtra("videoid"));
        assertEquals("Jaap Sahib", started.getStringExtra("vidtitle"));
    }
}
