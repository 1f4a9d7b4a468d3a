/*
 * Drives the app's launch under Robolectric with native graphics, so drawing produces real pixels.
 * start() brings up a fresh backend and resolves the launcher intent. It then follows each
 * activity that finishes during onCreate to the one it started, until one stays. Finally it prints
 * that screen's texts and saves a PNG of its decor view. launch() runs the full lifecycle only for
 * an activity that did not finish, and printTexts walks the view tree. The backend is stopped in a
 * finally block whatever fails.
 */
package com.dratavio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): not a test. Starts the stand-in backend, launches the app from its launcher
 * intent as a device would, prints the texts of the screen the app shows and writes its
 * screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        try {
            // The launch intent names the launcher activity, and launch() loads that class by
            // name.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(intent);
            // An activity that routes elsewhere finishes in onCreate; the one it started comes next.
            while (activity.isFinishing()) {
                activity = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen shown: " + activity.getClass().getSimpleName());
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size, which exists only because launch()
            // made the activity visible.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            backend.stop();
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        // A finishing activity gets no start or resume, so the loop in start() moves past it
        // without showing it.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            // Running the tasks posted to the main looper while starting lets the screen settle
            // before it is read or drawn.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so no text under a gone container is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A pager's neighbouring page is laid out too, off the screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
