/*
 * Starts the app the way a launcher does, under Robolectric with native graphics on a 360×640 dp
 * xhdpi screen. The package manager's launch intent for this package is launched as a MainActivity
 * scenario, and the main looper is drained so start-up work posted to it has run. Then, on the
 * activity's thread, the tab whose text colour matches the selected colour is printed, and the
 * whole window is drawn into a bitmap and written as a PNG.
 */
package com.calvitix.l1y.vegk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part. Asks the package manager for the launch intent, starts it, prints what
 * started and its selected tab, and saves a screenshot to target/launch.png.
 * Run with: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchExample {
    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try (ActivityScenario<MainActivity> scenario = ActivityScenario.launch(intent)) {
            // Runs the tasks start-up posted to the main looper, so tab colours and layout are
            // final before they are read.
            ShadowLooper.idleMainLooper();
            scenario.onActivity(activity -> {
                String shown = "";
                // If no tab has the selected colour, shown stays empty. If several have it, the
                // last in this array order wins.
                for (int id : new int[]{R.id.tvTabPhoto, R.id.tvTabAlbum, R.id.tvTabSetting}) {
                    TextView tab = activity.findViewById(id);
                    if (tab.getCurrentTextColor() == activity.getColor(R.color.tv_00AEFF)) {
                        shown = tab.getText().toString();
                    }
                }
                System.out.println("EXAMPLE: started " + activity.getClass().getName() + ", selected tab: " + shown);
                View decor = activity.getWindow().getDecorView();
                // The bitmap takes the decor view's laid-out size, so the window must already be
                // measured; a zero width or height makes createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                // A relative path resolves against the working directory, so under Maven it lands
                // in the module's target folder. FileOutputStream does not create a missing
                // folder.
                File png = new File("target/launch.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    // The checked exception is wrapped because the onActivity callback cannot
                    // throw one.
                    throw new RuntimeException(e);
                }
                System.out.println("EXAMPLE: screenshot " + png.getAbsolutePath());
            });
        }
    }
}
