/*
 * Runs the public gift card bulk order module from start to finish under Robolectric, against a
 * StandInServer that is started once for the whole class, and then checks the stored order against
 * the success screen. Each test launches the activity and opens the module. cardDetail takes the
 * app from the landing page to the card detail screen for both tests, and pick handles every
 * selector that opens a picker dialog. Each screen's view is fetched through
 * StartApp.waitForScreen, so a step only touches views after the previous Continue has moved the
 * module on.
 */
package com.i2c.mcpcc.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderBillingAddress;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderGPCardDetail;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderGPConfInformation;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderGPEnrollment;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderGPSuccess;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderSelectPaymentMethod;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderShipOptions;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderShippingAddress;
import com.i2c.mcpcc.bulkorder.fragments.BulkOrderShippingMethod;
import com.i2c.mcpcc.bulkorder.fragments.GiftCardEnrollment;
import com.i2c.mcpcc.lascoV32.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

/**
 * Ordering gift cards in bulk from the public menu (m_GiftCardEnrollment): the landing page, the gift
 * card type, its card detail (face value and quantity) added to the cart at the stand-in, the shipping
 * address, the billing address (same as shipping), the shipping method, the review and the payment
 * card; the success screen lists the ordered cards and the stand-in holds the order. A card detail
 * without a quantity adds nothing; a payment card that fails its check digit is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class GiftCardBulkOrderJobTest {

    // Set once by server(). It is read at the end of giftCardsAreOrderedAndPaid to reach the same
    // store the app wrote its order to.
    private static StandInServer server;

    @BeforeClass
    public static void server() throws Exception {
        // Runs before any test, so both tests share one server and one store. For that reason the
        // order check takes the last entry of placedOrders rather than a fixed index.
        server = StartApp.startServer();
    }

    @Test
    public void giftCardsAreOrderedAndPaid() {
        MCPPublicActivity activity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(activity, "m_GiftCardEnrollment");
        // cardDetail returns only once "$50" is shown on BulkOrderGPCardDetail, so tapping that
        // text here cannot run ahead of the screen's load.
        View detail = cardDetail(activity, module);
        StartApp.tapText(detail, "$50");
        // Goes through pick's list path and taps the item "2". The success checks later expect
        // quantity 2 and face value "50" on the stored order line.
        pick(detail.findViewById(R.id.quantities), "2");
        StartApp.tap(detail.findViewById(R.id.btnContinue));

        View shipping = StartApp.waitForScreen(module, BulkOrderShippingAddress.class).getView();
        StartApp.printScreen("m_GiftCardEnrollment shipping", activity);
        // Each value goes to the llFields child at the same index. The empty entry at index 4 is
        // skipped, so that field is never typed into. Index 5 has to be the city field, because
        // the stored order's city is later checked as "Albany".
        String[] address = {"Ada", "Lane", "ada.lane@example.com", "12 Elm Street", "", "Albany", "12207"};
        View fields = shipping.findViewById(R.id.llFields);
        for (int i = 0; i < address.length; i++) {
            if (!address[i].isEmpty()) {
                StartApp.type(((ViewGroup) fields).getChildAt(i), address[i]);
            }
        }
        // Each pick waits until its sheet has closed, so the state selector is only tapped after
        // the country sheet is gone.
        pick(shipping.findViewById(R.id.mblCountry), "United States");
        pick(shipping.findViewById(R.id.stateSelector), "New York");
        StartApp.tap(shipping.findViewById(R.id.btnContinue));

        View billing = StartApp.waitForScreen(module, BulkOrderBillingAddress.class).getView();
        // The clickable CompoundButton sits inside tglSameAsShipping. StartApp.first finds it, and
        // clicking it directly switches billing to the shipping address.
        StartApp.first(billing.findViewById(R.id.tglSameAsShipping), CompoundButton.class).performClick();
        StartApp.printScreen("m_GiftCardEnrollment billing", activity);
        StartApp.tap(billing.findViewById(R.id.btnContinue));

        View method = StartApp.waitForScreen(module, BulkOrderShippingMethod.class).getView();
        // Opens BulkOrderShipOptions. Choosing a row there returns the module to
        // BulkOrderShippingMethod.
        StartApp.tap(method.findViewById(R.id.btnShipMethod));
        View options = StartApp.waitForScreen(module, BulkOrderShipOptions.class).getView();
        // The options come from the server after the screen shows. Waiting for "Express" makes
        // sure the RecyclerView has bound its rows before they are scanned.
        StartApp.waitUntil(() -> StartApp.texts(options).contains("Express"));
        RecyclerView methods = options.findViewById(R.id.rvShippingMethod);
        // Only the rows currently bound as children are scanned. If none contains "Express",
        // nothing is tapped, and the wait for BulkOrderShippingMethod that follows is the step
        // that fails.
        for (int i = 0; i < methods.getChildCount(); i++) {
            if (StartApp.texts(methods.getChildAt(i)).contains("Express")) {
                StartApp.tap(methods.getChildAt(i).findViewById(R.id.layoutContainer));
                break;
            }
        }
        // The view is fetched again after returning from the options screen, so the next tap goes
        // to the view now on screen.
        method = StartApp.waitForScreen(module, BulkOrderShippingMethod.class).getView();
        StartApp.tap(method.findViewById(R.id.btnContinueShopping));

        View review = StartApp.waitForScreen(module, BulkOrderGPConfInformation.class).getView();
        StartApp.printScreen("m_GiftCardEnrollment review", activity);
        // Joining the review's texts with "|" lets one contains check find the street line in any
        // of them.
        assertTrue(String.join("|", StartApp.texts(review)).contains("12 Elm Street"));
        StartApp.tap(review.findViewById(R.id.btnContinue));

        View payment = StartApp.waitForScreen(module, BulkOrderSelectPaymentMethod.class).getView();
        // Continue with the card number left empty stays on the payment screen
        StartApp.tap(payment.findViewById(R.id.btnContinue));
        assertTrue(StartApp.currentScreen(module) instanceof BulkOrderSelectPaymentMethod);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // one tap a second
        // This number differs from the accepted one only in its last digit. The app refuses it
        // with the dialog checked next, and the module stays on the payment screen.
        StartApp.type(payment.findViewById(R.id.edtCardNum), "4111111111111112");
        // A null item makes pick tap the picker's doneBtn, which confirms the expiry the picker
        // already shows instead of choosing one.
        pick(payment.findViewById(R.id.expDate), null);
        StartApp.tap(payment.findViewById(R.id.btnContinue));
        assertTrue(StartApp.waitForDialogText().contains("The card number is not valid."));
        // The error dialog is closed before the number is retyped, so the following taps reach the
        // payment screen rather than the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        StartApp.type(payment.findViewById(R.id.edtCardNum), "4111111111111111");
        StartApp.tap(payment.findViewById(R.id.btnContinue));

        StartApp.waitForScreen(module, BulkOrderGPSuccess.class);
        List<String> texts = StartApp.printScreen("m_GiftCardEnrollment success", activity);
        // The path is orders, then giftCardEnrollment, then placedOrders. The order just paid is
        // the last element of that array.
        JsonArray orders = server.getStore().section("orders").getAsJsonObject().getAsJsonObject("giftCardEnrollment").getAsJsonArray("placedOrders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // Passing the screen texts as the message shows everything on screen if the order id is
        // missing.
        assertTrue(texts.toString(), texts.contains(order.get("orderId").getAsString()));
        assertTrue(texts.toString(), texts.contains("Birthday Gift Card"));
        JsonObject line = order.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(2, line.get("quantity").getAsInt());
        assertEquals("50", line.get("faceValue").getAsString());
        assertEquals("2", order.get("shippingMethod").getAsString());
        assertEquals("Albany", order.get("city").getAsString());
    }

    @Test
    public void noLineIsAddedWithoutAQuantity() {
        MCPPublicActivity activity = StartApp.launch();
        ModuleContainer module = StartApp.openPublicTask(activity, "m_GiftCardEnrollment");
        View detail = cardDetail(activity, module);
        StartApp.tapText(detail, "$25");
        StartApp.tap(detail.findViewById(R.id.btnAddtoCart));
        StartApp.printScreen("m_GiftCardEnrollment no quantity", activity);
        assertTrue(StartApp.screenTexts(activity).contains("Please select the quantity."));
        assertTrue(StartApp.currentScreen(module) instanceof BulkOrderGPCardDetail);
    }

    /** From the landing page to the first gift card type's card detail. */
    private static View cardDetail(MCPPublicActivity activity, ModuleContainer module) {
        // Shared by both tests. It ends on the card detail screen with its face values loaded.
        View landing = StartApp.waitForScreen(module, GiftCardEnrollment.class).getView();
        // The enrollment button only exists once the landing page has loaded, so waitUntil polls
        // until findViewById returns it.
        StartApp.waitUntil(() -> landing.findViewById(R.id.btnEnrollment) != null);
        StartApp.tap(landing.findViewById(R.id.btnEnrollment));
        View types = StartApp.waitForScreen(module, BulkOrderGPEnrollment.class).getView();
        StartApp.waitUntil(() -> StartApp.texts(types).contains("Birthday"));
        StartApp.printScreen("m_GiftCardEnrollment types", activity);
        // findViewById returns the first matching view in the hierarchy, so this opens the first
        // gift card type listed.
        StartApp.tap(types.findViewById(R.id.btnEnrollNow));
        View detail = StartApp.waitForScreen(module, BulkOrderGPCardDetail.class).getView();
        StartApp.printScreen("m_GiftCardEnrollment card detail", activity);
        // Both callers tap a face value text right after this returns, so the method waits until
        // "$50" is shown.
        StartApp.waitUntil(() -> StartApp.texts(detail).contains("$50"));
        return detail;
    }

    /** Opens the selector's picker sheet and picks the item with this text (a list closes on it), or confirms the picker's own value. */
    private static void pick(View selector, String item) {
        // The tap opens the selector's sheet. waitForDialog hands it back, and the sheet's decor
        // view is searched for the item or for doneBtn.
        StartApp.tap(selector);
        Dialog sheet = StartApp.waitForDialog();
        View root = sheet.getWindow().getDecorView();
        if (item != null) {
            StartApp.tapText(root, item);
        } else {
            StartApp.tap(root.findViewById(R.id.doneBtn));
        }
        // Waiting until the sheet has closed means the caller's next tap lands on the screen and
        // not on the sheet.
        StartApp.waitUntil(() -> !sheet.isShowing());
    }
}
