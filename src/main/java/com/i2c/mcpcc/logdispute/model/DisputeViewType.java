package com.i2c.mcpcc.logdispute.model;

/**
 * DisputeViewType has all the types needed for view of log dispute
 */
public enum DisputeViewType {
    /**
     * Dispute View id= 0
     */
    DISPUTE_VIEW(0)
    , CARD_USAGE_VIEW(1)
    , REPLACEMENT_VIEW(2),
    CORRESPONDENCE_VIEW(3),
    ADDITIONAL_VIEW(4),
    FOOTER_VIEW(5),
    INFO_NOTE_VIEW(6);

    /**
     * The argument is not stored anywhere.
     */
    DisputeViewType(int i) {
    }
}
