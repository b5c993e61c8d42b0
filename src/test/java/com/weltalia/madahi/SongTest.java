/*
 * Tests the song screen, zoomimage, through Robolectric with a stricter MediaPlayer shadow and a
 * local HTTP server reached through the JVM's proxy properties. The server lives for the whole
 * class and serves a temp folder that holds only a9.wma at first. Each test gets fresh storage
 * with an empty wma folder and a decoder that reports every file as 1 s long. Results that arrive
 * later are awaited with waitFor, which also runs due main-looper work.
 */
package com.weltalia.madahi;

import static com.weltalia.madahi.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Random;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubs.MediaServer;
import stubs.MediaStoreProvider;

/** The song screen, zoomimage: player, download, re-download, share, ringtone and font. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SongTest.PhonePlayer.class)
public class SongTest {

    /** The phone's player, whose pause() throws unless it is started, paused or at the end. */
    @Implements(MediaPlayer.class)
    public static class PhonePlayer extends ShadowMediaPlayer {
        /**
         * The state check runs before the shadow's own pause, so a pause from, say, PREPARED or
         * STOPPED fails the test and names the state.
         */
        @Implementation
        protected void _pause() {
            if (!EnumSet.of(State.STARTED, State.PAUSED, State.PLAYBACK_COMPLETED).contains(getState()))
                throw new IllegalStateException("pause() from " + getState());
            super._pause();
        }
    }

    static final File WMA = new File(APP, "wma");
    /**
     * Filled from Random(9), so the bytes are the same on every run; whole compares files against
     * them.
     */
    static final byte[] SONG9 = new byte[5000];
    static MediaServer server;
    static File folder;

    @BeforeClass
    public static void mediaServer() throws Exception {
        new Random(9).nextBytes(SONG9);
        folder = Files.createTempDirectory("madahi").toFile();
        Files.write(new File(folder, "a9.wma").toPath(), SONG9);
        // Port 0 lets the system pick a free port, which port() reads back for the proxy setting.
        server = new MediaServer(folder, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later test classes send no requests toward a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void phone() {
        freshSdcard();
        WMA.mkdirs();
        // The phone's decoder: every file is a song of 1 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static zoomimage song(int n) {
        return Robolectric.buildActivity(zoomimage.class, clickRow(n)).setup().get();
    }

    static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static boolean loaded(zoomimage song, File file) {
        // A file counts as loaded when the current player's data source is its path, so a replaced
        // player is checked through song.mp.
        return DataSource.toDataSource(file.getPath()).equals(shadowOf(song.mp).getDataSource());
    }

    static boolean whole(File file) {
        try {
            // Any read failure, such as a file not yet written, counts as not whole.
            return Arrays.equals(SONG9, Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void bundledSongPlaysPausesStopsAndPlaysAgain() {
        zoomimage song = song(2);
        // The SeekBar max follows the 1000 ms duration that the decoder reports.
        assertEquals(1000, ((SeekBar) song.findViewById(R.id.SeekBar)).getMax());
        song.start.performClick();
        assertTrue(song.mp.isPlaying());
        song.pause.performClick();
        assertFalse(song.mp.isPlaying());
        song.stop.performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(song.mp).getState());
        // After a second of looper time, start must play again from STOPPED.
        idle(1000);
        song.start.performClick();
        assertTrue(song.mp.isPlaying());
    }

    @Test
    public void absentSongDownloadsWithItsDialogThenLoads() throws Exception {
        // Only create() runs, so the progress dialog is checked right away. With no file on disk,
        // the request starts at byte 0.
        zoomimage song = Robolectric.buildActivity(zoomimage.class, clickRow(9)).create().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        File file = new File(WMA, "a9.wma");
        waitFor(() -> loaded(song, file));
        assertTrue(whole(file));
        assertEquals("bytes=0-", server.lastRange);
    }

    @Test
    public void aFailedDownloadIsTriedAgainFromTheScreenUntilTheSongArrives() throws Exception {
        File file = new File(WMA, "a10.wma");
        server.lastRange = null;
        zoomimage song = song(10);
        // Waits up to 10 s for the first request, which gets 404 because the folder has no a10.wma
        // yet.
        for (int i = 0; server.lastRange == null && i < 500; i++)
            Thread.sleep(20);
        // The server has no a10 yet. Once a retry in flight has landed, no more start while the
        // screen's thread is busy: each starts there.
        Thread.sleep(300);
        server.lastRange = null;
        Thread.sleep(300);
        assertNull(server.lastRange);
        // Only the waitFor below runs the main looper, which lets the next attempt start now that
        // a10.wma exists.
        Files.write(new File(folder, "a10.wma").toPath(), SONG9);
        waitFor(() -> loaded(song, file));
        assertTrue(whole(file));
    }

    @Test
    public void redownloadResumesAPartAndEndsOnAWholeFile() throws Exception {
        File file = new File(WMA, "a9.wma");
        Files.write(file.toPath(), Arrays.copyOf(SONG9, 2500));
        zoomimage song = song(9);
        song.down.performClick();
        assertTrue(song.newdownload.isShowing());
        song.downyes.performClick();
        // Waits for the whole file, its loading and the dialog closing all together.
        waitFor(() -> whole(file) && loaded(song, file) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("bytes=2500-", server.lastRange);

        MediaPlayer before = song.mp;
        song.down.performClick();
        song.downyes.performClick();
        // A complete file makes the request start at its end. The server answers 416, and the
        // screen is expected to toast that the file is complete and load it in a new player.
        waitFor(() -> song.mp != before && loaded(song, file));
        assertEquals("bytes=5000-", server.lastRange);
        assertEquals("فايل به طور کامل دانلود شده است", ShadowToast.getTextOfLatestToast());
        assertTrue(whole(file));

        MediaPlayer whole = song.mp;
        song.down.performClick();
        // Declining reloads at once in a new player, with no waitFor.
        song.downno.performClick();
        assertTrue(song.mp != whole && loaded(song, file));
    }

    @Test
    public void offlineLoadsTheFileOnDiskOrNothing() throws Exception {
        offline();
        // Offline and with no file on disk, the player gets no source at all.
        assertNull(shadowOf(song(9).mp).getDataSource());
        File file = new File(WMA, "a9.wma");
        Files.write(file.toPath(), SONG9);
        zoomimage song = song(9);
        assertEquals("دستگاه به اينترنت وصل نيست مشاهده اطلاعات به صورت آفلاين", ShadowToast.getTextOfLatestToast());
        assertTrue(loaded(song, file));
    }

    @Test
    public void shareSendsTheSongFileOrSaysItIsMissing() throws Exception {
        zoomimage song = song(3);
        song.share1.performClick();
        File file = new File(WMA, "a3.wma");
        // Song 3 is bundled. Share copies raw a3.ogg byte for byte into wma/a3.wma and offers it
        // through a chooser around ACTION_SEND with the file's Uri.
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/a3.ogg").toPath()), Files.readAllBytes(file.toPath()));
        Intent chooser = shadowOf(song).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        offline();
        // Offline, song 20 is expected to report a missing file and start nothing.
        song = song(20);
        song.share1.performClick();
        assertEquals("فايل موجود نيست", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(song).getNextStartedActivity());
    }

    @Test
    public void yesMakesTheSongTheDefaultRingtone() {
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class);
        // The fake provider under authority "media" records inserted rows, so the ringtone entry
        // can be read back.
        ShadowContentResolver.registerProviderInternal("media", store);
        zoomimage song = song(3);
        song.zang.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(1, store.rows.size());
        assertEquals("عباس حيدر", store.rows.get(0).getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(new File(WMA, "a3.wma").getPath(), store.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(song, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone Uri must point at the row the store gave, whose last segment is 1.
        assertEquals("1", ringtone.getLastPathSegment());
        assertEquals("آهنگ به عنوان زنگ گوشي انتخاب شد", ShadowToast.getTextOfLatestToast());

        offline();
        song = song(20);
        song.zang.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("فايل موجود نيست", ShadowToast.getTextOfLatestToast());
        // The missing file adds no row.
        assertEquals(1, store.rows.size());
    }

    @Test
    public void fontDialogSavesTheChoiceAndRestartsThroughSplash() throws Exception {
        zoomimage song = song(2);
        song.findViewById(R.id.changefont).performClick();
        assertTrue(song.font.isShowing());
        Spinner names = song.spinnerfont, sizes = song.spinnerSize;
        // The spinners' adapters fill later, so they are checked only after waitFor.
        waitFor(() -> names.getAdapter() != null && sizes.getAdapter() != null);
        assertEquals(3, names.getAdapter().getCount());
        assertEquals("نسيم", names.getAdapter().getItem(1));
        assertEquals(6, sizes.getAdapter().getCount());
        names.setSelection(1);
        sizes.setSelection(2);
        // Index 1 must set spinnerfont1 to 2, and size index 2 must give "26".
        waitFor(() -> song.spinnerfont1 == 2 && "26".equals(song.spinnerSize1));
        song.fontOk.performClick();
        // font.txt holds the font number and the size between semicolons, and OK restarts through
        // Splash.
        assertEquals(";2;26;", new String(Files.readAllBytes(new File(APP, "font.txt").toPath()), "UTF-8"));
        assertEquals(Splash.class.getName(), shadowOf(song).getNextStartedActivity().getComponent().getClassName());

        TextView text = song(2).findViewById(R.id.zoomtxt);
        // A new song screen reads font.txt and shows 26 px text in the nasim font.
        assertEquals(26, text.getTextSize(), 0.01);
        assertEquals("font/nasim.TTF", fontOf(text));
    }
}
