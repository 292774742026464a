/*
 * A command-line runner over Robolectric. main runs the start test twice: once with MyApplication
 * and once, through Behind, with TestApplication; it prints each failure's trace and exits. The
 * test resolves the launcher intent and builds the activity it names. It lets ten seconds of
 * main-looper time pass, dumps the view tree and a PNG, and then follows whichever intent that
 * screen started, for at most eight screens.
 */
package app.applocker.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does, from its manifest's launcher intent, follows each screen that
 * the start opens, prints each screen's view tree and where it stops, and saves a PNG of each screen
 * under target/start. Run with `mvn -q test-compile exec:exec@start`. The start stops in
 * MyApplication.onCreate (see TestApplication); {@link Behind} then walks the same start behind that stop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class)
public class StartRun {

    public static void main(String[] args) {
        // runClasses runs both classes in turn; Behind inherits start() and only swaps the
        // application through its @Config.
        for (Failure failure : JUnitCore.runClasses(StartRun.class, Behind.class).getFailures()) {
            System.out.println("STOPPED: " + failure.getTrace());
        }
        // Ends the JVM with status 0 even when a screen stopped, and even if other threads are
        // still running.
        System.exit(0);
    }

    /** The same start, behind the stop in MyApplication.onCreate. */
    @Config(application = TestApplication.class)
    public static class Behind extends StartRun {
    }

    @Test
    public void start() throws Exception {
        System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher intent, the loop below never runs.
        if (intent == null) {
            System.out.println("The manifest has no launcher activity.");
        }
        File out = new File("target/start");
        out.mkdirs();
        // Capped at eight screens, so screens that keep opening each other can't make the run
        // endless.
        for (int step = 1; intent != null && step <= 8; step++) {
            System.out.println("== " + step + ": " + intent.getComponent().getClassName());
            // asSubclass throws ClassCastException if the manifest names a class that isn't an
            // Activity.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the paused main looper's clock by ten seconds, running every delayed post
            // that falls due within that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            // The file name holds the runner class, the step and the screen, e.g.
            // StartRun-1-LaunchActivity.png, so the run with TestApplication doesn't overwrite the
            // first run's images.
            save(root, new File(out, getClass().getSimpleName() + "-" + step + "-" + type.getSimpleName() + ".png"));
            // The next screen is whatever this one started; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && activity.isFinishing()) {
                System.out.println("   (finished, opened nothing)");
            }
        }
    }

    private static void print(View view, String indent) {
        // Views without an id get no tag; the others are shown by resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = view instanceof android.widget.TextView
                ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }

    private static void save(View root, File file) throws Exception {
        // A decor view that was never laid out has size 0, and createBitmap throws on a zero
        // dimension, so 480x800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + file);
    }
}
