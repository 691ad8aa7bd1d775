package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.sendmoney.fragments.SendMoney;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneyConfirmation;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneyCustomerList;
import com.i2c.mcpcc.sendmoney.fragments.SendMoneySuccess;
import com.i2c.mcpcc.start.ShadowFirebaseCrashlytics;
import com.i2c.mcpcc.start.ShadowFirebaseMessaging;
import com.i2c.mcpcc.start.ShadowGoogleApiAvailability;
import com.i2c.mcpcc.start.ShadowRetrofitPlatform;
import com.i2c.mcpcc.start.StartApp;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Send money (m_SendMoney) from the start: to a person the stand-in does not know, by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
public class SendMoneyTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** A contact that is no phone number or e-mail is refused; an e-mail and an amount go to the confirmation (with the program's fee) and the stand-in debits the card both. */
    @Test
    public void sendMoneyByEmailDebitsTheCard() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendMoney");
        View screen = StartApp.waitForScreen(module, SendMoney.class).getView();
        BigDecimal before = FundingJobsTest.balance(0);
        StartApp.type(screen.findViewById(R.id.contactInput), "not a contact");
        StartApp.type(screen.findViewById(R.id.amountInput), "15.00");
        StartApp.tap(screen.findViewById(R.id.btnCont));
        assertEquals(SendMoney.class, StartApp.currentScreen(module).getClass());
        // a button takes the next tap a second later
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        StartApp.type(screen.findViewById(R.id.contactInput), "sam.friend@example.com");
        StartApp.tap(screen.findViewById(R.id.btnCont));
        SendMoneyConfirmation confirmation = StartApp.waitForScreen(module, SendMoneyConfirmation.class);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("sam.friend@example.com")
                && StartApp.screenTexts(secure).contains("1.50") && StartApp.screenTexts(secure).contains("16.5"));
        StartApp.tap(confirmation.getView().findViewById(R.id.contBtn));

        StartApp.waitForScreen(module, SendMoneySuccess.class);
        assertEquals(before.subtract(new BigDecimal("16.50")), FundingJobsTest.balance(0));
        JsonArray payments = StartApp.startServer().getStore().user(StartApp.USER_ID).getAsJsonArray("sendReceiveMoney");
        JsonObject last = payments.get(payments.size() - 1).getAsJsonObject();
        assertEquals("sam.friend@example.com", last.get("transferTo").getAsString());
    }

    /** The confirmation's debit is the amount plus the fee to the cent: 1.11 and the fee of 1.50 make 2.61. */
    @Test
    public void theDebitShownIsTheAmountPlusTheFee() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendMoney");
        View screen = StartApp.waitForScreen(module, SendMoney.class).getView();
        StartApp.type(screen.findViewById(R.id.contactInput), "sam.friend@example.com");
        StartApp.type(screen.findViewById(R.id.amountInput), "1.11");
        StartApp.tap(screen.findViewById(R.id.btnCont));
        StartApp.waitForScreen(module, SendMoneyConfirmation.class);
        assertTrue(StartApp.screenTexts(secure).toString(), StartApp.screenTexts(secure).contains("1.50")
                && StartApp.screenTexts(secure).contains("2.61"));
    }

    /**
     * A mobile number three customers share lists them; a row expanded by a tap keeps its state when
     * its holder shows another customer, or a fresh holder shows it, and that holder's tap collapses it.
     */
    @Test
    public void anExpandedCustomerRowFollowsItsCustomerAcrossHolders() throws Exception {
        MCPSecureActivity secure = StartApp.login();
        ModuleContainer module = StartApp.openTask(secure, "m_SendMoney");
        View screen = StartApp.waitForScreen(module, SendMoney.class).getView();
        StartApp.type(screen.findViewById(R.id.contactInput), "2125550188");
        StartApp.type(screen.findViewById(R.id.amountInput), "5.00");
        StartApp.tap(screen.findViewById(R.id.btnCont));
        RecyclerView rows = StartApp.waitForScreen(module, SendMoneyCustomerList.class).getView().findViewById(R.id.rvContacts);
        StartApp.waitUntil(() -> rows.getChildCount() == 3);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        StartApp.tap(first.itemView.findViewById(R.id.customer));
        StartApp.waitUntil(() -> first.itemView.findViewById(R.id.customerDetails).getVisibility() == View.VISIBLE);

        // scrolled: the expanded row's holder shows the second customer, a fresh one the first
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        adapter.bindViewHolder(first, 1);
        assertEquals(View.GONE, first.itemView.findViewById(R.id.customerDetails).getVisibility());
        RecyclerView.ViewHolder fresh = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(fresh, 0);
        assertEquals(View.VISIBLE, fresh.itemView.findViewById(R.id.customerDetails).getVisibility());
        StartApp.tap(fresh.itemView.findViewById(R.id.customer));
        StartApp.waitUntil(() -> fresh.itemView.findViewById(R.id.customerDetails).getVisibility() == View.GONE);
    }
}
