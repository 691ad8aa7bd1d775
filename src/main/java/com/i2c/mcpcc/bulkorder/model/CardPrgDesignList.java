/*
 * Describes one card design for a card program: design key, display name, program id, active flag
 * and a cache key. It also carries an attached PreservedFieldValueMap. Each field has a plain
 * getter and setter.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

public class CardPrgDesignList extends BaseModel {
    private String cacheKey;
    private String cardDesign;
    private String cardDesignName;
    private String cardPrgId;
    /**
     * The active state is a String, not a boolean, and is never interpreted here.
     */
    private String isActive;
    /**
     * lastUpdatedAt and orderBy are typed Object, so whatever shape is assigned is kept as is.
     * Callers must check the runtime type before using them.
     */
    private Object lastUpdatedAt;
    private Object orderBy;
    /**
     * This field is public and also has accessors, so it can be changed without going through
     * setPreservedFieldValueMap.
     */
    public PreservedFieldValueMap preservedFieldValueMap;

    public String getCacheKey() {
        return cacheKey;
    }

    public String getCardDesign() {
        return cardDesign;
    }

    public String getCardDesignName() {
        return cardDesignName;
    }

    public String getCardPrgId() {
        return cardPrgId;
    }

    public String getIsActive() {
        return isActive;
    }

    public Object getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public Object getOrderBy() {
        return orderBy;
    }

    public PreservedFieldValueMap getPreservedFieldValueMap() {
        return preservedFieldValueMap;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCardDesign(String cardDesign) {
        this.cardDesign = cardDesign;
    }

    public void setCardDesignName(String cardDesignName) {
        this.cardDesignName = cardDesignName;
    }

    public void setCardPrgId(String cardPrgId) {
        this.cardPrgId = cardPrgId;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setLastUpdatedAt(Object lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public void setOrderBy(Object orderBy) {
        this.orderBy = orderBy;
    }

    public void setPreservedFieldValueMap(PreservedFieldValueMap preservedFieldValueMap) {
        this.preservedFieldValueMap = preservedFieldValueMap;
    }
}
