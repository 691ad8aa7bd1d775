/*
 * Actions a widget runs against its dependent widgets, which are resolved from the id list in its
 * DEPENDENT_WIDGET_IDS property. Each action gets that list through getWidgetList, skips a null or
 * empty list and null entries, then acts on each dependent: it toggles visibility, compares
 * entered text to raise a mismatch error, or only logs. Constants override only the hooks they
 * support, and the base hooks do nothing or return true, so calling an unsupported hook has no
 * effect.
 */
package com.i2c.mobile.base.enums;

import android.view.View;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

import java.util.List;

public enum WidgetDependentActions {

    showAdditionalField {
        @Override
        public void performAction(boolean conditionalClause, AbstractWidget widget) {
            List<BaseWidgetView> widgets = getWidgetList(widget);
            if (widgets != null && !widgets.isEmpty()) {
                for (BaseWidgetView baseWidget : widgets) {
                    if (baseWidget != null) {
                        // true shows each dependent and false hides it with GONE, which also
                        // removes it from the layout. The source widget's own visibility is not
                        // changed.
                        if (conditionalClause) {
                            baseWidget.setVisibility(View.VISIBLE);
                        } else {
                            baseWidget.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    },
    /**
     * The body is empty, so performAction on this constant does nothing.
     */
    updateStates {
        @Override
        public void performAction(boolean conditionalClause, AbstractWidget widget) {

        }
    },
    equal {
        @Override
        public void performAction(boolean conditionalClause, AbstractWidget widget) {
            List<BaseWidgetView> widgets = getWidgetList(widget);
            if (widgets != null && !widgets.isEmpty()) {
                for (BaseWidgetView baseWidgetView : widgets) {
                    if (baseWidgetView != null) {
                        // Only dependents whose view is a DefaultInputWidget or
                        // SeparatedInputWidget are compared; other kinds are skipped. widget is
                        // cast to AbstractInputWidget without a check, so it must be an input
                        // widget or a ClassCastException follows.
                        if (baseWidgetView.getWidgetView() instanceof DefaultInputWidget) {
                            String text = ((DefaultInputWidget) baseWidgetView.getWidgetView())
                                    .getText();
                            // The error is raised only after widget passes its own validation, and
                            // an empty dependent text never raises it. For example, dependent
                            // "1234" against widget "1243" shows ERROR_MSG, while a dependent ""
                            // shows nothing.
                            if (((AbstractInputWidget) widget).validate()) {
                                if (!BaseMethods.isNullOrEmptyString(text) && !text.equals(((AbstractInputWidget) widget)
                                        .getText())) {
                                    ((AbstractInputWidget) widget).showError(widget.getPropertyValue
                                            (PropertyId.ERROR_MSG
                                                    .getPropertyId()));
                                }

                            }
                        } else if (baseWidgetView.getWidgetView() instanceof SeparatedInputWidget) {
                            String text = ((SeparatedInputWidget) baseWidgetView.getWidgetView())
                                    .getText();
                            if (((AbstractInputWidget) widget).validate()) {
                                if (!BaseMethods.isNullOrEmptyString(text) && !text.equals(((AbstractInputWidget) widget)
                                        .getText())) {
                                    ((AbstractInputWidget) widget).showError(widget.getPropertyValue
                                            (PropertyId.ERROR_MSG
                                                    .getPropertyId()));
                                }

                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean performActionForResult(AbstractWidget widget) {
            List<BaseWidgetView> widgets = getWidgetList(widget);
            boolean resultStatus = true;
            if (widgets != null && !widgets.isEmpty()) {
                for (BaseWidgetView baseWidgetView : widgets) {
                    if (baseWidgetView != null) {
                        // Only a SeparatedInputWidget source with SeparatedInputWidget dependents
                        // is checked; any other pairing leaves resultStatus true.
                        if (widget instanceof SeparatedInputWidget
                                && baseWidgetView.getWidgetView() instanceof SeparatedInputWidget) {
                            String text = ((SeparatedInputWidget) baseWidgetView.getWidgetView())
                                    .getText();
                            // Unlike performAction, an empty dependent counts as a mismatch here.
                            // For example, dependent "" against widget "1234" shows the error and
                            // returns false.
                            if (BaseMethods.isNullOrEmptyString(text) || !text.equals(((SeparatedInputWidget) widget)
                                    .getText())) {
                                ((SeparatedInputWidget) widget).showError(widget.getPropertyValue
                                        (PropertyId.ERROR_MSG
                                                .getPropertyId()));
                                // The loop keeps going after a failure, so each mismatching
                                // dependent calls showError on widget, and a single failure makes
                                // the whole result false.
                                resultStatus = false;
                            }
                        }
                    }
                }
            }
            return resultStatus;
        }
    },
    showSelectedData {
        @Override
        public void performAction(KeyValuePair data, AbstractWidget widget) {
            List<BaseWidgetView> widgets = getWidgetList(widget);
            if (widgets != null && !widgets.isEmpty()) {
                for (BaseWidgetView baseWidget : widgets) {
                    if (baseWidget != null) {
                        // Only logs once per non-null dependent; data is not read.
                        BaseMethods.debugLogI("INFO", "Empty Method");
                    }
                }
            }
        }
    };


    /**
     * The list comes back exactly as getWidgetsList returns it, which is why the callers
     * null-check it. widget itself must be non-null.
     */
    protected List<BaseWidgetView> getWidgetList(AbstractWidget widget) {
        return widget.getWidgetsList(widget.getPropertyValue(PropertyId.DEPENDENT_WIDGET_IDS
                .getPropertyId()));
    }

    public void performAction(boolean conditionalClause, AbstractWidget widget) {
    }

    /**
     * The default reports success, so constants without an override always return true.
     */
    public boolean performActionForResult(AbstractWidget widget) {
        return true;
    }

    public void performAction(KeyValuePair data, AbstractWidget widget) {
    }

}
