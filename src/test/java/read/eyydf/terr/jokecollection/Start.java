/*
 * Launches whatever activity the manifest names as launcher under Robolectric, waits up to ten
 * seconds for slot 07's picture, then prints each slot's title, like count, collect count and
 * whether its picture is set. Its helpers idleUntil, text and image are shared with the fragment
 * test. All of them find views by a name prefix plus a two-digit slot number.
 */
package read.eyydf.terr.jokecollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric, the host, opens the launcher activity as the launcher would and prints
 * what the seven slots show once the list has loaded. Run it while the stub server runs:
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent comes from the manifest, so the activity class is loaded by name here
        // rather than written into the test.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // The wait ends as soon as slot 07 has a drawable, or after 10000 ms. On a timeout the
        // printout simply shows whatever had arrived.
        idleUntil(() -> image(activity, 7).getDrawable() != null, 10000);
        for (int n = 1; n <= 7; n++) {
            System.out.printf("slot %02d: title \"%s\", likes %s, collects %s, picture %s%n", n,
                    text(activity, "title", n), text(activity, "dianzan_counts", n), text(activity, "shoucang_counts", n),
                    image(activity, n).getDrawable() != null ? "loaded" : "none");
        }
    }

    /** Runs the main looper, between short sleeps, until done holds or millis have passed. */
    public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // done is checked before each pass, so a condition that already holds skips the loop
        // entirely.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This last idle runs callbacks posted during the final sleep, even when the loop stopped
        // on the time limit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, String name, int n) {
        return ((TextView) activity.findViewById(id(activity, name, n))).getText().toString();
    }

    public static ImageView image(Activity activity, int n) {
        return activity.findViewById(id(activity, "tuijian_tuijian_image", n));
    }

    private static int id(Activity activity, String name, int n) {
        // Builds the id name from the prefix and a zero-padded number, for example "title" and 7
        // give title07. getIdentifier returns 0 when no id has that name.
        return activity.getResources().getIdentifier(String.format("%s%02d", name, n), "id", activity.getPackageName());
    }
}
