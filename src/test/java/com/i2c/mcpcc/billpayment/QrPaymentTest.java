/*
 * Pays a merchant by QR code under Robolectric, where there is no real camera. giveCamera makes
 * the device report a back camera and grants the permission. Each test calls surfaceCreated on the
 * QRCodeReaderView itself, and show encodes a text as a QR image and passes it to the reader as a
 * preview frame. scanMerchant bundles these steps up to the merchant being shown. The tests then
 * type amounts and tips and read what reached the server's store: qrPayment after Continue, and
 * qrPayments and the card's availableBalance after confirming.
 */
package com.i2c.mcpcc.billpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.qrpayment.fragments.QrPayment;
import com.i2c.mcpcc.qrpayment.fragments.QrPaymentReview;
import com.i2c.mcpcc.qrpayment.fragments.QrPaymentSuccess;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

import server.StandInServer;

/**
 * Paying a merchant by QR code from the start (m_QrPayment): the app's QR reader gets its camera
 * frame from a QR image the test makes; a code of no merchant is refused, the merchant's code
 * shows the merchant, and the payment (amount, the stand-in's fee) is made from the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class QrPaymentTest {

    // The side, in pixels, of the square QR image and of the frame. show also sets the reader's
    // preview size to it, so the frame is read in the same layout it was written in.
    private static final int FRAME = 300;

    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void payMerchantByQrCode() throws Exception {
        giveCamera();
        // The user's first card in the store. Its availableBalance is read from this same object
        // before and after paying.
        JsonObject card = server.getStore().cards(server.getStore().user(StartApp.USER_ID)).get(0).getAsJsonObject();

        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_QrPayment");
        QrPayment screen = StartApp.waitForScreen(module, QrPayment.class);
        StartApp.waitUntil(() -> screen.getView().findViewById(R.id.qrdecoderview) != null);
        QRCodeReaderView reader = screen.getView().findViewById(R.id.qrdecoderview);
        // the reader's camera surface comes up (on a device the window system calls this)
        reader.surfaceCreated(reader.getHolder());

        show(reader, "123456");
        // The text 123456 must be refused with a dialog.
        assertTrue(StartApp.waitForDialogText().contains("This QR code does not belong to a merchant"));

        // The balance is taken after the refusal, just before the merchant's code is shown.
        BigDecimal before = new BigDecimal(card.get("availableBalance").getAsString());
        show(reader, "700000000009");
        try {
            StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Corner Bakery"));
        } finally {
            StartApp.printScreen("QrPayment", secure);
        }
        StartApp.type(screen.getView().findViewById(R.id.amntInptWgt), "12.00");
        StartApp.tap(screen.getView().findViewById(R.id.btnContinueQR));
        QrPaymentReview review = StartApp.waitForScreen(module, QrPaymentReview.class);
        StartApp.printScreen("QrPaymentReview", secure);
        StartApp.tap(review.getView().findViewById(R.id.btnConfirmQR));
        QrPaymentSuccess success = StartApp.waitForScreen(module, QrPaymentSuccess.class);
        // Index 0 is taken as the payment this test made.
        JsonObject paid = server.getStore().user(StartApp.USER_ID).getAsJsonArray("qrPayments").get(0).getAsJsonObject();
        StartApp.waitUntil(() -> StartApp.texts(success.getView()).contains(paid.get("transferId").getAsString()));
        StartApp.printScreen("QrPaymentSuccess", secure);
        // The balance must drop by 12.50, which is 0.50 more than the 12.00 typed. The comparison
        // through BigDecimal.equals also needs the same scale.
        assertEquals(before.subtract(new BigDecimal("12.50")), new BigDecimal(card.get("availableBalance").getAsString()));
    }

    @Test
    public void anAmountTypedFromItsPointIsKept() throws Exception {
        ModuleContainer module = scanMerchant();
        View amount = StartApp.currentScreen(module).getView().findViewById(R.id.amntInptWgt);
        StartApp.type(amount, ".");
        // A point typed alone stays in the field as typed.
        assertEquals(".", StartApp.first(amount, EditText.class).getText().toString());
        StartApp.type(amount, ".50");
        StartApp.tap(StartApp.currentScreen(module).getView().findViewById(R.id.btnContinueQR));
        StartApp.waitForScreen(module, QrPaymentReview.class);
        // After Continue the store's qrPayment amount reads 0.50 for the .50 typed.
        assertEquals("0.50", server.getStore().user(StartApp.USER_ID).getAsJsonObject("qrPayment").get("amount").getAsString());
    }

    @Test
    public void aTipIsSentAndNoneOnceTipsAreSwitchedOff() throws Exception {
        ModuleContainer module = scanMerchant();
        View screen = StartApp.currentScreen(module).getView();
        StartApp.type(screen.findViewById(R.id.amntInptWgt), "20.00");
        // The toggle is switched on before the tip is typed into inputWgtQR.
        flip(screen.findViewById(R.id.btnToggleQR));
        StartApp.type(screen.findViewById(R.id.inputWgtQR), "3.00");
        StartApp.tap(screen.findViewById(R.id.btnContinueQR));
        QrPaymentReview review = StartApp.waitForScreen(module, QrPaymentReview.class);
        JsonObject payment = server.getStore().user(StartApp.USER_ID).getAsJsonObject("qrPayment");
        assertEquals("20.00", payment.get("amount").getAsString());
        assertEquals("3.00", payment.get("tip").getAsString());
        StartApp.tap(review.getView().findViewById(R.id.btnCancelQR));
        View again = StartApp.waitForScreen(module, QrPayment.class).getView();
        // After the review is cancelled, the amount is not typed again; only the toggle is flipped
        // back before Continue.
        flip(again.findViewById(R.id.btnToggleQR));
        StartApp.tap(again.findViewById(R.id.btnContinueQR));
        StartApp.waitForScreen(module, QrPaymentReview.class);
        // With the toggle flipped back, the tip the server gets is 0.00, not the 3.00 typed
        // before.
        assertEquals("0.00", server.getStore().user(StartApp.USER_ID).getAsJsonObject("qrPayment").get("tip").getAsString());
    }

    /** Opens m_QrPayment and scans the merchant's code, as the user does before paying. */
    private static ModuleContainer scanMerchant() throws WriterException {
        // Called by every test that scans, because Robolectric resets its shadow state between
        // tests.
        giveCamera();
        ModuleContainer module = StartApp.openTask(StartApp.login(), "m_QrPayment");
        QrPayment screen = StartApp.waitForScreen(module, QrPayment.class);
        StartApp.waitUntil(() -> screen.getView().findViewById(R.id.qrdecoderview) != null);
        QRCodeReaderView reader = screen.getView().findViewById(R.id.qrdecoderview);
        // On a device the window system makes this call; here the test does it so the reader can
        // take frames.
        reader.surfaceCreated(reader.getHolder());
        show(reader, "700000000009");
        StartApp.waitUntil(() -> StartApp.texts(screen.getView()).contains("Corner Bakery"));
        return module;
    }

    /** The device has a back camera and the app the permission to use it. */
    private static void giveCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as facing back.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Flips the switch of a toggle widget, as a user's tap does. */
    private static void flip(View toggle) {
        StartApp.first(toggle, CompoundButton.class).performClick();
        // idle runs the work the click posted before the next step.
        StartApp.idle();
    }

    /** Hands the reader a camera frame that shows the QR code of the text (its luminance plane). */
    private static void show(QRCodeReaderView reader, String text) throws WriterException {
        // Encodes the text as a FRAME by FRAME grid of dark and light modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, FRAME, FRAME);
        // The size of a YUV 4:2:0 preview frame: 300 * 300 = 90000 luminance bytes, plus half as
        // many for color, 135000 in all. Only the luminance plane is written; the rest stays 0.
        byte[] frame = new byte[FRAME * FRAME * 3 / 2];
        for (int y = 0; y < FRAME; y++) {
            for (int x = 0; x < FRAME; x++) {
                // Row-major luminance: a dark module becomes 0 (black) and a light one 255, which
                // (byte) stores as -1.
                frame[y * FRAME + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        ReflectionHelpers.setField(reader, "mPreviewWidth", FRAME);
        // The reader's private preview size is set by reflection because no camera ever sets it.
        ReflectionHelpers.setField(reader, "mPreviewHeight", FRAME);
        reader.onPreviewFrame(frame, null);
        // Runs the work the decoded frame posted, so its results show before the test goes on.
        StartApp.idle();
    }
}
