/*
 * Runs the app once without assertions. Splash starts and 2000 ms of looper time pass. Whatever
 * activity Splash started is then built from its own intent, and its title and numbered list rows
 * are printed.
 */
package com.weltalia.madahi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in Robolectric, its host: launches Splash, lets its 2 s pass, starts the screen
 * that Splash asks for and prints its rows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        new File("/sdcard").mkdirs();
        // Unlike the tests, this run does not delete the app's folder first.
        ShadowEnvironment.setExternalStorageDirectory(new File("/sdcard").toPath());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Class.forName resolves the started screen, and asSubclass fails if it is not an
        // Activity. findViewById below assumes the screen has a list1 ListView.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListAdapter rows = ((ListView) screen.findViewById(R.id.list1)).getAdapter();
        System.out.println(screen.getTitle());
        for (int i = 0; i < rows.getCount(); i++)
            System.out.println((i + 1) + ". " + rows.getItem(i));
    }
}
