/*
 * Taps the scan button and answers the camera permission request. It then starts a ScanActivity
 * for a result, feeds it a camera frame holding a generated QR code, and passes its result back to
 * the main activity. A text headed by QRV becomes a new standard whose formulas use the entered
 * parameters. A denied permission starts no scanner, and any other text brings up a parse error
 * dialog and leaves the standard screen open.
 */
package com.talrilor.registrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.talrilor.registrator.activities.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A QR code of formulas, read by the scanner from a camera frame, becomes a standard.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Test
    public void scannedFormulasAreCalculated() throws Exception {
        AppDriver app = AppDriver.openStandardSelection();
        app.tap(R.id.fragment_standart_selection_scan_qr_btn);
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted in the shadow application first so the later check sees it;
        // the callback then lets the fragment go on to start the scanner.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // With D = 110, e = 10 and p0 = 2.5 from the opened selection, P1 = 110 / 10 + 2.5 = 13.5
        // bar and t2 = 2 * 110 = 220 s, shown as 3 min 40 s.
        scan(app, "QRV\n$P1=$D/$e+$p0\n$t2=2*$D");
        assertEquals("Welding parameters", app.title());
        assertEquals(Arrays.asList("Selected standard", "Manufacturer recommendations"), app.rows().subList(0, 2));
        assertEquals(Arrays.asList("Welding pressure, bar | 13.5", "Heat soak time, s | 3 min 40 s"), app.rows().subList(7, 9));
    }

    @Test
    public void scanningNeedsTheCameraAndAQrvStandard() throws Exception {
        AppDriver app = AppDriver.openStandardSelection();
        ShadowActivity activity = shadowOf(app.activity);
        // With a rationale due, a toast explaining the camera appears before the permission
        // request.
        shadowOf(app.activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        app.tap(R.id.fragment_standart_selection_scan_qr_btn);
        assertEquals("The camera is needed to scan QR codes", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle();
        // After a denial, no started intent names a component, so ScanActivity was not launched.
        for (Intent started; (started = activity.getNextStartedActivity()) != null; )
            assertNull(started.getComponent());

        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.tap(R.id.fragment_standart_selection_scan_qr_btn);
        // Text without the QRV line is rejected and the standard screen stays open.
        scan(app, "hello");
        assertEquals("Could not parse the formulas", AppDriver.dialogText());
        assertEquals("Standard", app.title());
    }

    /** Shows the text as a QR code to the camera of the scanner just started; hands back its result. */
    static void scan(AppDriver app, String text) throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent scanIntent;
        // Intents without a component are skipped until the explicit one for ScanActivity.
        do scanIntent = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        while (scanIntent.getComponent() == null);
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();

        BarcodeView barcodeView = scan.findViewById(R.id.zxing_barcode_surface);
        // The BarcodeView draws into its first child; giving that TextureView a surface and firing
        // onSurfaceTextureAvailable at 640 x 480 lets the scanner open the camera and start the
        // preview.
        TextureView textureView = (TextureView) barcodeView.getChildAt(0);
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        textureView.setSurfaceTexture(surfaceTexture);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 640, 480);

        // getCameraManager is not public, so it is reached by reflection; getCamera is looked up
        // each round because the camera may not be open yet.
        Method getCameraManager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        getCameraManager.setAccessible(true);
        byte[] frame = nv21(text, 640, 480);
        // The camera opens on another thread, so each round idles the main looper, hands the frame
        // to the preview callback only while previewing, and sleeps 50 ms; 200 rounds allow about
        // 10 s.
        for (int i = 0; i < 200 && !scan.isFinishing(); i++) {
            AppDriver.idle();
            Object manager = getCameraManager.invoke(barcodeView.getCameraInstance());
            Camera camera = (Camera) manager.getClass().getMethod("getCamera").invoke(manager);
            if (camera != null && shadowOf(camera).isPreviewing())
                shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(50);
        }
        assertTrue(scan.isFinishing());
        // The scanner's result code and intent are delivered to the main activity as the answer to
        // scanIntent.
        shadowOf(app.activity).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        AppDriver.idle();
    }

    /** A camera frame: the QR code's luminance as the Y plane, grey chroma. */
    static byte[] nv21(String text, int width, int height) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a Y plane of width * height bytes followed by interleaved V and U at quarter
        // resolution, so 640 * 480 * 3 / 2 = 460800 bytes; filling with 128 leaves the chroma
        // neutral grey.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                // Centres the 300 x 300 code: at 640 x 480 the offsets are 170 and 90, so pixel
                // (170, 90) is code cell (0, 0), and everything outside the code is white.
                int qx = x - (width - 300) / 2, qy = y - (height - 300) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && qr.get(qx, qy);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        return frame;
    }
}
