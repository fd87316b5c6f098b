/*
 * Runs the app from the standard list to the result screen, once with no machine and once with
 * machine 2, and checks the rows shown and which rows carry a timer icon. The last two tests call
 * MxParserHelper.calculate directly. They check that a formula is skipped when its bracketed
 * condition is false or names an unknown argument, that later formulas read earlier results, and
 * that a formula with no result name throws.
 */
package com.talrilor.registrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import com.talrilor.registrator.models.Argument;
import com.talrilor.registrator.utility.InvalidFormulaException;
import com.talrilor.registrator.utility.MxParserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The result screen's sections and the calculation rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    @Test
    public void resultScreenShowsTheCalculatedParameters() {
        AppDriver app = AppDriver.openStandardSelection();
        app.tapRow(0);
        // S = pi * (110 - 10) * 10 = 3141.59 mm²; P1 needs a machine, t3's [e>=20] is false
        assertEquals(List.of("Selected standard", "Standard A (σ = 0.15 MPa)",
                "Initial parameters", "Outside diameter, mm | 110", "Wall thickness, mm | 10", "Drag pressure, bar | 2.5",
                "Welding parameters", "Bead height, mm | 1.5", "Welding force, N | 471",
                "Heat soak time, s | 1 min 40 s", "Changeover time, s | 5 s", "Cooling time, min | 14 min"), app.rows());
        // Only the timer rows get the icon: row 9 is the heat soak time, row 8 the welding force.
        assertEquals(View.VISIBLE, app.row(9).findViewById(R.id.adapter_row_layout_icon).getVisibility());
        assertEquals(View.GONE, app.row(8).findViewById(R.id.adapter_row_layout_icon).getVisibility());

        // Four back presses leave the result screen and return to where a machine can be chosen.
        for (int i = 0; i < 4; i++)
            app.activity.onBackPressed();
        app.chooseApparatus(2);
        app.enterParams("110", "10", "2.5");
        // Row 1 here is the σ = 0.10 standard: 0.10 * 3141.59 gives the force of 314 N, and * 250
        // / 1000 gives 78.5 N·m.
        app.tapRow(1);
        // the machine's arm of 250 mm turns the pressure into a torque: 0.10 * S * 250 / 1000
        assertEquals(List.of("Bead height, mm | 1.4", "Welding force, N | 314", "Welding pressure, N·m | 78.5",
                "Heat soak time, s | 2 min", "Cooling time, min | 13 min"), app.rows().subList(7, 12));
    }

    @Test
    public void conditionsSkipFormulasAndLaterFormulasReuseEarlierResults() throws Exception {
        Map<String, Argument> args = new HashMap<>();
        args.put("$x", new Argument(2));
        Map<String, Double> results = MxParserHelper.calculate(new String[]{
                "$a=$x+1", "$b=$a*2[$a>2]", "$c=1[$x>2]", "$d=1[$m>0]", "$f=$b-$a"}, args);
        assertEquals(List.of("$a", "$b", "$f"), List.copyOf(results.keySet()));
        assertEquals(6, results.get("$b"), 0);
        assertEquals(3, results.get("$f"), 0);
        // Results go only to the returned map, not into args.
        assertEquals(1, args.size());
    }

    @Test
    public void formulaWithoutResultNameIsRejected() {
        // "2*$a" has no "name=" part.
        assertThrows(InvalidFormulaException.class,
                () -> MxParserHelper.calculate(new String[]{"$a=1", "2*$a"}, new HashMap<>()));
    }
}
