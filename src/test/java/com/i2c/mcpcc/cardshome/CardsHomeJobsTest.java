package com.i2c.mcpcc.cardshome;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2c.mcpcc.accountdetails.fragments.AccountDetail;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.cardsummary.fragments.CardSummary;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards home jobs from the start: login, the menu task, what its screen shows from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CardsHomeJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    @Test
    public void cardSummaryShowsTheCardsOfTheUser() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CardSummary");
        CardSummary screen = StartApp.waitForScreen(module, CardSummary.class);
        List<String> texts = texts(screen.getView());
        System.out.println("CardSummary: " + texts);
        assertTrue(texts.toString(), texts.contains("4111 **** **** 4821"));
        // the balance the stand-in holds now (other tests in the run may have moved money)
        assertTrue(texts.toString(), texts.contains(String.format(Locale.US, "%,.2f", StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(StartApp.USER_ID)).get(0).getAsJsonObject().get("availableBalance").getAsDouble())));
    }

    @Test
    public void accountDetailsShowTheAccountOfTheCard() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_AccountDetail");
        AccountDetail screen = StartApp.waitForScreen(module, AccountDetail.class);
        // the account arrives with the stand-in's answer, after the screen shows
        StartApp.waitUntil(() -> texts(screen.getView()).contains("000123456789"));
        List<String> texts = texts(screen.getView());
        System.out.println("AccountDetail: " + texts);
        assertTrue(texts.toString(), texts.contains("000123456789"));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
