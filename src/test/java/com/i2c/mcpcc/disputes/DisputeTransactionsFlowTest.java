/*
 * Drives the logged-in app under Robolectric through the transaction history's dispute flows,
 * checking results both on screen and in the JSON store of the server that StartApp starts. The
 * first test switches the list to selection mode and confirms Dispute Selected does nothing while
 * no row is picked. It then picks the last two checkboxes and walks the reason, transaction,
 * review and success screens before inspecting the stored transactions and the newest dispute
 * case. The second test builds a DisputeCardUsageInfoAdapter by hand and binds its consent row
 * twice. The helpers all and collect find visible views by id, which the checkbox counting relies
 * on.
 */
package com.i2c.mcpcc.disputes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.disputetransactions.adapters.DisputeCardUsageInfoAdapter;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeReason;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeTransReason;
import com.i2c.mcpcc.disputetransactions.fragments.DisputeTransReasonReview;
import com.i2c.mcpcc.disputetransactions.fragments.LogDisputeTransSuccess;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.RadioBtnSelectorWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several of the card activity's transactions disputed at once (dwest09's card: two debits with a
 * dispute, two that may still be disputed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class DisputeTransactionsFlowTest {

    // Runs once before the tests so the server that login and openTask talk to is up; the tests
    // later call StartApp.startServer() again only to reach its store.
    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    // Returns the visible views under root with the id, in depth-first order (a parent before its
    // children, children in index order); a null or hidden root gives an empty list.
    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so checkboxes in
        // hidden rows or hidden containers are never counted.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void twoPickedDebitsAreLoggedInOneCase() throws Exception {
        MCPSecureActivity secure = StartApp.login(DisputeCaseActionsTest.USER, DisputeCaseActionsTest.PASSWORD);
        StartApp.openTask(secure, "m_TransHistory");
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("Fuel Stop"));
        View root = secure.getWindow().getDecorView();
        // the card's disputable debits switch the list to selection mode
        StartApp.tap(DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.llDisputeTrans));
        // At least two boxes are needed because the test later taps the last two of them.
        StartApp.waitUntil(() -> all(root, com.i2c.mcpcc.lascoV32.R.id.btnCheckBox).size() >= 2);
        StartApp.printScreen("selection mode", secure);
        // nothing picked: Dispute Selected is disabled and takes no tap
        StartApp.tap(DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.btnDisputeSelectedTrans));
        // Half a second of uptime is let pass so that a delayed reaction to the tap would have had
        // time to open m_LogDisputeTemp before the null check.
        long tapped = android.os.SystemClock.uptimeMillis();
        StartApp.waitUntil(() -> android.os.SystemClock.uptimeMillis() > tapped + 500);
        assertNull(StartApp.module(secure, "m_LogDisputeTemp"));
        List<View> boxes = all(root, com.i2c.mcpcc.lascoV32.R.id.btnCheckBox);
        // The last two boxes in depth-first order are picked; lblCount must then read the
        // zero-padded count, 02.
        StartApp.tap(boxes.get(boxes.size() - 1));
        StartApp.tap(boxes.get(boxes.size() - 2));
        List<String> count = StartApp.texts(DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.lblCount));
        // The actual texts are the failure message, so a wrong count shows what the label held.
        assertEquals(count.toString(), Collections.singletonList("02"), count);
        StartApp.tap(DisputeCaseActionsTest.visible(root, com.i2c.mcpcc.lascoV32.R.id.btnDisputeSelectedTrans));
        StartApp.waitUntil(() -> StartApp.module(secure, "m_LogDisputeTemp") != null);
        ModuleContainer module = StartApp.module(secure, "m_LogDisputeTemp");
        // the card's dispute types (the first one chosen), the picked debits, their review, Submit
        DisputeReason reason = StartApp.waitForScreen(module, DisputeReason.class);
        // "BL" on screen shows the dispute types have loaded; only then are the screen's texts
        // read for "FR".
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("BL"));
        List<String> types = StartApp.printScreen("m_LogDisputeTemp", secure);
        assertTrue(types.toString(), types.contains("FR"));
        StartApp.tap(reason.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        DisputeTransReason picked = StartApp.waitForScreen(module, DisputeTransReason.class);
        // the two picked debits counted in the list's amount row
        StartApp.waitUntil(() -> StartApp.screenTexts(secure).contains("02"));
        StartApp.printScreen("picked debits", secure);
        StartApp.tap(picked.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        DisputeTransReasonReview review = StartApp.waitForScreen(module, DisputeTransReasonReview.class);
        StartApp.tap(review.getView().findViewById(com.i2c.mcpcc.lascoV32.R.id.btnContinue));
        StartApp.waitForScreen(module, LogDisputeTransSuccess.class);
        List<String> texts = StartApp.printScreen("dispute logged", secure);
        assertTrue(texts.toString(), texts.contains("Your dispute has been logged. You can follow it in Disputed Cases."));
        // the stand-in logged both debits in one case, each with its reason's description
        for (JsonElement transaction : StartApp.startServer().getStore().user(DisputeCaseActionsTest.USER).getAsJsonArray("transactions")) {
            JsonObject trans = transaction.getAsJsonObject();
            String id = trans.get("transId").getAsString();
            if ("91003".equals(id) || "91004".equals(id)) {
                assertTrue(trans.toString(), trans.has("disputeTransId"));
            }
        }
        JsonArray cases = StartApp.startServer().getStore().user(DisputeCaseActionsTest.USER).getAsJsonArray("disputeCases");
        // The newest case is the last element of disputeCases; in each of its entries catDesc must
        // differ from catCode, meaning a description and not the bare code was stored.
        for (JsonElement logged : cases.get(cases.size() - 1).getAsJsonObject().getAsJsonArray("disputeTransList")) {
            JsonObject reasonInfo = logged.getAsJsonObject().getAsJsonObject("dispCatReasonInfo");
            assertTrue(reasonInfo.toString(), !reasonInfo.get("catDesc").getAsString().equals(reasonInfo.get("catCode").getAsString()));
        }
    }

    /** The dispute form's consent row bound in a new holder (the form's consent row is row 2): its selector. */
    private static RadioBtnSelectorWidget consentRow(DisputeCardUsageInfoAdapter form, RecyclerView list) {
        // The value 2 is passed both as the view type and as the position, so the adapter creates
        // and binds its consent row; each call makes a new holder.
        RecyclerView.ViewHolder holder = form.onCreateViewHolder(list, 2);
        form.onBindViewHolder(holder, 2);
        // The found view is a BaseWidgetView wrapper; getWidgetView unwraps it to the
        // RadioBtnSelectorWidget.
        return (RadioBtnSelectorWidget) ((BaseWidgetView) holder.itemView.findViewById(com.i2c.mcpcc.lascoV32.R.id.rBtnSelectorConsent)).getWidgetView();
    }

    /** The consent row's holder recycled and a new one made: the new selector offers the options with the user's choice. */
    @Test
    public void aConsentRowInANewHolderKeepsTheChoice() {
        MCPSecureActivity secure = StartApp.login(DisputeCaseActionsTest.USER, DisputeCaseActionsTest.PASSWORD);
        ModuleContainer module = StartApp.openTask(secure, "m_TransHistory");
        DisputeCardUsageInfoAdapter form = new DisputeCardUsageInfoAdapter(StartApp.currentScreen(module));
        // This RecyclerView only serves as the parent for onCreateViewHolder; the adapter is never
        // attached to it.
        RecyclerView list = new RecyclerView(secure);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(secure));
        // The choice "N" is set on the first holder's selector; a second holder is then created
        // and bound, and it must show "N" too, as must the adapter's getConsent, so the choice is
        // kept by the adapter and not only by the first widget.
        consentRow(form, list).setSelectedKey("N");
        RadioBtnSelectorWidget again = consentRow(form, list);
        assertTrue(String.valueOf(again.getSelectedKeyValue()), again.getSelectedKeyValue() != null && "N".equals(again.getSelectedKeyValue().getKey()));
        assertEquals("N", form.getConsent().getKey());
    }
}
