/*
 * Tests the multi-currency load task for a user whose card carries purses in other currencies. The
 * purse selection screen lists the wallets as RecyclerView rows, which FundingJobsTest.row finds
 * by currency text. Tapping the EUR row leads to the amount screen. There an amount is added to a
 * cart held in the module's shared data, and the flow goes on through the cart, the agreement, the
 * card form and the review. Balances come from FundingJobsTest.wallet and balance, read before and
 * after at the server.
 */
package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsAmtInput;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsCCardInput;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsCCardReview;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsCCardSuccess;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsCart;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsPurseSelection;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.NumberInputWidget;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Load funds into currency purses (m_LoadBlncPurse) from the start, as mvoss12 (a dollar card with a
 * euro and a pound wallet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class LoadPurseTest {

    // Runs once before the class's tests, so every test logs in against a server that is already
    // up.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The card's purses come from the stand-in; a picked purse gets no cart item without an amount. */
    @Test
    public void aPickedPurseIsNotAddedWithoutAnAmount() {
        // Logs in as this user rather than the default one, because this user's card carries the
        // currency purses.
        MCPSecureActivity secure = StartApp.login("mvoss12", "Purse#2027");
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncPurse");
        MultiLoadFndsPurseSelection purses = StartApp.waitForScreen(module, MultiLoadFndsPurseSelection.class);
        // The rows arrive from the server after the screen shows; once EUR is there, GBP must be
        // listed as well.
        StartApp.waitUntil(() -> FundingJobsTest.row(purses.getView(), "EUR", R.id.walletItem) != null);
        assertTrue(StartApp.texts(purses.getView()).toString(), FundingJobsTest.row(purses.getView(), "GBP", R.id.walletItem) != null);

        // The tap goes to the walletItem view inside the row, the view that reacts, not to the row
        // itself.
        StartApp.tap(FundingJobsTest.row(purses.getView(), "EUR", R.id.walletItem).findViewById(R.id.walletItem));
        MultiLoadFndsAmtInput amount = StartApp.waitForScreen(module, MultiLoadFndsAmtInput.class);
        View add = amount.getView().findViewById(R.id.btnAddCurrency);
        // Add is tapped with no amount entered, so the screen must stay on the amount input.
        StartApp.tap(add);
        assertTrue(StartApp.currentScreen(module) instanceof MultiLoadFndsAmtInput);
        // The picked wallet sits in the module's shared data under SELECTED_WALLET with the code
        // "978", the one the test expects for the EUR row.
        assertEquals("978", ((CardDao) module.getSharedObjData(MultiLoadFndsPurseSelection.SELECTED_WALLET)).getCurrencyCode());
        Object cart = module.getSharedObjData(MultiLoadFndsAmtInput.CART_LIST_KEY);
        // An absent cart and an empty cart both count as no item added.
        assertTrue(String.valueOf(cart), cart == null || ((java.util.List<?>) cart).isEmpty());
    }

    /** A euro amount for the picked purse, its cart, a new card and the review: the purse's balance grows. */
    @Test
    public void aPurseIsLoadedFromANewCard() {
        MCPSecureActivity secure = StartApp.login("mvoss12", "Purse#2027");
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncPurse");
        MultiLoadFndsPurseSelection purses = StartApp.waitForScreen(module, MultiLoadFndsPurseSelection.class);
        StartApp.waitUntil(() -> FundingJobsTest.row(purses.getView(), "EUR", R.id.walletItem) != null);
        // The before value is the purse with code 978 at the server, read after its row shows and
        // before the tap.
        BigDecimal before = FundingJobsTest.balance(FundingJobsTest.wallet("mvoss12", "978"));
        StartApp.tap(FundingJobsTest.row(purses.getView(), "EUR", R.id.walletItem).findViewById(R.id.walletItem));

        View amount = StartApp.waitForScreen(module, MultiLoadFndsAmtInput.class).getView();
        NumberInputWidget toAmount = FundingJobsTest.amount(amount, R.id.toAmount);
        // onDataSelected sets the from-amount on the widget directly; the app then fills the
        // to-amount by conversion, and the test waits until it reads 46.00.
        FundingJobsTest.amount(amount, R.id.fromAmount).onDataSelected("50.00", false);
        StartApp.waitUntil(() -> "46.00".equals(toAmount.getInputText()));
        // Add puts the converted amount in the cart, and CART_DETAILS appears in the shared data
        // once that is done.
        StartApp.tap(amount.findViewById(R.id.btnAddCurrency));
        StartApp.waitUntil(() -> module.getSharedObjData(MultiLoadFndsAmtInput.CART_DETAILS) != null);
        // The cart is reached through a view tagged "Cart" in the activity's window, outside the
        // amount screen's own view.
        StartApp.tap(secure.getWindow().getDecorView().findViewWithTag("Cart"));

        View cart = StartApp.waitForScreen(module, MultiLoadFndsCart.class).getView();
        // Continue on the cart needs the agreement switched on, just as on the single-currency
        // amount screen.
        FundingJobsTest.switchOn(cart.findViewById(R.id.agreementToggle));
        StartApp.tap(cart.findViewById(R.id.btnContinueLFMC));

        View form = StartApp.waitForScreen(module, MultiLoadFndsCCardInput.class).getView();
        // The card form uses the same tags as the single-currency one: 4 the number, 6 the expiry,
        // 7 the security code, 12 to go on.
        StartApp.type(form.findViewWithTag("4"), "4111111111111111");
        StartApp.type(form.findViewWithTag("6"), "08/29");
        StartApp.type(form.findViewWithTag("7"), "123");
        StartApp.tap(form.findViewWithTag("12"));

        MultiLoadFndsCCardReview review = StartApp.waitForScreen(module, MultiLoadFndsCCardReview.class);
        assertTrue(StartApp.texts(review.getView()).toString(), StartApp.texts(review.getView()).contains("** 1111"));
        StartApp.tap(review.getView().findViewById(R.id.btnConfirm));
        MultiLoadFndsCCardSuccess success = StartApp.waitForScreen(module, MultiLoadFndsCCardSuccess.class);
        // The purse grows by the converted 46.00, not by the 50.00 entered as the from-amount.
        assertEquals(before.add(new BigDecimal("46.00")), FundingJobsTest.balance(FundingJobsTest.wallet("mvoss12", "978")));
        // Some text on the success screen must be all digits, the transfer id.
        assertTrue(StartApp.texts(success.getView()).toString(), StartApp.texts(success.getView()).stream().anyMatch(text -> text.matches("\\d+")));
    }
}
