/*
 * Maps each card view's class-name string to an Android layout resource and resolves its id at
 * runtime, so callers can inflate the right layout from a name. The id also depends on the app
 * property "card_picker_design_type", which picks a design-specific variant of the same base
 * layout.
 */
package com.i2c.mcpcc.vcwidget.layout;

import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

/**
 * Enum that hold card view types against layout and classname
 */
public enum CardViewType {
    CardPickerView("CardPickerView", "vc_widget_card_picker"),
    CardPickerReadOnlyView("CardPickerReadOnlyView", "vc_widget_card_picker"),
    CardInfoView("CardInfoView", "vc_widget_card_info_view"),
    CardInfoViewV2("CardInfoViewV2", "vc_widget_card_info_view_v2"),
    CardInfoBalanceView("CardInfoBalanceView", "card_info_balance_view"),
    PreActiveCardView("PreActiveCardView", "pre_active_card_view"),
    MultipleCardPickerView("MultipleCardPickerView", "vc_widget_multple_card_picker"),
    /**
     * Lookup matches the class-name string, not the constant name, so "PriAsBackupCardPicker"
     * resolves here.
     */
    PrimaryCardView("PriAsBackupCardPicker", "vc_widget_backup_card_picker"),
    BackupCardView("PriAsBackupWhiteCardPicker", "vc_widget_backup_card_picker");

    private final String className;
    private final String layoutName;

    CardViewType(String className, String layoutName) {
        this.className = className;
        this.layoutName = layoutName;
    }

    /**
     * Compares names case-insensitively and returns the first match; an unknown name falls back to
     * the CardPickerView layout.
     */
    public static int lookupLayoutId(String className) {
        for (CardViewType viewType : CardViewType.values()) {
            if (className.equalsIgnoreCase(viewType.getClassName())) {
                return viewType.getLayoutId();
            }
        }
        return CardViewType.CardPickerView.getLayoutId();
    }

    public int getLayoutId() {
        // For example, a property value "Round" becomes "_round", giving
        // "vc_widget_card_picker_round". An empty value adds no suffix.
        String suffix = Methods.getAppProperty("card_picker_design_type");
        if (!BaseMethods.isNullOrEmptyString(suffix)) {
            suffix = "_" + suffix.toLowerCase(BaseConstants.Values.LOCALE);
        }
        // Android's getIdentifier returns 0 when no layout has that name.
        return BaseApplication.getContext().getResources().getIdentifier(this.layoutName + suffix, "layout", BaseApplication.getContext().getPackageName());
    }

    public String getClassName() {
        return className;
    }
}
