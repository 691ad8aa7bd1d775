/*
 * Opens the card modules (summary, account detail, my cards, cards home) after logging in and
 * checks the texts on screen against the server's store. Expected values are read from the store
 * when the assertion runs, because other tests in the same run may change balances. texts collects
 * the text of visible TextViews in tree order, and most checks need an exact entry in that list,
 * so expected values are formatted as the screen shows them. Balances, for example, use US
 * grouping and two decimals.
 */
package com.i2c.mcpcc.cardshome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.i2c.mcpcc.accountdetails.fragments.AccountDetail;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.cardsummary.fragments.CardSummary;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.mycard.fragments.MyCards;
import com.i2c.mcpcc.mycardsv3.fragments.MyCardsHome;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import java.util.Locale;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards home jobs from the start: login, the menu task, what its screen shows from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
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
        // The masked number must appear as one exact text, not split across views.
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
        // Collected again after the wait so that the printed and asserted list is the loaded one.
        List<String> texts = texts(screen.getView());
        System.out.println("AccountDetail: " + texts);
        assertTrue(texts.toString(), texts.contains("000123456789"));
    }

    @Test
    public void cardSummaryRevealsTheCardNumberAndCvv() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_CardSummary");
        CardSummary screen = StartApp.waitForScreen(module, CardSummary.class);
        JsonObject details = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonObject("cardDetails").getAsJsonObject("100000000001");
        // Inserts a space after every four characters and trims the trailing one, so
        // "1234567890123456" becomes "1234 5678 9012 3456".
        String number = details.get("cardNumber").getAsString().replaceAll("(.{4})", "$1 ").trim();
        // The full number must not be visible before the reveal tap.
        assertFalse(texts(screen.getView()).contains(number));
        StartApp.tap(screen.getView().findViewById(R.id.fetchCardDatBtn));
        // the number, CVV and expiry come encrypted from the stand-in; the screen decrypts them
        StartApp.waitUntil(() -> texts(screen.getView()).contains(number));
        List<String> texts = texts(screen.getView());
        assertTrue(texts.toString(), texts.contains(details.get("cvv").getAsString()));
        // The expiry is shown as month and year separated by a space.
        assertTrue(texts.toString(), texts.contains("11 2029"));
    }

    @Test
    public void myCardsShowTheCardsBalanceAndRecentTransactions() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MyCards");
        MyCards screen = StartApp.waitForScreen(module, MyCards.class);
        // the card's recent transactions come from the stand-in after the screen shows
        String latest = latestTransaction("100000000001");
        StartApp.waitUntil(() -> texts(screen.getView()).contains(latest));
        List<String> texts = texts(screen.getView());
        System.out.println("MyCards: " + texts);
        // The first card's balance, formatted as the screen shows it.
        assertTrue(texts.toString(), texts.contains(balance()));
        // the other card's transactions are not the selected card's
        assertFalse(texts.toString(), texts.contains(latestTransaction("100000000002")));
    }

    @Test
    public void cardsHomeShowsTheBalancePayeesAndRecentTransactions() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MyCardsHome");
        MyCardsHome screen = StartApp.waitForScreen(module, MyCardsHome.class);
        String latest = latestTransaction("100000000001");
        // The first payee's nickname, which is expected on the cards home screen.
        String payee = user().getAsJsonArray("payees").get(0).getAsJsonObject().get("payeeNick").getAsString();
        // The transactions and the payees arrive separately, so the test waits for both.
        StartApp.waitUntil(() -> texts(screen.getView()).contains(latest) && texts(screen.getView()).contains(payee));
        List<String> texts = texts(screen.getView());
        System.out.println("MyCardsHome: " + texts);
        assertTrue(texts.toString(), texts.contains(balance()));
    }

    @Test
    public void cardsHomeOfAHolderWithoutAPrimaryCardOpens() throws Exception {
        MCPSecureActivity secure = StartApp.login("ahill11", "Alerts#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_MyCardsHome");
        StartApp.waitForScreen(module, MyCardsHome.class);
        // Waits until no call is outstanding, so that the final check runs after every answer has
        // been handled.
        StartApp.waitUntil(StartApp::callsAnswered);
        // The screen must still be MyCardsHome after the answers arrive.
        assertTrue(StartApp.currentScreen(module) instanceof MyCardsHome);
    }

    @Test
    public void accountDetailsOfAUserWithoutABankAccountShowTheRefusal() throws Exception {
        // bwest09 has no bank account at the stand-in
        assertTrue(StartApp.startServer().getStore().user("bwest09").get("bankAccount") == null);
        MCPSecureActivity secure = StartApp.login("bwest09", "Card#2026");
        ModuleContainer module = StartApp.openTask(secure, "m_AccountDetail");
        AccountDetail screen = StartApp.waitForScreen(module, AccountDetail.class);
        // The account request is refused, and the refusal is shown in a dialog.
        String dialog = StartApp.waitForDialogText();
        assertTrue(dialog, dialog.contains("No Record Found"));
        // The default user's account number must not appear for this user.
        assertFalse(texts(screen.getView()).contains("000123456789"));
    }

    @Test
    public void creditCardSummaryShowsPaymentsAprAndRewards() throws Exception {
        MCPSecureActivity secure = StartApp.login("kcole05", "Credit#2025");
        ModuleContainer module = StartApp.openTask(secure, "m_CardSummary");
        CardSummary screen = StartApp.waitForScreen(module, CardSummary.class);
        JsonObject card = StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user("kcole05")).get(0).getAsJsonObject();
        JsonObject statement = card.getAsJsonObject("creditCardStatementVo");
        // The APR label shows that the statement tabs have loaded before the texts are collected.
        StartApp.waitUntil(() -> texts(screen.getView()).contains("Purchase APR"));
        List<String> texts = texts(screen.getView());
        System.out.println("CardSummary credit: " + texts);
        // the tabs: account (credit limit), payments (due date, minimum), APR (the card's rates), rewards (points)
        assertTrue(texts.toString(), texts.contains(statement.get("creditLimit").getAsString()));
        assertTrue(texts.toString(), texts.contains(statement.get("paymentDueDate").getAsString()));
        assertTrue(texts.toString(), texts.contains(statement.get("minimumPaymentAmount").getAsString()));
        // The purchase rate is expected exactly as written, with its percent sign.
        assertTrue(texts.toString(), texts.contains("19.99%"));
        // The reward points are compared with the store's value as text.
        assertTrue(texts.toString(), texts.contains(card.get("availablePoints").getAsString()));
    }

    @Test
    public void myCardsMovedToTheOtherCardShowItsTransactions() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_MyCards");
        MyCards screen = StartApp.waitForScreen(module, MyCards.class);
        String first = latestTransaction("100000000001");
        StartApp.waitUntil(() -> texts(screen.getView()).contains(first));
        // the user swipes the card pager to the second card
        ((androidx.viewpager.widget.ViewPager) screen.getView().findViewById(R.id.cardBg)).setCurrentItem(1);
        String second = latestTransaction("100000000002");
        // Both conditions are required, so the transactions must be replaced and not appended.
        StartApp.waitUntil(() -> texts(screen.getView()).contains(second) && !texts(screen.getView()).contains(first));
        assertTrue(texts(screen.getView()).contains(String.format(Locale.US, "%,.2f",
                StartApp.startServer().getStore().cards(user()).get(1).getAsJsonObject().get("availableBalance").getAsDouble())));
    }

    private static JsonObject user() throws Exception {
        return StartApp.startServer().getStore().user(StartApp.USER_ID);
    }

    /** The newest transaction of the card that the stand-in holds (the data keeps them newest first). */
    private static String latestTransaction(String cardReferenceNo) throws Exception {
        // Returns the first match, which is the newest because the data keeps transactions newest
        // first.
        for (com.google.gson.JsonElement trans : user().getAsJsonArray("transactions")) {
            if (cardReferenceNo.equals(trans.getAsJsonObject().get("cardReferenceNo").getAsString())) {
                return trans.getAsJsonObject().get("transDesc").getAsString();
            }
        }
        throw new AssertionError("no transaction of " + cardReferenceNo);
    }

    /** The balance of the user's first card as the stand-in holds it now (other tests in the run may move money). */
    private static String balance() throws Exception {
        // Formatted with US grouping and two decimals, so 1234.5 becomes "1,234.50".
        return String.format(Locale.US, "%,.2f", StartApp.startServer().getStore().cards(StartApp.startServer().getStore().user(StartApp.USER_ID)).get(0).getAsJsonObject().get("availableBalance").getAsDouble());
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are invisible or gone are skipped along with their children, so hidden texts
        // never count.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels do not pad the list.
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
