/*
 * Describes one document type: its extensions, file count and size limits, priority, flags and
 * labels, plus the ImageObjectVo items filed under it and an expand flag. DisputeRespObj carries a
 * list of these. An instance comes either from the no-arg constructor and is then filled through
 * setters, or from the three-argument constructor, which sets only the type, the images and the
 * expand state.
 */
package com.i2c.mcpcc.logdispute.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ChDocTypesVo extends BaseModel {
    private String allowedExtns;
    /**
     * Int fields such as this one start at 0 when no setter runs, so 0 cannot be told apart from a
     * value that was never set.
     */
    private int alwdFileCount;
    private int appId;
    private String brandId;
    private String cardPrgId;
    private String docCatCode;
    private int documentPriority;
    private String documentTypeAbrv;
    private String documentTypeDesc;
    /**
     * Plain int, so a size limit is capped at Integer.MAX_VALUE bytes.
     */
    private int fileSizeBytes;
    private String isDefault;
    private String isMandatory;
    private String langId;
    /**
     * Starts as an empty list under the no-arg constructor, so getImageObjectVos returns a list
     * there; the three-argument constructor and the setter replace it with whatever reference they
     * receive, null included.
     */
    private List<ImageObjectVo> imageObjectVos =new ArrayList<>();
    private String documentType;
    /**
     * Starts false, so a new item reports itself collapsed unless the constructor or setter says
     * otherwise.
     */
    private boolean expand;

    /**
     * Leaves every String null, every int 0, expand false and the image list empty.
     */
    public ChDocTypesVo() {
    }

    public String getAllowedExtns() {
        return allowedExtns;
    }

    public int getAlwdFileCount() {
        return alwdFileCount;
    }

    public int getAppId() {
        return appId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCardPrgId() {
        return cardPrgId;
    }

    public String getDocCatCode() {
        return docCatCode;
    }

    public int getDocumentPriority() {
        return documentPriority;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDocumentTypeAbrv() {
        return documentTypeAbrv;
    }

    public String getDocumentTypeDesc() {
        return documentTypeDesc;
    }

    public int getFileSizeBytes() {
        return fileSizeBytes;
    }

    public List<ImageObjectVo> getImageObjectVos() {
        return imageObjectVos;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public String getLangId() {
        return langId;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setAllowedExtns(String allowedExtns) {
        this.allowedExtns = allowedExtns;
    }

    public void setAlwdFileCount(int alwdFileCount) {
        this.alwdFileCount = alwdFileCount;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCardPrgId(String cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setDocCatCode(String docCatCode) {
        this.docCatCode = docCatCode;
    }

    public void setDocumentPriority(int documentPriority) {
        this.documentPriority = documentPriority;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setDocumentTypeAbrv(String documentTypeAbrv) {
        this.documentTypeAbrv = documentTypeAbrv;
    }

    public void setDocumentTypeDesc(String documentTypeDesc) {
        this.documentTypeDesc = documentTypeDesc;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setFileSizeBytes(int fileSizeBytes) {
        this.fileSizeBytes = fileSizeBytes;
    }

    public void setImageObjectVos(List<ImageObjectVo> imageObjectVos) {
        this.imageObjectVos = imageObjectVos;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    /**
     * The other String and int fields keep their defaults of null and 0; the given list is kept by
     * reference, not copied.
     */
    public ChDocTypesVo(String documentType, List<ImageObjectVo> imageObjectVos, boolean expand) {
        this.documentType = documentType;
        this.imageObjectVos = imageObjectVos;
        this.expand = expand;
    }
}
