/*
 * Describes a group of configurable fields together with its use-case id, number and description.
 * getScreenName turns the group id into a screen name through the nested ScreenName enum. That
 * enum builds a code-to-constant map on first use and returns null for unknown codes.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.memberList.fragments.AdditionalCardDetails;
import com.i2c.mcpcc.memberList.fragments.AdditionalCardsPhoneInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcGroup extends BaseModel {

    private String procGroupDesc;
    private String procGroupId;
    private String procGroupName;

    /**
     * Null until the list constructor or setProcOptFieldList supplies it; the getter may return
     * null.
     */
    private List<ProcOptFieldList> procOptFieldList = null;
    private String showGroupDesc;
    private String useCaseDescription;
    private String useCaseId;
    private String useCaseNo;


    public ProcGroup() {
    }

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

    public String getScreenName() {
        // Looks up the code twice. An unknown or null id gives null, because HashMap.get returns
        // null for a missing key. For example, "999982751" gives the simple class name of
        // AdditionalCardDetails.
        return ScreenName.fromCode(procGroupId) != null ? ScreenName.fromCode(procGroupId).getScreenName() : null;
    }

    public String getShowGroupDesc() {
        return showGroupDesc;
    }

    public String getUseCaseDescription() {
        return useCaseDescription;
    }

    public String getUseCaseId() {
        return useCaseId;
    }

    public String getUseCaseNo() {
        return useCaseNo;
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

    public void setShowGroupDesc(String showGroupDesc) {
        this.showGroupDesc = showGroupDesc;
    }

    public void setUseCaseDescription(String useCaseDescription) {
        this.useCaseDescription = useCaseDescription;
    }

    public void setUseCaseId(String useCaseId) {
        this.useCaseId = useCaseId;
    }

    public void setUseCaseNo(String useCaseNo) {
        this.useCaseNo = useCaseNo;
    }

    public ProcGroup(List<ProcOptFieldList> procOptFieldList) {
        // Keeps the caller's list reference; the other fields stay null.
        this.procOptFieldList = procOptFieldList;
    }

    public enum ScreenName {
        /**
         * Each constant pairs a group-id code with the simple name of a screen class.
         */
        CreateAccount("999982751", AdditionalCardDetails.class.getSimpleName()),
        PhoneNumber("999982754", AdditionalCardsPhoneInfo.class.getSimpleName());

        /**
         * Not filled during class loading; fromCode builds it on the first call.
         */
        private static Map<String, ScreenName> lookupMap;

        private final String code;

        private final String screenName;

        ScreenName(String code, String screenName) {
            this.code = code;
            this.screenName = screenName;
        }

        /**
         * Returns the constant whose code equals the argument, or null when no constant has that
         * code.
         */
        public static ScreenName fromCode(String code) {
            if (lookupMap == null) {
                buildLookup();
            }
            return lookupMap.get(code);
        }

        /**
         * Maps each constant's code to the constant; if two constants shared a code, the later one
         * in values() would win.
         */
        private static void buildLookup() {
            lookupMap = new HashMap<>();

            for (ScreenName item : ScreenName.values()) {
                lookupMap.put(item.code, item);
            }
        }

        public String getCode() {
            return code;
        }

        public String getScreenName() {
            return screenName;
        }
    }
}
