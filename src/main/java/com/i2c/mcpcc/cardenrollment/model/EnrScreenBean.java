/*
 * Describes one enrollment screen by a process group id, name, description, skip flag and field
 * list, and links that id to screen metadata through two nested enums. ScreenFragment maps each
 * fixed id string to the simple class name of an enrollment fragment and to a ConfirmationType.
 * getVCName and getScreenType resolve procGroupId through ScreenFragment.fromId, which fills a
 * static HashMap on its first call. ConfirmationType holds an int code that getTitle turns into a
 * section title, so data flows from procGroupId to ScreenFragment to ConfirmationType to title
 * text.
 */
package com.i2c.mcpcc.cardenrollment.model;

import android.content.Context;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAboutYou;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrAddressInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrBillingAddress;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrCreateAccount;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationDocuments;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIdentificationInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrIncomeAndOccupation;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrOrganization;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrPayFromCredDeb;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrPhoneInfo;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrPriorAddress;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSecDepositSrc;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSecurityDeposit;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrShippingAddress;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrShippingMethod;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuppCards;
import com.i2c.mcpcc.cardenrollment.fragments.EnrCardDetails;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnrScreenBean extends BaseModel {
    private String procGroupId;
    private String procGroupName;
    private String procGroupDesc;
    private boolean skipScreen = false;
    /**
     * Null until set; the list is stored and returned by reference, so changes made through
     * getProcOptFieldList alter this bean's list.
     */
    private List<ProcOptFieldList> procOptFieldList;

    /**
     * Getters
     **/

    public String getProcGroupDesc() {
        return procGroupDesc;
    }

    public String getProcGroupId() {
        return procGroupId;
    }

    public String getProcGroupName() {
        return procGroupName;
    }

    public boolean isSkipScreen() {
        return skipScreen;
    }

    public List<ProcOptFieldList> getProcOptFieldList() {
        return procOptFieldList;
    }


    /**
     * Setters
     **/
    public void setProcGroupDesc(String procGroupDesc) {
        this.procGroupDesc = procGroupDesc;
    }

    public void setProcGroupId(String procGroupId) {
        this.procGroupId = procGroupId;
    }

    public void setProcGroupName(String procGroupName) {
        this.procGroupName = procGroupName;
    }

    public void setSkipScreen(boolean skipScreen) {
        this.skipScreen = skipScreen;
    }

    public void setProcOptFieldList(List<ProcOptFieldList> procOptFieldList) {
        this.procOptFieldList = procOptFieldList;
    }


    /**
     * Returns null when procGroupId is null or matches no ScreenFragment id; otherwise it returns
     * the fragment's simple class name. For example, "10001003" resolves to AboutYou and gives
     * "CardEnrAboutYou". "10001101" gives the same name, so the name alone does not identify the
     * screen.
     */
    public String getVCName(){
        return  ScreenFragment.fromId(procGroupId) == null ? null :
                        ScreenFragment.fromId(procGroupId).getFragmentName();
    }

    /**
     * Unlike getVCName, this has no null check. A null or unknown procGroupId makes fromId return
     * null and this call throw NullPointerException, while for example "10001002" gives
     * CardEnrPhoneNumbersConfirmation.
     */
    public ConfirmationType getScreenType(){
        return  ScreenFragment.fromId(procGroupId).getConfirmationType();
    }

    /**
     * Each constant passes its arguments in constructor order: screenId, fragmentName,
     * confirmationType. The fragment name comes from getSimpleName, so renaming a fragment class
     * changes what getVCName returns.
     */
    public enum ScreenFragment {
        CreateAccount("10001001",CardEnrCreateAccount.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        PhoneNumber("10001002",CardEnrPhoneInfo.class.getSimpleName(),ConfirmationType.CardEnrPhoneNumbersConfirmation),
        AboutYou("10001003",CardEnrAboutYou.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        AddressInfo("10001004",CardEnrAddressInfo.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        IdentificationInfo("10001005",CardEnrIdentificationInfo.class.getSimpleName(),ConfirmationType.EnrIdentificationConfirmation),
        IncomeInfo("10001006",CardEnrIncomeAndOccupation.class.getSimpleName(),ConfirmationType.EnrIncomeInfoConfirmation),
        ShipAddressInfo("10001007",CardEnrShippingAddress.class.getSimpleName(),ConfirmationType.EnrShipAddrInfoConfirmation),
        PriorAddressInfo("10001008",CardEnrPriorAddress.class.getSimpleName(),ConfirmationType.EnrPriorAddrInfoConfirmation),
        ShipMethodInfo("10001009",CardEnrShippingMethod.class.getSimpleName(),ConfirmationType.EnrShipMethodConfirmation),
        IdentificationDocumentInfo("10001010",CardEnrIdentificationDocuments.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        CreditAboutYou("10001101",CardEnrAboutYou.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        CreditIdentificationInfo("10001102",CardEnrIdentificationInfo.class.getSimpleName(),ConfirmationType.EnrIdentificationConfirmation),
        CreditCardDetails("10001103",EnrCardDetails.class.getSimpleName(),ConfirmationType.EnrCardDetailsConfirmation),
        CreditPhoneNumbers("10001104",CardEnrPhoneInfo.class.getSimpleName(),ConfirmationType.CardEnrPhoneNumbersConfirmation),
        CreditShippingAddressInfo("10001105",CardEnrShippingAddress.class.getSimpleName(),ConfirmationType.EnrShipAddrInfoConfirmation),
        CreditBillingAddressInfo("10001106",CardEnrBillingAddress.class.getSimpleName(),ConfirmationType.EnrBillingAddressConfirmation),
        CreditShippingMethodInfo("10001107",CardEnrShippingMethod.class.getSimpleName(),ConfirmationType.EnrShipMethodConfirmation),
        CreditIncomeInfo("10001108",CardEnrIncomeAndOccupation.class.getSimpleName(),ConfirmationType.EnrIncomeInfoConfirmation),
        CreditIdentificationDocumentInfo("10001109",CardEnrIdentificationDocuments.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        CreditSupplementaryCards("10001110", CardEnrSuppCards.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        CreditSecurityDeposit("10001111",CardEnrSecurityDeposit.class.getSimpleName(),ConfirmationType.EnrSecurityDepositConfirmation),
        CreditSuppCardPayment("10001112",CardEnrPayFromCredDeb.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        CreditSuppBankPayment("10001113",CardEnrSecDepositSrc.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        EnrCreateAccount("10001114",CardEnrCreateAccount.class.getSimpleName(),ConfirmationType.CardEnrConfirmation),
        CreditOrganizationInfo("10001115",CardEnrOrganization.class.getSimpleName(),ConfirmationType.EnrOrganizationConfirmation);


        private final String fragmentName, screenId;
        private final ConfirmationType confirmationType;
        /**
         * Static map from screenId to constant. It stays null until the first fromId call builds
         * it and is not rebuilt afterwards.
         */
        private static Map<String, ScreenFragment> idLookup;


        ScreenFragment(String screenId, String fragmentName,ConfirmationType confirmationType) {
            this.screenId = screenId;
            this.fragmentName = fragmentName;
            this.confirmationType = confirmationType;
        }

        /**
         * Builds the map on first use, then returns the constant whose screenId equals the
         * argument. It returns null for an unmatched or null id, since no null key is ever stored.
         */
        public static ScreenFragment fromId(String type){
            if(idLookup == null){
                buildIdLookup();
            }
            return idLookup.get(type);
        }

        private static void buildIdLookup(){
            idLookup = new HashMap<>();
            // Walks values() in declaration order. If two constants shared a screenId, the later
            // one would overwrite the earlier, which could then never be found, so ids must stay
            // unique.
            for(ScreenFragment screenFragment :  ScreenFragment.values()){
                idLookup.put(screenFragment.screenId,screenFragment);
            }
        }

        public ConfirmationType getConfirmationType() {
            return confirmationType;
        }

        public String getFragmentName() {
            return fragmentName;
        }

    }

    public enum ConfirmationType{
        CardEnrConfirmation(1),
        EnrIdentificationConfirmation(2),
        EnrCardDetailsConfirmation(3),

        CardEnrPhoneNumbersConfirmation(4),
        EnrPriorAddrInfoConfirmation(5),
        EnrShipAddrInfoConfirmation(6),
        EnrBillingAddressConfirmation(7),
        EnrShipMethodConfirmation(8),
        EnrIncomeInfoConfirmation(9),
        EnrSecurityDepositConfirmation(10),
        EnrSupplementaryCardCell(11),
        EnrOrganizationConfirmation(12);

        String label;

        public String getLabel() {
            return label;
        }
        /**
         * Code passed to the constructor. Each constant has a distinct value from 1 to 12 in
         * declaration order, and getTitle switches on this number rather than on the constant.
         */
        int value;

        public String getTitle(Context context){
            // The initial value is also the fallback: value 1 and any value without a case below
            // yield "Personal Information".
            String title ="Personal Information";
            // Maps the code to fixed English text. For example, EnrShipMethodConfirmation (value
            // 8) gives "Shipping Method" and EnrSecurityDepositConfirmation (10) gives "Security
            // Deposit".
            switch (value){
                case 1 : title = "Personal Information";
                    break;
                case 2 :   title = "Identification Details";
                    break;
                case 3 :   title = "Card Details";
                    break;
                // Only this case uses the context. It looks up message "13082" through
                // BaseMethods.getMessages and falls back to "Phone Numbers" when
                // BaseMethods.isNullOrEmptyString reports that result as null or empty. The lookup
                // runs twice, once for the test and once for the value.
                case 4 :   title = !BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, "13082")) ? BaseMethods.getMessages(context, "13082") : "Phone Numbers";
                    break;
                case 5 :  title = "Prior Address";
                    break;
                case 6 :  title = "Shipping Address";
                    break;
                case 7 :  title = "Billing Method";
                    break;
                case 8 :  title = "Shipping Method";
                    break;
                case 9 :    title = "Income and Occupation";
                    break;
                case 10 :  title = "Security Deposit";
                    break;
                case 11 :  title = "Supplementary Cards";
                    break;
                case 12 :  title = "Selected Organization";
                    break;
            }
            return  title;
        }

        /**
         * Stores the code that getTitle reads; a new constant needs its own case there or it gets
         * the default title.
         */
        ConfirmationType(int value){
            this.value = value;

        }
    }
}
