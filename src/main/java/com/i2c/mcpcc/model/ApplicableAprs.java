/*
 * Carries one record of identifiers, a Double value, intro settings, flags and dates as a
 * Serializable bean with plain getters and setters. Many fields are typed Object, so they accept
 * whatever values the code filling the bean supplies. Boxed numeric types allow null as well as
 * real numbers. No method validates or derives any value.
 */
package com.i2c.mcpcc.model;

import java.io.Serializable;

public class ApplicableAprs implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling. Changing
	 * this number makes previously serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3780020729537651259L;
	private String aprId;
	/**
	 * Object-typed fields take any runtime type. Java serialization of this bean only succeeds if
	 * each stored value is itself Serializable, otherwise NotSerializableException is thrown, and
	 * readers must cast the values they get.
	 */
	private Object aprIndxSrcId;
	private String aprName;
	private Object aprScopeId;
	private String aprTypeIndi;
	/**
	 * aprValue is a boxed Double and is null when never set. Unboxing it into a primitive double
	 * in that state throws NullPointerException.
	 */
	private Double aprValue;
	private String cardPrgId;
	private Object cardSrno;
	private Object createdBy;
	private Object defaultApr;
	private Object description;
	/**
	 * effectiveDate is plain text with no parsing here, so its format is agreed between whoever
	 * fills the bean and whoever reads it.
	 */
	private String effectiveDate;
	private Object effectiveDateType;
	private Object endDate;
	private Object fcMethodId;
	/**
	 * introAprValue and introNStmtCycls are Integers, so they hold whole numbers only and are null
	 * until set. The same unboxing caution applies.
	 */
	private Integer introAprValue;
	private Integer introNStmtCycls;
	/**
	 * These flags are Strings, and their meaning is left to the reader of the values.
	 */
	private String introStartFlag;
	private String isActive;
	private Object isCompound;
	private Object isFcMethdEnabld;
	private String isIntroAprAllow;
	private Object maxApr;
	private Object minApr;
	private Object oldCardAgeMnths;
	/**
	 * orderBy is only stored here. This class does no sorting, and the value may be null.
	 */
	private Integer orderBy;
	private Object userId;

	public String getAprId() {
		return aprId;
	}

	public void setAprId(String aprId) {
		this.aprId = aprId;
	}

	public Object getAprIndxSrcId() {
		return aprIndxSrcId;
	}

	public void setAprIndxSrcId(Object aprIndxSrcId) {
		this.aprIndxSrcId = aprIndxSrcId;
	}

	public String getAprName() {
		return aprName;
	}

	public void setAprName(String aprName) {
		this.aprName = aprName;
	}

	public Object getAprScopeId() {
		return aprScopeId;
	}

	public void setAprScopeId(Object aprScopeId) {
		this.aprScopeId = aprScopeId;
	}

	public String getAprTypeIndi() {
		return aprTypeIndi;
	}

	public void setAprTypeIndi(String aprTypeIndi) {
		this.aprTypeIndi = aprTypeIndi;
	}

	public Double getAprValue() {
		return aprValue;
	}

	public void setAprValue(Double aprValue) {
		this.aprValue = aprValue;
	}

	public String getCardPrgId() {
		return cardPrgId;
	}

	public void setCardPrgId(String cardPrgId) {
		this.cardPrgId = cardPrgId;
	}

	public Object getCardSrno() {
		return cardSrno;
	}

	public void setCardSrno(Object cardSrno) {
		this.cardSrno = cardSrno;
	}

	public Object getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Object createdBy) {
		this.createdBy = createdBy;
	}

	public Object getDefaultApr() {
		return defaultApr;
	}

	public void setDefaultApr(Object defaultApr) {
		this.defaultApr = defaultApr;
	}

	public Object getDescription() {
		return description;
	}

	public void setDescription(Object description) {
		this.description = description;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Object getEffectiveDateType() {
		return effectiveDateType;
	}

	public void setEffectiveDateType(Object effectiveDateType) {
		this.effectiveDateType = effectiveDateType;
	}

	public Object getEndDate() {
		return endDate;
	}

	public void setEndDate(Object endDate) {
		this.endDate = endDate;
	}

	public Object getFcMethodId() {
		return fcMethodId;
	}

	public void setFcMethodId(Object fcMethodId) {
		this.fcMethodId = fcMethodId;
	}

	public Integer getIntroAprValue() {
		return introAprValue;
	}

	public void setIntroAprValue(Integer introAprValue) {
		this.introAprValue = introAprValue;
	}

	public Integer getIntroNStmtCycls() {
		return introNStmtCycls;
	}

	public void setIntroNStmtCycls(Integer introNStmtCycls) {
		this.introNStmtCycls = introNStmtCycls;
	}

	public String getIntroStartFlag() {
		return introStartFlag;
	}

	public void setIntroStartFlag(String introStartFlag) {
		this.introStartFlag = introStartFlag;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public Object getIsCompound() {
		return isCompound;
	}

	public void setIsCompound(Object isCompound) {
		this.isCompound = isCompound;
	}

	public Object getIsFcMethdEnabld() {
		return isFcMethdEnabld;
	}

	public void setIsFcMethdEnabld(Object isFcMethdEnabld) {
		this.isFcMethdEnabld = isFcMethdEnabld;
	}

	public String getIsIntroAprAllow() {
		return isIntroAprAllow;
	}

	public void setIsIntroAprAllow(String isIntroAprAllow) {
		this.isIntroAprAllow = isIntroAprAllow;
	}

	public Object getMaxApr() {
		return maxApr;
	}

	public void setMaxApr(Object maxApr) {
		this.maxApr = maxApr;
	}

	public Object getMinApr() {
		return minApr;
	}

	public void setMinApr(Object minApr) {
		this.minApr = minApr;
	}

	public Object getOldCardAgeMnths() {
		return oldCardAgeMnths;
	}

	public void setOldCardAgeMnths(Object oldCardAgeMnths) {
		this.oldCardAgeMnths = oldCardAgeMnths;
	}

	public Integer getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Integer orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * userId is typed Object, so the caller must cast it after reading.
	 */
	public Object getUserId() {
		return userId;
	}

	public void setUserId(Object userId) {
		this.userId = userId;
	}

}
