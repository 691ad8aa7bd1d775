/*
 * Edits a user's annual income through the m_IncomeInfo task and checks the result both on screen
 * and in the server's store. The test moves from the ViewIncomeInfo screen to the EditIncomeInfo
 * form and back, waiting at each step for the fragment and its content to appear. It borrows its
 * save-dialog handling and store lookup from PersonalInfoTest, and its form-value reader from
 * WireInstructionsTest.
 */
package com.i2c.mcpcc.incomeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.incomeinfo.fragments.EditIncomeInfo;
import com.i2c.mcpcc.incomeinfo.fragments.ViewIncomeInfo;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.PersonalInfoTest;
import com.i2c.mcpcc.funding.WireInstructionsTest;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Income information (the stand-in's user gmoor12): the income details the stand-in keeps, their
 * edit with the fields and their values, a new annual income saved by the stand-in and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class IncomeInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void theAnnualIncomeIsChanged() {
        // The same user as PersonalInfoTest.USER, which matters because
        // PersonalInfoTest.fieldValue always reads that user's stored profile.
        MCPSecureActivity secure = StartApp.login("gmoor12", "Edit#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_IncomeInfo");
        // waitForScreen returns the fragment once it is shown; its view holds the edit button
        // tapped later.
        View details = StartApp.waitForScreen(module, ViewIncomeInfo.class).getView();
        // The stored income showing marks the details as loaded from the server.
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("48000"));
        List<String> texts = StartApp.printScreen("income information", secure);
        assertTrue(texts.toString(), texts.contains("Annual Income"));

        StartApp.tap(details.findViewById(R.id.editIncomeBtn));
        View form = StartApp.waitForScreen(module, EditIncomeInfo.class).getView();
        // The form's fields are built after the fragment appears, so the test waits for the tagged
        // income field before reading or typing into it.
        StartApp.waitUntil(() -> form.findViewWithTag("mblAnnualIncome") != null);
        texts = StartApp.printScreen("income information edit", secure);
        // fields(form) gathers the values in the form's inputs, which proves the edit form was
        // filled with the current income.
        assertTrue(texts.toString(), texts.contains("Occupation") && WireInstructionsTest.fields(form).contains("48000"));
        StartApp.type(form.findViewWithTag("mblAnnualIncome"), "52000");
        // Taps save, requires the success message in the dialog, and closes the dialog with OK
        // before the details screen returns.
        PersonalInfoTest.save(form.findViewById(R.id.incomeInfoSaveBtn), "Your income information has been saved.");
        StartApp.waitForScreen(module, ViewIncomeInfo.class);
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("52000"));
        // Checks the value the server stored, not only what the screen shows.
        assertEquals("52000", PersonalInfoTest.fieldValue("incomeInfo", "mblAnnualIncome"));
    }
}
