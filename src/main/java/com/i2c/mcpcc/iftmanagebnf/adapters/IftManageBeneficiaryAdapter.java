/*
 * Shows saved beneficiaries in a RecyclerView and lets one row at a time slide left to reveal its
 * edit, transfer and delete buttons. onBindViewHolder fills each row's labels, shows or hides edit
 * and delete from the item's flags, and wires the click listeners. Button taps are reported to the
 * FieldCallback as a key string plus the bound position, and the caller performs the action. A
 * single previousContainer, shared across all rows, remembers which row is slid open. Slides are
 * animated with translationX over 300 ms.
 */
package com.i2c.mcpcc.iftmanagebnf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.callback.FieldCallback;
import com.i2c.mcpcc.iftmanagebnf.datamodels.BeneficiaryRecepiantDao;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class IftManageBeneficiaryAdapter extends RecyclerView.Adapter<IftManageBeneficiaryAdapter.MyViewHolder> {
    private final Context context;
    private final FieldCallback callback;

    private List<BeneficiaryRecepiantDao> beneficiariesList;
    /**
     * Widget properties passed to every view holder's BaseRecycleViewHolder constructor along with
     * the fragment.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    /**
     * The row currently slid open, or null; it is shared by all rows, so opening one row first
     * closes the other.
     */
    private ContainerWidget previousContainer ;


    public IftManageBeneficiaryAdapter(Context context, FieldCallback callback, List<BeneficiaryRecepiantDao> beneficiariesList, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment) {
        this.context = context;
        this.beneficiariesList = beneficiariesList;
        this.callback = callback;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
    }

    public List<BeneficiaryRecepiantDao> getBeneficiariesList() {
        return beneficiariesList;
    }

    @Override
    public int getItemCount() {
        return beneficiariesList.size();
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh itself.
     */
    public void setBeneficiariesList(List<BeneficiaryRecepiantDao> beneficiariesList) {
        this.beneficiariesList = beneficiariesList;
    }
    /**
     * Empties the old list object, then adopts the new one; notifyDataSetChanged rebinds every
     * row.
     */
    public void updateData(List<BeneficiaryRecepiantDao> beneficiariesList){
        this.beneficiariesList.clear();
        this.beneficiariesList = beneficiariesList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // Holders are not recycled, so a row's slide offset and listeners stay with its own views
        // instead of carrying over to another item.
        viewHolder.setIsRecyclable(false);
        BeneficiaryRecepiantDao dataModel = beneficiariesList.get(position);
        // Visibility must be set before any slide, because getActionButtonWidth counts only
        // visible buttons.
        hideActions(dataModel,viewHolder);
        viewHolder.myBankAccountUserName.setText(dataModel.getAccountTitle());
        String accountNumber = dataModel.getMaskedAccountNo();
        // Values longer than four characters lose their first character and gain a "*** " prefix,
        // so "*5678" becomes "*** 5678"; null, empty or shorter values are shown unchanged.
        if (!BaseMethods.isNullOrEmptyString(accountNumber) && accountNumber.length()>4){
            StringBuilder _accountNumber = new StringBuilder("*** ");
            _accountNumber.append(accountNumber.substring(1));
            accountNumber = _accountNumber.toString();
        }
        viewHolder.myBankAccountNumber.setText(accountNumber);
        viewHolder.myBankAccountBankName.setText(dataModel.getRecepiantAddress());

        // Tapping a row reveals its action buttons; tapping the open row again closes it.
        viewHolder.myBankAccountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes whatever row is open first. If that row was this one, the tap only closes
                // it; otherwise this row opens and becomes the remembered one.
                if (IftManageBeneficiaryAdapter.this.previousContainer != null)
                    IftManageBeneficiaryAdapter.this.HideActionLayout(IftManageBeneficiaryAdapter.this.previousContainer);
                if (IftManageBeneficiaryAdapter.this.previousContainer == viewHolder.myBankAccountContainer)
                    IftManageBeneficiaryAdapter.this.previousContainer = null;
                else {
                    IftManageBeneficiaryAdapter.this.showActionLayout(viewHolder.myBankAccountContainer,viewHolder);
                    IftManageBeneficiaryAdapter.this.previousContainer = viewHolder.myBankAccountContainer;
                }
            }
        });
        // Delete reports the bind-time position without closing the open row. Edit and transfer
        // close it first but leave previousContainer set, so a later row tap animates it back to 0
        // again.
        viewHolder.myBankAccountDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback("deleteBtnClick", position);
            }
        });
        viewHolder.myBankAccountEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previousContainer != null)
                    HideActionLayout(previousContainer);
                callback.callback("editBtnClick", position);
            }
        });
        viewHolder.myBankAccountTransferBtn.setOnClickListener(view -> {
            if (previousContainer != null)
                HideActionLayout(previousContainer);
            callback.callback("transferBtnClick", position);
        });
    }
    /**
     * Slides a row back to its resting offset of 0 over 300 ms.
     */
    private void HideActionLayout(ContainerWidget container) {
        container
                .animate().
                translationX(0.0f).
                setDuration(300).
                start();
    }
    /**
     * Edit and delete follow the item's string flags through Methods.isTrueValue; the transfer
     * button's visibility is never changed here and keeps whatever the layout gives it.
     */
    private void hideActions(BeneficiaryRecepiantDao dataModel, MyViewHolder viewHolder) {
        if (Methods.isTrueValue(dataModel.getEditAllowed()))
            viewHolder.myBankAccountEditBtn.setVisibility(View.VISIBLE);
        else
            viewHolder.myBankAccountEditBtn.setVisibility(View.GONE);
        if (Methods.isTrueValue(dataModel.getDeleteAllowed()))
            viewHolder.myBankAccountDeleteBtn.setVisibility(View.VISIBLE);
        else
            viewHolder.myBankAccountDeleteBtn.setVisibility(View.GONE);
    }
    // Slides the row left by the total width of its visible action buttons.
    private void showActionLayout(ContainerWidget container, MyViewHolder view) {
        container
                .animate()
                .translationX(-getActionButtonWidth(view))
                .setDuration(300)
                .start();
    }

    /**
     * Sums the widths of the visible buttons plus a margin from BaseMethods.widthAdjustment for
     * "25". For example, edit at 100 px, transfer at 120 px and delete gone give 220 plus that
     * margin. getWidth is 0 until a button has been laid out.
     */
    private int getActionButtonWidth(MyViewHolder holder) {
        int deleteBtnWidth = holder.myBankAccountDeleteBtn.getVisibility() == View.VISIBLE ? holder.myBankAccountDeleteBtn.getWidth() : 0;
        int transferBtnWidth = holder.myBankAccountTransferBtn.getVisibility() == View.VISIBLE ? holder.myBankAccountTransferBtn.getWidth() : 0;
        int editBtnWidth = holder.myBankAccountEditBtn.getVisibility() == View.VISIBLE ? holder.myBankAccountEditBtn.getWidth() : 0;
        return editBtnWidth + transferBtnWidth + deleteBtnWidth + BaseMethods.widthAdjustment("25",context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_manage_beneficiary, viewGroup, false);
        return new MyViewHolder(v);
    }

    /**
     * Non-static so its constructor can pass the adapter's widget properties and fragment to
     * BaseRecycleViewHolder.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        ContainerWidget myBankAccountContainer;
        BaseWidgetView  myBankAccountDeleteBtn, myBankAccountTransferBtn,myBankAccountEditBtn;
        LabelWidget myBankAccountUserName, myBankAccountBankName, myBankAccountNumber;

        public MyViewHolder(View view) {
            super(view, appWidgetsProperties, fragment);
            // The container and labels are unwrapped to their inner widgets via getWidgetView. The
            // three buttons stay as BaseWidgetView wrappers, so the visibility and width handling
            // above applies to the wrappers.
            myBankAccountContainer  = (ContainerWidget)((BaseWidgetView)view.findViewById(R.id.myBankAccountContainer)).getWidgetView();
            myBankAccountUserName   = (LabelWidget)((BaseWidgetView)view.findViewById(R.id.myBankAccountUserName)).getWidgetView();
            myBankAccountNumber     = (LabelWidget)((BaseWidgetView)view.findViewById(R.id.myBankAccountNumber)).getWidgetView();
            myBankAccountBankName   = (LabelWidget)((BaseWidgetView)view.findViewById(R.id.myBankAccountBankName)).getWidgetView();
            myBankAccountEditBtn    = view.findViewById(R.id.myBankAccountEditBtn);
            myBankAccountTransferBtn     = view.findViewById(R.id.myBankAccountTransferBtn);
            myBankAccountDeleteBtn     = view.findViewById(R.id.myBankAccountDeleteBtn);
        }
    }
}
