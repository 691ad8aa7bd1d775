/*
 * Binds a list of card restrictions to RecyclerView rows and edits those rows in place.
 * onBindViewHolder reads each CardRestrictions item to set the enable toggle, up to four
 * notification channel buttons and an amount area, then attaches listeners that call back into the
 * adapter. The selector handlers, the toggle handler and the amount save path write through
 * setters onto the list items, tell the EditModeListener that edit mode is on, and call
 * notifyDataSetChanged so every row is rebound from the changed data. The list is the only shared
 * state, and setDataList swaps it for a new one.
 */
package com.i2c.mcpcc.cardrestrictions.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardrestrictions.response.CardRestrictions;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.List;
import java.util.Map;

public class CardRestrictionsAdapter extends RecyclerView.Adapter<CardRestrictionsAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Supplies the currency code and symbol used in the amount label and in the limit error
     * messages; it is not changed here.
     */
    private final CardDao selectedCard;
    /**
     * Not final so setDataList can replace it. Handlers call setters on its items, so the caller's
     * CardRestrictions objects carry every edit made in the list.
     */
    private List<CardRestrictions> restrictionsList;
    /**
     * Receives setEditMode(true) on each user change to a row; no code in this adapter passes
     * false.
     */
    private final EditModeListener callback;
    /**
     * Passed, with fragment, to each view holder's base class when it is built.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;

    public CardRestrictionsAdapter(Context context, CardDao selectedCard, EditModeListener callback,
                                   List<CardRestrictions> restrictionsList, Map<String, Map<String, String>> appWidgetsProperties,
                                   BaseFragment baseFragment) {
        this.context = context;
        this.selectedCard = selectedCard;
        this.restrictionsList = restrictionsList;
        this.callback = callback;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = baseFragment;
        setHasStableIds(true);
    }

    /**
     * Switches one row between editing and showing its amount. With editMode true, the program
     * parameter type picks the inputs: "X" shows the max input, "N" the min input and "M" both.
     * Each is prefilled with the row's current value when one is set. With editMode false, both
     * inputs and the Save and Cancel buttons are hidden and the read-only amount area comes back.
     * Edit, Save and Cancel all route through here.
     */
    private void editCardAmount(MyViewHolder holder, int position, boolean editMode) {
        CardRestrictions cardRestrictions = restrictionsList.get(position);
        if (editMode) {
            // With an empty program type the edit branch does nothing, so tapping edit leaves the
            // row as it was.
            if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardProgParamType())) {
                if (restrictionsList.get(position).getCardProgParamType().equalsIgnoreCase("X")) {
                    holder.etMaxAllowedLimit.setVisibility(View.VISIBLE);
                    if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardParamMaxVal())) {
                        // Prefills from the current card value (getCardParamMaxVal), not from the
                        // program bound that saveCardAmount checks against.
                        holder.etMaxAllowedLimit.setText(cardRestrictions.getCardParamMaxVal());
                    }
                } else if (restrictionsList.get(position).getCardProgParamType().equalsIgnoreCase("N")) {
                    holder.etMinAllowedLimit.setVisibility(View.VISIBLE);
                    if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardParamMinVal())) {
                        holder.etMinAllowedLimit.setText(cardRestrictions.getCardParamMinVal());
                    }
                } else if (restrictionsList.get(position).getCardProgParamType().equalsIgnoreCase("M")) {
                    holder.etMinAllowedLimit.setVisibility(View.VISIBLE);
                    holder.etMaxAllowedLimit.setVisibility(View.VISIBLE);
                    if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardParamMinVal())) {
                        holder.etMinAllowedLimit.setText(cardRestrictions.getCardParamMinVal());
                    }
                    if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardParamMaxVal())) {
                        holder.etMaxAllowedLimit.setText(cardRestrictions.getCardParamMaxVal());
                    }
                }
                // Save and Cancel are shown and active for any non-empty type, while the read-only
                // amount area is hidden until editing ends.
                holder.btnAmountSave.setButtonState(ButtonWidget.ACTIVE_STATE);
                holder.btnAmountCancel.setButtonState(ButtonWidget.ACTIVE_STATE);
                holder.btnAmountSave.setVisibility(View.VISIBLE);
                holder.btnAmountCancel.setVisibility(View.VISIBLE);
                holder.vwAmountField.setVisibility(View.GONE);
            }
        } else {
            // Both inputs are hidden whatever the type, so closing needs no type check.
            holder.etMaxAllowedLimit.setVisibility(View.GONE);
            holder.etMinAllowedLimit.setVisibility(View.GONE);
            holder.btnAmountSave.setVisibility(View.GONE);
            holder.btnAmountCancel.setVisibility(View.GONE);
            holder.vwAmountField.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the typed limit against the program bound and, when it passes, stores it via
     * updateCardAmount and closes editing. Example for "X" with program max "500": typing "200"
     * gives 200 > 0 and 200 <= 500, so "200" is saved as the max. Typing "600" posts the max error
     * with "500" and the currency symbol. Typing "0" does nothing, and the inputs stay open.
     */
    private void saveCardAmount(MyViewHolder holder, int position) {
        // A Handler built with no looper uses the looper of the calling thread, here the click
        // handler's thread; errors are shown through it 100 ms later.
        Handler mainThreadHandler = new Handler();
        // Reads the program type with no null check. Save is only made visible by editCardAmount
        // after it has found the type non-empty.
        if (restrictionsList.get(position).getCardProgParamType().equalsIgnoreCase("X")) {
            // An empty max input makes Save do nothing; the row stays in edit mode.
            if (!BaseMethods.isNullOrEmptyString(holder.etMaxAllowedLimit.getText())) {
                if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardProgParamMaxVal())) {
                    try {
                        // Both the bound and the typed text go through Double.parseDouble, so text
                        // such as "abc" throws NumberFormatException and ends up in the catch.
                        Double maxAllowedLimit = Double.parseDouble(restrictionsList.get(position).getCardProgParamMaxVal());
                        Double maxSpendingLimit = Double.parseDouble(holder.etMaxAllowedLimit.getText());
                        if (maxSpendingLimit > 0) {
                            if (maxSpendingLimit <= maxAllowedLimit) {
                                updateCardAmount(position, holder.etMaxAllowedLimit.getText(), true);
                                editCardAmount(holder, position, false);
                            } else {
                                // The message is looked up by key and its "$MaxValue$" placeholder
                                // is replaced with the program max followed by a space and the
                                // currency symbol, read from the list when the post runs.
                                mainThreadHandler.postDelayed(() -> {
                                    String errMessage = BaseMethods.getMessages(context, "10960").replace("$MaxValue$",
                                            restrictionsList.get(position).getCardProgParamMaxVal() + " " + selectedCard.getCurrencySymbol());
                                    holder.etMaxAllowedLimit.showError(errMessage);
                                }, 100);
                            }
                        }
                    } catch (NumberFormatException err) {
                        // A parse failure is only logged; nothing is saved and no error is shown
                        // on the input.
                        Logger.e("Exception", err.getMessage());
                    }
                } else {
                    // With no program max there is nothing to compare, so the typed text is saved
                    // as is, without parsing.
                    updateCardAmount(position, holder.etMaxAllowedLimit.getText(), true);
                    editCardAmount(holder, position, false);
                }
            }
        } else {
            // The "N" path mirrors "X" for the minimum. Example with program min "10": typing "5"
            // fails 5 >= 10 and posts the min error with "10" and the currency symbol, while
            // typing "25" is saved as the min.
            if (restrictionsList.get(position).getCardProgParamType().equalsIgnoreCase("N")) {
                if (!BaseMethods.isNullOrEmptyString(holder.etMinAllowedLimit.getText())) {
                    if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardProgParamMinVal())) {
                        try {
                            Double minAllowedLimit = Double.parseDouble(restrictionsList.get(position).getCardProgParamMinVal());
                            Double minSpendingLimit = Double.parseDouble(holder.etMinAllowedLimit.getText());
                            if (minSpendingLimit > 0) {
                                if (minSpendingLimit >= minAllowedLimit) {
                                    updateCardAmount(position, holder.etMinAllowedLimit.getText(), false);
                                    editCardAmount(holder, position, false);
                                } else {
                                    mainThreadHandler.postDelayed(() -> {
                                        String errMessage = BaseMethods.getMessages(context, "11789").replace("$MinValue$",
                                                restrictionsList.get(position).getCardProgParamMinVal() + " " + selectedCard.getCurrencySymbol());
                                        holder.etMinAllowedLimit.showError(errMessage);
                                    }, 100);
                                }
                            }
                        } catch (NumberFormatException err) {
                            Logger.e("Exception", err.getMessage());
                        }
                    } else {
                        updateCardAmount(position, holder.etMinAllowedLimit.getText(), false);
                        editCardAmount(holder, position, false);
                    }
                }
            } else if (restrictionsList.get(position).getCardProgParamType().equalsIgnoreCase("M")) {
                // For "M" both flags start as errors, and each is cleared by a value that parses,
                // is positive and is within its program bound. When a program bound is empty, the
                // typed value clears its flag with no range check, as for "X" and "N".
                boolean isMinministAmountError = true;
                // An empty min input leaves the min flag set to error, so a later max check cannot
                // save anything for this row.
                if (!BaseMethods.isNullOrEmptyString(holder.etMinAllowedLimit.getText())) {
                    if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardProgParamMinVal())) {
                        try {
                            Double minAllowedLimit = Double.parseDouble(restrictionsList.get(position).getCardProgParamMinVal());
                            Double minSpendingLimit = Double.parseDouble(holder.etMinAllowedLimit.getText());
                            if (minSpendingLimit > 0) {
                                if (minSpendingLimit >= minAllowedLimit) {
                                    isMinministAmountError = false;
                                } else {
                                    mainThreadHandler.postDelayed(() -> {
                                        String errMessage = BaseMethods.getMessages(context, "11789").replace("$MinValue$",
                                                restrictionsList.get(position).getCardProgParamMinVal() + " " + selectedCard.getCurrencySymbol());
                                        holder.etMinAllowedLimit.showError(errMessage);
                                    }, 100);
                                }
                            }
                        } catch (NumberFormatException err) {
                            Logger.e("Exception", err.getMessage());
                        }
                    } else {
                        isMinministAmountError = false;
                    }
                }
                // Saving for "M" happens only inside this block, so when the max input is empty
                // nothing is stored, even if the min value passed.
                if (!BaseMethods.isNullOrEmptyString(holder.etMaxAllowedLimit.getText())) {
                    boolean isMaxxLimitError = true;
                    if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardProgParamMaxVal())) {
                        try {
                            Double maxAllowedLimit = Double.parseDouble(restrictionsList.get(position).getCardProgParamMaxVal());
                            Double maxSpendingLimit = Double.parseDouble(holder.etMaxAllowedLimit.getText());
                            // A max of zero or below skips the inner checks, so the flag stays at
                            // its default of true and nothing is saved.
                            if (maxSpendingLimit > 0) {
                                if (maxSpendingLimit <= 0) {
                                    isMaxxLimitError = true;
                                    mainThreadHandler.postDelayed(() -> {
                                        String errMessage = "2628";
                                        holder.etMaxAllowedLimit.showError(errMessage);
                                    }, 100);
                                } else if (maxSpendingLimit <= maxAllowedLimit) {
                                    isMaxxLimitError = false;
                                } else {
                                    isMaxxLimitError = true;
                                    mainThreadHandler.postDelayed(() -> {
                                        String errMessage = BaseMethods.getMessages(context, "10960").replace("$MaxValue$",
                                                restrictionsList.get(position).getCardProgParamMaxVal() + " " + selectedCard.getCurrencySymbol());
                                        holder.etMaxAllowedLimit.showError(errMessage);
                                    }, 100);
                                }
                            }
                        } catch (NumberFormatException err) {
                            Logger.e("Exception", err.getMessage());
                        }
                    } else {
                        isMaxxLimitError = false;
                    }
                    // Example with program min "10" and max "500": typed min "20" and max "300"
                    // clear both flags, so the max is stored, then the min, and editing closes.
                    // Each updateCardAmount call notifies the adapter on its own.
                    if (!isMaxxLimitError && !isMinministAmountError) {
                        updateCardAmount(position, holder.etMaxAllowedLimit.getText(), true);
                        updateCardAmount(position, holder.etMinAllowedLimit.getText(), false);
                        editCardAmount(holder, position, false);
                    }
                }
            }
        }
    }

    /**
     * Fills the read-only amount label. Types "X" and "M" show the max label message and the
     * current max, and "N" shows the min label message and the current min. An empty value is
     * shown as "0.0" in the card's currency. For "M" only the max appears here.
     */
    private void setAmountFields(MyViewHolder holder, int position) {
        CardRestrictions cardRestrictions = restrictionsList.get(position);
        if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardProgParamType())) {
            if (cardRestrictions.getCardProgParamType().equalsIgnoreCase("X") ||
                    cardRestrictions.getCardProgParamType().equalsIgnoreCase("M")) {
                holder.lblAllowedLimit.setText(BaseMethods.getMessages(context, "475"));
                if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardParamMaxVal())) {
                    holder.lblAllowedLimitValue.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                            cardRestrictions.getCardParamMaxVal());
                } else {
                    holder.lblAllowedLimitValue.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                            "0.0");
                }
            } else if (cardRestrictions.getCardProgParamType().equalsIgnoreCase("N")) {
                holder.lblAllowedLimit.setText(BaseMethods.getMessages(context, "11688"));
                if (!BaseMethods.isNullOrEmptyString(cardRestrictions.getCardParamMinVal())) {
                    holder.lblAllowedLimitValue.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                            cardRestrictions.getCardParamMinVal());
                } else {
                    holder.lblAllowedLimitValue.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                            "0.0");
                }
            }
        }
    }

    /**
     * Each lambda captures the position at bind time. The data changes all end in
     * notifyDataSetChanged, which rebinds the rows and sets the listeners again with fresh
     * positions.
     */
    private void setClickListeners(MyViewHolder holder, int position) {
        holder.emailSelector.setOnClickListener(v -> onEmailSelectorClick(position));
        holder.smsSelector.setOnClickListener(v -> onSMSSelectorClick(position));
        holder.phoneSelector.setOnClickListener(v -> onIVRSelectorClick(position));
        holder.alertSelector.setOnClickListener(v -> onPushSelectorClick(position));
        holder.btnEditAmount.setOnClickListener(v -> editCardAmount(holder, position, true));
        holder.btnAmountSave.setOnClickListener(v -> saveCardAmount(holder, position));
        holder.btnAmountCancel.setOnClickListener(v -> editCardAmount(holder, position, false));

    }

    @Override
    public int getItemCount() {
        // The list must be non-null here and in onBindViewHolder; only the selector handlers test
        // it for null.
        return restrictionsList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Flips the email flag: "Y" becomes "N", and any other value, empty included, becomes "Y". It
     * also marks the restriction as allowed, so choosing a channel turns the row on. SMS, IVR and
     * push follow the same pattern.
     */
    public void onEmailSelectorClick(int position) {
        callback.setEditMode(true);
        if (restrictionsList != null) {
            String isEmailSelected = "Y";
            if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardNotifyViaEmail()) &&
                    restrictionsList.get(position).getCardNotifyViaEmail().equalsIgnoreCase("Y")) {
                isEmailSelected = "N";
            }
            restrictionsList.get(position).setRestrictionAllowed("Y");
            restrictionsList.get(position).setCardNotifyViaEmail(isEmailSelected);
            this.notifyDataSetChanged();
        }
    }

    public void onIVRSelectorClick(int position) {
        callback.setEditMode(true);
        if (restrictionsList != null) {
            String isIVRSelected = "Y";
            if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardNotifyViaIVR()) &&
                    restrictionsList.get(position).getCardNotifyViaIVR().equalsIgnoreCase("Y")) {
                isIVRSelected = "N";
            }
            restrictionsList.get(position).setRestrictionAllowed("Y");
            restrictionsList.get(position).setCardNotifyViaIVR(isIVRSelected);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Push variant of the channel toggle. It tests the list for null before telling the callback,
     * and it sets the allowed flag to "Y" on both sides of the flag read.
     */
    public void onPushSelectorClick(int position) {
        if (restrictionsList != null) {
            callback.setEditMode(true);
            String isPushSelected = "Y";
            restrictionsList.get(position).setRestrictionAllowed("Y");

            if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardNotifyViaPush()) &&
                    restrictionsList.get(position).getCardNotifyViaPush().equalsIgnoreCase("Y")) {
                isPushSelected = "N";
            }
            restrictionsList.get(position).setRestrictionAllowed("Y");
            restrictionsList.get(position).setCardNotifyViaPush(isPushSelected);
            this.notifyDataSetChanged();
        }
    }

    public void onSMSSelectorClick(int position) {
        callback.setEditMode(true);
        if (restrictionsList != null) {
            String isSMSSelected = "Y";
            if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getCardNotifyViaSms()) &&
                    restrictionsList.get(position).getCardNotifyViaSms().equalsIgnoreCase("Y")) {
                isSMSSelected = "N";
            }
            restrictionsList.get(position).setRestrictionAllowed("Y");
            restrictionsList.get(position).setCardNotifyViaSms(isSMSSelected);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Handles the enable switch. When getChRestricted is "Y", the switch is set back to the
     * opposite of isChecked and the item is left as it was. Otherwise the allowed flag is stored
     * as "Y" or "N" from the switch.
     */
    public void restrictionAllowed(MyViewHolder holder, int position, boolean isChecked) {
        if (!BaseMethods.isNullOrEmptyString(restrictionsList.get(position).getChRestricted()) &&
                restrictionsList.get(position).getChRestricted().equalsIgnoreCase("Y")) {
            holder.restrictionAllowed.setState(!isChecked);
        } else {
            callback.setEditMode(true);
            String isRestrictionAllowed = "Y";
            if (!isChecked) {
                isRestrictionAllowed = "N";
            }
            restrictionsList.get(position).setRestrictionAllowed(isRestrictionAllowed);
            Handler mainThreadHandler = new Handler();
            // The rebind is posted 100 ms later on the calling thread's looper, not run during the
            // switch's own state-change callback.
            mainThreadHandler.postDelayed(this::notifyDataSetChanged, 100);

        }
    }

    /**
     * Replaces the list reference and rebinds every row; listeners bound earlier keep their
     * positions until that rebind.
     */
    public void setDataList(List<CardRestrictions> restrictionsList) {
        this.restrictionsList = restrictionsList;
        this.notifyDataSetChanged();
    }

    /**
     * Stores an amount as the max when isMax is true, else as the min. It also marks the
     * restriction allowed, reports edit mode and rebinds all rows. The amount is stored as the
     * caller's string, unparsed.
     */
    public void updateCardAmount(int position, String amount, boolean isMax) {
        callback.setEditMode(true);
        restrictionsList.get(position).setRestrictionAllowed("Y");
        if (isMax) {
            restrictionsList.get(position).setCardParamMaxVal(amount);
        } else {
            restrictionsList.get(position).setCardParamMinVal(amount);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rebuilds the whole row from its item on each bind. Every view whose visibility or state
        // can change is set on both branches, because the holder may have shown another row
        // before.
        CardRestrictions cardRestriction = restrictionsList.get(position);
        holder.tvRestrictionName.setText(cardRestriction.getRestrictionName());
        holder.tvRestrictionDescription.setText(cardRestriction.getRestrictionDesc());
        if (!BaseMethods.isNullOrEmptyString(cardRestriction.getAdminDefined()) &&
                cardRestriction.getAdminDefined().equalsIgnoreCase("Y")) {
            holder.vwAdminRestricted.setVisibility(View.VISIBLE);
        } else {
            holder.vwAdminRestricted.setVisibility(View.GONE);
        }

        // A row whose allowed flag is empty or "N" counts as off: the switch is cleared, the
        // channel and amount area is hidden, and any open amount inputs are closed.
        if (BaseMethods.isNullOrEmptyString(cardRestriction.getRestrictionAllowed()) ||
                cardRestriction.getRestrictionAllowed().equalsIgnoreCase("N")) {
            holder.restrictionAllowed.setState(false);
            holder.restrcitionsContainer.setVisibility(View.GONE);
            holder.etMaxAllowedLimit.setVisibility(View.GONE);
            holder.etMinAllowedLimit.setVisibility(View.GONE);
            holder.btnAmountSave.setVisibility(View.GONE);
            holder.btnAmountCancel.setVisibility(View.GONE);
            holder.vwAmountField.setVisibility(View.VISIBLE);
        } else {
            holder.restrictionAllowed.setState(true);
            // Counts the channel buttons shown so the label rule below can apply. For example,
            // email, SMS and push shown with IVR hidden gives 3.
            int visibleBtnCount = 0;
            if (BaseMethods.isNullOrEmptyString(cardRestriction.getShowEmailButton()) ||
                    cardRestriction.getShowEmailButton().equalsIgnoreCase("N")) {
                holder.emailSelector.setVisibility(View.GONE);
            } else {
                visibleBtnCount++;
                holder.emailSelector.setVisibility(View.VISIBLE);
                // A button is drawn selected only when its notify flag is "Y"; empty or any other
                // value gives the plain active state.
                if (!BaseMethods.isNullOrEmptyString(cardRestriction.getCardNotifyViaEmail()) &&
                        cardRestriction.getCardNotifyViaEmail().equalsIgnoreCase("Y")) {
                    holder.emailSelector.setButtonState(ButtonWidget.SELECTED_STATE);
                } else {
                    holder.emailSelector.setButtonState(ButtonWidget.ACTIVE_STATE);
                }
            }

            if (BaseMethods.isNullOrEmptyString(cardRestriction.getShowSmsButton()) ||
                    cardRestriction.getShowSmsButton().equalsIgnoreCase("N")) {
                holder.smsSelector.setVisibility(View.GONE);
            } else {
                visibleBtnCount++;
                holder.smsSelector.setVisibility(View.VISIBLE);
                if (!BaseMethods.isNullOrEmptyString(cardRestriction.getCardNotifyViaSms()) &&
                        cardRestriction.getCardNotifyViaSms().equalsIgnoreCase("Y")) {
                    holder.smsSelector.setButtonState(ButtonWidget.SELECTED_STATE);
                } else {
                    holder.smsSelector.setButtonState(ButtonWidget.ACTIVE_STATE);
                }
            }

            if (BaseMethods.isNullOrEmptyString(cardRestriction.getShowIVRButton()) ||
                    cardRestriction.getShowIVRButton().equalsIgnoreCase("N")) {
                holder.phoneSelector.setVisibility(View.GONE);
            } else {
                visibleBtnCount++;
                holder.phoneSelector.setVisibility(View.VISIBLE);
                if (!BaseMethods.isNullOrEmptyString(cardRestriction.getCardNotifyViaIVR()) &&
                        cardRestriction.getCardNotifyViaIVR().equalsIgnoreCase("Y")) {
                    holder.phoneSelector.setButtonState(ButtonWidget.SELECTED_STATE);
                } else {
                    holder.phoneSelector.setButtonState(ButtonWidget.ACTIVE_STATE);
                }
            }

            if (BaseMethods.isNullOrEmptyString(cardRestriction.getShowPushButton()) ||
                    cardRestriction.getShowPushButton().equalsIgnoreCase("N")) {
                holder.alertSelector.setVisibility(View.GONE);
            } else {
                visibleBtnCount++;
                holder.alertSelector.setVisibility(View.VISIBLE);
                if (!BaseMethods.isNullOrEmptyString(cardRestriction.getCardNotifyViaPush()) &&
                        cardRestriction.getCardNotifyViaPush().equalsIgnoreCase("Y")) {
                    holder.alertSelector.setButtonState(ButtonWidget.SELECTED_STATE);
                } else {
                    holder.alertSelector.setButtonState(ButtonWidget.ACTIVE_STATE);
                }
            }

            // With more than two channel buttons shown, drop their labels
            if (visibleBtnCount > 2) {
                holder.emailSelector.setText("");
                holder.smsSelector.setText("");
                holder.alertSelector.setText("");
                holder.phoneSelector.setText("");
            }

            // The amount area and its label are filled only when getShowAmountField is set and not
            // "N".
            if (BaseMethods.isNullOrEmptyString(cardRestriction.getShowAmountField()) ||
                    cardRestriction.getShowAmountField().equalsIgnoreCase("N")) {
                holder.vwAmountField.setVisibility(View.GONE);
            } else {
                holder.vwAmountField.setVisibility(View.VISIBLE);
                setAmountFields(holder, position);
            }
            // Click listeners are attached only to rows not restricted by getChRestricted.
            // Restricted rows have them cleared, so a reused holder keeps none from its
            // previous row.
            if (BaseMethods.isNullOrEmptyString(cardRestriction.getChRestricted()) ||
                    cardRestriction.getChRestricted().equalsIgnoreCase("N")) {
                setClickListeners(holder, position);
            } else {
                holder.emailSelector.setOnClickListener(null);
                holder.smsSelector.setOnClickListener(null);
                holder.phoneSelector.setOnClickListener(null);
                holder.alertSelector.setOnClickListener(null);
                holder.btnEditAmount.setOnClickListener(null);
                holder.btnAmountSave.setOnClickListener(null);
                holder.btnAmountCancel.setOnClickListener(null);
                holder.restrictionAllowed.setAlpha(true);
            }

            holder.restrcitionsContainer.setVisibility(View.VISIBLE);
        }
        // Set for every row, on or off, and again on each bind, so the switch always calls
        // restrictionAllowed with this bind's position.
        holder.restrictionAllowed.setStateChangeListener(isChecked -> {
            restrictionAllowed(holder, position, isChecked);
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, since the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_manage_card_restriction, viewGroup, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Inner, not static, because its constructor passes the adapter's appWidgetsProperties and
     * fragment to the base holder; it can only be built through an adapter instance.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {


        LabelWidget tvRestrictionName, tvRestrictionDescription;
        ToggleBtnWgt restrictionAllowed;
        ButtonWidget emailSelector, phoneSelector, smsSelector, alertSelector;
        ContainerWidget vwAmountField;
        DefaultInputWidget etMaxAllowedLimit, etMinAllowedLimit;
        LabelWidget lblAllowedLimitValue, lblAllowedLimit;
        ButtonWidget btnEditAmount, btnAmountSave, btnAmountCancel, vwAdminRestricted;
        ConstraintLayout restrcitionsContainer;
        BaseWidgetView parentLayout;


        public MyViewHolder(View view) {
            super(view, appWidgetsProperties, fragment);
            // Each id resolves to a BaseWidgetView wrapper, and getWidgetView returns the widget
            // inside it, which is cast to the type this holder expects.
            tvRestrictionName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_restriction_name)).getWidgetView();
            tvRestrictionDescription = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_restriction_description)).getWidgetView();
            restrictionAllowed = (ToggleBtnWgt) ((BaseWidgetView) view.findViewById(R.id.tg_restriction_switch)).getWidgetView();
            emailSelector = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.email_selector)).getWidgetView();
            phoneSelector = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.ivr_selector)).getWidgetView();
            smsSelector = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.sms_selector)).getWidgetView();
            alertSelector = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.alert_selector)).getWidgetView();
            vwAmountField = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.edit_amount_container)).getWidgetView();
            etMaxAllowedLimit = (DefaultInputWidget) ((BaseWidgetView) view.findViewById(R.id.et_edit_amount_one)).getWidgetView();
            etMinAllowedLimit = (DefaultInputWidget) ((BaseWidgetView) view.findViewById(R.id.et_edit_amount_two)).getWidgetView();
            lblAllowedLimitValue = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_edit_amount_value)).getWidgetView();
            lblAllowedLimit = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_edit_amount)).getWidgetView();
            btnEditAmount = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btn_edit_amount)).getWidgetView();
            btnAmountSave = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.button_save)).getWidgetView();
            btnAmountCancel = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.button_cancel)).getWidgetView();
            vwAdminRestricted = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.admin_restriction)).getWidgetView();
            // These two are found directly as plain views, without the wrapper unwrapping used
            // above.
            restrcitionsContainer = view.findViewById(R.id.restrictions_container);
            parentLayout = view.findViewById(R.id.restriction_container);

        }


    }

    /**
     * Implemented by the screen hosting this list, which onEmailSelectorClick, onSMSSelectorClick,
     * onIVRSelectorClick, onPushSelectorClick, restrictionAllowed and updateCardAmount call with
     * true whenever a row changes.
     */
    public interface EditModeListener {
        void setEditMode(boolean isEditMode);
    }
}
