/*
 * Covers the virtual coin module for the default test user: the coins the server lists, making a
 * new coin through the create, review and success screens, and refusing a coin that has no amount.
 * The create screen's fields are found by tag. The review's card line is built from the first card
 * in the server store, and the success screen leads back to the main list, which must then include
 * the new coin. The server is kept static so the review check can read that card.
 */
package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.movocoin.fragments.MovoCoinCreate;
import com.i2c.mcpcc.movocoin.fragments.MovoCoinCreateReview;
import com.i2c.mcpcc.movocoin.fragments.MovoCoinCreateSuccess;
import com.i2c.mcpcc.movocoin.fragments.MovoCoinMain;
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

import server.StandInServer;

/**
 * Virtual coins (m_MovoCoin) from the start: the card's coins from the stand-in, a new coin made from the card
 * (its review names the card by its nickname).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class MovoCoinJobsTest {

    // Set once by server(). It is read only to find the card a new coin is made from.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartApp.startServer();
    }

    @Test
    public void aNewCoinIsMadeFromTheCardAndListed() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MovoCoin");
        MovoCoinMain main = StartApp.waitForScreen(module, MovoCoinMain.class);
        // The coins come from the server after the screen shows, so the test waits for one of them
        // before checking another.
        StartApp.waitUntil(() -> StartApp.texts(main.getView()).contains("Travel Coin"));
        System.out.println("MovoCoinMain: " + StartApp.texts(main.getView()));
        assertTrue(StartApp.texts(main.getView()).contains("Gift Coin"));

        // The button is found on the activity, not the fragment, and it opens MovoCoinCreate.
        StartApp.tap(secure.findViewById(R.id.btnRightMenu));
        MovoCoinCreate create = StartApp.waitForScreen(module, MovoCoinCreate.class);
        // The amount goes into the field tagged "2" and the coin's name into the one tagged "3".
        // The view tagged "4" is then tapped to go on to the review.
        StartApp.type(create.getView().findViewWithTag("2"), "25");
        StartApp.type(create.getView().findViewWithTag("3"), "Snack Coin");
        StartApp.tap(create.getView().findViewWithTag("4"));

        MovoCoinCreateReview review = StartApp.waitForScreen(module, MovoCoinCreateReview.class);
        // Waiting for the typed name confirms the review has been filled from the create screen.
        StartApp.waitUntil(() -> StartApp.texts(review.getView()).contains("Snack Coin"));
        System.out.println("MovoCoinCreateReview: " + StartApp.texts(review.getView()));
        // the card a new coin is made from: the user's default card at the stand-in
        JsonObject card = server.getStore().cards(server.getStore().user(StartApp.USER_ID)).get(0).getAsJsonObject();
        // The review shows the card's nickname and masked number in one text, separated by the
        // platform line separator. startsWith allows further text after them.
        String nickName = card.get("nickName").getAsString() + System.lineSeparator() + card.get("maskedCardNo").getAsString();
        assertTrue(StartApp.texts(review.getView()).toString(), StartApp.texts(review.getView()).stream().anyMatch(text -> text.startsWith(nickName)));
        StartApp.tap(review.getView().findViewById(R.id.bankToCardReviewContinueBtn));

        MovoCoinCreateSuccess success = StartApp.waitForScreen(module, MovoCoinCreateSuccess.class);
        // The view tagged "4" on the success screen returns the module to MovoCoinMain.
        StartApp.tap(success.getView().findViewWithTag("4"));
        MovoCoinMain back = StartApp.waitForScreen(module, MovoCoinMain.class);
        // Waits for the list to be reloaded with the new coin.
        StartApp.waitUntil(() -> StartApp.texts(back.getView()).contains("Snack Coin"));
        RecyclerView list = back.getView().findViewById(R.id.movoCoinList);
        // At least three items means the two coins seen before and the new one.
        assertTrue(list.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void aCoinWithoutAnAmountIsNotReviewed() {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MovoCoin");
        MovoCoinMain main = StartApp.waitForScreen(module, MovoCoinMain.class);
        StartApp.waitUntil(() -> StartApp.texts(main.getView()).contains("Travel Coin"));
        StartApp.tap(secure.findViewById(R.id.btnRightMenu));
        MovoCoinCreate create = StartApp.waitForScreen(module, MovoCoinCreate.class);
        // Only the name is typed, so the amount field stays empty.
        StartApp.type(create.getView().findViewWithTag("3"), "Empty Coin");
        View continueButton = create.getView().findViewWithTag("4");
        StartApp.tap(continueButton);
        // After pending work has run, the module is expected to still be on MovoCoinCreate, which
        // shows that no review was opened.
        StartApp.idle();
        assertTrue(StartApp.currentScreen(module) instanceof MovoCoinCreate);
    }
}
