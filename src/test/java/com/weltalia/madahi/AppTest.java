/*
 * Robolectric tests of the splash, the song list, the about screen, the exit screen, and
 * GestureImageView with FlingAnimation. Storage is reset before each test. The static helpers here
 * are also used by SongTest through a static import. Main-looper time moves only when a test idles
 * it, which is how delayed posts such as the splash timer and animation frames are stepped.
 */
package com.weltalia.madahi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Deleted by freshSdcard, so each test starts before the app has made its folder.
     */
    static final File APP = new File("/sdcard/Android/data/com.weltalia.madahi");

    /** The phone's storage at /sdcard, as the code's literal paths take it, without the app's folder. */
    static void freshSdcard() {
        ShadowEnvironment.setExternalStorageDirectory(new File("/sdcard").toPath());
        delete(APP);
    }

    /**
     * Depth-first, because File.delete does not remove a folder that still has entries. A missing
     * file gives null children and a failed delete, which is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    /**
     * Advances the main looper's clock by millis and runs everything that falls due, such as
     * postDelayed frames.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 10 s of real time. Between checks it runs due main-looper work, so
        // results posted from other threads land; otherwise it fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks row n of the list and returns what the list started. */
    static Intent clickRow(int n) {
        // A fresh list each call. n counts from 1, so row n is position n - 1;
        // getNextStartedActivity also takes the intent off the queue.
        list1 list = Robolectric.buildActivity(list1.class).setup().get();
        ListView rows = list.findViewById(R.id.list1);
        rows.performItemClick(null, n - 1, n - 1);
        return shadowOf(list).getNextStartedActivity();
    }

    static String fontOf(TextView text) {
        // Reads the family name kept by Robolectric's legacy typeface shadow; the assertions show
        // it holds the font's asset path.
        return ((ShadowLegacyTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName();
    }

    @Before
    public void sdcard() {
        freshSdcard();
        new File("/sdcard").mkdirs();
    }

    @Test
    public void splashMakesTheFolderAndOpensTheListAfterTwoSeconds() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(new File(APP, "wma").isDirectory());
        ProgressBar progress = splash.findViewById(R.id.progressBar);
        // waitFor runs due work without moving the clock. The 1900 ms that start nothing and the
        // 100 ms that start the list therefore place the switch at 2000 ms.
        waitFor(() -> progress.getProgress() == 2000);
        idle(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(list1.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("clicked1", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsTheTitlesAndOpensTheSong() {
        list1 list = Robolectric.buildActivity(list1.class).setup().get();
        ListView rows = list.findViewById(R.id.list1);
        assertEquals(112, rows.getAdapter().getCount());
        TextView row = (TextView) rows.getAdapter().getView(111, null, rows);
        assertEquals("یه خیابون بهشتی", row.getText().toString());

        // Row 9 checks the numbering from 1: position 8 yields b9, a9 and the ninth title.
        Intent song = clickRow(9);
        assertEquals(zoomimage.class.getName(), song.getComponent().getClassName());
        assertEquals("b9", song.getStringExtra("imageselect"));
        assertEquals("عمو نيومده زه سفر", song.getStringExtra("textselect"));
        assertEquals("a9", song.getStringExtra("mp3select"));
        assertEquals(9, song.getIntExtra("clicked2", 0));
    }

    @Test
    public void menuOpensTheAboutTextInItsFont() {
        list1 list = Robolectric.buildActivity(list1.class).setup().get();
        assertNotNull(list.getActionBar());
        // The menu is built into a RoboMenu by calling onCreateOptionsMenu directly, and the item
        // is handed to onOptionsItemSelected the same way.
        Menu menu = new RoboMenu(list);
        assertTrue(list.onCreateOptionsMenu(menu));
        MenuItem about = menu.findItem(R.id.menua1);
        list.onOptionsItemSelected(about);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(darbare.class.getName(), next.getComponent().getClassName());

        darbare darbare = Robolectric.buildActivity(darbare.class, next).setup().get();
        TextView text = darbare.findViewById(R.id.darbaretxt);
        assertTrue(text.getText().toString().contains("112.\tیه خیابون بهشتی"));
        assertEquals("font/bnazanin.TTF", fontOf(text));
    }

    @Test
    public void backOnTheListOpensTheExitScreenWhoseLikeOpensTheStore() {
        list1 list = Robolectric.buildActivity(list1.class).setup().get();
        list.onBackPressed();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(back.class.getName(), next.getComponent().getClassName());
        assertTrue(list.isFinishing());

        back back = Robolectric.buildActivity(back.class, next).setup().get();
        back.findViewById(R.id.like).performClick();
        Intent store = shadowOf(back).getNextStartedActivity();
        // The like button is expected to send ACTION_EDIT on the store's details URI for this
        // package.
        assertEquals(Intent.ACTION_EDIT, store.getAction());
        assertEquals("bazaar://details?id=com.weltalia.madahi", store.getDataString());
    }

    /** The song's picture in zoomimage, and what a listener on it hears. */
    @Test
    public void pictureMovesZoomsAndFlings() {
        zoomimage song = Robolectric.buildActivity(zoomimage.class, clickRow(9)).setup().get();
        GestureImageView view = song.view;
        assertNotNull(view.getParent());
        final List<String> heard = new ArrayList<>();
        final float[] at = new float[3];
        view.setGestureImageViewListener(new GestureImageViewListener() {
            public void onPosition(float x, float y) { heard.add("position"); at[0] = x; at[1] = y; }
            public void onScale(float scale) { heard.add("scale"); at[2] = scale; }
            public void onTouch(float x, float y) { heard.add("touch"); }
        });
        float x0 = view.getWidth() / 2f, y0 = view.getHeight() / 2f;

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 60, 70, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 60, 70, 0));
        // The 500 ms drag of (10, 20) gives no fling, so only the touch and one position are
        // heard. ACTION_UP reaches only the detector.
        assertEquals("[touch, position]", heard.toString());
        assertEquals(x0 + 10, at[0], 0.01);
        assertEquals(y0 + 20, at[1], 0.01);

        // Two fingers 100 px apart about (x0, y0) spread to 200 px: twice the size, centre kept.
        MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        fingers[1].id = 1;
        // The first finger's down fires another touch and resets lastX; with count 1 only the
        // first coordinates count.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_DOWN, 1, fingers, x0 - 50, x0 + 50, y0));
        // Pointer index 1 is shifted into the action, so the second finger is the one landing.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fingers, x0 - 50, x0 + 50, y0));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 2, fingers, x0 - 100, x0 + 100, y0));
        // The spread from 100 to 200 gives scale 2. The centre, at x0+10 and y0+20 after the drag,
        // doubles its offset from the focus (x0, y0), giving x0+20 and y0+40.
        assertEquals(2, at[2], 0.01);
        assertEquals(x0 + 20, at[0], 0.01);
        assertEquals(y0 + 40, at[1], 0.01);

        heard.clear();
        t = SystemClock.uptimeMillis();
        // This drag covers 80 px in 30 ms, and the test expects the detector to start a fling on
        // UP.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 30, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 90, 90, 0));
        int afterTouch = heard.size();
        float x = at[0];
        // 100 ms of frames must bring at least two more calls and carry x further right, since the
        // fling's velocity is positive.
        idle(100);
        assertTrue(heard.size() > afterTouch + 1);
        assertTrue(at[0] > x);
        // After 5 s the fling must have stopped: another second adds no calls.
        idle(5000);
        int ended = heard.size();
        idle(1000);
        assertEquals(ended, heard.size());
    }

    @Test
    public void flingMovesBySecondsOfVelocityAndEndsWhenAnAxisSlows() {
        final List<String> moves = new ArrayList<>();
        FlingAnimation fling = new FlingAnimation();
        fling.setVelocityX(600);
        fling.setVelocityY(-200);
        fling.setFactor(0.1f);
        fling.setListener(new FlingAnimationListener() {
            public void onMove(float pixelsX, float pixelsY) { moves.add(pixelsX + "," + pixelsY); }
            public void onComplete() { moves.add("complete"); }
        });
        // In 50 ms steps, the first moves 600 and -200 px/s by 0.05 s, giving 30 and -10. The
        // second moves a tenth of that, 3 and -1, then reports complete and returns false.
        assertTrue(fling.update(null, 50));
        assertFalse(fling.update(null, 50));
        assertEquals("[30.0,-10.0, 3.0,-1.0, complete]", moves.toString());
    }

    /**
     * Both fingers share y. count sets how many of the two coordinates the event uses, and
     * pressure and size are 1.
     */
    private static MotionEvent twoFingers(long t, int action, int count, MotionEvent.PointerProperties[] fingers, float xa, float xb, float y) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = xa; a.y = y; b.x = xb; b.y = y;
        return MotionEvent.obtain(t, t, action, count, fingers, new MotionEvent.PointerCoords[] { a, b }, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
