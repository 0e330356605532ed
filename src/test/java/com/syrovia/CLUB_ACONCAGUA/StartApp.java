/*
 * The server is held by try-with-resources around run, so it closes even when a step throws. run
 * polls with Waits because the menu fills in later, then prints each item. It opens the drawer,
 * lays out the window itself at a fixed 480 by 800, and draws it into a bitmap saved as PNG.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrovia.CLUB_ACONCAGUA.stubs.StandInServer;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the stand-in server on stubs/server/data, launches the app
 * under Robolectric, prints the menu entries and writes a screenshot of the main screen with its
 * menu open to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (StandInServer server = StandInServer.start(new File("stubs/server/data"))) {
            run();
        }
    }

    private void run() throws Exception {
        final OAMainActivity activity = Robolectric.buildActivity(OAMainActivity.class).setup().get();
        final ViewGroup menuFrame = (ViewGroup) activity.findViewById(R.id.menu_list);
        Waits.until(() -> menuFrame.getChildCount() > 0);
        // The menu frame's first child is a container whose first child is the ListView; the casts
        // rely on exactly this nesting.
        ListView menu = (ListView) ((ViewGroup) menuFrame.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) System.out.println("menu: " + menu.getAdapter().getItem(i));

        ((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(Gravity.LEFT);
        // Advances the main looper by one second so the drawer finishes opening before the window
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at the bitmap's own size, so the drawn window fills the 480 by 800
        // image exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The screenshot.dir system property, when set, replaces the output folder.
        File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(dir, "main.png").getAbsolutePath());
    }
}
