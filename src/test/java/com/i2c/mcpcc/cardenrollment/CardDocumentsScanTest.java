/*
 * Covers the Documents step's scans against the local test server, using capture activities run by
 * hand with files the test writes into the cache. The step is reached with valid data through
 * About You, Address and Identification. A passport with a past expiry is scanned first and must
 * be refused without an upload. The same file is then rewritten with a future expiry and scanned
 * again, and the selfie scan follows, each one ending with an image in its slot. document() must
 * run before each scan, because the capture screens read the file named by the orbis.document
 * property.
 */
package com.i2c.mcpcc.cardenrollment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAboutYou;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAddressInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationDocuments;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrType;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.orbis.biokyc.PassportScanning.PassportCamera;
import com.orbis.biokyc.TakeMatchingVideo.TakeMatchingVideo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The application's Documents step and the scans it rests on: a passport whose expiry has passed is
 * refused (its message, nothing uploaded); a valid one is uploaded and shown; the selfie (face scan
 * against the passport's face) is then taken from what the run supplies, uploaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class CardDocumentsScanTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void expiredPassportIsRefusedThenPassportAndSelfieAreUploaded() {
        // A fresh public launch, so the application starts from the card type with no earlier
        // session.
        MCPPublicActivity activity = StartApp.launch();
        View docs = documentsStep(activity);

        // An expiry already past, so the passport check has something to refuse.
        System.setProperty("orbis.document", document(activity, "04/12/2020"));
        scan(activity, docs, "docPassport", PassportCamera.class);
        // The refusal is reported in a dialog and not inline, so the test waits for one to show.
        Dialog refused = StartApp.waitForDialog();
        assertTrue(StartApp.waitForDialogText(), StartApp.waitForDialogText().contains("Your document has expired."));
        // A refused scan leaves the slot without a bitmap, which shows that nothing was uploaded.
        assertFalse(((ImageView) selector(docs, "docPassport")).getDrawable() instanceof BitmapDrawable);
        // Dismissing the dialog lets the next slot click reach the screen beneath it.
        refused.dismiss();

        // Rewrites the same file with a future expiry; the property is set again to the same path.
        System.setProperty("orbis.document", document(activity, "04/12/2034"));
        scan(activity, docs, "docPassport", PassportCamera.class);
        // Waits until the accepted passport has been uploaded and its image shown in the slot.
        StartApp.waitUntil(() -> ((ImageView) selector(docs, "docPassport")).getDrawable() instanceof BitmapDrawable);

        // The selfie slot starts TakeMatchingVideo, which uses the selfie and matchScore entries
        // written by document().
        scan(activity, docs, "docSelfie", TakeMatchingVideo.class);
        StartApp.waitUntil(() -> ((ImageView) selector(docs, "docSelfie")).getDrawable() instanceof BitmapDrawable);
    }

    /** From the card type through About You, Address and Identification to the Documents step. */
    private static View documentsStep(MCPPublicActivity activity) {
        // The same route apply takes in CardApplicationStepsTest without slips, using only valid
        // data.
        ModuleContainer module = StartApp.openPublicTask(activity, "m_CardEnrollment");
        StartApp.waitForScreen(module, CardEnrType.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(activity).contains("Apply Now"));
        StartApp.tapText(activity, "Apply Now");
        CardEnrAboutYou about = StartApp.waitForScreen(module, CardEnrAboutYou.class);
        StartApp.waitUntil(() -> about.getView().findViewWithTag("mblFirstName") != null);
        StartApp.type(about.getView().findViewWithTag("mblFirstName"), "Jane");
        StartApp.type(about.getView().findViewWithTag("mblLastName"), "Roe");
        StartApp.type(about.getView().findViewWithTag("mblEmail"), "jane.roe@example.com");
        StartApp.tapText(about.getView(), "Continue");
        CardEnrAddressInfo address = StartApp.waitForScreen(module, CardEnrAddressInfo.class);
        StartApp.waitUntil(() -> address.getView().findViewWithTag("mblCity") != null);
        StartApp.type(address.getView().findViewWithTag("mblAddressLine1"), "12 Elm Street");
        StartApp.type(address.getView().findViewWithTag("mblCity"), "Albany");
        StartApp.type(address.getView().findViewWithTag("mblZipCode"), "12207");
        StartApp.tapText(address.getView(), "Continue");
        CardEnrIdentificationInfo identification = StartApp.waitForScreen(module, CardEnrIdentificationInfo.class);
        StartApp.waitUntil(() -> identification.getView().findViewWithTag("ssn") != null);
        StartApp.type(identification.getView().findViewWithTag("ssn"), "123456789");
        StartApp.type(identification.getView().findViewWithTag("mblConfirmSocialSecurityNo"), "123456789");
        StartApp.tapText(identification.getView(), "Continue");
        CardEnrIdentificationDocuments documents = StartApp.waitForScreen(module, CardEnrIdentificationDocuments.class);
        // Waits for the passport slot's tag, so the returned view already holds the document
        // slots.
        StartApp.waitUntil(() -> selector(documents.getView(), "docPassport") != null);
        return documents.getView();
    }

    /** Taps the slot; the capture screen it starts (the scan stand-in) runs and its answer comes back. */
    private static void scan(Activity from, View docs, String widget, Class<? extends Activity> captureScreen) {
        ((View) selector(docs, widget).getParent()).performClick();
        // Idling lets the click actually start the capture activity before its request is read.
        StartApp.idle();
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // Fails when the slot starts a capture screen other than the one expected for that widget.
        assertTrue(request.intent.getComponent().getClassName().equals(captureScreen.getName()));
        // Runs the capture activity with the request's intent; setup() takes it through the
        // lifecycle in which it sets its result.
        Activity capture = Robolectric.buildActivity(captureScreen, request.intent).setup().get();
        // Passes the capture's result code and data back to the starting activity, as the platform
        // would on return.
        shadowOf(from).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Idles again so that handling the result, including any refusal dialog, runs before the
        // caller checks.
        StartApp.idle();
    }

    private static View selector(View root, String widget) {
        // The tag is "ImageSelector:" followed directly by the screen's simple name and the widget
        // name, with no separator.
        return root.findViewWithTag("ImageSelector:" + CardEnrIdentificationDocuments.class.getSimpleName() + widget);
    }

    /** A passport (its page, face and fields) and a selfie for the scan stand-ins, expiring on the date. */
    private static String document(Activity activity, String expiry) {
        try {
            // A folder distinct from CardApplicationStepsTest's, so the two tests' files do not
            // overwrite each other.
            File folder = new File(activity.getCacheDir(), "orbis-scan");
            folder.mkdirs();
            Bitmap page = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "passport.png"))) {
                page.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Properties fields = new Properties();
            fields.setProperty("front", "passport.png");
            fields.setProperty("face", "passport.png");
            // selfie and matchScore serve the face match; the passport image stands in for the
            // selfie as well.
            fields.setProperty("selfie", "passport.png");
            fields.setProperty("matchScore", "0.95");
            fields.setProperty("classificationScore", "0.97");
            fields.setProperty("documentNumber", "P7654321");
            fields.setProperty("givenNames", "Jane");
            fields.setProperty("surname", "Roe");
            fields.setProperty("dateOfBirth", "04/12/1990");
            // Only the expiry varies between calls, so the refused and accepted scans differ in
            // nothing else.
            fields.setProperty("dateOfExpiry", expiry);
            File file = new File(folder, "passport.properties");
            try (FileOutputStream out = new FileOutputStream(file)) {
                fields.store(out, null);
            }
            // The properties file's path is returned, and the caller puts it in the orbis.document
            // property.
            return file.getPath();
        } catch (IOException e) {
            // Wraps the I/O failure as unchecked so the test methods need no throws clause for it.
            throw new IllegalStateException(e);
        }
    }
}
