/*
 * Checks that the machine at position 0 narrows the diameters and feeds the welding pressure
 * formula, and that going on without a machine does neither.
 */
package com.talrilor.registrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The machine chosen on the first screen cuts the diameters and feeds the formulas.
 */
@RunWith(RobolectricTestRunner.class)
public class ApparatusSelectionTest {
    @Test
    public void chosenMachineCutsDiametersAndFeedsTheFormulas() {
        AppDriver app = new AppDriver();
        // The first screen lists three machines from the bundled data.
        assertEquals(3, app.rows().size());
        app.chooseApparatus(0);
        Spinner diameters = app.view(R.id.fragment_enter_params_diameter_spinner);
        // This machine allows 9 diameters, from 40 to 160; without a machine there are 26.
        assertEquals(9, diameters.getCount());
        assertEquals("40", diameters.getItemAtPosition(0));
        assertEquals("160", diameters.getItemAtPosition(8));
        app.enterParams("110", "10", "2.5");
        app.tapRow(0);
        // 0.15 MPa * pi * (110 - 10) * 10 mm² / 314 mm² * 10 + 2.5 bar
        assertTrue(app.rows().contains("Welding pressure, bar | 17.5"));

        // Three Backs go from the standard details to standard selection, to parameter entry and
        // then to the first screen.
        for (int i = 0; i < 3; i++)
            app.activity.onBackPressed();
        app.chooseApparatus(-1);
        assertEquals(26, app.<Spinner>view(R.id.fragment_enter_params_diameter_spinner).getCount());
        app.enterParams("110", "10", "2.5");
        app.tapRow(0);
        // Going on without a machine removes the hidden machine arguments, so the welding pressure
        // row is not shown.
        assertFalse(String.join("\n", app.rows()).contains("Welding pressure"));
    }
}
