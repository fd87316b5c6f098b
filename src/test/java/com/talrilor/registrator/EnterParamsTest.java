/*
 * Checks parameter entry: the wall thickness is filled in from the diameter and SDR, Next stores
 * the typed values as $D, $e and $p0, and Next shows the alert for the first invalid value.
 */
package com.talrilor.registrator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.talrilor.registrator.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter entry fills the wall from diameter and SDR, checks Next's input and stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterParamsTest {
    @Test
    public void spinnersFillTheWallAndNextStoresTheParameters() {
        AppDriver app = new AppDriver();
        app.chooseApparatus(-1);
        Spinner diameters = app.view(R.id.fragment_enter_params_diameter_spinner);
        Spinner sdrs = app.view(R.id.fragment_enter_params_sdr_spinner);
        // Position 5 of the diameters is 110 and position 3 of the SDRs is 11.0, so the wall
        // becomes 110 / 11 = 10.
        diameters.setSelection(5);
        AppDriver.idle();
        sdrs.setSelection(3);
        AppDriver.idle();
        assertEquals("110", diameters.getSelectedItem());
        assertEquals("11.0", sdrs.getSelectedItem());
        assertEquals("10", text(app, R.id.fragment_enter_params_actual_pipe_thickness_editText));

        // A diameter of 63 leaves four SDRs; with 11.0 still chosen, the wall becomes 63 / 11 =
        // 5.727, shown as 5.7.
        app.<EditText>view(R.id.fragment_enter_params_actual_diameter_editText).setText("63");
        AppDriver.idle();
        List<Object> left = new ArrayList<>();
        for (int i = 0; i < sdrs.getCount(); i++)
            left.add(sdrs.getItemAtPosition(i));
        assertEquals(List.of("6.0", "7.4", "9.0", "11.0"), left);
        assertEquals("5.7", text(app, R.id.fragment_enter_params_actual_pipe_thickness_editText));

        // A comma is accepted as the decimal mark, so "110,5" is stored as 110.5.
        app.enterParams("110,5", "10", "2.5");
        assertEquals("Standard", app.title());
        // A delta of 0 makes these exact equality checks.
        assertEquals(110.5, DataManager.getInstance().arguments.get("$D").value, 0);
        assertEquals(10, DataManager.getInstance().arguments.get("$e").value, 0);
        assertEquals(2.5, DataManager.getInstance().arguments.get("$p0").value, 0);
    }

    @Test
    public void nextShowsTheAlertOfTheFirstWrongValue() {
        AppDriver app = new AppDriver();
        app.chooseApparatus(0);
        // Each call fixes the value that failed before and breaks the next one, so the alerts
        // follow the order of the checks: general diameter range, the machine's range, minimum
        // wall, pressure range, then number parsing.
        app.enterParams("30", "10", "2.5");
        assertEquals("Outside diameter must be from 40 to 2501", AppDriver.dialogText());
        app.enterParams("200", "10", "2.5");
        assertEquals("The diameter is outside the range of the selected machine", AppDriver.dialogText());
        app.enterParams("110", "4", "2.5");
        assertEquals("Wall thickness must not be less than 5", AppDriver.dialogText());
        app.enterParams("110", "10", "100");
        assertEquals("Drag pressure must be from 0 to 99.9", AppDriver.dialogText());
        app.enterParams("110", "10", "abc");
        assertEquals("Please enter valid numbers", AppDriver.dialogText());
        // After every alert the screen stays on parameter entry.
        assertEquals("Pipe parameters", app.title());
    }

    /**
     * Returns the current text of the EditText with the given id.
     */
    static String text(AppDriver app, int id) {
        return app.<EditText>view(id).getText().toString();
    }
}
