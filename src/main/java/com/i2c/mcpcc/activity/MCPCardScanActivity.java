/*
 * Exposes card.io's simple scanning activity without adding any behaviour.
 */
package com.i2c.mcpcc.activity;

import io.card.payment.SimpleCardIOActivity;

public class MCPCardScanActivity extends SimpleCardIOActivity {
}
