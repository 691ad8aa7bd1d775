/*
 * Checks two pure display helpers without any screen or server. Both dispute screens must turn the
 * same 24-hour case times into identical 12-hour labels. The expense analyzer builds a merchant's
 * initials from at most its first two words.
 */
package com.i2c.mcpcc.disputes;

import static org.junit.Assert.assertEquals;

import com.i2c.mcpcc.disputedcases.adapters.DisputeCaseDetailCategoriesAdapter;
import com.i2c.mcpcc.expenseanalyzer.adapters.ExpMerchandisesAdapter;
import com.i2c.mcpcc.logdispute.fragments.ViewDisputeDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Display rules the dispute and expense screens rest on: the case history's 24-hour times shown
 * as 12-hour labels (the same in the claim review and the case detail), and the initials a
 * merchant without a logo gets in the expense analyzer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DisputeRulesTest {

    @Test
    public void caseTimesAreTwelveHourLabels() {
        // Each pair is an input and its expected label. The input doubles as the failure message.
        // The edge cases are hour 00, which keeps its leading zeros ("00:30 AM", not "12:30"), and
        // hour 12, which becomes PM and stays 12. Ordinary hours drop the leading zero ("09:15"
        // becomes "9:15 AM").
        for (String[] pair : new String[][]{{"09:15", "9:15 AM"}, {"13:45", "1:45 PM"}, {"00:30", "00:30 AM"}, {"12:05", "12:05 PM"}}) {
            assertEquals(pair[0], pair[1], ViewDisputeDetails.timeFormat(pair[0]));
            assertEquals(pair[0], pair[1], DisputeCaseDetailCategoriesAdapter.timeFormat(pair[0]));
        }
    }

    @Test
    public void merchantInitialsTakeTheFirstTwoWords() {
        // A hyphen does not split words, so "Coca-Cola Company" gives "CC". Letters come out upper
        // case, and a third word is ignored. A single word gives one letter, and an empty name
        // gives an empty string.
        assertEquals("CC", ExpMerchandisesAdapter.getInitials("Coca-Cola Company"));
        assertEquals("GM", ExpMerchandisesAdapter.getInitials("grocery market store"));
        assertEquals("A", ExpMerchandisesAdapter.getInitials("amazon"));
        assertEquals("", ExpMerchandisesAdapter.getInitials(""));
    }
}
