/*
 * Renders the home screen to pixels. Native graphics mode and a 360 by 640 dp screen make draw()
 * produce a real image. The screen is drawn several times while the looper and real time advance,
 * so pictures that load late still appear. The printed texts come from the same views that were
 * drawn, and StandInApi's server is destroyed at the end.
 */
package com.Application.allchannel.FastWay;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README), not one of the tests: the stand-in API with the sample content, then
 * the app as a phone launches it, under Robolectric: FastWayApplication, then MainActivity.
 * Prints the home screen and saves it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PhoneLauncher {

    @BeforeClass
    public static void startApi() throws Exception {
        StandInApi.start();
    }

    @Test
    public void launch() throws Exception {
        // Unlike JobsTest, nothing here overrides the AsyncTask executor, so readiness is polled
        // instead of reached with a single idle.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApi.waitUntil(() -> activity.grdMenu.getAdapter() != null && activity.backImage.getBackground() != null);
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup() has already measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Ion loads the banner once the view is drawn.
        for (int i = 0; i < 30; i++) {
            screen.draw(new Canvas(bitmap));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor advances the looper clock and runs whatever is due, and the real sleep gives
            // network work time to finish. Thirty rounds cover about three seconds.
            Thread.sleep(100);
        }
        screen.draw(new Canvas(bitmap));
        System.out.println("Title: " + activity.txtTitle.getText());
        GridView grid = activity.grdMenu;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView tile = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtValues);
            System.out.println("Tile: " + tile.getText());
        }
        // FileOutputStream throws FileNotFoundException if the target directory does not exist.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        StandInApi.server.destroy();
    }
}
