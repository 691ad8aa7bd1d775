/*
 * Gathers what an upgrade-card screen needs into one serializable model: fees and flags as
 * strings, maps of card programs and shipping methods keyed by string, option groups, fraud
 * parameters and KYC fields. Besides plain accessors, helper methods turn the maps into arrays or
 * sorted lists. Program maps become lists ordered by UpGradeCardProgramObj.STU_NAME_COMPARATOR.
 * The shipping map becomes parallel arrays of descriptions and ids, or a list ordered by
 * ShippingMethodObj.SHIPPING_ID_COMPARATOR. The array helpers read the shippingMethods field
 * directly, so setShippingMethods needs to have been called before them.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpGradeCardDao extends NewBaseModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String cardUpgradeFee;

    private String changeProgramFee;

    private List<UpGradeFraudParameterBriefObj> fruadParamDetailList;

    private String forceUpgradeCardFlow;

    private Map<String, UpGradeCardProgramObj> highValuePrograms;

    /**
     * Gson reads and writes this field under the JSON name "KYCRequired". A new instance starts
     * with it set to true, so input that lacks that key leaves KYC required.
     */
    @SerializedName(value = "KYCRequired")
    private boolean kycRequired = true;

    private KycProcFieldObj kycProcFields;

    private List<ProcOptsGroupDao> listProcOpts;

    private List<ProcOptsGroupDao> listShpAdrProcOpts;

    private Map<String, UpGradeCardProgramObj> otherValuePrograms;

    private String quantity;

    private Map<String, ShippingMethodObj> shippingMethods;

    private List<Object> shippingMethodsList;

    private String showHighValuePorgrams;

    private String showOtherPrograms;

    /**
     * Has no private modifier, so code in the same package can use this field directly as well as
     * through the accessors.
     */
    List<Object> streetTypes;
    
    private String plasticOptionDisabled;
    
    private String showPlasticOption;

    /**
     * Works only on the map passed in, which shadows the field of the same name. It copies the
     * map's values into a new list, drops the keys, and sorts the list by card program id ignoring
     * case. For example, values with ids "b2" and "A1" come back as "A1", "b2". An empty map gives
     * an empty list. A null map, or a value with a null id, throws NullPointerException.
     */
    public List<UpGradeCardProgramObj> convertCardProgramMapToList(Map<String, UpGradeCardProgramObj> highValuePrograms)
    {
        List<UpGradeCardProgramObj> upGradeCardlist = null;
        Iterator<Map.Entry<String, UpGradeCardProgramObj>> iterator = highValuePrograms.entrySet().iterator();
        upGradeCardlist = new ArrayList<UpGradeCardProgramObj>();
        while (iterator.hasNext())
        {
            upGradeCardlist.add(iterator.next().getValue());
        }
        // Sorting makes the result independent of the iteration order of whatever Map
        // implementation the caller supplied.
        Collections.sort(upGradeCardlist, UpGradeCardProgramObj.STU_NAME_COMPARATOR);
        return upGradeCardlist;
    }

    public String getCardUpgradeFee()
    {
        return cardUpgradeFee;
    }

    public String getChangeProgramFee()
    {
        return changeProgramFee;
    }

    public String getForceUpgradeCardFlow()
    {
        return forceUpgradeCardFlow;
    }

    public List<UpGradeFraudParameterBriefObj> getFruadParamDetailList()
    {
        return fruadParamDetailList;
    }

    public Map<String, UpGradeCardProgramObj> getHighValuePrograms()
    {
        return highValuePrograms;
    }

    public KycProcFieldObj getKycProcFields()
    {
        return kycProcFields;
    }

    public List<ProcOptsGroupDao> getListProcOpts()
    {
        return listProcOpts;
    }

    public List<ProcOptsGroupDao> getListShpAdrProcOpts()
    {
        return listShpAdrProcOpts;
    }

    public Map<String, UpGradeCardProgramObj> getOtherValuePrograms()
    {
        return otherValuePrograms;
    }

    public String getQuantity()
    {
        return quantity;
    }

    /**
     * Fills one slot per map entry with that entry's description, in the key set's iteration
     * order. Index i here pairs with index i of getShippingMethodIdArray only if the map is not
     * changed between the two calls. A null map throws NullPointerException.
     */
    public String[] getShippingMethodArray()
    {
        String array[] = new String[shippingMethods.size()];
        for (int i = 0; i < shippingMethods.size(); i++)
        {
            // Looks up each entry through the i-th key, so a null value stored under a key throws
            // NullPointerException here.
            array[i] = shippingMethods.get(shippingMethods.keySet().toArray()[i]).getShippingMethodDesc();

        }
        return array;
    }

    /**
     * Builds the id array in the same key order as getShippingMethodArray, so callers can match
     * the two arrays by index.
     */
    public String[] getShippingMethodIdArray()
    {
        String array[] = new String[shippingMethods.size()];
        for (int i = 0; i < shippingMethods.size(); i++)
        {
            array[i] = shippingMethods.get(shippingMethods.keySet().toArray()[i]).getShippingMethodId();
        }
        return array;
    }
    
    /**
     * This method returns Shipping List Sorted according to it's ID.
     * @return List<ShippingMethodObj> sorted by Id.
     */
    public List<ShippingMethodObj> getShippingMethodObjSortedList()
    {
		// Starting from a new empty list means a null or empty map yields an empty list, never
		// null.
		List<ShippingMethodObj> shippingList = new ArrayList<ShippingMethodObj>();
		if (shippingMethods != null && !shippingMethods.isEmpty()) {
			for (Map.Entry<String, ShippingMethodObj> entry : shippingMethods.entrySet())
			{
				shippingList.add(entry.getValue());
			}
			// Orders entries by their id strings, not by map keys. For example, ids "2" and "11"
			// end up as "11", "2".
			Collections.sort(shippingList, ShippingMethodObj.SHIPPING_ID_COMPARATOR);
		}
    	return shippingList;
    }
    
    public Map<String, ShippingMethodObj> getShippingMethods()
    {
        return shippingMethods;
    }

    public List<Object> getShippingMethodsList()
    {
        return shippingMethodsList;
    }

    public String getShowHighValuePorgrams()
    {
        return showHighValuePorgrams;
    }

    public String getShowOtherPrograms()
    {
        return showOtherPrograms;
    }

    public List<Object> getStreetTypes()
    {
        return streetTypes;
    }   

    public boolean isKYCRequired()
    {
        return kycRequired;
    }

    public void setCardUpgradeFee(String cardUpgradeFee)
    {
        this.cardUpgradeFee = cardUpgradeFee;
    }

    public void setChangeProgramFee(String changeProgramFee)
    {
        this.changeProgramFee = changeProgramFee;
    }

    public void setForceUpgradeCardFlow(String forceUpgradeCardFlow)
    {
        this.forceUpgradeCardFlow = forceUpgradeCardFlow;
    }

    public void setFruadParamDetailList(List<UpGradeFraudParameterBriefObj> fruadParamDetailList)
    {
        this.fruadParamDetailList = fruadParamDetailList;
    }

    public void setHighValuePrograms(Map<String, UpGradeCardProgramObj> highValuePrograms)
    {
        this.highValuePrograms = highValuePrograms;
    }

    public void setKYCRequired(boolean kycRequired)
    {
        this.kycRequired = kycRequired;
    }

    public void setKycProcFields(KycProcFieldObj kycProcFields)
    {
        this.kycProcFields = kycProcFields;
    }

    public void setListProcOpts(List<ProcOptsGroupDao> listProcOpts)
    {
        this.listProcOpts = listProcOpts;
    }

    public void setListShpAdrProcOpts(List<ProcOptsGroupDao> listShpAdrProcOpts)
    {
        this.listShpAdrProcOpts = listShpAdrProcOpts;
    }

    public void setOtherValuePrograms(Map<String, UpGradeCardProgramObj> otherValuePrograms)
    {
        this.otherValuePrograms = otherValuePrograms;
    }

    public void setQuantity(String quantity)
    {
        this.quantity = quantity;
    }

    public void setShippingMethods(Map<String, ShippingMethodObj> shippingMethods)
    {
        this.shippingMethods = shippingMethods;
    }

    public void setShippingMethodsList(List<Object> shippingMethodsList)
    {
        this.shippingMethodsList = shippingMethodsList;
    }

    public void setShowHighValuePorgrams(String showHighValuePorgrams)
    {
        this.showHighValuePorgrams = showHighValuePorgrams;
    }

    public void setShowOtherPrograms(String showOtherPrograms)
    {
        this.showOtherPrograms = showOtherPrograms;
    }

    public void setStreetTypes(List<Object> streetTypes)
    {
        this.streetTypes = streetTypes;
    }      

    /**
     * The getter and setter names differ from the field name. Bean introspection sees a property
     * named plasticOptDisabled, while Gson, which works from fields, uses plasticOptionDisabled.
     */
    public String getplasticOptDisabled()
    {
        return plasticOptionDisabled;
    }

    /**
     * As with plasticOptDisabled, the accessor name showPlasticOpt differs from the field name
     * showPlasticOption.
     */
    public String getshowPlasticOpt()
    {
        return showPlasticOption;
    }

    public void setplasticOptDisabled(String plasticOptDisabled)
    {
        this.plasticOptionDisabled = plasticOptDisabled;
    }

    public void setshowPlasticOpt(String plasticOpt)
    {
        this.showPlasticOption = plasticOpt;
    }

}
