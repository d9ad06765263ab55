/*
 * Command-line runner built as a JUnit class. main stores the activity class name in the
 * start.activity property and runs this class through JUnitCore; the single test reads the
 * property back, so it only works when started through main. Failure traces go to standard error,
 * and the exit code is 0 only when the run succeeded.
 */
package org.lanvezo.disrootapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the Android host's part under Robolectric. It installs the manifest's
 * androidx-startup provider as Android does at process start, starts the activity named on the
 * command line, lets it run briefly, draws its window into target/start-CLASS.png and prints the
 * visible texts. Not a test: surefire's pattern leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHarness {

    public static void main(String[] args) {
        System.setProperty("start.activity", args[0]);
        // Both properties are set before runClasses because the Robolectric runner reads them as
        // it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartHarness.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The authority must match the provider's manifest entry, so its initializers run before
        // the activity is created.
        Robolectric.setupContentProvider(InitializationProvider.class, "org.lanvezo.disrootapp.androidx-startup");
        String name = System.getProperty("start.activity");
        // Class.forName throws for an unknown name and asSubclass throws for a class that is not
        // an Activity; either failure fails the run.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().visible().get();
        // Twenty rounds of 50 ms advance the main looper's clock and real time together, about one
        // second in total, so posted tasks and background threads both get to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the target folder must already exist;
        // the full class name is used, for example target/start-a.b.Main.png.
        String file = "target/start-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, since isShown also checks ancestors; texts print
        // depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
