/*
 * Runs SharedHelper and the two animation wrappers under Robolectric on the application context.
 * The SharedHelper test resets the singleton between steps by reflection, so each read after a
 * reset must come from the "sharedprefs" file and not from an instance's memory. Its removal step
 * installs a paused AsyncTask executor to show that the in-memory value changes before any queued
 * work runs. The wrapper tests call start and then stop, and check the view's final state.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrofen.utils.prefs.SharedHelper;
import com.fenrofen.utils.widget.anim.FadeAnimationWrapper;
import com.fenrofen.utils.widget.anim.TranslateAnimationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** J14: SharedHelper and the animation wrappers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Clears the static _INSTANCE so the next SharedHelper call builds a new instance;
     * setAccessible lets this work whatever the field's visibility.
     */
    private static void freshSharedHelper() throws Exception {
        Field instance = SharedHelper.class.getDeclaredField("_INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void sharedHelperKeepsValuesAndObjectsAcrossInstancesAndRemoves() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        freshSharedHelper();
        SharedHelper.save(ctx, "name", "club");
        SharedHelper.saveObject(ctx, "list", new ArrayList<>(Arrays.asList("a", "b")));
        // Both entries must reach the file before the reset below, otherwise the new instance
        // could read a file that still lacks them.
        Waits.until(() -> ctx.getSharedPreferences("sharedprefs", 0).getAll().size() == 2);

        freshSharedHelper();
        assertEquals("club", SharedHelper.getString(ctx, "name"));
        assertEquals(Arrays.asList("a", "b"), SharedHelper.getObject(ctx, "list"));
        // an entry the collector drops from the weak cache is read from the file again
        Field cache = SharedHelper.class.getDeclaredField("mPrefsCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(SharedHelper.getInstance(ctx))).clear();
        assertEquals(Arrays.asList("a", "b"), SharedHelper.getObject(ctx, "list"));

        // the removal holds at once, even while the background tasks wait behind another one
        PausedExecutorService busy = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(busy);
        SharedHelper.remove(ctx, "name");
        assertNull(SharedHelper.getString(ctx, "name"));
        // Lets the queued work finish so the removal also reaches the file; the fresh instance
        // then finds no entry and returns the given default.
        busy.runAll();
        freshSharedHelper();
        assertEquals("none", SharedHelper.getString(ctx, "name", "none"));
    }

    @Test
    public void fadeShowsAndHidesItsView() {
        View box = new View(RuntimeEnvironment.getApplication());
        box.setVisibility(View.GONE);
        FadeAnimationWrapper fade = new FadeAnimationWrapper(box);
        // The checks come right after stop without advancing any clock, so stop has to leave the
        // view in its final state.
        fade.start(true);
        fade.stop();
        assertTrue(fade.isEntering());
        assertEquals(View.VISIBLE, box.getVisibility());
        fade.start(false);
        fade.stop();
        assertFalse(fade.isEntering());
        // Leaving ends at INVISIBLE, not GONE, even though the view started out GONE.
        assertEquals(View.INVISIBLE, box.getVisibility());
    }

    @Test
    public void translateMovesItsViewOnceAndBack() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View box = new View(RuntimeEnvironment.getApplication());
        parent.addView(box, new FrameLayout.LayoutParams(100, 100));
        TranslateAnimationWrapper move = new TranslateAnimationWrapper(box, TranslateAnimationWrapper.Direction.DOWN, 40, true);
        move.start(true);
        move.stop();
        // A second enter, started while the view is already moved, must not add the offset again:
        // the margin stays 40, not 80.
        move.start(true);
        assertEquals(40, ((FrameLayout.LayoutParams) box.getLayoutParams()).topMargin);
        move.start(false);
        move.stop();
        assertEquals(0, ((FrameLayout.LayoutParams) box.getLayoutParams()).topMargin);
    }
}
