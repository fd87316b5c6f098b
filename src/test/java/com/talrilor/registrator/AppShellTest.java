/*
 * Starts the app through AppDriver from the splash activity and checks the language chosen on
 * first and later starts, Back navigation and the logo link.
 */
package com.talrilor.registrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrilor.registrator.utility.SharedPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Language, navigation and the logo.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    @Test
    @Config(qualifiers = "ru")
    public void firstStartStoresTheSystemLanguage() {
        AppDriver app = new AppDriver();
        assertEquals("ru", SharedPrefHelper.getLangSharedPreference());
        assertEquals("Сварочный аппарат", app.title());
    }

    @Test
    public void laterStartsShowTheStoredLanguage() {
        // The stored language is set before start, so it wins over the test device's default
        // locale.
        SharedPrefHelper.setLangSharedPreference("ru");
        AppDriver app = new AppDriver();
        assertEquals("Сварочный аппарат", app.title());
        assertEquals("Hydraulic 160 | Ø 40 - 160 мм", app.rows().get(0));
        app.chooseApparatus(-1);
        app.enterParams("110", "10", "2.5");
        assertEquals("Стандарт", app.title());
        // The decimal comma in 0,15 shows that numbers are formatted in the stored language as
        // well.
        assertEquals("Стандарт А (σ = 0,15 МПа)", app.rows().get(0));
        app.tapRow(0);
        assertTrue(app.rows().contains("Толщина стенки, мм | 10"));

        // A new AppDriver starts the app again and reads the changed preference.
        SharedPrefHelper.setLangSharedPreference("en");
        app = new AppDriver();
        assertEquals("Welding machine", app.title());
    }

    @Test
    public void backWalksBackThroughTheScreens() {
        AppDriver app = new AppDriver();
        app.chooseApparatus(-1);
        assertEquals("Pipe parameters", app.title());
        app.enterParams("110", "10", "2.5");
        assertEquals("Standard", app.title());
        // Each Back removes one screen; on the first screen it finishes the activity.
        app.activity.onBackPressed();
        assertEquals("Pipe parameters", app.title());
        app.activity.onBackPressed();
        assertEquals("Welding machine", app.title());
        assertTrue(!app.activity.isFinishing());
        app.activity.onBackPressed();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void logoOpensTheMakersPage() {
        AppDriver app = new AppDriver();
        app.tap(R.id.talrilor_logo);
        // The logo tap is checked through the intent it started, not through a screen change.
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.activity.getString(R.string.talrilor_url), intent.getDataString());
    }
}
