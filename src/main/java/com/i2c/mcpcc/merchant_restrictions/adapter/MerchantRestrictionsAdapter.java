/*
 * Binds a list of restriction entries to RecyclerView rows, each with an on/off toggle, an
 * optional budget amount editor and four notification channel buttons (email, SMS, push, IVR).
 * onBindViewHolder sets each row's visibility and button states from the entry's "Y"/"N" style
 * flags, then attaches listeners unless the cardholder is restricted. Those listeners write user
 * changes straight back into the same RestrictionList objects held in the list, and report each
 * action through ItemChangeListener.onItemChange. The alertButtonCount field is shared by all rows
 * but is reset and read within a single bind.
 */
package com.i2c.mcpcc.merchant_restrictions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.merchant_restrictions.model.RestrictionList;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.List;
import java.util.Map;

public class MerchantRestrictionsAdapter extends
        RecyclerView.Adapter<MerchantRestrictionsAdapter.MyViewHolder> {
    private final CardDao selectedCard;
    private final List<RestrictionList> restrictionsList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    private final ItemChangeListener itemChangeListener;
    /**
     * Counts the channel buttons made visible for the row being bound. onBindViewHolder zeroes it
     * before counting, so its value only holds for the row currently being bound.
     */
    private int alertButtonCount = 0;

    public MerchantRestrictionsAdapter(BaseFragment fragment, ItemChangeListener itemChangeListener, CardDao selectedCard, List<RestrictionList> restrictionsList, Map<String, Map<String, String>> appWidgetsProp) {
        this.selectedCard = selectedCard;
        this.restrictionsList = restrictionsList;
        this.appWidgetsProperties = appWidgetsProp;
        this.fragment = fragment;
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * Shows the amount section only when the entry's show-amount flag passes Methods.isTrueValue;
     * any other value hides it.
     */
    private void checkAmountField(MyViewHolder holder, RestrictionList restriction) {
        if (!Methods.isTrueValue(restriction.getShowAmountField())) {
            showHideLayout(holder.amountLayout, false);
        } else {
            showHideLayout(holder.amountLayout, true);
        }
    }

    private void enableToggle(MyViewHolder holder, boolean toggleEnable) {
        holder.toggleBtnMerchant.setToggleBtnEnable(toggleEnable);
    }

    /**
     * Flips a flag for a channel tap. A true value becomes "N", and any value not accepted as true
     * becomes "Y", so a missing flag turns on when first tapped.
     */
    private String getInvertedValue(String prevValue) {
        return Methods.isTrueValue(prevValue) ? "N" : "Y";
    }

    /**
     * Used when more than two channel buttons are visible. It clears the labels on all four
     * selectors, hidden ones included.
     */
    private void hideButtonText(ButtonWidget selectorEmail, ButtonWidget selectorSms, ButtonWidget selectorPush, ButtonWidget selectorIVR) {
        selectorEmail.setText("");
        selectorSms.setText("");
        selectorPush.setText("");
        selectorIVR.setText("");
    }

    /**
     * With a saved max value it passes (true, false, true): the add prompt is hidden, the amount
     * display is shown and the editor is hidden. Without one it passes (false, true, true): the
     * add prompt is shown and the display and editor are hidden. Cancel reuses this method, and
     * setAmounts then rewrites the editor from the stored value, so typed text is discarded.
     */
    private void initialAmountFields(MyViewHolder holder, RestrictionList restrictionList) {
        if (!BaseMethods.isNullOrEmptyString(restrictionList.getCardParamMaxVal())) {
            setAndShowHideBudgetView(holder, restrictionList, true, false, true);
        } else {
            setAndShowHideBudgetView(holder, restrictionList, false, true, true);
        }
    }

    /**
     * Turning a restriction off hides both the alert buttons and the amount section, whatever the
     * show-amount flag says.
     */
    private void onToggleOffState(MyViewHolder holder) {
        showHideLayout(holder.btnAlertLayout, false);
        showHideLayout(holder.amountLayout, false);
    }

    /**
     * Turning a restriction on always shows the alert buttons. The amount section still depends on
     * the entry's show-amount flag.
     */
    private void onToggleOnState(MyViewHolder holder, RestrictionList restriction) {
        checkAmountField(holder, restriction);
        showHideLayout(holder.btnAlertLayout, true);
    }

    /**
     * The typed text is copied into the model only after validateAmount passes; the row then
     * switches to the display view showing the new value. On failure the model is left unchanged
     * and the editor stays open with the error shown.
     */
    private void onclickSaveBtn(MyViewHolder holder, RestrictionList restrictionList) {
        if (validateAmount(holder, restrictionList)) {
            restrictionList.setCardParamMaxVal(holder.editTextBudget.getText());
            setAndShowHideBudgetView(holder, restrictionList, true, false, true);
        } else {
            showError(holder, restrictionList);
        }
    }

    private void setAmountListeners(MyViewHolder holder, RestrictionList restriction) {

        // One listener serves all four budget controls and tells them apart by view identity.
        // onItemChange fires before the action runs, so it is also reported for a save that then
        // fails validation.
        View.OnClickListener listener = view -> {
            itemChangeListener.onItemChange();
            if (view.equals(holder.bgAddAllocated) || view.equals(holder.btnEditBudget))
                setAndShowHideBudgetView(holder, restriction, true, true, false);
            else if (view.equals(holder.btnEditBudgetSave))
                onclickSaveBtn(holder, restriction);
            else if (view.equals(holder.btnEditBudgetCancel)) {
                initialAmountFields(holder, restriction);
            }
        };
        holder.bgAddAllocated.setOnClickListener(listener);
        holder.btnEditBudget.setOnClickListener(listener);
        holder.btnEditBudgetSave.setOnClickListener(listener);
        holder.btnEditBudgetCancel.setOnClickListener(listener);
    }

    /**
     * Writes the stored max value into both the text editor and the formatted label, using the
     * selected card's currency code and symbol.
     */
    private void setAmounts(MyViewHolder holder, RestrictionList restriction) {
        holder.editTextBudget.setText(restriction.getCardParamMaxVal());
        holder.editBudgetAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), restriction.getCardParamMaxVal());
    }

    /**
     * Each flag means hidden when true: true sets that view to GONE and false makes it VISIBLE.
     * For example, the edit buttons pass (true, true, false), which hides the add prompt and the
     * display and opens the editor. setAmounts runs last so every view shows the stored value.
     */
    private void setAndShowHideBudgetView(MyViewHolder holder, RestrictionList restriction, boolean bgAddAllocVisibility, boolean bgEditAllocVisibility, boolean editBudgetLayoutVisibility) {
        holder.bgAddAllocated.setVisibility(bgAddAllocVisibility ? View.GONE : View.VISIBLE);
        holder.bgEditAllocated.setVisibility(bgEditAllocVisibility ? View.GONE : View.VISIBLE);
        holder.editBudgetLayout.setVisibility(!editBudgetLayoutVisibility ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
        setAmounts(holder, restriction);
    }

    /**
     * Applied to each of the four channel selectors in turn, not only email. A button is shown and
     * counted only when its show flag is true.
     */
    private void setButtonCountAndVisibility(ButtonWidget selEmail, String notifyViaEmail) {
        if (!Methods.isTrueValue(notifyViaEmail)) {
            selEmail.setVisibility(View.GONE);
        } else {
            selEmail.setVisibility(View.VISIBLE);
            ++alertButtonCount;
        }
    }

    /**
     * A button is SELECTED only for a true flag; null, empty or any other value leaves it ACTIVE.
     */
    private void setButtonState(ButtonWidget selector, String value) {
        if (BaseMethods.isNullOrEmptyString(value) || !Methods.isTrueValue(value)) {
            selector.setButtonState(ButtonWidget.ACTIVE_STATE);
        } else
            selector.setButtonState(ButtonWidget.SELECTED_STATE);
    }

    private void setCardVerifyListeners(MyViewHolder holder, RestrictionList restriction) {
        // Each tap inverts that channel's notify flag in the model and repaints only that button.
        // For example, "Y" becomes "N" and the button drops to ACTIVE_STATE.
        IWidgetTouchListener listener = view -> {
            itemChangeListener.onItemChange();
            if (view.equals(holder.selectorEmail)) {
                restriction.setCardNotifyViaEmail(getInvertedValue(restriction.getCardNotifyViaEmail()));
                setButtonState(holder.selectorEmail, restriction.getCardNotifyViaEmail());
            } else if (view.equals(holder.selectorSms)) {
                restriction.setCardNotifyViaSms(getInvertedValue(restriction.getCardNotifyViaSms()));
                setButtonState(holder.selectorSms, restriction.getCardNotifyViaSms());
            } else if (view.equals(holder.selectorPush)) {
                restriction.setCardNotifyViaPush(getInvertedValue(restriction.getCardNotifyViaPush()));
                setButtonState(holder.selectorPush, restriction.getCardNotifyViaPush());
            } else if (view.equals(holder.selectorIVR)) {
                restriction.setCardNotifyViaIVR(getInvertedValue(restriction.getCardNotifyViaIVR()));
                setButtonState(holder.selectorIVR, restriction.getCardNotifyViaIVR());
            }

        };
        holder.selectorEmail.setTouchListener(listener);
        holder.selectorSms.setTouchListener(listener);
        holder.selectorPush.setTouchListener(listener);
        holder.selectorIVR.setTouchListener(listener);
    }

    private void setToggleListener(MyViewHolder holder, RestrictionList restriction) {
        // Stores the new state as "Y"/"N" in restrictionAllowed before notifying, then shows or
        // hides the alert and amount sections to match.
        holder.toggleBtnMerchant.setStateChangeListener(toggleStateOn -> {
            restriction.setRestrictionAllowed(toggleStateOn ? "Y" : "N");
            itemChangeListener.onItemChange();
            if (toggleStateOn)
                onToggleOnState(holder, restriction);
            else
                onToggleOffState(holder);
        });
    }

    private void showError(MyViewHolder holder, RestrictionList restriction) {
        // The program max value is stored under the shared key $MaxValue$ before the
        // MIN_MAX_ERROR_MSG text is read and passed through replacePlaceHolder.
        fragment.baseModuleCallBack.addWidgetSharedData("$MaxValue$", restriction.getCardProgParamMaxVal());
        holder.editTextBudget.showError(holder.editTextBudget.replacePlaceHolder(holder.editTextBudget.getPropertyValue(PropertyId.MIN_MAX_ERROR_MSG.getPropertyId())));
    }

    private void showHideLayout(ViewGroup btnAlertLayout, boolean visible) {
        btnAlertLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With no program max, any input passes, even empty text. Otherwise the text must be
     * non-empty, parse as a float and not exceed the max. For example, with a max of "500",
     * "499.99" passes, "600" fails, and "abc" throws NumberFormatException and fails. An
     * unparseable max fails the same way.
     */
    private boolean validateAmount(MyViewHolder holder, RestrictionList restrictionList) {
        if (BaseMethods.isNullOrEmptyString(restrictionList.getCardProgParamMaxVal())) {
            return true;
        } else {
            if (!BaseMethods.isNullOrEmptyString(holder.editTextBudget.getText())) {
                try {
                    return Float.parseFloat(holder.editTextBudget.getText()) <= Float.parseFloat(restrictionList.getCardProgParamMaxVal());
                } catch (NumberFormatException e) {
                    return false;
                }
            } else {
                return false;
            }
        }
    }


    @Override
    public int getItemCount() {
        return restrictionsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RestrictionList restriction = restrictionsList.get(position);

        holder.itemsTitleMerchant.setText(restriction.getRestrictionName());

        // Sets the toggle and the section visibility from restrictionAllowed. This happens before
        // this bind installs its own toggle listener.
        if (!Methods.isTrueValue(restriction.getRestrictionAllowed())) {
            holder.toggleBtnMerchant.setState(false);
            onToggleOffState(holder);
        } else {
            holder.toggleBtnMerchant.setState(true);
            onToggleOnState(holder, restriction);
        }

        // count the alert buttons shown for this item only
        alertButtonCount = 0;
        setButtonCountAndVisibility(holder.selectorEmail, restriction.getShowEmailButton());
        setButtonCountAndVisibility(holder.selectorSms, restriction.getShowSmsButton());
        setButtonCountAndVisibility(holder.selectorPush, restriction.getShowPushButton());
        setButtonCountAndVisibility(holder.selectorIVR, restriction.getShowIVRButton());

        // Text is cleared only when three or four channels are visible. With exactly two, for
        // example email and SMS, the labels stay.
        if (alertButtonCount > 2)
            hideButtonText(holder.selectorEmail, holder.selectorSms, holder.selectorPush, holder.selectorIVR);

        // Button states come from the card's notify flags and are set whether or not each button
        // is visible.
        setButtonState(holder.selectorEmail, restriction.getCardNotifyViaEmail());
        setButtonState(holder.selectorSms, restriction.getCardNotifyViaSms());
        setButtonState(holder.selectorPush, restriction.getCardNotifyViaPush());
        setButtonState(holder.selectorIVR, restriction.getCardNotifyViaIVR());

        initialAmountFields(holder, restriction);
        setAmounts(holder, restriction);
        // Listeners are only attached when the cardholder is not restricted. Otherwise the toggle
        // is disabled and the budget and alert handlers left by a previous bind are cleared.
        if (!Methods.isTrueValue(restriction.getChRestricted())) {
            enableToggle(holder, true);
            setToggleListener(holder, restriction);
            setAmountListeners(holder, restriction);
            setCardVerifyListeners(holder, restriction);
        } else {
            enableToggle(holder, false);
            holder.bgAddAllocated.setOnClickListener(null);
            holder.btnEditBudget.setOnClickListener(null);
            holder.btnEditBudgetSave.setOnClickListener(null);
            holder.btnEditBudgetCancel.setOnClickListener(null);
            IWidgetTouchListener noOpListener = view -> { };
            holder.selectorEmail.setTouchListener(noOpListener);
            holder.selectorSms.setTouchListener(noOpListener);
            holder.selectorPush.setTouchListener(noOpListener);
            holder.selectorIVR.setTouchListener(noOpListener);
        }

        // The admin marker is shown only when the entry's admin-defined flag is true.
        if (!Methods.isTrueValue(restriction.getAdminDefined())) {
            holder.adminRestrictedContainer.setVisibility(View.GONE);
        } else {
            holder.adminRestrictedContainer.setVisibility(View.VISIBLE);
        }


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches row views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_restrictions_fl, parent, false);

        return new MyViewHolder(v);
    }

    /**
     * An inner class, so that its constructor can hand the adapter's appWidgetsProperties and
     * fragment to BaseRecycleViewHolder. Most fields are found by unwrapping a BaseWidgetView with
     * getWidgetView and casting; a layout whose widget type differs makes the cast throw
     * ClassCastException.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        ContainerWidget bgContainer;
        LabelWidget itemsTitleMerchant;
        ToggleBtnWgt toggleBtnMerchant;
        RelativeLayout amountLayout;
        ContainerWidget bgAddAllocated;
        ContainerWidget bgEditAllocated;

        LabelWidget editBudgetAmount;
        ButtonWidget btnEditBudget;

        RelativeLayout editBudgetLayout;
        DefaultInputWidget editTextBudget;
        ButtonWidget btnEditBudgetSave;
        ButtonWidget btnEditBudgetCancel;

        ButtonWidget adminRestrictedContainer;
        LinearLayout btnAlertLayout;

        ButtonWidget selectorEmail, selectorSms, selectorPush, selectorIVR;


        public MyViewHolder(View view) {

            super(view, appWidgetsProperties, fragment);
            bgContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.bgContainer)).getWidgetView();
            itemsTitleMerchant = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.itemsTitleMerchant)).getWidgetView();
            toggleBtnMerchant = (ToggleBtnWgt) ((BaseWidgetView) view.findViewById(R.id.toggleBtnMerchant)).getWidgetView();
            // amountLayout, editBudgetLayout and btnAlertLayout are plain layouts used directly,
            // without a BaseWidgetView wrapper.
            amountLayout = (RelativeLayout) view.findViewById(R.id.amountLayout);
            bgAddAllocated = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.bgAddAllocated)).getWidgetView();
            bgEditAllocated = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.bgEditAllocated)).getWidgetView();
            editBudgetAmount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.editBudgetAmount)).getWidgetView();
            btnEditBudget = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnEditBudget)).getWidgetView();
            editBudgetLayout = (RelativeLayout) view.findViewById(R.id.editBudgetLayout);
            editTextBudget = (DefaultInputWidget) ((BaseWidgetView) view.findViewById(R.id.editTextBudget)).getWidgetView();
            btnEditBudgetSave = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnEditBudgetSave)).getWidgetView();
            btnEditBudgetCancel = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnEditBudgetCancel)).getWidgetView();
            adminRestrictedContainer = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.adminRestrictedContainer)).getWidgetView();
            btnAlertLayout = (LinearLayout) view.findViewById(R.id.btnAlertLayout);
            selectorEmail = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.selectorEmail)).getWidgetView();
            selectorSms = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.selectorSms)).getWidgetView();
            selectorPush = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.selectorPush)).getWidgetView();
            selectorIVR = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.selectorIVR)).getWidgetView();
        }
    }

    /**
     * Called on every toggle change, budget control click and channel tap. It passes no arguments,
     * so the receiver has to read the changed state from the shared list entries.
     */
    public interface ItemChangeListener {
        void onItemChange();
    }
}
