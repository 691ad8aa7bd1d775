/*
 * Walks the card application module from the card type to the success screen, entering data at
 * each step. With slips on, each step is first tried with input it must refuse: an empty first
 * name, a differing SSN confirmation and a missing passport. The passport scan runs the real
 * capture activity, which is started by hand because Robolectric only records activities started
 * for a result. The test finishes by reading the server's store under the reference that the
 * success screen shows. apply, offer and passport are public or shared helpers, and the flow only
 * works in the order they run here.
 */
package com.i2c.mcpcc.cardenrollment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.cardenrollment.dialogs.CardEnrLoadFundsDialog;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAboutYou;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAddressInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationDocuments;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrConfirmation;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuccess;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.orbis.biokyc.PassportScanning.PassportCamera;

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
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import java.time.Duration;

/**
 * New card application (m_CardEnrollment) from its card type to its result: Apply Now fetches the
 * category's package and saves it, the server's steps follow; About You does not go on without its
 * mandatory first name, then Address; Identification refuses a confirmation that differs from the
 * social security number; Documents does not go on without its mandatory passport, whose scan (the
 * stand-in reads the passport this run supplies) is uploaded to the stand-in and shown; the review's sections show what
 * the steps took, and it sends the application, whose program offers to load the new card (later, here); the success
 * screen shows the stand-in's reference, under which the stand-in keeps what was entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class CardApplicationStepsTest {

    // Starts the server once for the class; the test later calls startServer again to reach that
    // server's store.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void appliesThroughTheStepsToTheApplicationReference() throws Exception {
        // launch opens the app without logging in, which is where the card application task is
        // offered.
        MCPPublicActivity publicActivity = StartApp.launch();
        // slips is true here, so every refusal path is exercised before the happy path.
        ModuleContainer module = apply(publicActivity, true);
        // the Classic card's program offers to load the new card at once; the applicant does it later
        StartApp.waitUntil(() -> offer() != null);
        // offer() is non-null only while the load funds dialog shows its buttons, so the wait
        // above guarantees this tap finds its text.
        StartApp.tapText(offer(), "Do It Later");

        CardEnrSuccess success = StartApp.waitForScreen(module, CardEnrSuccess.class);
        // The reference is the only six-digit text on the success screen and arrives after the
        // submit answer, so the test polls for it.
        StartApp.waitUntil(() -> StartApp.texts(success.getView()).stream().anyMatch(t -> t.matches("\\d{6}")));
        StartApp.printScreen("card application sent", publicActivity);
        // the stand-in keeps the application under the reference shown, with what was entered
        String reference = StartApp.texts(success.getView()).stream().filter(t -> t.matches("\\d{6}")).findFirst().get();
        // The cardApplications section is a JSON object keyed by reference; String.valueOf turns a
        // missing entry into "null", so the assertion then fails with that text as its message.
        String kept = String.valueOf(StartApp.startServer().getStore().section("cardApplications").getAsJsonObject().get(reference));
        // The quoted first name, city and SSN show that data from About You, Address and
        // Identification all reached the stored application.
        assertTrue(kept, kept.contains("\"Jane\"") && kept.contains("\"Albany\"") && kept.contains("\"123456789\""));
    }

    /**
     * Applies for the card of the first category (the stand-in's Classic card) through its steps, as
     * Jane Roe, and sends the application from its review; with slips, each step is first tried with
     * what it refuses (no first name, a differing confirmation, no passport). Returns the module.
     */
    public static ModuleContainer apply(MCPPublicActivity publicActivity, boolean slips) {
        // The task is opened on the public activity, so no login session is involved.
        ModuleContainer module = StartApp.openPublicTask(publicActivity, "m_CardEnrollment");
        StartApp.waitForScreen(module, CardEnrType.class);
        // Apply Now only appears once the card types have loaded, so tapping earlier would find
        // nothing.
        StartApp.waitUntil(() -> StartApp.screenTexts(publicActivity).contains("Apply Now"));
        StartApp.tapText(publicActivity, "Apply Now");

        CardEnrAboutYou about = StartApp.waitForScreen(module, CardEnrAboutYou.class);
        // The step's fields are added after the screen shows; waiting for the first name tag
        // ensures the whole form exists before typing.
        StartApp.waitUntil(() -> about.getView().findViewWithTag("mblFirstName") != null);
        View root = about.getView();
        // The first name is left empty here on purpose, so the slip below has a mandatory field to
        // miss.
        StartApp.type(root.findViewWithTag("mblLastName"), "Roe");
        StartApp.type(root.findViewWithTag("mblEmail"), "jane.roe@example.com");
        if (slips) {
            StartApp.tapText(root, "Continue");
            StartApp.idle();
            // A refused Continue must keep the module on About You and not move on to Address.
            assertTrue(StartApp.currentScreen(module) instanceof CardEnrAboutYou);
            // Buttons take another tap only about a second after the last one, so 1100 ms of idle
            // time lets the next Continue register.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Filling the first name last also satisfies the refused attempt, so the same screen and
        // root view are reused.
        StartApp.type(root.findViewWithTag("mblFirstName"), "Jane");
        StartApp.tapText(root, "Continue");
        CardEnrAddressInfo address = StartApp.waitForScreen(module, CardEnrAddressInfo.class);
        StartApp.waitUntil(() -> address.getView().findViewWithTag("mblCity") != null);
        View form = address.getView();
        StartApp.type(form.findViewWithTag("mblAddressLine1"), "12 Elm Street");
        StartApp.type(form.findViewWithTag("mblCity"), "Albany");
        StartApp.type(form.findViewWithTag("mblZipCode"), "12207");
        StartApp.tapText(form, "Continue");

        CardEnrIdentificationInfo identification = StartApp.waitForScreen(module, CardEnrIdentificationInfo.class);
        StartApp.waitUntil(() -> identification.getView().findViewWithTag("ssn") != null);
        View id = identification.getView();
        StartApp.type(id.findViewWithTag("ssn"), "123456789");
        if (slips) {
            // The confirmation differs from the SSN only in its last digit, which is enough for
            // the mismatch message.
            StartApp.type(id.findViewWithTag("mblConfirmSocialSecurityNo"), "123456780");
            StartApp.tapText(id, "Continue");
            StartApp.idle();
            // Reading texts from the identification view confirms that the mismatch is reported
            // inline on this screen.
            assertTrue(StartApp.texts(id).toString(), StartApp.texts(id).contains("Social Security Numbers do not match."));
            assertTrue(StartApp.currentScreen(module) instanceof CardEnrIdentificationInfo);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Overwriting the confirmation with the matching number clears the refusal case before
        // continuing.
        StartApp.type(id.findViewWithTag("mblConfirmSocialSecurityNo"), "123456789");
        StartApp.tapText(id, "Continue");

        CardEnrIdentificationDocuments documents = StartApp.waitForScreen(module, CardEnrIdentificationDocuments.class);
        // Document slots are tagged by ImageSelectorWidget once built, so waiting for the passport
        // slot ensures the step is ready.
        StartApp.waitUntil(() -> selector(documents.getView(), "docPassport") != null);
        View docs = documents.getView();
        if (slips) {
            StartApp.tapText(docs, "Continue");
            StartApp.idle();
            // Without a passport image the module stays on the Documents step.
            assertTrue(StartApp.currentScreen(module) instanceof CardEnrIdentificationDocuments);
        }
        // The property carries the path of the file written by passport(); it is set before the
        // slot is tapped so the capture screen started below can find it.
        System.setProperty("orbis.document", passport(publicActivity));
        ((View) selector(docs, "docPassport").getParent()).performClick();
        // Clicking the slot's parent starts the capture screen for a result; idling lets
        // Robolectric record that start.
        StartApp.idle();
        // Robolectric does not run started activities itself, so the recorded request is taken and
        // run by hand.
        ShadowActivity.IntentForResult scan = shadowOf(publicActivity).getNextStartedActivityForResult();
        // setup() runs the capture activity's lifecycle with the same intent, during which it sets
        // its result.
        Activity camera = Robolectric.buildActivity(PassportCamera.class, scan.intent).setup().get();
        // Hands the capture's result code and data back to the public activity, as the platform
        // would on return.
        shadowOf(publicActivity).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The slot shows a BitmapDrawable only after the scan has been handled, so this waits for
        // the upload and display to finish.
        StartApp.waitUntil(() -> ((ImageView) selector(docs, "docPassport")).getDrawable() instanceof BitmapDrawable);
        StartApp.tapText(docs, "Continue");
        CardEnrConfirmation confirmation = StartApp.waitForScreen(module, CardEnrConfirmation.class);
        RecyclerView summary = confirmation.getView().findViewById(R.id.rvEnrConfirmation);
        // The review list is filled after its data arrives; more than one item means the sections
        // are present.
        StartApp.waitUntil(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() > 1);
        // the review's sections show what the steps took: the personal one opens first, the
        // identification one on a tap (its number masked)
        List<String> personal = StartApp.texts(summary);
        // Each value typed in About You and Address must appear in the personal section, which is
        // open without a tap.
        assertTrue(personal.toString(), personal.containsAll(Arrays.asList("Jane", "Roe", "jane.roe@example.com", "12 Elm Street", "Albany", "12207")));
        StartApp.tapText(summary, "Identification Details");
        // The identification section shows the SSN masked as a bullet and its last four digits:
        // 123456789 appears as "• 6789".
        StartApp.waitUntil(() -> StartApp.texts(summary).contains("\u2022 6789"));
        // Submit sits at the end of the list; scrolling binds that last row so tapText can find
        // it.
        summary.scrollToPosition(summary.getAdapter().getItemCount() - 1);
        StartApp.idle();
        StartApp.printScreen("card application review", publicActivity);
        // Returns right after the tap; callers wait for whatever follows, such as the load funds
        // offer.
        StartApp.tapText(summary, "Submit");
        return module;
    }

    /** The application's offer to load the new card (CardEnrLoadFundsDialog), once it shows its buttons. */
    public static View offer() {
        // getShownDialogs also lists dialogs already dismissed, which is why isShowing is checked
        // as well.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CardEnrLoadFundsDialog && dialog.isShowing()
                    && StartApp.texts(dialog.getWindow().getDecorView()).contains("Load Funds")) {
                return dialog.getWindow().getDecorView();
            }
        }
        // null means the offer is not showing yet; callers poll until it is non-null.
        return null;
    }

    /** The image of a document slot (ImageSelectorWidget tags it "ImageSelector:" + screen + widget). */
    private static View selector(View root, String widget) {
        // Screen name and widget are joined with no separator, e.g.
        // "ImageSelector:CardEnrIdentificationDocumentsdocPassport" for the passport slot.
        return root.findViewWithTag("ImageSelector:" + CardEnrIdentificationDocuments.class.getSimpleName() + widget);
    }

    /** A passport the scan stand-in reads: its image and fields, valid for some years yet. */
    private static String passport(Activity activity) {
        try {
            // The folder lives in the activity's cache; mkdirs simply returns false when it
            // already exists, which is ignored.
            File folder = new File(activity.getCacheDir(), "orbis-run");
            folder.mkdirs();
            // A 60 by 40 bitmap filled with blue is written as a PNG and serves as the page image.
            Bitmap page = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "passport.png"))) {
                page.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Properties fields = new Properties();
            fields.setProperty("front", "passport.png");
            // The same image file serves as both the document's front and its face.
            fields.setProperty("face", "passport.png");
            fields.setProperty("classificationScore", "0.97");
            fields.setProperty("documentNumber", "P1234567");
            fields.setProperty("givenNames", "Jane");
            fields.setProperty("surname", "Roe");
            fields.setProperty("nationality", "United States");
            fields.setProperty("dateOfBirth", "04/12/1990");
            // The expiry must lie in the future for the scan to be accepted; CardDocumentsScanTest
            // shows a past expiry refused.
            fields.setProperty("dateOfExpiry", "04/12/2034");
            File file = new File(folder, "passport.properties");
            try (FileOutputStream out = new FileOutputStream(file)) {
                fields.store(out, null);
            }
            // The path of the properties file, not of the image, is what the orbis.document
            // property carries.
            return file.getPath();
        } catch (IOException e) {
            // Wraps the I/O failure as unchecked, so apply and its callers need no throws clause
            // for it.
            throw new IllegalStateException(e);
        }
    }
}
