/*
 * Holds one widget property as three strings (its id, its value and the type of that value), each
 * with a plain getter and setter. WidgetInfo creates an empty instance on demand.
 */
package com.i2c.mobile.base.databases.WidgetProperties;

public class WidgetPropertyInfo {

        private String _property_id;
        private String _property_value;
        private String _value_type;

    public String get_property_id() {
        return _property_id;
    }

    public String get_property_value() {
        return _property_value;
    }

    public String get_value_type() {
        return _value_type;
    }

    public void set_property_id(String _property_id) {
        this._property_id = _property_id;
    }

    public void set_property_value(String _property_value) {
        this._property_value = _property_value;

    }

    public void set_value_type(String _value_type) {
        this._value_type = _value_type;


    }
}
