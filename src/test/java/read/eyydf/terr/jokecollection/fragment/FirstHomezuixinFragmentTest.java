package read.eyydf.terr.jokecollection.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static read.eyydf.terr.jokecollection.Start.idleUntil;
import static read.eyydf.terr.jokecollection.Start.image;
import static read.eyydf.terr.jokecollection.Start.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import read.eyydf.terr.jokecollection.R;
import read.eyydf.terr.jokecollection.activity.ContentActivity;
import read.eyydf.terr.jokecollection.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstHomezuixinFragmentTest {

    /**
     * The child server process; it stays null in a test that starts none, and stopServer skips
     * that case.
     */
    private Process server;

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Blocks until the process has ended, so the port is free before the next test starts
            // its own server.
            server.waitFor();
        }
    }

    /** Starts the stub server on 127.0.0.1:9080 with the given data file and waits until it answers. */
    private void startServer(String data) throws Exception {
        // Runs the server source file directly with the test JVM's own java launcher. inheritIO
        // sends its output to the test console.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ArticleServer.java", data)
                .inheritIO().start();
        // Polls by opening a socket: up to 200 tries 100 ms apart, about 20 seconds in all,
        // returning on the first connection that succeeds.
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", 9080)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("stub server did not start");
    }

    private Activity openLoaded() throws Exception {
        startServer("stubs/articles.txt");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Slot 07's picture is the wait signal here, as in Start, with the same ten-second limit.
        idleUntil(() -> image(activity, 7).getDrawable() != null, 10000);
        return activity;
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity gives null when the click started nothing, which the failure
        // tests assert.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadFillsTheSevenSlots() throws Exception {
        Activity activity = openLoaded();
        // Slot 01 shows the first row and slot 07 the seventh. The counts at slot 05 come from
        // that row's like and collect fields.
        assertEquals("A man sees a sign: talking dog for sale. He asks the dog if it can talk.", text(activity, "title", 1));
        assertEquals("35", text(activity, "dianzan_counts", 1));
        assertEquals("12", text(activity, "shoucang_counts", 1));
        assertEquals("44", text(activity, "dianzan_counts", 5));
        assertEquals("15", text(activity, "shoucang_counts", 5));
        assertEquals("A horse walks into a bar. Why the long face?", text(activity, "title", 7));
        assertNotNull(image(activity, 1).getDrawable());
        // rela ends up hidden after a full load; the no-server test shows that it stays visible
        // otherwise.
        assertEquals(View.GONE, activity.findViewById(R.id.rela).getVisibility());
    }

    @Test
    public void topSlotOpensTheTopFourAtItsPosition() throws Exception {
        Intent intent = click(openLoaded(), R.id.click01);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        // Slots 01 to 04 share one id list, 101 to 104, and slot 01 is position 0 within it.
        assertEquals(Arrays.asList(101, 102, 103, 104), intent.getIntegerArrayListExtra("article_id_list"));
        assertEquals(0, intent.getIntExtra("position", -1));
    }

    @Test
    public void lowerSlotOpensTheLowerThreeAtItsPosition() throws Exception {
        Intent intent = click(openLoaded(), R.id.click06);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(105, 106, 107), intent.getIntegerArrayListExtra("article_id_list"));
        // The lower slots get their own list, 105 to 107, so slot 06 is position 1 rather than 5.
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void contentShowsTheChosenName() throws Exception {
        Intent intent = click(openLoaded(), R.id.click07);
        // Feeds the captured intent straight into ContentActivity. The expected title is the
        // article name, which differs from the text slot 07 shows, so this checks that the name
        // list and position travel together.
        Activity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        assertEquals("Horse at the bar", content.getTitle().toString());
    }

    @Test
    public void tooFewOrPicturelessArticlesStopAtTheFailingSlot() throws Exception {
        // Six articles, the sixth without pictures: slot 06's picture fails, so slot 05 gets only
        // its picture and the lower texts keep the layout's defaults.
        List<String> lines = Files.readAllLines(Path.of("stubs/articles.txt"));
        Path data = Files.write(Path.of("target/six-articles.txt"), List.of(
                lines.get(0), lines.get(1), lines.get(2), lines.get(3), lines.get(4), lines.get(7)));
        startServer(data.toString());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Slot 04's collect count is the wait signal, because slot 05 never receives its texts; an
        // empty string means not set yet.
        idleUntil(() -> !text(activity, "shoucang_counts", 4).isEmpty(), 10000);
        assertEquals("4", text(activity, "shoucang_counts", 4));
        assertEquals(View.GONE, activity.findViewById(R.id.rela).getVisibility());
        assertEquals("", text(activity, "title", 5));
        assertEquals("", text(activity, "dianzan_counts", 5));
        // In this partial state a tap on slot 05 starts nothing.
        assertNull(click(activity, R.id.click05));
    }

    @Test
    public void noServerChangesNothingAndTapsStartNothing() throws Exception {
        // No server is started in this test, so the load has nothing to reach.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that never holds makes idleUntil run the looper for the full 1500 ms, giving
        // a failed load time to report.
        idleUntil(() -> false, 1500);
        assertEquals("", text(activity, "title", 1));
        // rela stays visible and the slot texts keep the layout's empty defaults.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela).getVisibility());
        assertNull(click(activity, R.id.click01));
        assertNull(click(activity, R.id.click05));
    }
}
