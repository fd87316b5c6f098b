/*
 * Before each test, two sound resources get media info so ShadowMediaPlayer can prepare them,
 * every created player is recorded, and Standard A's result opens. One test advances the main
 * looper's clock through a timer and an activity recreation, checking the time text and which
 * player is playing. The other answers each confirmation dialog both ways for cancelling, starting
 * a second timer and going back, and checks the keep-screen-on flag.
 */
package com.talrilor.registrator;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a timer row counts down with sounds; the confirmation dialogs guard a running timer.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private AppDriver app;

    @Before
    public void openStandardA() {
        // MediaInfo(60000, 0) gives each sound a 60 s duration and no preparation delay; the URI
        // ends in the raw resource id.
        for (int sound : new int[]{R.raw.prealert, R.raw.alert})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.talrilor.registrator/" + sound),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Players are appended as they are created, so the last element is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        app = AppDriver.openStandardSelection();
        app.tapRow(0);
    }

    @Test
    public void countdownShowsTheTimeAndSoundsTheAlerts() {
        app.tapRow(9);
        assertEquals("Heat soak time", text(R.id.fragment_result_timer_title_tv));
        assertEquals("1 min 40 s", text(R.id.fragment_result_time_tv));
        // Row 9 starts at 1 min 40 s = 100 s; 30 s later, 70 s remain.
        wait(30);
        assertEquals("1 min 10 s", text(R.id.fragment_result_time_tv));
        assertFalse(players.get(0).isPlaying());

        // Taking the activity through pause, stop, start and resume and then recreating it must
        // keep the timer and its panel.
        app.controller.pause().stop().start().resume();
        app.recreate();
        assertEquals("Heat soak time", text(R.id.fragment_result_timer_title_tv));
        assertEquals(View.VISIBLE, app.view(R.id.fragment_result_bottom_panel).getVisibility());

        // The newest player at this point must be the one playing the prealert; the alert must be
        // a later, different player.
        MediaPlayer prealert = players.get(players.size() - 1);
        wait(91);
        assertTrue(prealert.isPlaying());
        wait(10);
        assertEquals(View.GONE, app.view(R.id.fragment_result_bottom_panel).getVisibility());
        MediaPlayer alert = players.get(players.size() - 1);
        assertTrue(alert != prealert && alert.isPlaying());
    }

    @Test
    public void dialogsAskBeforeARunningTimerStops() {
        app.tapRow(9);
        // A running timer sets FLAG_KEEP_SCREEN_ON, and stopping it clears the flag.
        assertTrue(keepsScreenOn());
        app.tap(R.id.fragment_result_cancel_btn);
        assertEquals("Stop the timer?", AppDriver.dialogText());
        AppDriver.answerDialog(BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, app.view(R.id.fragment_result_bottom_panel).getVisibility());
        app.tap(R.id.fragment_result_cancel_btn);
        AppDriver.answerDialog(BUTTON_POSITIVE);
        assertEquals(View.GONE, app.view(R.id.fragment_result_bottom_panel).getVisibility());
        assertFalse(keepsScreenOn());

        app.tapRow(9);
        // Row 10 is the changeover timer; starting it while another runs asks first, and only the
        // positive answer switches.
        app.tapRow(10);
        assertEquals("A timer is running. Stop it and start this one?", AppDriver.dialogText());
        AppDriver.answerDialog(BUTTON_NEGATIVE);
        assertEquals("Heat soak time", text(R.id.fragment_result_timer_title_tv));
        app.tapRow(10);
        AppDriver.answerDialog(BUTTON_POSITIVE);
        assertEquals("Changeover time", text(R.id.fragment_result_timer_title_tv));

        // Back while a timer runs asks too; the negative answer keeps the result screen.
        app.activity.onBackPressed();
        AppDriver.idle();
        assertEquals("A timer is running. Stop it and go back?", AppDriver.dialogText());
        AppDriver.answerDialog(BUTTON_NEGATIVE);
        assertEquals("Welding parameters", app.title());
        app.activity.onBackPressed();
        AppDriver.idle();
        AppDriver.answerDialog(BUTTON_POSITIVE);
        assertEquals("Standard", app.title());
    }

    private void wait(int seconds) {
        // Advances the main looper's clock by that many seconds and runs the tasks that fall due,
        // so the countdown moves without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean keepsScreenOn() {
        return (app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private String text(int id) {
        return app.<TextView>view(id).getText().toString();
    }
}
