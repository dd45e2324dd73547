/*
 * Renders the launcher screen once, with no assertions. Host brings up the servers, Robolectric
 * builds LaunchActivity, and the decor view is laid out at 1080 by 1920. Its visible texts are
 * printed depth first and its drawing is saved as a PNG.
 */
package com.zenlemex.traps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not one of the tests): starts the replacement server and the trap
 * stand-in, has Robolectric create the launcher activity, prints the texts on its screen and writes
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    @Test
    public void show() throws Exception {
        Host.start();
        try {
            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // The EXACTLY specs fix the decor view at 1080 by 1920, the same size as the bitmap
            // drawn below, so the drawing fills the whole image.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The relative path is resolved against the working directory, and FileOutputStream
            // throws if target does not exist there.
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/launch.png");
        } finally {
            // Stopping in finally frees both ports even when layout, drawing or writing throws.
            Host.stop();
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so texts inside a
        // hidden container are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
