package com.i2c.mcpcc.funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsAmtInput;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsPurseSelection;
import com.i2c.mcpcc.model.CardDao;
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
import org.robolectric.annotation.ConscryptMode;

/**
 * Load funds into currency purses (m_LoadBlncPurse) from the start, as mvoss12 (a dollar card with a
 * euro and a pound wallet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseCrashlytics.class, ShadowRetrofitPlatform.class, ShadowGoogleApiAvailability.class, ShadowFirebaseMessaging.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoadPurseTest {

    @BeforeClass
    public static void server() throws Exception {
        StartApp.startServer();
    }

    /** The card's purses come from the stand-in; a picked purse gets no cart item without an amount. */
    @Test
    public void aPickedPurseIsNotAddedWithoutAnAmount() {
        MCPSecureActivity secure = StartApp.login("mvoss12", "Purse#2027");
        ModuleContainer module = StartApp.openTask(secure, "m_LoadBlncPurse");
        MultiLoadFndsPurseSelection purses = StartApp.waitForScreen(module, MultiLoadFndsPurseSelection.class);
        StartApp.waitUntil(() -> row(purses.getView(), "EUR") != null);
        assertTrue(StartApp.texts(purses.getView()).toString(), row(purses.getView(), "GBP") != null);

        StartApp.tap(row(purses.getView(), "EUR").findViewById(R.id.walletItem));
        MultiLoadFndsAmtInput amount = StartApp.waitForScreen(module, MultiLoadFndsAmtInput.class);
        View add = amount.getView().findViewById(R.id.btnAddCurrency);
        StartApp.tap(add);
        assertTrue(StartApp.currentScreen(module) instanceof MultiLoadFndsAmtInput);
        assertEquals("978", ((CardDao) module.getSharedObjData(MultiLoadFndsPurseSelection.SELECTED_WALLET)).getCurrencyCode());
        Object cart = module.getSharedObjData(MultiLoadFndsAmtInput.CART_LIST_KEY);
        assertTrue(String.valueOf(cart), cart == null || ((java.util.List<?>) cart).isEmpty());
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        if (!(root instanceof ViewGroup) || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = row(group.getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return root.findViewById(R.id.walletItem) != null && root.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && StartApp.texts(root).contains(text) ? root : null;
    }
}
