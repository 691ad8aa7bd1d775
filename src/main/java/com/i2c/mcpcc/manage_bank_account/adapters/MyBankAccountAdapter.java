/*
 * Binds a list of bank account responses to rows showing the account title, masked number, bank
 * name, last transfer date, type and status, with up to four action buttons whose visibility
 * follows the account's allow flags. Tapping a row slides its front container left by the combined
 * width of the visible buttons to reveal them, and slides back whichever row was open before, so
 * at most one row is open, tracked in previousHolder. Button taps report an action name and the
 * bound position through the ResultCallback. The number, transfer-date and status labels get their
 * values as shared widget data written just before that label's applyProperties call, so every row
 * overwrites the same keys.
 */
package com.i2c.mcpcc.manage_bank_account.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.callbacks.ResultCallback;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.response.ManageBankAccountResponse;
import com.i2c.mcpcc.status.AccountStatus;
import com.i2c.mcpcc.status.VerificationState;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class MyBankAccountAdapter extends BaseAdapter {

    /**
     * Shared by the open and close slide animations, so both directions take the same time.
     */
    private static final int animationDuration = 300;//in milliseconds
    private final Context context;
    private final ResultCallback callback;
    private final List<ManageBankAccountResponse> bankAccountList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final BaseFragment fragment;
    /**
     * The row whose actions are currently revealed, or null when every row is closed; every tap on
     * a row reads and updates it.
     */
    private MyBankAccViewHolder previousHolder = null;

    public MyBankAccountAdapter(Context context, ResultCallback callback, List<ManageBankAccountResponse> bankAccountList,
                                Map<String, Map<String, String>> appWidgetsProperties, BaseModuleContainerCallback baseModuleCallBack, BaseFragment fragment) {
        this.context = context;
        this.bankAccountList = bankAccountList;
        this.callback = callback;
        this.appWidgetsProperties = appWidgetsProperties;
        this.baseModuleCallBack = baseModuleCallBack;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return bankAccountList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final MyBankAccViewHolder myHolder = (MyBankAccViewHolder) holder;
        (myHolder).setIsRecyclable(false);
        final ManageBankAccountResponse bankAccount = bankAccountList.get(position);

        //show only the actions allowed for this account
        hideActions(bankAccount, myHolder);

        myHolder.myBankAccountUserName.setText(bankAccount.getAccountTitle());
        // The masked number is only written to shared data here and reaches the number label when
        // applyProperties runs on the next line; for example, last digits 1234 become "*** 1234".
        fragment.baseModuleCallBack.addWidgetSharedData("BankAcctNoSource", "*** " + bankAccount.getLastFourDigitAccountNo());
        myHolder.myBankAccountNumber.applyProperties();

        myHolder.myBankAccountBankName.setText(bankAccount.getBankName());

        // A null or empty last transfer date is stored as an empty string, so the shared value is
        // never null.
        fragment.baseModuleCallBack.addWidgetSharedData("$lastTransferDate$", BaseMethods.isNullOrEmptyString(bankAccount.getLastTransferDate()) ? "" : bankAccount.getLastTransferDate());
        myHolder.myBankAccountTransferDate.applyProperties();
        if (BaseMethods.isNullOrEmptyString(bankAccount.getLastTransferDate())) {
            myHolder.myBankAccountTransferDate.setVisibility(View.GONE);
            // With the date label gone, the bank name label takes the date label's layout params
            // and moves into the slot the date would have used.
            myHolder.myBankAccountBankName.setLayoutParams(myHolder.myBankAccountTransferDate.getLayoutParams());
        } else {
            myHolder.myBankAccountTransferDate.setVisibility(View.VISIBLE);
        }

        // An empty type leaves the type label as the layout or an earlier bind left it.
        if (!BaseMethods.isNullOrEmptyString(bankAccount.getAccountType())) {
            setAccountType(myHolder, bankAccount.getAccountType());
        }

        // Status is only evaluated when both the status code and the verification flag are
        // present; otherwise the status label is left untouched.
        if (!BaseMethods.isNullOrEmptyString(bankAccount.getStatus()) && !BaseMethods.isNullOrEmptyString(bankAccount.getVerificationAllowed())) {
            setStatusBackground(myHolder, bankAccount.getStatus(), bankAccount.getVerificationAllowed());
        }

        myHolder.myBankAccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each tap, so turning touch exploration on or off takes effect on
                // the next tap without rebinding.
                AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                //hide previous layout if any
                if (previousHolder != null) {
                    // Closing the previous row also restores its collapsed spoken description and
                    // hides its buttons from accessibility when touch exploration is on.
                    HideActionLayout(previousHolder.myBankAccountContainer);
                    if (manager.isTouchExplorationEnabled()) {
                        setBankAccountItemDesc(previousHolder, true);
                        setActionButtonsAccessibility(previousHolder, true);
                    }
                }

                // Tapping the open row again only closes it and clears previousHolder; tapping a
                // different row, say B while A is open, closes A, opens B and stores B.
                if (previousHolder != myHolder) {
                    showActionLayout(myHolder.myBankAccountContainer, myHolder);
                    if (manager.isTouchExplorationEnabled()) {
                        setBankAccountItemDesc(myHolder, false);
                        setActionButtonsAccessibility(myHolder, false);
                    }
                    previousHolder = myHolder;
                } else {
                    previousHolder = null;
                }
            }
        });

        myHolder.myBankAccountDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete reports without closing the open row, unlike the other three buttons,
                // which slide it back first; all four pass the position captured when this row was
                // bound.
                callback.callback("deleteBtnClick", position);
            }
        });
        myHolder.myBankAccountEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previousHolder != null)
                    HideActionLayout(previousHolder.myBankAccountContainer);
                callback.callback("editBtnClick", position);
            }
        });
        myHolder.myBankAccountVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previousHolder != null)
                    HideActionLayout(previousHolder.myBankAccountContainer);
                callback.callback("verifyBtnClick", position);
            }
        });
        myHolder.myBankAccountTransferBtn.setOnClickListener(view -> {
            if (previousHolder != null)
                HideActionLayout(previousHolder.myBankAccountContainer);
            callback.callback("transferBtnClick", position);
        });

        //setting by default true and then hide show on item action
        setBankAccountItemDesc(myHolder, true);
        // Every bind starts the row in its closed accessibility state, with a collapsed
        // description and the action buttons hidden from accessibility services, until a tap opens
        // it.
        setActionButtonsAccessibility(myHolder, true);
    }

    /**
     * Returns the container to its resting offset of 0, which closes the row whatever distance it
     * was opened by.
     */
    private void HideActionLayout(ContainerWidget container) {
        container.animate().translationX(0)
                .setDuration(animationDuration)
                .start();
    }

    /**
     * Widths are read at tap time, after layout, and a button that is not visible counts as 0; for
     * example, delete, edit and verify at 120 px each with transfer gone give 360 px plus the
     * extra width widthAdjustment derives from "25" for this context.
     */
    private int getActionButtonWidth(MyBankAccViewHolder myHolder) {
        int deleteButtonWidth = myHolder.myBankAccountDeleteBtn.getVisibility() == View.VISIBLE ? myHolder.myBankAccountDeleteBtn.getWidth() : 0;
        int editBtnWidth = myHolder.myBankAccountEditBtn.getVisibility() == View.VISIBLE ? myHolder.myBankAccountEditBtn.getWidth() : 0;
        int transferBtnWidth = myHolder.myBankAccountTransferBtn.getVisibility() == View.VISIBLE ? myHolder.myBankAccountTransferBtn.getWidth() : 0;
        int verifyBtnWidth = myHolder.myBankAccountVerifyBtn.getVisibility() == View.VISIBLE ? myHolder.myBankAccountVerifyBtn.getWidth() : 0;
        return deleteButtonWidth + editBtnWidth + transferBtnWidth + verifyBtnWidth + BaseMethods.widthAdjustment("25", context);
    }

    /**
     * Negates the summed width so the container slides left by exactly the space the visible
     * buttons take.
     */
    private void showActionLayout(ContainerWidget whiteContainer, MyBankAccViewHolder myHolder) {
        whiteContainer.animate().translationX(-getActionButtonWidth(myHolder))
                .setDuration(animationDuration)
                .start();
    }

    /**
     * Builds the row's spoken description from fixed English captions, each followed by that
     * label's own description, skipping any label whose description is null; the transfer date has
     * no caption. The closing message is looked up by one of two message ids, chosen by whether
     * the actions are hidden.
     */
    private void setBankAccountItemDesc(MyBankAccViewHolder myHolder, boolean isHidden) {
        StringBuilder myTransferDescriptionBuilder = new StringBuilder();

        myTransferDescriptionBuilder.append("Bank Account Name ");
        myTransferDescriptionBuilder.append(myHolder.myBankAccountUserName.getLabelDescription() != null ? myHolder.myBankAccountUserName.getLabelDescription() + " " : "");
        myTransferDescriptionBuilder.append("Account Number ");
        myTransferDescriptionBuilder.append(myHolder.myBankAccountNumber.getLabelDescription() != null ? myHolder.myBankAccountNumber.getLabelDescription() + " " : "");
        myTransferDescriptionBuilder.append("Bank Name ");
        myTransferDescriptionBuilder.append(myHolder.myBankAccountBankName.getLabelDescription() != null ? myHolder.myBankAccountBankName.getLabelDescription() + " " : "");
        myTransferDescriptionBuilder.append(myHolder.myBankAccountTransferDate.getLabelDescription() != null ? myHolder.myBankAccountTransferDate.getLabelDescription() + " " : "");
        myTransferDescriptionBuilder.append("Account type ");
        myTransferDescriptionBuilder.append(myHolder.myBankAccountType.getLabelDescription() != null ? myHolder.myBankAccountType.getLabelDescription() + " " : "");
        myTransferDescriptionBuilder.append("Account Status ");
        myTransferDescriptionBuilder.append(myHolder.myBankAccountStatus.getLabelDescription() != null ? myHolder.myBankAccountStatus.getLabelDescription() + " " : "");
        if (isHidden)
            myTransferDescriptionBuilder.append(BaseMethods.getMessages(context, "13213"));
        else
            myTransferDescriptionBuilder.append(BaseMethods.getMessages(context, "13214"));

        myHolder.myBankAccountContainer.setContentDescription(myTransferDescriptionBuilder.toString());
    }

    /**
     * NO_HIDE_DESCENDANTS removes each button and everything inside it from accessibility
     * traversal while the row is closed; YES exposes them once it is open.
     */
    private void setActionButtonsAccessibility(MyBankAccViewHolder myHolder, Boolean isHidden) {
        if (isHidden) {
            myHolder.myBankAccountDeleteBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            myHolder.myBankAccountEditBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            myHolder.myBankAccountTransferBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            myHolder.myBankAccountVerifyBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            myHolder.myBankAccountDeleteBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            myHolder.myBankAccountEditBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            myHolder.myBankAccountTransferBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            myHolder.myBankAccountVerifyBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * AccountStatus.fromCode combines the status code with the verification flag; a null result or
     * an empty message hides the status label instead of showing a blank badge.
     */
    private void setStatusBackground(MyBankAccViewHolder myBankAccountHolder, String status, String verificationAllowed) {
        AccountStatus statusEnum = AccountStatus.fromCode(status, verificationAllowed);

        if (statusEnum != null && !(BaseMethods.isNullOrEmptyString(statusEnum.getMessage(context)))) {
            myBankAccountHolder.myBankAccountStatus.setVisibility(View.VISIBLE);

            // The enum's color goes to the background-color key, its background color to the
            // border-color key and its text color to the text-color key, all written before
            // applyProperties reads them.
            baseModuleCallBack.addWidgetSharedData(WidgetSource.BANK_STATUS_BG_COLOR.getValue(), statusEnum.getColor());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.BANK_STATUS_BORDER_COLOR.getValue(), statusEnum.getBackgroundColor());
            baseModuleCallBack.addWidgetSharedData(WidgetSource.BANK_STATUS_TXT_COLOR.getValue(), statusEnum.getTextColor());

            myBankAccountHolder.myBankAccountStatus.applyProperties();
            // Padding is set after applyProperties, 16 dp horizontally and 4 dp vertically,
            // converted to pixels.
            myBankAccountHolder.myBankAccountStatus.setTextViewPadding(BaseMethods.dpToPx(16), BaseMethods.dpToPx(4), BaseMethods.dpToPx(16), BaseMethods.dpToPx(4));
            myBankAccountHolder.myBankAccountStatus.setText(statusEnum.getMessage(context));
        } else {
            myBankAccountHolder.myBankAccountStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Each allow flag is a string judged by Methods.isTrueValue; a false or missing value sets
     * GONE, so the button takes no layout space and adds nothing to getActionButtonWidth.
     */
    private void hideActions(ManageBankAccountResponse item, MyBankAccViewHolder holder) {
        if (Methods.isTrueValue(item.getVerificationAllowed()))
            holder.myBankAccountVerifyBtn.setVisibility(View.VISIBLE);
        else
            holder.myBankAccountVerifyBtn.setVisibility(View.GONE);

        if (Methods.isTrueValue(item.getEditAllowed()))
            holder.myBankAccountEditBtn.setVisibility(View.VISIBLE);
        else
            holder.myBankAccountEditBtn.setVisibility(View.GONE);

        if (Methods.isTrueValue(item.getDeleteAllowed()))
            holder.myBankAccountDeleteBtn.setVisibility(View.VISIBLE);
        else
            holder.myBankAccountDeleteBtn.setVisibility(View.GONE);

        // One transfer button serves both directions and appears if either B2C or C2B is allowed.
        if (item.isB2CAllowed() || item.isC2BAllowed())
            holder.myBankAccountTransferBtn.setVisibility(View.VISIBLE);
        else
            holder.myBankAccountTransferBtn.setVisibility(View.GONE);
    }

    /**
     * The icon's background must be a GradientDrawable or the cast throws, and every color string
     * used must be one Color.parseColor accepts.
     */
    private void setAccountType(MyBankAccViewHolder holder, String type) {
        // Paints the icon background of the row being bound, kept on its own holder.
        GradientDrawable drawable = (GradientDrawable) holder.accountTypeIcon.getBackground().mutate();
        // Only the codes "11" and "01" go through VerificationState, which supplies the label text
        // and one color used for both the text and the icon; any other type is shown uppercased
        // with BaseConstants.Values.LOCALE, so the result does not depend on the device locale,
        // and gets a fixed color.
        if ("11".equals(type) || "01".equals(type)) {
            VerificationState state = VerificationState.fromCode(type);
            holder.myBankAccountType.setText(state.getMessage(context));
            holder.myBankAccountType.setTextColor(Color.parseColor(state.getColor()));

            drawable.setColor(Color.parseColor(state.getColor()));
        } else {
            holder.myBankAccountType.setText(type.toUpperCase(BaseConstants.Values.LOCALE));
            holder.myBankAccountType.setTextColor(Color.parseColor("#494949"));
            drawable.setColor(Color.parseColor("#494949"));
        }
    }

    @Override
    public MyBankAccViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params without attaching, since RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_my_bank_accounts, parent, false);
        return new MyBankAccViewHolder(v);
    }

    /**
     * Inner rather than static so its constructor can hand the adapter's widget properties and
     * fragment to BaseRecycleViewHolder. The layout must contain every id looked up here, or the
     * getWidgetView call on a missing view fails. Labels and the container are unwrapped to their
     * inner widgets, while the buttons stay as BaseWidgetView wrappers, so visibility, width and
     * click listeners act on the wrapper.
     */
    public class MyBankAccViewHolder extends BaseRecycleViewHolder {
        ContainerWidget myBankAccountContainer;
        LabelWidget myBankAccountUserName;
        LabelWidget myBankAccountNumber;
        LabelWidget myBankAccountBankName;
        LabelWidget myBankAccountTransferDate;
        LabelWidget myBankAccountType;
        LabelWidget myBankAccountStatus;
        BaseWidgetView myBankAccountVerifyBtn;
        BaseWidgetView myBankAccountEditBtn;
        BaseWidgetView myBankAccountTransferBtn;
        BaseWidgetView myBankAccountDeleteBtn;
        View accountTypeIcon;

        public MyBankAccViewHolder(View v) {
            super(v, appWidgetsProperties, fragment);
            myBankAccountContainer = (ContainerWidget) ((BaseWidgetView) v.findViewById(R.id.myBankAccountContainer)).getWidgetView();
            myBankAccountUserName = (LabelWidget) ((BaseWidgetView) v.findViewById(R.id.myBankAccountUserName)).getWidgetView();
            myBankAccountNumber = (LabelWidget) ((BaseWidgetView) v.findViewById(R.id.myBankAccountNumber)).getWidgetView();
            myBankAccountBankName = (LabelWidget) ((BaseWidgetView) v.findViewById(R.id.myBankAccountBankName)).getWidgetView();
            myBankAccountTransferDate = (LabelWidget) ((BaseWidgetView) v.findViewById(R.id.myBankAccountTransferDate)).getWidgetView();
            myBankAccountType = (LabelWidget) ((BaseWidgetView) v.findViewById(R.id.myBankAccountType)).getWidgetView();
            myBankAccountStatus = (LabelWidget) ((BaseWidgetView) v.findViewById(R.id.myBankAccountStatus)).getWidgetView();
            myBankAccountVerifyBtn = ((BaseWidgetView) v.findViewById(R.id.myBankAccountVerifyBtn));
            myBankAccountEditBtn = ((BaseWidgetView) v.findViewById(R.id.myBankAccountEditBtn));
            myBankAccountTransferBtn = ((BaseWidgetView) v.findViewById(R.id.myBankAccountTransferBtn));
            myBankAccountDeleteBtn = ((BaseWidgetView) v.findViewById(R.id.myBankAccountDeleteBtn));

            // A plain view whose background setAccountType paints with the type color.
            accountTypeIcon = v.findViewById(R.id.accountTypeIcon);
        }
    }
}
