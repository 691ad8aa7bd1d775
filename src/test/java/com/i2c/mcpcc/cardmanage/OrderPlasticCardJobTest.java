/*
 * Places a plastic card order, then tries the same order again in a new session. The first pass
 * waits for the design image, reads the first balance from FundingJobsTest, and checks the 7.50
 * fee on the review. It then continues to the success screen and expects the balance to be lower
 * by exactly 7.50. The second pass keeps the server's state from the first, so the same continue
 * tap now ends in an error dialog, read with PinJobsTest.errorDialogText.
 */
package com.i2c.mcpcc.cardmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.funding.FundingJobsTest;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.orderplasticcard.fragments.OrderPlasticCardReview;
import com.i2c.mcpcc.orderplasticcard.fragments.OrderPlasticCardSuccessVC;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/**
 * Ordering a plastic card from the start: the stand-in's program keeps the card holder's address and
 * the default shipping method, so the task goes straight to the review with the card fee; placing the
 * order charges it and shows the success screen, and a second order of the same card is refused while
 * the first is on its way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class OrderPlasticCardJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void orderPlasticCardOnceThenTheSecondOrderIsRefused() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_OrderPlasticCard");
        View review = StartApp.waitForScreen(module, OrderPlasticCardReview.class).getView();
        // the card's design comes with its picture, which the review shows
        ImageWidget design = (ImageWidget) ((BaseWidgetView) review.findViewById(R.id.plasticCardImage)).getWidgetView();
        // Polls until the image widget has a bitmap, so the fee below is read from the finished
        // review.
        StartApp.waitUntil(() -> design.getSetImageBitmap() != null);
        // Taken on the review before continueBtn, so only this order's charge falls between the
        // two balance reads.
        BigDecimal before = FundingJobsTest.balance(0);
        List<String> reviewed = StartApp.printScreen("m_OrderPlasticCard review", secure);
        // Searched in the joined text, since the fee can share a line with other words.
        assertTrue(reviewed.toString(), reviewed.toString().contains("7.50"));
        StartApp.tap(review.findViewById(R.id.continueBtn));
        StartApp.waitForScreen(module, OrderPlasticCardSuccessVC.class);
        List<String> texts = StartApp.printScreen("m_OrderPlasticCard success", secure);
        // the new plastic's status as the review hands it to the success screen
        assertTrue(texts.toString(), texts.contains("IN TRANSIT"));
        // BigDecimal.equals compares scale too, so for example 50.00 must come back as 42.50.
        assertEquals(before.subtract(new BigDecimal("7.50")), FundingJobsTest.balance(0));

        // A fresh login starts the task anew, while the order placed above stays in the server's
        // store.
        MCPSecureActivity again = StartApp.login();
        ModuleContainer second = StartApp.openTask(again, "m_OrderPlasticCard");
        View secondReview = StartApp.waitForScreen(second, OrderPlasticCardReview.class).getView();
        StartApp.tap(secondReview.findViewById(R.id.continueBtn));
        // The refusal arrives as a dialog rather than a screen, so the helper waits past the
        // Loading dialog for its text.
        String error = PinJobsTest.errorDialogText();
        assertTrue(error, error.contains("A plastic card is already on its way for this card."));
    }
}
