/*
 * Walks the app's real start path and dumps the first screen after the splash. It resolves the
 * manifest's launch intent, builds that activity and taps 同意 on the dialog it shows. It then
 * builds whichever activity the splash recorded as started, using that same intent. Finally print
 * lists the visible texts and the decor view is drawn into a bitmap and written as a PNG; native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.mellavel.bookkeeping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: launches the manifest's launcher as on a new install, agrees to the privacy
 * dialog, then prints the main screen's visible texts and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; if there is none it is null
        // and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Screens.idle();
        Screens.click(Screens.dialog(), "同意");
        // The splash's startActivity is only recorded, so the next screen is built from that
        // intent to keep its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, next).setup().get();
        Screens.idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + main.getSimpleName());
        print(root);
        // createBitmap rejects a zero width or height, so this needs the decor view to have been
        // laid out during setup and idle.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    /**
     * Prints depth-first, parent before children, with a fixed two-space indent at every depth; a
     * view that is not shown or has no visible area on screen is skipped together with its whole
     * subtree, and empty texts are left out.
     */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
