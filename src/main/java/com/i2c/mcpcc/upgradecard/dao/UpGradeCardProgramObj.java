/*
 * Describes one card program offered for upgrade. It holds identity and presentation fields, text
 * flags that decide which sections to show, name parts, new card numbers, balance text, two
 * fraud-parameter lists, an image and a description file. Every field is a string or a reference,
 * set and read through plain accessors with no validation. The static STU_NAME_COMPARATOR orders
 * instances by card program id ignoring case; UpGradeCardDao.convertCardProgramMapToList uses it
 * to sort program maps.
 */
package com.i2c.mcpcc.upgradecard.dao;

import com.i2c.mcpcc.base.NewBaseModel;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class UpGradeCardProgramObj extends NewBaseModel implements Serializable
{

	private static final long	serialVersionUID	= -9116396444471781634L;

	/**
	 * This flag and the next two are stored as strings; nothing in this class interprets their
	 * values.
	 */
	private String applyDL;

    private String applyForeignId;

    private String applySSN;

    private String cardBin;

    private String cardProgramId;

    /**
     * Held by reference. Its setter takes a parameter named cardProgramImage but assigns this
     * field.
     */
    private CardProgramImgDao cardProgramImageFile;

    private String cardStatusCode;

    private String cardType;

    private String countryCode;

    private String currencyCode;

    private String currencySymbol;

    private String description;

    private String designId;

    private String firstName;

    /**
     * Holds brief name/value pairs, while fruadParamterDetailList holds detailed limit records.
     * The two lists are stored separately, and setting one does not change the other.
     */
    private List<UpGradeFraudParameterBriefObj> fruadParamDetailList;

    /**
     * Stored by reference, so changes the caller makes to the list after setting it show up
     * through the getter.
     */
    private List<UpGradeFraudParameterDetailObj> fruadParamterDetailList;

    private String lastName;

    private String middleName;

    private String name;

    /**
     * The full and masked card numbers are independent fields; setting one does not derive or
     * update the other.
     */
    private String newCardNo;

    private String newMaskedCardNo;

    private String productType;

    /**
     * This flag and the next three are kept as strings, so any comparison against expected values
     * happens outside this class.
     */
    private String shwCardProgDesc;

    private String shwCardProgDetail;

    private String shwFraudParameters;

    private String shwSSNDLFISection;

    /**
     * Balance kept as text, so no numeric parsing or currency formatting happens here.
     */
    private String toCardBalance;

    /**
     * The accessor pair is named getupgrdCrdProgDesc and setupgrdCrdProgDesc, so bean
     * introspection reports the property as upgrdCrdProgDesc.
     */
    private UpGradeCardProgramDescObj upgrdCrdProgDesc;

    /**
     * The no-argument constructor lets callers and serializers create an empty instance and fill
     * it through the setters.
     */
    public UpGradeCardProgramObj()
    {
    }

    public String getApplyDL()
    {
        return applyDL;
    }

    public String getApplyForeignId()
    {
        return applyForeignId;
    }

    public String getApplySSN()
    {
        return applySSN;
    }

    public String getCardBin()
    {
        return cardBin;
    }

    public String getCardProgramId()
    {
        return cardProgramId;
    }

    public CardProgramImgDao getCardProgramImageFile()
    {
        return cardProgramImageFile;
    }

    public String getCardStatusCode()
    {
        return cardStatusCode;
    }

    public String getCardType()
    {
        return cardType;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public String getCurrencyCode()
    {
        return currencyCode;
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDesignId()
    {
        return designId;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public List<UpGradeFraudParameterBriefObj> getFruadParamDetailList()
    {
        return fruadParamDetailList;
    }

    public List<UpGradeFraudParameterDetailObj> getFruadParamterDetailList()
    {
        return fruadParamterDetailList;
    }

    public String getLastName()
    {
        return lastName;
    }

    public String getMiddleName()
    {
        return middleName;
    }

    public String getName()
    {
        return name;
    }

    public String getNewCardNo()
    {
        return newCardNo;
    }

    public String getNewMaskedCardNo()
    {
        return newMaskedCardNo;
    }

    public String getProductType()
    {
        return productType;
    }

    public String getShwCardProgDesc()
    {
        return shwCardProgDesc;
    }

    public String getShwCardProgDetail()
    {
        return shwCardProgDetail;
    }

    public String getShwFraudParameters()
    {
        return shwFraudParameters;
    }

    public String getShwSSNDLFISection()
    {
        return shwSSNDLFISection;
    }

    public String getToCardBalance()
    {
        return toCardBalance;
    }

    public UpGradeCardProgramDescObj getupgrdCrdProgDesc()
    {
        return upgrdCrdProgDesc;
    }

    public void setApplyDL(String applyDL)
    {
        this.applyDL = applyDL;
    }

    public void setApplyForeignId(String applyForeignId)
    {
        this.applyForeignId = applyForeignId;
    }

    public void setApplySSN(String applySSN)
    {
        this.applySSN = applySSN;
    }

    public void setCardBin(String cardBin)
    {
        this.cardBin = cardBin;
    }

    public void setCardProgramId(String cardProgramId)
    {
        this.cardProgramId = cardProgramId;
    }

    /**
     * The parameter name differs from the field, but the value goes into cardProgramImageFile.
     */
    public void setCardProgramImageFile(CardProgramImgDao cardProgramImage)
    {
        this.cardProgramImageFile = cardProgramImage;
    }

    public void setCardStatusCode(String cardStatusCode)
    {
        this.cardStatusCode = cardStatusCode;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol)
    {
        this.currencySymbol = currencySymbol;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDesignId(String designId)
    {
        this.designId = designId;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public void setFruadParamDetailList(List<UpGradeFraudParameterBriefObj> fruadParamDetailList)
    {
        this.fruadParamDetailList = fruadParamDetailList;
    }

    public void setFruadParamterDetailList(List<UpGradeFraudParameterDetailObj> fruadParamterDetailList)
    {
        this.fruadParamterDetailList = fruadParamterDetailList;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName)
    {
        this.middleName = middleName;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNewCardNo(String newCardNo)
    {
        this.newCardNo = newCardNo;
    }

    public void setNewMaskedCardNo(String newMaskedCardNo)
    {
        this.newMaskedCardNo = newMaskedCardNo;
    }

    public void setProductType(String productType)
    {
        this.productType = productType;
    }

    public void setShwCardProgDesc(String shwCardProgDesc)
    {
        this.shwCardProgDesc = shwCardProgDesc;
    }

    public void setShwCardProgDetail(String shwCardProgDetail)
    {
        this.shwCardProgDetail = shwCardProgDetail;
    }

    public void setShwFraudParameters(String shwFraudParameters)
    {
        this.shwFraudParameters = shwFraudParameters;
    }

    public void setShwSSNDLFISection(String shwSSNDLFISection)
    {
        this.shwSSNDLFISection = shwSSNDLFISection;
    }

    public void setToCardBalance(String toCardBalance)
    {
        this.toCardBalance = toCardBalance;
    }

    public void setupgrdCrdProgDesc(UpGradeCardProgramDescObj upgrdCrdProgDesc)
    {
        this.upgrdCrdProgDesc = upgrdCrdProgDesc;
    }

    /**
     * This Comparator can be user for to sort list according to Card Program Id, ignoring case.
     */
    public static final Comparator<UpGradeCardProgramObj> STU_NAME_COMPARATOR = new Comparator<UpGradeCardProgramObj>()
    {

        // Uppercases both ids with Locale.ROOT, so the order ignores case and does not depend on
        // the default locale. For example, "abc" and "ABD" become "ABC" and "ABD", which gives a
        // negative result. Ids that differ only in case compare equal, so a stable sort keeps them
        // in their input order. A null id throws NullPointerException.
        @Override
        public int compare(UpGradeCardProgramObj emp1, UpGradeCardProgramObj emp2)
        {
            return (emp1.getCardProgramId().toUpperCase(Locale.ROOT)).compareTo(emp2.getCardProgramId().toUpperCase(Locale.ROOT));
        }
    };
}
