/*
 * Carries the setup for the supplementary card ordering flow. It holds many settings kept as
 * Strings, two settings typed Object, and three lists: card programs, relationship choices and
 * per-screen entries. Each getter returns its field unchanged and each setter replaces it, with no
 * parsing or validation. The lists start as null and are stored and returned by reference, so a
 * caller that edits a returned list edits this object's data. The ScreenInfoBeanList entries
 * resolve their own screens from their group ids.
 */
package com.i2c.mcpcc.orderSupplementry.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class OrderSuppScreenResponse extends BaseModel {
    /**
     * This is a separate field from CardLinkType's field of the same name. Nothing here copies a
     * value between the two.
     */
    private String allowEditSBSPAddress;
    private String allowInstInfo;
    private String alwSplCrdOdrAdtnSrvs;
    private String alwSuplCrdCarierOptn;
    private String alwSuplCrdDesignOptn;
    private String alwSuplCrdLogoOptn;
    /**
     * Null until setCardPrograms is called. Each CardProgram in turn carries its own design list.
     */
    private List<CardProgram> cardPrograms = null;
    private String ch3ShowMiddleName;
    /**
     * Like the other settings in this class, this is raw text. Any meaning is decided by whoever
     * reads it, not here.
     */
    private String chShwSSNDLFISection;
    private String chUseEmailAsUserId;
    private String extDesignCatalog;
    private String includeFgnIDInCHReg;
    /**
     * Null until set. Each Relationship entry has nullable Boolean flags of its own.
     */
    private List<Relationship> relationships = null;
    /**
     * Each element describes one screen group, despite the type's list-like name. The element's
     * getScreenType throws if its group id is not a known code.
     */
    private List< ScreenInfoBeanList> screenInfoBeanList = null;
    private String selectShippingMethod;
    /**
     * Typed Object, so a reader must check the runtime type before casting it.
     */
    private Object shipSuppOnPrAdd;
    private String shipToPrimaryOnly;
    /**
     * Also typed Object; its value is stored exactly as the setter receives it.
     */
    private Object shwOrdrSuppMdlName;
    private String skipOrdrSuppCrdPrg;
    /**
     * This is a separate field from the one with the same name on CardLinkTypeResponse.
     */
    private String skipOrdrSuppLinkType;

    public String getAllowEditSBSPAddress() {
        return allowEditSBSPAddress;
    }

    public String getAllowInstInfo() {
        return allowInstInfo;
    }

    public String getAlwSplCrdOdrAdtnSrvs() {
        return alwSplCrdOdrAdtnSrvs;
    }

    public String getAlwSuplCrdCarierOptn() {
        return alwSuplCrdCarierOptn;
    }

    public String getAlwSuplCrdDesignOptn() {
        return alwSuplCrdDesignOptn;
    }

    public String getAlwSuplCrdLogoOptn() {
        return alwSuplCrdLogoOptn;
    }

    public List<CardProgram> getCardPrograms() {
        return cardPrograms;
    }

    public String getCh3ShowMiddleName() {
        return ch3ShowMiddleName;
    }

    public String getChShwSSNDLFISection() {
        return chShwSSNDLFISection;
    }

    public String getChUseEmailAsUserId() {
        return chUseEmailAsUserId;
    }

    public String getExtDesignCatalog() {
        return extDesignCatalog;
    }

    public String getIncludeFgnIDInCHReg() {
        return includeFgnIDInCHReg;
    }

    public List<Relationship> getRelationships() {
        return relationships;
    }

    public List<ScreenInfoBeanList> getScreenInfoBeanList() {
        return screenInfoBeanList;
    }

    public String getSelectShippingMethod() {
        return selectShippingMethod;
    }

    public Object getShipSuppOnPrAdd() {
        return shipSuppOnPrAdd;
    }

    public String getShipToPrimaryOnly() {
        return shipToPrimaryOnly;
    }

    public Object getShwOrdrSuppMdlName() {
        return shwOrdrSuppMdlName;
    }

    public String getSkipOrdrSuppCrdPrg() {
        return skipOrdrSuppCrdPrg;
    }

    public String getSkipOrdrSuppLinkType() {
        return skipOrdrSuppLinkType;
    }

    public void setAllowEditSBSPAddress(String allowEditSBSPAddress) {
        this.allowEditSBSPAddress = allowEditSBSPAddress;
    }

    public void setAllowInstInfo(String allowInstInfo) {
        this.allowInstInfo = allowInstInfo;
    }

    public void setAlwSplCrdOdrAdtnSrvs(String alwSplCrdOdrAdtnSrvs) {
        this.alwSplCrdOdrAdtnSrvs = alwSplCrdOdrAdtnSrvs;
    }

    public void setAlwSuplCrdCarierOptn(String alwSuplCrdCarierOptn) {
        this.alwSuplCrdCarierOptn = alwSuplCrdCarierOptn;
    }

    public void setAlwSuplCrdDesignOptn(String alwSuplCrdDesignOptn) {
        this.alwSuplCrdDesignOptn = alwSuplCrdDesignOptn;
    }

    public void setAlwSuplCrdLogoOptn(String alwSuplCrdLogoOptn) {
        this.alwSuplCrdLogoOptn = alwSuplCrdLogoOptn;
    }

    public void setCardPrograms(List<CardProgram> cardPrograms) {
        this.cardPrograms = cardPrograms;
    }

    public void setCh3ShowMiddleName(String ch3ShowMiddleName) {
        this.ch3ShowMiddleName = ch3ShowMiddleName;
    }

    public void setChShwSSNDLFISection(String chShwSSNDLFISection) {
        this.chShwSSNDLFISection = chShwSSNDLFISection;
    }

    public void setChUseEmailAsUserId(String chUseEmailAsUserId) {
        this.chUseEmailAsUserId = chUseEmailAsUserId;
    }

    public void setExtDesignCatalog(String extDesignCatalog) {
        this.extDesignCatalog = extDesignCatalog;
    }

    public void setIncludeFgnIDInCHReg(String includeFgnIDInCHReg) {
        this.includeFgnIDInCHReg = includeFgnIDInCHReg;
    }

    public void setRelationships(List<Relationship> relationships) {
        this.relationships = relationships;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setScreenInfoBeanList(List<ScreenInfoBeanList> screenInfoBeanList) {
        this.screenInfoBeanList = screenInfoBeanList;
    }

    public void setSelectShippingMethod(String selectShippingMethod) {
        this.selectShippingMethod = selectShippingMethod;
    }

    public void setShipSuppOnPrAdd(Object shipSuppOnPrAdd) {
        this.shipSuppOnPrAdd = shipSuppOnPrAdd;
    }

    public void setShipToPrimaryOnly(String shipToPrimaryOnly) {
        this.shipToPrimaryOnly = shipToPrimaryOnly;
    }

    public void setShwOrdrSuppMdlName(Object shwOrdrSuppMdlName) {
        this.shwOrdrSuppMdlName = shwOrdrSuppMdlName;
    }

    public void setSkipOrdrSuppCrdPrg(String skipOrdrSuppCrdPrg) {
        this.skipOrdrSuppCrdPrg = skipOrdrSuppCrdPrg;
    }

    public void setSkipOrdrSuppLinkType(String skipOrdrSuppLinkType) {
        this.skipOrdrSuppLinkType = skipOrdrSuppLinkType;
    }
}
