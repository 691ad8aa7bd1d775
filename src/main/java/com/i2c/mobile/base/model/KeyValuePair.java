/*
 * Holds a selectable option keyed by key and value, with optional amount, description, help text,
 * id, image, visibility flags and arbitrary customData. Selection is tracked by isSelected, and
 * toggleSelected and isSelectable both start as true. The value drives equals, hashCode and
 * toString, so lists and sets treat two options with the same value as the same option.
 */
package com.i2c.mobile.base.model;

import com.i2c.mobile.base.fragment.BaseFragment;

/**
 * A general selectable option. Equality and toString use only value, while matchKey compares
 * only key.
 */
public class KeyValuePair {

    private String amount;
    private String description;
    private String helptext;
    private String id;
    private String img;
    private boolean imgVisibility;
    private boolean showOtherOption;
    private String key;
    private String value;
    private Object customData;
    /**
     * Starts true, while isSelected starts false.
     */
    private boolean toggleSelected = true;
    private boolean isSelected;
    /**
     * Starts true, so every option can be selected unless setSelectable(false) is called.
     */
    private boolean isSelectable = true;


    public KeyValuePair() {
        super();
    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * customData accepts any Object and is returned as-is by getCustomData.
     */
    public KeyValuePair(String key, String value, Object object) {
        this.key = key;
        this.value = value;
        this.customData = object;
    }

    @Override
    public boolean equals(Object obj) {

        // A null argument fails instanceof and returns false.
        if (!(obj instanceof KeyValuePair)) {
            return false;
        }

        KeyValuePair keyValuePair = (KeyValuePair) obj;

        // Calls equals on this object's value, so value must be non-null here or a
        // NullPointerException is thrown.
        return value.equals(keyValuePair.value);
    }

    public String getAmount() {
        return amount;
    }

    public Object getCustomData() {
        return customData;
    }

    public String getDescription() {
        return description;
    }

    public String getHelptext() {
        return helptext;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The hash is taken from value only, matching equals, so objects that are equal by value
     * hash the same.
     */
    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public boolean isImgVisibility() {
        return imgVisibility;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShowOtherOption() {
        return showOtherOption;
    }

    public boolean isToggleSelected() {
        return toggleSelected;
    }

    /**
     * Compares the key, ignoring case. It throws NullPointerException if
     * this key is null.
     */
    public boolean matchKey(String key) {
        return this.key.equalsIgnoreCase(key);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHelptext(String helptext) {
        this.helptext = helptext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgVisibility(boolean imgVisibility) {
        this.imgVisibility = imgVisibility;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShowOtherOption(boolean showOtherOption) {
        this.showOtherOption = showOtherOption;
    }

    public void setToggleSelected(boolean toggleSelected) {
        this.toggleSelected = toggleSelected;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns null when no value is set, so any display that calls toString shows nothing
        // meaningful for such an option.
        return value;
    }

    /**
     * Always returns null in this class; it is public and non-final, so a subclass can return its
     * own fragment.
     */
    public BaseFragment getBaseFragment() {
        return null;
    }
}
