/*
 * Builds the app from its launcher, which must configure App Center, finish the splash and show
 * the apparatus selection fragment. It then gathers the texts of the window's views plus the list
 * rows, prints them, and checks two entries. Finally it renders the decor view into a PNG. Native
 * graphics mode is what makes draw produce real pixels.
 */
package com.talrilor.registrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.microsoft.appcenter.AppCenter;
import com.talrilor.registrator.fragments.ApparatusSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The launcher leads to MainActivity's first screen. It is also the README's start command:
 * it prints what the first screen shows and writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void splashOpensApparatusSelection() throws Exception {
        AppDriver app = new AppDriver();
        assertTrue(AppCenter.isConfigured());
        assertTrue(app.splash.isFinishing());
        assertTrue(app.activity.getCurrentFragment() instanceof ApparatusSelectionFragment);
        assertEquals("Welding machine", app.title());

        View screen = app.activity.getWindow().getDecorView();
        List<String> texts = AppDriver.texts(screen);
        // Rows from the list are appended to the view texts before they are printed and checked.
        texts.addAll(app.rows());
        System.out.println("First screen shows:");
        for (String text : texts)
            System.out.println("  " + text);
        assertTrue(texts.contains("Hydraulic 160 | Ø 40 - 160 mm"));
        assertTrue(texts.contains("Continue without a machine"));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist or
        // FileOutputStream throws; PNG ignores the quality of 100.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
