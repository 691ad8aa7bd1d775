/*
 * Holds one Product together with its lists of face values, card quantities, card program designs
 * and shipping method details, as plain mutable properties on a BaseModel subclass. Each getter
 * returns the same list object its setter received, with no copy. A caller that adds to a returned
 * list therefore changes this object as well. Nothing here checks that the lists match in size or
 * order.
 */
package com.i2c.mcpcc.bulkorder.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class GiftCardProductVoList extends BaseModel {


    private Product product;
    /**
     * All four lists start as null, with no empty default created, so a caller reading one before
     * its setter runs must check for null.
     */
    private List<FaceValuesList> faceValuesList;
    private List<CardQuantityList> cardQuantityList;
    private List<CardPrgDesignList> cardPrgDesignList;
    private List<ShippingMethodDetailsList> shippingMethodDetailsList;

    public List<CardPrgDesignList> getCardPrgDesignList() {
        return cardPrgDesignList;
    }

    public List<CardQuantityList> getCardQuantityList() {
        return cardQuantityList;
    }

    public List<FaceValuesList> getFaceValuesList() {
        return faceValuesList;
    }

    public Product getProduct() {
        return product;
    }

    public List<ShippingMethodDetailsList> getShippingMethodDetailsList() {
        return shippingMethodDetailsList;
    }

    public void setCardPrgDesignList(List<CardPrgDesignList> cardPrgDesignList) {
        this.cardPrgDesignList = cardPrgDesignList;
    }

    public void setCardQuantityList(List<CardQuantityList> cardQuantityList) {
        this.cardQuantityList = cardQuantityList;
    }

    public void setFaceValuesList(List<FaceValuesList> faceValuesList) {
        this.faceValuesList = faceValuesList;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setShippingMethodDetailsList(List<ShippingMethodDetailsList> shippingMethodDetailsList) {
        this.shippingMethodDetailsList = shippingMethodDetailsList;
    }
}
