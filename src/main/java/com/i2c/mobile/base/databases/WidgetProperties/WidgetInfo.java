/*
 * Describes one widget placed on a view controller: its ids, type, placeholder, sequence and
 * dynamic-order flags as strings, plus a lazily created WidgetPropertyInfo for its property.
 * getWidgetProperties never returns null, and set_vc_widget_id rewrites the id inputView, in any
 * case, to input.
 */
package com.i2c.mobile.base.databases.WidgetProperties;

public class WidgetInfo{

        private String _dynamic_wdgt_order;
        private String _is_dynamic;
        private String _vc_id;
        private String _vc_widget_id;
        private String _widget_identifier;
        private String _widget_placeholder;
        private String _widget_sequence;
        private String _widget_type_id;
        /**
         * Package-visible and may be null until getWidgetProperties or setWidgetProperties runs;
         * reading the field directly skips the lazy creation.
         */
        WidgetPropertyInfo widgetProperties;

        /**
         * Creates and keeps an empty WidgetPropertyInfo on the first call, so callers can set its
         * values without a null check; after setWidgetProperties(null), the next call creates a
         * new one.
         */
        public WidgetPropertyInfo getWidgetProperties() {
            if(widgetProperties == null){
                widgetProperties = new WidgetPropertyInfo();
            }
            return widgetProperties;
        }

        public String get_dynamic_wdgt_order() {
            return _dynamic_wdgt_order;
        }

        public String get_is_dynamic() {
            return _is_dynamic;
        }

        public String get_vc_id() {
            return _vc_id;
        }

        public String get_vc_widget_id() {
            return _vc_widget_id;
        }

        public String get_widget_identifier() {
            return _widget_identifier;
        }

        public String get_widget_placeholder() {
            return _widget_placeholder;
        }

        public String get_widget_sequence() {
            return _widget_sequence;
        }

        public String get_widget_type_id() {
            return _widget_type_id;
        }

        public void setWidgetProperties(WidgetPropertyInfo widgetProperties) {
            this.widgetProperties = widgetProperties;
        }

        public void set_dynamic_wdgt_order(String _dynamic_wdgt_order) {
            this._dynamic_wdgt_order = _dynamic_wdgt_order;
        }

        public void set_is_dynamic(String _is_dynamic) {
            this._is_dynamic = _is_dynamic;
        }

        public void set_vc_id(String _vc_id) {
            this._vc_id = _vc_id;
        }

        /**
         * Normalizes the id before storing it: inputView, InputView or INPUTVIEW become input,
         * while null or any other value is stored unchanged.
         */
        public void set_vc_widget_id(String _vc_widget_id) {
            if("inputView".equalsIgnoreCase(_vc_widget_id))
                _vc_widget_id = "input";
            this._vc_widget_id = _vc_widget_id;
        }

        public void set_widget_identifier(String _widget_identifier) {
            this._widget_identifier = _widget_identifier;
        }

        public void set_widget_placeholder(String _widget_placeholder) {
            this._widget_placeholder = _widget_placeholder;
        }

        public void set_widget_sequence(String _widget_sequence) {
            this._widget_sequence = _widget_sequence;
        }

        public void set_widget_type_id(String _widget_type_id) {
            this._widget_type_id = _widget_type_id;
        }

    }
