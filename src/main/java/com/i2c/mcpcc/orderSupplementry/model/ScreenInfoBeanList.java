/*
 * Describes one screen group in the ordering flow and resolves its procGroupId through the private
 * ScreenLookup index. getVCName returns the simple class name of the matching fragment.
 * getScreenType returns the matching ScreenType constant. The index is static, built on the first
 * lookup and shared by every instance afterwards.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardAddInfo;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardDesignInfo;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardIdentificationInfo;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardLinkType;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardProfileInfo;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardShipAddressInfo;
import com.i2c.mcpcc.response.ProcOptFieldList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenInfoBeanList extends BaseModel {
    private String procGroupDesc;
    private String procGroupId;
    private String procGroupName;
    private List<ProcOptFieldList> procOptFieldList = null;
    /**
     * Starts as false. It changes only when setSkipScreen is called.
     */
    private boolean skipScreen = false;

    public String getProcGroupDesc() {
        return procGroupDesc;
    }

    public String getProcGroupId() {
        return procGroupId;
    }

    public String getProcGroupName() {
        return procGroupName;
    }

    public List<ProcOptFieldList> getProcOptFieldList() {
        return procOptFieldList;
    }

    /**
     * There is no null check here. If procGroupId is null or not one of the six codes, findByCode
     * returns null and the chained call throws NullPointerException. For example, "10002003"
     * returns OrderSuppCardShipAddressInfo.
     */
    public ScreenType getScreenType() {
        return ScreenLookup.findByCode(this.procGroupId).getScreenType();
    }

    /**
     * Looks the code up twice and returns null for an unknown code instead of throwing. For
     * example, "10002000" gives "OrderSuppCardLinkType", the simple name of the imported fragment
     * class.
     */
    public String getVCName() {
        return  ScreenLookup.findByCode(this.procGroupId)!= null ?  ScreenLookup.findByCode(this.procGroupId).getScreenName() : null;
    }

    public boolean isSkipScreen() {
        return skipScreen;
    }

    public void setProcGroupDesc(String procGroupDesc) {
        this.procGroupDesc = procGroupDesc;
    }

    public void setProcGroupId(String procGroupId) {
        this.procGroupId = procGroupId;
    }

    public void setProcGroupName(String procGroupName) {
        this.procGroupName = procGroupName;
    }

    public void setProcOptFieldList(List<ProcOptFieldList> procOptFieldList) {
        this.procOptFieldList = procOptFieldList;
    }

    public void setSkipScreen(boolean skipScreen) {
        this.skipScreen = skipScreen;
    }

    /**
     * The int passed to each constant is not stored. Constants differ only by identity and
     * declaration order.
     */
    public enum ScreenType {
        OrderSuppCardLinkType(1),
        OrderSuppCardAddInfo(2),
        OrderSuppCardProfileInfo(3),
        OrderSuppCardIdentificationInfo(4),
        OrderSuppCardDesignInfo(5),
        OrderSuppCardShipAddressInfo(6);
        ScreenType(int value) {
        }
    }


    /**
     * Joins each six-digit group code to a fragment class name and a ScreenType. The constants are
     * not in code order, which does not matter because lookups go through the map keyed by code.
     */
    private enum ScreenLookup {
        OrderSuppCardLinkType("10002000", OrderSuppCardLinkType.class.getSimpleName(), ScreenType.OrderSuppCardLinkType),
        OrderSuppCardAddInfo("10002005", OrderSuppCardAddInfo.class.getSimpleName(), ScreenType.OrderSuppCardAddInfo),
        OrderSuppCardDesignInfo("10002006", OrderSuppCardDesignInfo.class.getSimpleName(), ScreenType.OrderSuppCardDesignInfo),
        OrderSuppCardProfileInfo("10002001", OrderSuppCardProfileInfo.class.getSimpleName(), ScreenType.OrderSuppCardProfileInfo),
        OrderSuppCardShipAddressInfo("10002003",OrderSuppCardShipAddressInfo.class.getSimpleName(), ScreenType.OrderSuppCardShipAddressInfo),
        OrderSuppCardIdentificationInfo("10002002", OrderSuppCardIdentificationInfo.class.getSimpleName(), ScreenType.OrderSuppCardIdentificationInfo);

        private String code;
        private String screenName;
        private ScreenType screenType;
        /**
         * Null until the first findByCode call, which builds the map; later calls reuse it.
         */
        private static Map<String, ScreenLookup> screenByCode;

        ScreenLookup(String code, String screenName, ScreenType screenType) {
            this.code = code;
            this.screenName = screenName;
            this.screenType = screenType;
        }

        public String getScreenName() {
            return screenName;
        }

        /**
         * Returns null for a code missing from the table. For example, "10002004" is not listed
         * and gives null.
         */
        public static ScreenLookup findByCode(String code) {
            if (screenByCode == null) {
                buildIndex();
            }
            return screenByCode.get(code);
        }

        /**
         * Puts all six constants into the map by code. Each code here is distinct, so the map ends
         * up with six entries.
         */
        private static void buildIndex() {
            screenByCode = new HashMap<>();
            for (ScreenLookup screen : values()) {
                screenByCode.put(screen.code, screen);
            }
        }

        public ScreenType getScreenType() {
            return screenType;
        }
    }


}
