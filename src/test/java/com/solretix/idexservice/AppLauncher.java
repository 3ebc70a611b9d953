/*
 * Robolectric test that starts the Dispenser server and finds the app's launcher activity through
 * the package manager. It runs that activity through its full start-up lifecycle, then draws the
 * window's decor view into a bitmap and saves it as a PNG. Finally it prints where the server and
 * the download hosts listen.
 */
package com.solretix.idexservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as the phone's launcher would, with the dispenser stand-in up, and writes a
 * screenshot of the first screen to target/screenshot.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Started before the activity so any connection the first screen makes finds the server on
        // port 22, serving a fresh copy of the sample folder.
        Dispenser.start();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // asSubclass fails fast if the launcher component isn't an Activity; setup() runs create,
        // start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Native graphics mode and the fixed 400x720 dp qualifiers give the decor view a real size
        // after setup, which createBitmap needs because it rejects zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File screenshot = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Dispenser stand-in: ssh://127.0.0.1:22 on " + Dispenser.settings().getParent()
                + "; download hosts stand-in: https://packages.example and https://bucket.example on 127.0.0.1:443");
        System.out.println("Started " + launcher.getComponent().getClassName() + ", screenshot: " + screenshot.getAbsolutePath());
    }
}
