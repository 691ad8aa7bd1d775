/*
 * Checks static helpers of Methods and MCPMethods with plain values and no server: amount
 * formatting and parsing, date conversions, flag and list lookups, message placeholders, balance
 * sums and the date-of-birth check. Robolectric supplies a bare Application. Each test feeds
 * valid, edge and unparsable input and pins the fallback returned for the last: "0.00", 0.0, "" or
 * the input unchanged.
 */
package com.i2c.mcpcc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.cache.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The amount, date and list rules of Methods/MCPMethods that the job screens rest on: amounts are
 * cut (never rounded) to the currency's places with the sign in front, server dates go between
 * "MMM dd,yyyy", "MM/dd/yyyy" and "yyyy-MM-dd", and filter/list values are looked up by key or by
 * their shown value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedRulesTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with an initialised cache set to English.
        CacheManager.getInstance().init();
        CacheManager.getInstance().setAppDefaultLanguage("en");
    }

    @Test
    public void amountsAreCutToTwoPlacesWithTheSignInFront() {
        // 1234.567 becomes 1234.56, not 1234.57: the third place is dropped, not rounded.
        assertEquals("1234.56", Methods.formatAmountTruncated("1234.567", "840"));
        // Short fractions are padded, so 0.5 gives 0.50.
        assertEquals("0.50", Methods.formatAmountTruncated("0.5", "840"));
        assertEquals("-1234.50", Methods.formatAmountTruncated("-1234.5", "840"));
        assertEquals("-0.25", Methods.formatAmountTruncated("-0.25", "840"));
        // Unparsable input falls back to zero with two places.
        assertEquals("0.00", Methods.formatAmountTruncated("not a number", "840"));
    }

    @Test
    public void labelledAmountPutsTheMinusBeforeTheLabelAndTheCurrencyAfter() {
        // The minus moves ahead of the label and the label's trailing space is gone: "-12.5" with
        // "Bal: " and "USD" gives "-Bal:12.50 USD".
        assertEquals("-Bal:12.50 USD", Methods.formatAmountWithLabel("Bal: ", "-12.5", "USD"));
        // Without a label or a currency, only the formatted amount remains.
        assertEquals("3.00", Methods.formatAmountWithLabel(null, "3", null));
    }

    @Test
    public void decimalsAndTrailingZeros() {
        // formatDecimal also cuts rather than rounds: 2.567 to two places gives 2.56.
        assertEquals("2.56", Methods.formatDecimal(2.567, 2));
        assertEquals("0.00", Methods.formatDecimal(0.0, 2));
        // Zero places give no decimal point at all.
        assertEquals("5", Methods.formatDecimal(5.0, 0));
        assertEquals("12.5", Methods.trimTrailingZeros("12.500"));
        assertEquals("12", Methods.trimTrailingZeros("12.000"));
        // A number without a decimal point keeps its zeros; only zeros after a point are trimmed.
        assertEquals("1200", Methods.trimTrailingZeros("1200"));
    }

    @Test
    public void enteredAmountLosesGroupingAndTheCardsCurrencySymbol() {
        CardDao card = new CardDao();
        card.setCurrencySymbol("$");
        // The card's "$" and the grouping comma are stripped before parsing, so "$1,234.50" gives
        // 1234.5.
        assertEquals(1234.5, Methods.parseAmount("$1,234.50", card), 0.0001);
        // Empty and non-numeric input both give 0.0.
        assertEquals(0.0, Methods.parseAmount("", card), 0.0);
        assertEquals(0.0, Methods.parseAmount("abc", card), 0.0);
    }

    @Test
    public void serverAndDisplayDates() {
        // Converts "MMM dd,yyyy" (no space after the comma) to "MM/dd/yyyy"; text that does not
        // match gives an empty string.
        assertEquals("01/05/2024", Methods.toSlashDateFormat("Jan 05,2024"));
        assertEquals("", Methods.toSlashDateFormat("5th of January"));
        assertEquals("2024-01-05", Methods.getServerFormatDate("Jan 05,2024"));
        // The Us variant takes the spaced form "MMM dd, yyyy".
        assertEquals("01/05/2024", Methods.toSlashDateFormatUs("Jan 05, 2024"));
        assertEquals("01/05/2024", Methods.convertDate("2024-01-05", "yyyy-MM-dd", "MM/dd/yyyy"));
        // convertDate hands back its input unchanged when it cannot parse it.
        assertEquals("garbage", Methods.convertDate("garbage", "yyyy-MM-dd", "MM/dd/yyyy"));

        Calendar march15 = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays that of now and does not show in
        // the formatted dates.
        march15.set(2024, Calendar.MARCH, 15);
        assertEquals("2024-03-15", Methods.formatServerDate(march15, null));
        assertEquals("Mar 15,2024", Methods.formatDisplayDate(march15, null));
        // A month before March 15 is February 15, with the same day of month.
        assertEquals("2024-02-15", Methods.formatServerDateLastMonth(march15, null));

        Calendar parsed = Calendar.getInstance();
        // The default parse accepts a date followed by a T and a time.
        parsed.setTime(Methods.parseDateDefault("2024-01-05T10:30:00"));
        assertEquals(2024, parsed.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, parsed.get(Calendar.MONTH));
        assertEquals(5, parsed.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void flagsAndListValues() {
        // "Y", "true" and "1" all count as true; "N" and null are false.
        assertTrue(Methods.isTrueValue("Y"));
        assertTrue(Methods.isTrueValue("true"));
        assertTrue(Methods.isTrueValue("1"));
        assertFalse(Methods.isTrueValue("N"));
        assertFalse(Methods.isTrueValue(null));

        List<ListResponse> periods = new ArrayList<>();
        periods.add(listResponse("1", "This Month"));
        periods.add(listResponse("2", "Last Month"));
        // getListValue maps a key to its value ("2" gives "Last Month"), also accepts a shown
        // value ("This Month" returns itself), and gives "" for an unknown key.
        assertEquals("Last Month", Methods.getListValue("2", periods));
        assertEquals("This Month", Methods.getListValue("This Month", periods));
        assertEquals("", Methods.getListValue("9", periods));
        // Each ListResponse becomes one pair, in list order, keeping its key.
        assertEquals(2, Methods.toKeyValuePairs(periods).size());
        assertEquals("1", Methods.toKeyValuePairs(periods).get(0).getKey());
    }

    @Test
    public void messagePlaceholdersAreFilledFromTheMessageMap() {
        // The static placeholder map is filled directly, and the lookup replaces the named
        // placeholder with its value.
        MessagePlaceholders.placeholders.put("$APP_Name$", "Wallet");
        assertEquals("Welcome to Wallet", Methods.getDynamicMessages("Welcome to $APP_Name$", "$APP_Name$"));
        // A placeholder with no entry in the map is left as written.
        assertEquals("Welcome to $Other$", Methods.getDynamicMessages("Welcome to $Other$", "$Other$"));
    }

    @Test
    public void balancesAddUpAndDatesOfBirthMayNotLieAhead() {
        CardDao primary = new CardDao();
        primary.setAvailableBalance("10.5");
        CardDao backup = new CardDao();
        backup.setAvailableBalance("2.25");
        // Balances are added as numbers: 10.5 + 2.25 = 12.75. A card without a balance adds
        // nothing, so the result stays "10.5".
        assertEquals("12.75", MCPMethods.sumAvailableBalances(primary, backup));
        assertEquals("10.5", MCPMethods.sumAvailableBalances(primary, new CardDao()));

        // A birth date one day (86,400,000 ms) ahead is invalid, the epoch start is valid, and
        // null counts as invalid.
        assertTrue(MCPMethods.isDateOfBirthInvalid(new Date(System.currentTimeMillis() + 86_400_000L)));
        assertFalse(MCPMethods.isDateOfBirthInvalid(new Date(0)));
        assertTrue(MCPMethods.isDateOfBirthInvalid(null));
    }

    /**
     * Builds a list row from a key and its shown value, with the other-option flag off.
     */
    private static ListResponse listResponse(String key, String value) {
        ListResponse response = new ListResponse();
        response.setKey(key);
        response.setValue(value);
        response.setShowOtherOption(false);
        return response;
    }
}
