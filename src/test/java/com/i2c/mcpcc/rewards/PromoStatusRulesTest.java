/*
 * Pins how PromoStatus turns a one-letter approval code into a message id and a colour: the
 * lookups ignore the letter's case, and unknown, empty or null codes give null.
 */
package com.i2c.mcpcc.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.i2c.mcpcc.managepromotions.status.PromoStatus;

import org.junit.Test;

/**
 * The status label of a promotion (my promotions, cancel promotion): its message and colour come
 * from the one-letter approval status the server sends.
 */
public class PromoStatusRulesTest {

    @Test
    public void statusCodeGivesMessageAndColourWhateverItsCase() {
        assertEquals("10685", PromoStatus.getIdByCode("a"));
        assertEquals("#5AB492", PromoStatus.getColorByCode("A"));
        assertEquals("#F66A51", PromoStatus.getColorByCode("x"));
    }

    @Test
    public void unknownOrMissingStatusGivesNoLabel() {
        // Null here marks a code with no entry; a known code with no message, as T shows below,
        // gives an empty string instead.
        assertNull(PromoStatus.getIdByCode("Z"));
        assertNull(PromoStatus.getIdByCode(""));
        assertNull(PromoStatus.getColorByCode(null));
        assertEquals("a terminated promotion has no message", "", PromoStatus.getIdByCode("T"));
    }
}
