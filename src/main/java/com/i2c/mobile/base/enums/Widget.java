/*
 * Maps each widget type name to a factory that builds the matching AbstractWidget for a fragment
 * from a map of string properties. Every constant overrides exactly one of the two getWidget
 * overloads: DefaultInputWgt, MultilineInputWgt, LabelWgt and OTPInputWgt override the one that
 * also takes validation rules, and all the others override the properties-only one. The overload a
 * constant does not override falls through to the base method and returns null, so a caller has to
 * pick the overload that fits the constant or check the result for null. Several constants build
 * the same widget class, so the constant name alone does not tell which class comes back.
 */
package com.i2c.mobile.base.enums;

import android.content.Context;

import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.CardInputWidget;
import com.i2c.mobile.base.widget.CharSelectorWidget;
import com.i2c.mobile.base.widget.ChartWidget;
import com.i2c.mobile.base.widget.CheckedSelectorWidget;
import com.i2c.mobile.base.widget.ChipSetWidget;
import com.i2c.mobile.base.widget.ContactWidget;
import com.i2c.mobile.base.widget.ContainerSelectorWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.CreditScoreWidget;
import com.i2c.mobile.base.widget.CurrencySelectorWidget;
import com.i2c.mobile.base.widget.DataSelectorWidget;
import com.i2c.mobile.base.widget.DateTimeWidget;
import com.i2c.mobile.base.widget.DaySelectorWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.HorizontalSelectorWidget;
import com.i2c.mobile.base.widget.ImageSelectorWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.KeyboardWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.LoadingWidget;
import com.i2c.mobile.base.widget.MultiColumnSelectorWidget;
import com.i2c.mobile.base.widget.MultiSelectorInputWidget;
import com.i2c.mobile.base.widget.MultiSelectorWidget;
import com.i2c.mobile.base.widget.NRFWidget;
import com.i2c.mobile.base.widget.NavigationWidget;
import com.i2c.mobile.base.widget.NumberInputWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;
import com.i2c.mobile.base.widget.PasswordWidget;
import com.i2c.mobile.base.widget.ProgressBarWidget;
import com.i2c.mobile.base.widget.RadioBtnSelectorWidget;
import com.i2c.mobile.base.widget.SegmentControlWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;
import com.i2c.mobile.base.widget.SliderProgressWidget;
import com.i2c.mobile.base.widget.SliderWidget;
import com.i2c.mobile.base.widget.TabsWidget;
import com.i2c.mobile.base.widget.TimeSelectorWidget;
import com.i2c.mobile.base.widget.TimerLabelWidget;
import com.i2c.mobile.base.widget.TimerWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.i2c.mobile.base.widget.WebKitWidget;
import com.i2c.mobile.base.widget.calendar.CalendarWidget;
import com.i2c.mobile.base.widget.map.MapWidget;
import com.i2c.mobile.base.widget.menu.DefaultBarMenuWidget;
import com.i2c.mobile.base.widget.menu.FloatingButtonMenuWidget;

import java.util.Map;

/**
 * Each constant is declared with its own body, so each is an anonymous subclass of Widget. name()
 * returns the identifier exactly as declared, and ordinal() follows declaration order, so
 * inserting a constant shifts the ordinal of every constant after it.
 */
public enum Widget {

    /**
     * Built from properties only, so calling the four-argument overload on this constant reaches
     * the base method and returns null.
     */
    ButtonWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            // Each call runs a new expression, so two calls give two separate widget instances;
            // nothing is cached here.
            return new ButtonWidget(context, properties, fragment);
        }
    },
    CardInputWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new CardInputWidget(context, properties, fragment);
        }
    },
    /**
     * One of the four constants that override the four-argument overload. Calling the
     * three-argument overload on this constant returns null, so code that builds every widget
     * through that overload gets no widget here.
     */
    DefaultInputWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        Map<String, String> validationRules, BaseFragment fragment) {
            // validationRules is handed to the constructor as received; this factory does not read
            // it.
            return new DefaultInputWidget(context, properties, validationRules, fragment);
        }
    },
    /**
     * Builds the same DefaultInputWidget class with the same arguments as DefaultInputWgt, so any
     * multiline behaviour has to come from the properties map and not from this factory.
     */
    MultilineInputWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        Map<String, String> validationRules, BaseFragment fragment) {
            return new DefaultInputWidget(context, properties, validationRules, fragment);
        }
    },
    TimeSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new TimeSelectorWidget(context, properties, fragment);
        }
    },
    ImageWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new ImageWidget(context, properties, fragment);
        }
    },
    /**
     * Unlike the other display widgets here, the label is built through the four-argument
     * overload. A caller that holds only properties must still call that overload, because the
     * three-argument one returns null for this constant.
     */
    LabelWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        Map<String, String> validationRules, BaseFragment fragment) {
            return new LabelWidget(context, properties, validationRules, fragment);
        }
    },
    /**
     * A third constant built on DefaultInputWidget. The three differ only in name, so code that
     * needs to tell them apart after construction cannot do it from the widget class.
     */
    OTPInputWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        Map<String, String> validationRules, BaseFragment fragment) {
            return new DefaultInputWidget(context, properties, validationRules, fragment);
        }
    },
    PagerIndicatorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new PagerIndicatorWidget(context, properties, fragment);
        }
    },
    /**
     * The pager name maps to SliderWidget, not to a class named after pagers. PagerIndicatorWgt
     * above builds the separate indicator class.
     */
    PagerWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new SliderWidget(context, properties, fragment);
        }
    },
    PasswordWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new PasswordWidget(context, properties, fragment);
        }
    },
    SelectorButtonWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new SelectorButtonWidget(context, properties, fragment);
        }
    },
    TabsWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new TabsWidget(context, properties, fragment);
        }
    },
    /**
     * WebviewWgt builds WebKitWidget, while HtmlWgt further down builds a different class,
     * HTMLWidget.
     */
    WebviewWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new WebKitWidget(context, properties, fragment);
        }
    },
    HorizontalSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new HorizontalSelectorWidget(context, properties, fragment);
        }
    },
    CheckedSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new CheckedSelectorWidget(context, properties, fragment);
        }
    },
    /**
     * The purse selector is built by CurrencySelectorWidget; no purse-named class is involved.
     */
    PurseSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new CurrencySelectorWidget(context, properties, fragment);
        }
    },
    DataSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new DataSelectorWidget(context, properties, fragment);
        }
    },
    /**
     * Dates are picked through the general MultiColumnSelectorWidget. DaySelectorWgt and
     * TimeSelectorWgt each build their own dedicated class.
     */
    DateSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new MultiColumnSelectorWidget(context, properties, fragment);
        }
    },
    DaySelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new DaySelectorWidget(context, properties, fragment);
        }
    },
    ToggleBtnWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            // This constant has the same name as the imported class. A new expression needs a
            // type, and enum constants are fields rather than types, so this resolves to the
            // imported ToggleBtnWgt widget class and not to the constant.
            return new ToggleBtnWgt(context, properties, fragment);
        }
    },
    SeparatedInputWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new SeparatedInputWidget(context, properties, fragment);
        }
    },
    ContainerWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new ContainerWidget(context, properties, fragment);
        }
    },
    NRFWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new NRFWidget(context, properties, fragment);
        }
    },
    /**
     * InputSelectorWgt builds SelectorInputWidget, and MultiInputSelectorWgt further down builds
     * MultiSelectorInputWidget, so the word order of the constant name and the class name differs
     * in both.
     */
    InputSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new SelectorInputWidget(context, properties, fragment);
        }
    },
    TimerWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new TimerWidget(context, properties, fragment);
        }
    },
    TimerLblWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new TimerLabelWidget(context, properties, fragment);
        }
    },
    ProgressBarWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new ProgressBarWidget(context, properties, fragment);
        }
    },
    LoadingWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new LoadingWidget(context, properties, fragment);
        }
    },
    SeparatorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new SeparatorWidget(context, properties, fragment);
        }
    },
    ContactWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new ContactWidget(context, properties, fragment);
        }
    },
    CaptchaWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new CaptchaWidget(context, properties, fragment);
        }
    },
    HtmlWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new HTMLWidget(context, properties, fragment);
        }
    },

    InfoWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            // As with ToggleBtnWgt, the constant shares the class name, and the new expression
            // resolves to the imported InfoWgt class.
            return new InfoWgt(context, properties, fragment);
        }
    },
    NumberInputWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new NumberInputWidget(context, properties, fragment);
        }
    },
    CharSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new CharSelectorWidget(context, properties, fragment);
        }
    },KeyboardWgt {
        // KeyboardWgt is declared on the same line that closes CharSelectorWgt, but it is still a
        // separate constant with its own factory.
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new KeyboardWidget(context, properties, fragment);
        }
    },
    ImageSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new ImageSelectorWidget(context, properties, fragment);
        }
    },
    DateTimeWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new DateTimeWidget(context, properties, fragment);
        }
    },
    ContainerSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new ContainerSelectorWidget(context, properties, fragment);
        }
    },
    MultiInputSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new MultiSelectorInputWidget(context, properties, fragment);
        }
    },
    ChartWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new ChartWidget(context, properties, fragment);
        }
    },SliderProgressWidget {
        // From here, SliderProgressWidget, SegmentControlWidget, ChipSetWidget and
        // MultiSelectorWidget drop the Wgt suffix and reuse the imported class names. A lookup by
        // name such as valueOf must use these identifiers exactly, suffix and all.
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new SliderProgressWidget(context, properties, fragment);
        }
    },
    SegmentControlWidget {

        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties, BaseFragment fragment) {
            // The new expression refers to the imported class, not to this constant of the same
            // name.
            return new SegmentControlWidget(context, properties, fragment);
        }
    },
    ChipSetWidget{
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties, BaseFragment fragment) {
            return new ChipSetWidget(context, properties, fragment);
        }

    },
    /**
     * This constant is distinct from MultiInputSelectorWgt, which builds MultiSelectorInputWidget,
     * a different class.
     */
    MultiSelectorWidget {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new MultiSelectorWidget(context, properties, fragment);
        }
    },
    RadioBtnSelectorWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new RadioBtnSelectorWidget(context, properties, fragment);
        }
    },
    CreditScoreWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new CreditScoreWidget(context, properties, fragment);
        }
    },
    NavigationWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new NavigationWidget(context, properties, fragment);
        }
    },
    /**
     * The two menu constants build classes from the menu subpackage. The declared return type is
     * still AbstractWidget, so callers must cast to reach any menu-specific method.
     */
    DefaultBarMenuWgt{
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new DefaultBarMenuWidget(context, properties, fragment);
        }
}
    ,
    FloatingButtonMenuWgt{
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new FloatingButtonMenuWidget(context, properties, fragment);
        }
    }
    ,
    /**
     * The map and calendar widgets come from their own subpackages but follow the same
     * properties-only pattern as the rest.
     */
    MapWgt{
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new MapWidget(context, properties, fragment);
        }
    },
    /**
     * The last constant. The semicolon after its body ends the constant list, so a new constant
     * goes before it, or that semicolon must move.
     */
    CalendarWgt {
        @Override
        public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                        BaseFragment fragment) {
            return new CalendarWidget(context, properties, fragment);
        }
    };

    /**
     * Overridden by the constants built from properties alone; returns null otherwise.
     */
    public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                    BaseFragment fragment) {
        // DefaultInputWgt, MultilineInputWgt, LabelWgt and OTPInputWgt reach this line, so a
        // caller that always uses the three-argument form gets null for those four.
        return null;

    }

    /**
     * Overridden by the constants built from properties and validation rules; returns null otherwise.
     */
    public AbstractWidget getWidget(Context context, Map<String, String> properties,
                                    Map<String, String> validationRules, BaseFragment fragment) {
        // Every constant except the four validation-rule ones reaches this line. For example,
        // ButtonWgt.getWidget(context, props, rules, fragment) returns null even though
        // ButtonWgt.getWidget(context, props, fragment) builds a ButtonWidget.
        return null;
    }
}
