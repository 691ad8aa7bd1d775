/*
 * Checks that PaymentImageMapper.getImageName matches codes regardless of case and returns an
 * empty string, not null, for an unknown code.
 */
package com.i2c.mcpcc.payment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaymentImageMapperTest {

    @Test
    public void iconNameIsFoundByCodeIgnoringCaseAndEmptyWhenUnknown() {
        assertEquals("ic_cyber_source", PaymentImageMapper.getImageName("S"));
        assertEquals("ic_bpay", PaymentImageMapper.getImageName("p"));
        assertEquals("", PaymentImageMapper.getImageName("x"));
    }
}
