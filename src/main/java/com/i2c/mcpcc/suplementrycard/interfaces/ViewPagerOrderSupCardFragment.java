/*
 * Holds the state of a multi-step supplementary card order in static fields, so every instance of
 * this fragment class, and any code calling its static accessors, reads and writes one shared
 * copy. Each step can store what it chose or fetched, such as the selected card, design, program,
 * link type, user profile, shipping details and terms, and a later step or instance reads it back.
 * The state lives as long as the class stays loaded, not as long as one fragment instance.
 * resetData returns the order-related values to their start values before a new order, while the
 * lookup lists, address-line flags and identification type keep their values. The postage array is
 * copied on the way in and on the way out, while every other reference is stored and returned as
 * given.
 */
package com.i2c.mcpcc.suplementrycard.interfaces;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.suplementrycard.response.CardDesignDAO;
import com.i2c.mcpcc.suplementrycard.response.CardLinkType;
import com.i2c.mcpcc.suplementrycard.response.CardProgramDAO;
import com.i2c.mcpcc.suplementrycard.response.FetchPostageFeeDao;
import com.i2c.mcpcc.suplementrycard.response.FetchShippingInfoResponse;
import com.i2c.mcpcc.suplementrycard.response.FetchUserProfileResponse;
import com.i2c.mcpcc.suplementrycard.response.OrderSupplementaryCardRequest;
import com.i2c.mcpcc.suplementrycard.response.OrderSupplementaryCardResponse;
import com.i2c.mcpcc.suplementrycard.response.TermsAndConditionsInfoDAO;

import java.util.Arrays;
import java.util.List;

/**
 * Has no instance fields; instance methods such as resetData act on the static state shared by all
 * instances.
 */
public class ViewPagerOrderSupCardFragment extends MCPBaseFragment
{
	public ViewPagerOrderSupCardFragment()
	{

	}

	/**
	 * Each static reference below starts as null, and each boolean starts as false, unless an
	 * initializer says otherwise.
	 */
	private static OrderSupplementaryCardResponse supplementaryCardResponse;
	private static OrderSupplementaryCardRequest makeOrderRequest;
	private static FetchUserProfileResponse userProfile;
	private static boolean allowAddressToEdit;
	private static FetchShippingInfoResponse shippingInfoParams;
	private static CardDao selectedCard;
	/**
	 * Built when the class loads, so its getter returns an object before any setter runs;
	 * resetData puts a new object here rather than null.
	 */
	private static OrderSupplementaryCardRequest orderSuplementryCardRequest = new OrderSupplementaryCardRequest();
	private static List<FetchPostageFeeDao> shippingMethodsList;
	/**
	 * Null until first set; after resetData it holds an empty string.
	 */
	private static String ShippingMethodKey;
	private static String ShippingMethod;
	/**
	 * Reached only through copying accessors, so no caller holds a reference to this array.
	 */
	private static String[] postageList;
	private static String accessCode;
	private static CardDesignDAO selectedCardDesign;
	/**
	 * The explicit false values match the Java default for static booleans, so each flag starts
	 * false either way.
	 */
	private static boolean shippingViewAdded = false;
	private static boolean shipToPrimary;
	private static boolean secondSkipped = false;
	private static boolean firstSkipped = false;
	private static boolean ordershareBalance = false;
	private static boolean orderSupplementry = false;
	private static TermsAndConditionsInfoDAO termsAndCondReq;
	private static boolean isBackUpCard = false;
	private static CardProgramDAO selectedCardProgram;
	private static CardLinkType selectedCardLinkType;
	/**
	 * Starts at 0, and resetData leaves it unchanged, so a value set during one order carries into
	 * the next until set again.
	 */
	private static int identificationType = 0;
	/**
	 * These five flags start false, and resetData leaves them as they are.
	 */
	private static boolean showAddressLine1, showAddressLine2, showAddressLine3, showAddressLine4, showAddressLine5;
	/**
	 * Lookup lists are stored and returned by reference, and resetData does not clear them, so
	 * they persist across orders until replaced.
	 */
	private static List<ListResponse> countriesList;
	private static List<ListResponse> countryStateList;
	private static List<ListResponse> foreignIdCountryList;
	private static List<ListResponse> foreignIdTypeList;
	private static List<ListResponse> driversLicenseStateList;

	/**
	 * Eight consecutive int values from 0 to 7; the terms-and-conditions constant is 6 and the
	 * success constant is last at 7.
	 */
	public static final int FRAGMENT_SUPLEMENTRYVC1_CARDTYPE = 0;
	public static final int FRAGMENT_SUPLEMENTRYVC2_CARDDESIGN = 1;
	public static final int FRAGMENT_SUPLEMENTRYVC3_PERSONAL = 2;
	public static final int FRAGMENT_SUPLEMENTRYVC4_SHIPPING = 3;
	public static final int FRAGMENT_SUPLEMENTRYVC5_IDEN = 4;
	public static final int FRAGMENT_SUPLEMENTRYVC6_VER = 5;
	public static final int FRAGMENT_SUPLEMENTRYVC_TERMS_AND_CONDS = 6;
	public static final int FRAGMENT_SUPLEMENTRYVC_SUCCESS = 7;

	/**
	 * Returns the stored list itself, so changes made through the result show up for every reader.
	 */
	public static List<FetchPostageFeeDao> getShippingMethodsList()
	{
		return shippingMethodsList;
	}

	/**
	 * Keeps the caller's list by reference rather than copying it, unlike setPostageList.
	 */
	public static void setShippingMethodsList(List<FetchPostageFeeDao> shippingMethodsList)
	{
		ViewPagerOrderSupCardFragment.shippingMethodsList = shippingMethodsList;
	}

	public static boolean isSecondSkipped()
	{
		return secondSkipped;
	}

	public static void setSecondSkipped(boolean secondSkipped)
	{
		ViewPagerOrderSupCardFragment.secondSkipped = secondSkipped;
	}

	public static boolean isFirstSkipped()
	{
		return firstSkipped;
	}

	public static void setFirstSkipped(boolean firstSkipped)
	{
		ViewPagerOrderSupCardFragment.firstSkipped = firstSkipped;
	}

	public static boolean isOrdershareBalance()
	{
		return ordershareBalance;
	}

	public static void setOrdershareBalance(boolean ordershareBalance)
	{
		ViewPagerOrderSupCardFragment.ordershareBalance = ordershareBalance;
	}

	public static boolean isOrderSupplementry()
	{
		return orderSupplementry;
	}

	public static void setOrderSupplementry(boolean orderSupplementry)
	{
		ViewPagerOrderSupCardFragment.orderSupplementry = orderSupplementry;
	}

	public static boolean isShipToPrimary()
	{
		return shipToPrimary;
	}

	public static void setShipToPrimary(boolean setShipToPrimary)
	{
		ViewPagerOrderSupCardFragment.shipToPrimary = setShipToPrimary;
	}

	public static boolean isShippingViewAdded()
	{
		return shippingViewAdded;
	}

	public static void setShippingViewAdded(boolean shippingViewAdded)
	{
		ViewPagerOrderSupCardFragment.shippingViewAdded = shippingViewAdded;
	}

	public static CardDesignDAO getSelectedCardDesign()
	{
		return selectedCardDesign;
	}

	public static void setSelectedCardDesign(CardDesignDAO selectedCardDesign)
	{
		ViewPagerOrderSupCardFragment.selectedCardDesign = selectedCardDesign;
	}

	/**
	 * Returns a fresh copy, so writing into the result leaves the stored array unchanged; when
	 * nothing is stored, or after resetData, it returns null.
	 */
	public static String[] getPostageList()
	{
		return postageList == null ? null : Arrays.copyOf(postageList, postageList.length);
	}

	/**
	 * Stores a copy, so later writes to the caller's array have no effect here. For example, after
	 * passing {"A","B"} and then setting the caller's element 0 to "X", getPostageList still
	 * returns {"A","B"}. Passing null clears the stored array.
	 */
	public static void setPostageList(String[] postage)
	{
		if(postage != null)
		{
			postageList = Arrays.copyOf(postage, postage.length);
		}
		else
		{
			postageList = null;
		}
	}

	/**
	 * Each call sets one independent field, so the order of the calls does not change the result.
	 * Because the fields are static, calling this on any instance resets the state for all
	 * readers.
	 */
	public void resetData()
	{
		ViewPagerOrderSupCardFragment.setSecondSkipped(false);
		ViewPagerOrderSupCardFragment.setFirstSkipped(false);
		ViewPagerOrderSupCardFragment.setIsBackUpCard(false);
		ViewPagerOrderSupCardFragment.setOrdershareBalance(false);
		ViewPagerOrderSupCardFragment.setOrderSupplementry(false);
		ViewPagerOrderSupCardFragment.setAllowAddressToEdit(false);
		ViewPagerOrderSupCardFragment.setShippingViewAdded(false);
		ViewPagerOrderSupCardFragment.setShipToPrimary(false);
		// Clears the object references, so each getter for these returns null until a step sets it
		// again.
		setShippingInfoParams(null);
		setSelectedCardProgram(null);
		setSelectedCard(null);
		setSelectedCardLinkType(null);
		setMakeOrderRequest(null);
		setUserProfile(null);
		setPostageList(null);
		setSelectedCardDesign(null);
		setAccessCode(null);
		setSupplementaryCardResponse(null);
		setMakeOrderRequest(null);
		setTermsAndCondReq(null);
		// The two shipping method strings become empty strings, not null, so code that reads them
		// right after a reset gets "".
		setShippingMethodKey("");
		setShippingMethod("");
		// A new request object, not null, so the next order fills a fresh object; code still
		// holding the old object from an earlier getter keeps the old values.
		orderSuplementryCardRequest = new OrderSupplementaryCardRequest();
	}

	public static String getShippingMethodKey()
	{
		return ShippingMethodKey;
	}

	public static void setShippingMethodKey(String shippingMethodKey)
	{
		ShippingMethodKey = shippingMethodKey;
	}

	public static String getShippingMethod()
	{
		return ShippingMethod;
	}

	public static void setShippingMethod(String shippingMethod)
	{
		ShippingMethod = shippingMethod;
	}

	/**
	 * The selected card is stored by reference; resetData sets it to null.
	 */
	public static CardDao getSelectedCard()
	{
		return selectedCard;
	}

	public static void setSelectedCard(CardDao selectedCard)
	{
		ViewPagerOrderSupCardFragment.selectedCard = selectedCard;
	}

	public static FetchShippingInfoResponse getShippingInfoParams()
	{
		return shippingInfoParams;
	}

	public static void setShippingInfoParams(FetchShippingInfoResponse shippingInfoParams)
	{
		ViewPagerOrderSupCardFragment.shippingInfoParams = shippingInfoParams;
	}

	public static boolean isAllowAddressToEdit()
	{
		return allowAddressToEdit;
	}

	public static void setAllowAddressToEdit(boolean allowAddressToEdit)
	{
		ViewPagerOrderSupCardFragment.allowAddressToEdit = allowAddressToEdit;
	}

	/**
	 * Returns whatever profile a step stored, or null before one is stored and after resetData.
	 */
	public static FetchUserProfileResponse getUserProfile()
	{
		return userProfile;
	}

	public static void setUserProfile(FetchUserProfileResponse userProfile)
	{
		ViewPagerOrderSupCardFragment.userProfile = userProfile;
	}

	public static String getAccessCode()
	{
		return accessCode;
	}

	public static void setAccessCode(String accessCode)
	{
		ViewPagerOrderSupCardFragment.accessCode = accessCode;
	}

	public static OrderSupplementaryCardResponse getSupplementaryCardResponse()
	{
		return supplementaryCardResponse;
	}

	public static void setSupplementaryCardResponse(OrderSupplementaryCardResponse supplementaryCardResponse)
	{
		ViewPagerOrderSupCardFragment.supplementaryCardResponse = supplementaryCardResponse;
	}

	/**
	 * This request is kept apart from orderSuplementryCardRequest, and resetData sets this one to
	 * null, not to a new object.
	 */
	public static OrderSupplementaryCardRequest getMakeOrderRequest()
	{
		return makeOrderRequest;
	}

	public static void setMakeOrderRequest(OrderSupplementaryCardRequest makeOrderRequest)
	{
		ViewPagerOrderSupCardFragment.makeOrderRequest = makeOrderRequest;
	}

	public static void setTermsAndCondReq(TermsAndConditionsInfoDAO termsAndCondReq)
	{
		ViewPagerOrderSupCardFragment.termsAndCondReq = termsAndCondReq;
	}

	public static TermsAndConditionsInfoDAO getTermsAndCondReq()
	{
		return termsAndCondReq;
	}

	/**
	 * Returns the shared mutable request itself, so steps can fill its fields in place and later
	 * steps see those values.
	 */
	public static OrderSupplementaryCardRequest getOrderSuplementryCardRequest()
	{
		return orderSuplementryCardRequest;
	}

	/**
	 * Replaces the shared request; passing null makes the getter return null until resetData or
	 * another call sets a new object.
	 */
	public static void setOrderSuplementryCardRequest(OrderSupplementaryCardRequest orderSuplementryCardRequest)
	{
		ViewPagerOrderSupCardFragment.orderSuplementryCardRequest = orderSuplementryCardRequest;
	}

	/**
	 * Backed by the isBackUpCard field, which resetData sets back to false.
	 */
	public static boolean isIsBackUpCard()
	{
		return isBackUpCard;
	}

	public static void setIsBackUpCard(boolean isBackUpCard)
	{
		ViewPagerOrderSupCardFragment.isBackUpCard = isBackUpCard;
	}

	public static void setSelectedCardProgram(CardProgramDAO selectedCardProgram)
	{
		ViewPagerOrderSupCardFragment.selectedCardProgram = selectedCardProgram;
	}

	public static CardProgramDAO getSelectedCardProgram()
	{
		return selectedCardProgram;
	}

	public static CardLinkType getSelectedCardLinkType()
	{
		return selectedCardLinkType;
	}

	public static void setSelectedCardLinkType(CardLinkType selectedCardLinkType)
	{
		ViewPagerOrderSupCardFragment.selectedCardLinkType = selectedCardLinkType;
	}

	/**
	 * Each address-line getter returns its flag, which is false until its setter runs.
	 */
	public static boolean isShowAddressLine1()
	{
		return showAddressLine1;
	}

	public static void setShowAddressLine1(boolean setShowAddressLine1)
	{
		showAddressLine1 = setShowAddressLine1;
	}

	public static boolean isShowAddressLine2()
	{
		return showAddressLine2;
	}

	public static void setShowAddressLine2(boolean setShowAddressLine2)
	{
		showAddressLine2 = setShowAddressLine2;
	}

	public static boolean isShowAddressLine3()
	{
		return showAddressLine3;
	}

	public static void setShowAddressLine3(boolean setShowAddressLine3)
	{
		showAddressLine3 = setShowAddressLine3;
	}

	public static boolean isShowAddressLine4()
	{
		return showAddressLine4;
	}

	public static void setShowAddressLine4(boolean setShowAddressLine4)
	{
		showAddressLine4 = setShowAddressLine4;
	}

	public static boolean isShowAddressLine5()
	{
		return showAddressLine5;
	}

	public static void setShowAddressLine5(boolean setShowAddressLine5)
	{
		showAddressLine5 = setShowAddressLine5;
	}

	/**
	 * Returns the stored countries list by reference, or null if none has been set.
	 */
	public static List<ListResponse> getCountriesList()
	{
		return countriesList;
	}

	public static void setCountriesList(List<ListResponse> countriesList)
	{
		ViewPagerOrderSupCardFragment.countriesList = countriesList;
	}

	public static List<ListResponse> getCountryStateList()
	{
		return countryStateList;
	}

	public static void setCountryStateList(List<ListResponse> countryStateList)
	{
		ViewPagerOrderSupCardFragment.countryStateList = countryStateList;
	}

	public static List<ListResponse> getForeignIdCountryList()
	{
		return foreignIdCountryList;
	}

	/**
	 * Stores the given list by reference under foreignIdCountryList; later changes to that list
	 * are seen by every reader.
	 */
	public static void setForeignIdCountryList(List<ListResponse> setForeignIdCountryList)
	{
		ViewPagerOrderSupCardFragment.foreignIdCountryList = setForeignIdCountryList;
	}

	public static List<ListResponse> getForeignIdTypeList()
	{
		return foreignIdTypeList;
	}

	public static void setForeignIdTypeList(List<ListResponse> foreignIdTypeList)
	{
		ViewPagerOrderSupCardFragment.foreignIdTypeList = foreignIdTypeList;
	}

	public static List<ListResponse> getDriversLicenseStateList()
	{
		return driversLicenseStateList;
	}

	/**
	 * Keeps the given list by reference; resetData does not clear it.
	 */
	public static void setDriversLicenseStateList(List<ListResponse> driversLicenseStateList)
	{
		ViewPagerOrderSupCardFragment.driversLicenseStateList = driversLicenseStateList;
	}

	public void setUpScreen()
	{

	}

	public void setDataForFragment()
	{

	}

	/**
	 * Returns the stored int, which is 0 until setIdentificationType is called.
	 */
	public static int getIdentificationType()
	{
		return identificationType;
	}

	/**
	 * Any int is accepted and stored as given; the value survives resetData.
	 */
	public static void setIdentificationType(int identificationType)
	{
		ViewPagerOrderSupCardFragment.identificationType = identificationType;
	}

}
