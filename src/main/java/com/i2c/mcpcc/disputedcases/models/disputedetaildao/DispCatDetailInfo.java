/*
 * Holds one category detail entry: the category code and description, a display order, a
 * placeholder and its value, and a reason detail code, description and name. Gson maps all of
 * them. Every field is typed Object, so after Gson reads JSON the runtime type follows the JSON
 * value: strings become String, numbers become Double, objects become LinkedTreeMap and arrays
 * become ArrayList. Callers must check the type or cast before use.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.i2c.mcpcc.base.BaseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DispCatDetailInfo extends BaseModel {

    @Expose
    @SerializedName("catCode")
    private Object catCode;
    @Expose
    @SerializedName("catDesc")
    private Object catDesc;
    /**
     * A JSON number here arrives as Double, so a display order of 3 reads back as 3.0, and casting
     * it to Integer throws ClassCastException.
     */
    @Expose
    @SerializedName("displayOrder")
    private Object displayOrder;
    @Expose
    @SerializedName("placeHolder")
    private Object placeHolder;
    /**
     * This may hold a string, number, map or list depending on the JSON, and it is written back
     * out according to whatever runtime type it holds.
     */
    @Expose
    @SerializedName("placeHolderValue")
    private Object placeHolderValue;
    @Expose
    @SerializedName("reasonDetailCode")
    private Object reasonDetailCode;
    @Expose
    @SerializedName("reasonDetailDesc")
    private Object reasonDetailDesc;
    @Expose
    @SerializedName("reasonDetailName")
    private Object reasonDetailName;

    public Object getCatCode() {
        return catCode;
    }

    public Object getCatDesc() {
        return catDesc;
    }

    /**
     * Returns the stored object as is, with no conversion, so sorting by it needs an explicit cast
     * or parse first.
     */
    public Object getDisplayOrder() {
        return displayOrder;
    }

    public Object getPlaceHolder() {
        return placeHolder;
    }

    public Object getPlaceHolderValue() {
        return placeHolderValue;
    }

    public Object getReasonDetailCode() {
        return reasonDetailCode;
    }

    public Object getReasonDetailDesc() {
        return reasonDetailDesc;
    }

    public Object getReasonDetailName() {
        return reasonDetailName;
    }

    /**
     * Accepts any object. Gson later serializes it by its runtime type, so a String "5" and a
     * Double 5.0 produce different JSON.
     */
    public void setCatCode(Object catCode) {
        this.catCode = catCode;
    }

    public void setCatDesc(Object catDesc) {
        this.catDesc = catDesc;
    }

    public void setDisplayOrder(Object displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setPlaceHolder(Object placeHolder) {
        this.placeHolder = placeHolder;
    }

    public void setPlaceHolderValue(Object placeHolderValue) {
        this.placeHolderValue = placeHolderValue;
    }

    public void setReasonDetailCode(Object reasonDetailCode) {
        this.reasonDetailCode = reasonDetailCode;
    }

    public void setReasonDetailDesc(Object reasonDetailDesc) {
        this.reasonDetailDesc = reasonDetailDesc;
    }

    public void setReasonDetailName(Object reasonDetailName) {
        this.reasonDetailName = reasonDetailName;
    }
}
