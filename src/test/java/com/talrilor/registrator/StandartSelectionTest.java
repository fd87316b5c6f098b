/*
 * Checks the standard list with no machine and with machine 1, where a machine-only entry appears
 * and opens the result screen. It also checks the info button, which lists a standard's formulas
 * and explains a variable in a dialog.
 */
package com.talrilor.registrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Choosing a standard and previewing its formulas.
 */
@RunWith(RobolectricTestRunner.class)
public class StandartSelectionTest {
    @Test
    public void machineOnlyStandardIsListedWithAMachineAndATapOpensTheResult() {
        AppDriver app = AppDriver.openStandardSelection();
        assertEquals(List.of("Standard A (σ = 0.15 MPa)", "Standard B (σ = 0.10 MPa)"), app.rows());
        // Two back presses return to the machine choice.
        for (int i = 0; i < 2; i++)
            app.activity.onBackPressed();
        app.chooseApparatus(1);
        app.enterParams("110", "10", "2.5");
        assertEquals("Machine table", app.rows().get(2));
        app.tapRow(2);
        assertEquals("Welding parameters", app.title());
        assertEquals("Machine table", app.rows().get(1));
    }

    @Test
    public void infoButtonPreviewsTheFormulas() {
        AppDriver app = AppDriver.openStandardSelection();
        app.row(0).findViewById(R.id.standart_layout_info_imBtn).performClick();
        AppDriver.idle();
        assertEquals("Formulas", app.title());
        List<String> rows = app.rows();
        // Each row reads "symbol - name | formula", eight of them for Standard A.
        assertEquals(8, rows.size());
        assertEquals("h - Bead height, mm | h=0.5+0.1*e", rows.get(0));
        assertEquals("t5 - Cooling time, min | t5=1.2*e+2", rows.get(7));
        app.tapRow(1);
        // Tapping row 1 opens a dialog naming S; trim drops the whitespace around the text.
        assertEquals("S - Pipe cross-section, mm²", AppDriver.dialogText().trim());
    }
}
