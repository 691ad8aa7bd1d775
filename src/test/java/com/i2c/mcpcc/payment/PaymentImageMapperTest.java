package com.i2c.mcpcc.payment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaymentImageMapperTest {

    @Test
    public void iconNameIsFoundByCodeIgnoringCaseAndEmptyWhenUnknown() {
        assertEquals("ic_cyber_source", PaymentImageMapper.getIconNameByCode("S"));
        assertEquals("ic_bpay", PaymentImageMapper.getIconNameByCode("p"));
        assertEquals("", PaymentImageMapper.getIconNameByCode("x"));
    }
}
