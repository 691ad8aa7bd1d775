/*
 * Binds the dispute transactions of one case into RecyclerView cards and lets the user pick them
 * for sign-off, withdraw or reopen. setState switches the view type, rebuilds the displayed list
 * in place from a snapshot taken in the constructor, and redraws. onBindViewHolder fills each
 * card, shows or hides the selection checkbox by that type and marks transactions the type does
 * not allow as inactive. Selection clicks flip the checkbox, the card background and the item's
 * attachment flag and report the change to both callbacks. Clicks on an inactive box publish a
 * reason through CacheManager and open an info dialog, and status colors come from a code:color
 * app property parsed on each bind.
 */
package com.i2c.mcpcc.disputedcases.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputedcases.callback.DisputeDetailView;
import com.i2c.mcpcc.disputedcases.models.DisputeStatusDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeTransDao;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.MyViewHolder> {

    /**
     * Screen key whose widget properties are loaded once and shared by every card holder.
     */
    private static final String DISPUTED_CASES_CELL = "DisputeCaseTransCell";
    public static final String STATUS_TRANSFER_REJECTED = "R";
    public static final String STATUS_TRANSFER_IN_PROGRESS = "I";
    private final DisputeDetailView callbackDisputedCaseDetail;
    private final BaseFragment fragment;
    private final Context context;
    /**
     * Same list object the caller passed in, not a copy, so the in-place reordering in
     * setTransactionTypeState is also seen by the caller and by the positions sent to the
     * callbacks.
     */
    private final List<DisputeTransDao> transactionsList;
    /**
     * Snapshot of the list as it was at construction; every view type rebuilds transactionsList
     * from it, so later changes the caller makes to its own list never reach this snapshot.
     */
    private final List<DisputeTransDao> orgTransactionsList;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final TransactionSelectionListener transactionSelectionCallBack;
    /**
     * Starts at All, so a first setState(All) is a no-op and the list keeps the caller's order.
     */
    private TransactionViewType transactionsViewType = TransactionViewType.All;
    /**
     * Trace audit number of the transaction that gets a highlighted border; null or empty means no
     * card is highlighted.
     */
    private String disputedTransId;
    /**
     * Filled lazily by the first onCreateViewHolder and passed to every holder; it is fetched
     * again only while it is null or empty.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;

    /**
     * Compared case-insensitively with "Y"; any other value, including null, hides the sign-off
     * info on every card.
     */
    private String isSignOffRequired;

    /**
     * All shows cards without checkboxes; SignOff, Withdraw and Reopen show a checkbox per card,
     * and only Withdraw and Reopen filter and reorder the list by a per-transaction allowed flag.
     */
    public enum TransactionViewType {
        All,
        SignOff,
        Withdraw,
        Reopen
    }

    public TransactionsAdapter(Context context, List<DisputeTransDao> transactionsList, BaseFragment fragment,
                               BaseModuleContainerCallback baseModuleCallBack,
                               DisputeDetailView callbackDisputedCaseDetail,
                               TransactionSelectionListener transactionSelectionCallBack) {
        this.context = context;
        // Copy taken before any filtering, so switching back to All or SignOff restores the full
        // original order.
        this.orgTransactionsList = new ArrayList<>(transactionsList);
        this.transactionsList = transactionsList;
        this.fragment = fragment;
        this.baseModuleCallBack = baseModuleCallBack;
        this.callbackDisputedCaseDetail = callbackDisputedCaseDetail;
        this.transactionSelectionCallBack = transactionSelectionCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dispute_case_transaction, parent, false);
        // An empty map is treated like a missing one, so a lookup that returned nothing is retried
        // for the next holder created.
        if (appWidgetsProperties == null || appWidgetsProperties.isEmpty()) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(DISPUTED_CASES_CELL);
        }
        return new MyViewHolder(view, appWidgetsProperties);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Listeners below capture the position and item of this bind, and setting every holder
        // non-recyclable keeps each card from being reused.
        holder.setIsRecyclable(false);
        // A null entry skips all field binding and the border check, while the click listeners
        // below are still set for its position.
        DisputeTransDao disputeTransDao = transactionsList.get(position);
        if (disputeTransDao != null) {
            if (!BaseMethods.isNullOrEmptyString(disputeTransDao.getDisputeStatus())) {
                // This 9/4 dp padding is overwritten by setStatusBackground, which sets 10/1 dp
                // after applying the label's properties, so the final status padding is 10/1 dp.
                holder.tvStatus.setTextViewPadding(BaseMethods.dpToPx(9),
                        BaseMethods.dpToPx(4),
                        BaseMethods.dpToPx(9),
                        BaseMethods.dpToPx(4));
                setStatusBackground(disputeTransDao.getDisputeStatus(), disputeTransDao.getDisputeStatusDescription(),
                        holder.tvStatus);
            }
            if (!BaseMethods.isNullOrEmptyString(disputeTransDao.getTransResolutionDate())) {
                holder.tvResolutionDate.setText(disputeTransDao.getTransResolutionDate());
                holder.tvResolutionDate.setVisibility(View.VISIBLE);
                holder.tv_resolution_date_lbl.setVisibility(View.VISIBLE);
            } else {
                holder.tvResolutionDate.setVisibility(View.GONE);
                holder.tv_resolution_date_lbl.setVisibility(View.GONE);
            }
            if (!BaseMethods.isNullOrEmptyString(disputeTransDao.getTransDate())) {
                // Input must match the ISO-like pattern with a literal T; the output shows the
                // short month name, a two-digit day and the four-digit year.
                holder.tvDisputeDate.setText(Methods.convertDate(disputeTransDao.getTransDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
                holder.tvDisputeDate.setVisibility(View.VISIBLE);
            } else {
                holder.tvDisputeDate.setVisibility(View.GONE);
            }
            if (!BaseMethods.isNullOrEmptyString(disputeTransDao.getTransMerchantName())) {
                holder.tvMerchantName.setText(disputeTransDao.getTransMerchantName());
            }
            if (!BaseMethods.isNullOrEmptyString(disputeTransDao.getTransDescription())) {
                holder.tvTransactionSource.setText(disputeTransDao.getTransDescription());
            }
            if (disputeTransDao.getDisputeAmount() != null) {
                holder.tvDisputeAmount.setAmountText(disputeTransDao.getCurrencyCode(),
                        disputeTransDao.getCurrencySymbol(),
                        String.valueOf(disputeTransDao.getDisputeAmount()));
            }
            if (!BaseMethods.isNullOrEmptyString(disputeTransDao.getOrgTraceAuditNum())) {
                holder.tvTransactionId.setText(disputeTransDao.getOrgTraceAuditNum());
            }
            if (disputeTransDao.getTransAmount() != null) {
                holder.tvTransactionAmount.setAmountText(disputeTransDao.getCurrencyCode(),
                        disputeTransDao.getCurrencySymbol(),
                        String.valueOf(disputeTransDao.getTransAmount()));
            }
            // Recomputed on each bind: true when the item has no images (null or empty list) and
            // false once it has at least one, which resets whatever a previous click set.
            disputeTransDao.setAttchmentAllowed(
                    disputeTransDao.getImageObjectVoList() == null || disputeTransDao.getImageObjectVoList().size() <= 0);

            // Both the case-level flag and the transaction's own e-sign-off flag must be "Y" (any
            // case) for the info row to show.
            if ("Y".equalsIgnoreCase(this.isSignOffRequired) &&
                    "Y".equalsIgnoreCase(disputeTransDao.geteSignOffProvided())) {
                holder.llSignOffInfo.setVisibility(View.VISIBLE);
            } else {
                holder.llSignOffInfo.setVisibility(View.GONE);
            }


            holder.cbSelection.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox state drives the branch: ACTIVE means not yet selected,
                    // SELECTED means selected, IN_ACTIVE means the current view type does not
                    // allow this item.
                    if (holder.cbSelection.getCurrentState() == ButtonWidget.ACTIVE_STATE) {
                        // if unchecked first
                        holder.cbSelection.setButtonState(ButtonWidget.SELECTED_STATE);
                        holder.cvContainerWidget.setAlternateBackground();
                        // Selecting sets the attachment flag to true and deselecting sets it to
                        // false, overriding the value computed from the image list at bind time.
                        disputeTransDao.setAttchmentAllowed(true);

                        if (callbackDisputedCaseDetail != null) {
                            callbackDisputedCaseDetail.selectTransaction(position, true);
                        }

                        if (transactionSelectionCallBack != null) {
                            transactionSelectionCallBack.onTransactionSelected(disputeTransDao, true);
                        }
                    } else if (holder.cbSelection.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                        // if checked
                        holder.cbSelection.setButtonState(ButtonWidget.ACTIVE_STATE);
                        disputeTransDao.setAttchmentAllowed(false);
                        holder.cvContainerWidget.resetBackgroundColor();

                        if (callbackDisputedCaseDetail != null) {
                            callbackDisputedCaseDetail.selectTransaction(position, false);
                        }

                        if (transactionSelectionCallBack != null) {
                            transactionSelectionCallBack.onTransactionSelected(disputeTransDao, false);
                        }
                    } else if (holder.cbSelection.getCurrentState() == ButtonWidget.IN_ACTIVE_STATE) {
                        // withdraw or reopen not allowed on this transaction, explain why
                        showDialog(disputeTransDao, transactionsViewType);
                    }
                }
            });

            // isTransactionAllowed returns false for All and SignOff, so in those types every box
            // becomes inactive; in All it is hidden just below.
            if (!isTransactionAllowed(disputeTransDao, transactionsViewType)) {
                holder.cbSelection.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
            }


            // The margin strings carry four comma-separated values; All puts 18 in the first slot
            // to make room where the hidden checkbox would be, and tabSelectionSetting sets that
            // slot back to 0.
            switch (transactionsViewType) {
                case All:
                    holder.cbSelection.setVisibility(View.GONE);
                    holder.tvDisputeDate.applyMargins("18,0,0,0");
                    holder.lblTransId.applyMargins("18,18,0,0");
                    holder.tvTransactionId.applyMargins("18,2,0,0");
                    holder.tvTransactionSource.applyMargins("18,0,0,0");
                    holder.tvMerchantName.applyMargins("18,0,0,0");

                    break;

                case SignOff:
                    tabSelectionSetting(holder);
                    break;
                case Withdraw:
                case Reopen:
                    tabSelectionSetting(holder);
                    if (!isTransactionAllowed(disputeTransDao, transactionsViewType)) {
                        holder.cbSelection.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                    }
                    break;
                default:
                    break;
            }

        }

        // The border applies only when a highlight id is set and equals this item's trace audit
        // number exactly, so case or whitespace differences do not match.
        if (!BaseMethods.isNullOrEmptyString(disputedTransId) && disputeTransDao != null &&
                !BaseMethods.isNullOrEmptyString(disputeTransDao.getOrgTraceAuditNum()) &&
                disputedTransId.equals(disputeTransDao.getOrgTraceAuditNum())) {
            addCardBorder(holder, Methods.getAppProperty("app_secondary_theme_color"));
        }

        // Both listeners call callbackDisputedCaseDetail without a null check, so the adapter must
        // be given a non-null detail callback for these taps.
        holder.btnViewDetail.setOnClickListener(view -> callbackDisputedCaseDetail.showDisputeDetail(position));
        holder.btnInfo.setOnClickListener(view -> callbackDisputedCaseDetail.showInfoDlg(position));
    }

    /**
     * Draws a rounded outline over the card: an empty color falls back to the card's own
     * background color property, and the corner radius comes from the container's corner-radius
     * property.
     */
    private void addCardBorder(MyViewHolder holder, String borderColor) {
        if (BaseMethods.isNullOrEmptyString(borderColor)) {
            borderColor = holder.cvContainerWidget.getPropertyValue(PropertyId.BG_COLOR.getPropertyId());
        }

        int cornerRadius = BaseMethods.heightAdjustment(
                holder.cvContainerWidget.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), context);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        // The color string must be one Color.parseColor accepts, such as "#RRGGBB", or this call
        // throws.
        shape.setStroke(BaseMethods.heightAdjustment("2", context), Color.parseColor(borderColor));

        holder.cvContainerWidget.setBackground(shape);
    }

    /**
     * Reads the per-transaction allowed flag for the given type; only "Y" in any case counts, and
     * every type other than Withdraw and Reopen gives false.
     */
    private boolean isTransactionAllowed(DisputeTransDao transDao, TransactionViewType disputedType) {
        if (disputedType == TransactionViewType.Withdraw) {
            return "Y".equalsIgnoreCase(transDao.getTransWthdrawAlwd());
        } else if (disputedType == TransactionViewType.Reopen) {
            return "Y".equalsIgnoreCase(transDao.getTransReopenAlwd());
        }

        return false;
    }

    /**
     * The title and message go into the shared CacheManager slots MESSAGE0 and MESSAGE1 before the
     * dialog is requested, so the dialog can read them from there; for a type other than Withdraw
     * or Reopen both slots get an empty string.
     */
    private void showDialog(DisputeTransDao disputeTransDao, TransactionViewType disputedType) {
        String message = "";
        String title = "";
        if (disputedType == TransactionViewType.Withdraw) {
            title = disputeTransDao.getWithdrawNotAlwdTitle();
            message = disputeTransDao.getWithdrawNotAlwdReason();
        } else if (disputedType == TransactionViewType.Reopen) {
            title = disputeTransDao.getReopenNotAlwdTitle();
            message = disputeTransDao.getReopenNotAlwdReason();
        }

        CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE0.getValue(), title);
        CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE1.getValue(), message);
        // callbackDisputedCaseDetail must be non-null here, since this runs from an
        // inactive-checkbox click without a check.
        callbackDisputedCaseDetail.showInfoDialog();
    }

    @Override
    public int getItemCount() {
        return transactionsList == null ? 0 : transactionsList.size();
    }

    /**
     * The status color is handed to the module callback under the status-background key before the
     * label's properties are applied; the padding and the status text follow.
     */
    private void setStatusBackground(String statusCode, String statusDes, LabelWidget widget) {
        DisputeStatusDao disputeStatusDao = getDisputeStatus(statusCode, statusDes);
        baseModuleCallBack.addWidgetSharedData(WidgetSource.DISPUTE_TRANS_STATUS_BG_COLOR.getValue(), disputeStatusDao.getColorCode());
        widget.setParentFragment(fragment);
        widget.applyProperties();
        widget.setTextViewPadding(BaseMethods.dpToPx(10), BaseMethods.dpToPx(1),
                BaseMethods.dpToPx(10),
                BaseMethods.dpToPx(1));
        widget.setText(disputeStatusDao.getStatus());
    }

    /**
     * If the app property is absent or statusCode is empty, the returned object keeps its status
     * and color unset; otherwise the description becomes the status text and the color is looked
     * up by code. Example: property "R:#FF0000,I:#FFA500" with code "I" gives color "#FFA500", and
     * a code missing from the map gives a null color.
     */
    public DisputeStatusDao getDisputeStatus(String statusCode, String statusDes) {
        DisputeStatusDao disputeStatusDao = new DisputeStatusDao();
        ConcurrentHashMap<String, String> clrHashMap;
        String appProValue = Methods.getAppProperty("dispute_trans_status_clr_codes");
        if (appProValue != null) {
            // The limit of 0 drops trailing empty strings, so a trailing comma adds no entry.
            String[] appProValues = appProValue.split("[,]", 0);
            clrHashMap = getColorsMap(appProValues);
            if (!BaseMethods.isNullOrEmptyString(statusCode)) {
                disputeStatusDao.setStatus(statusDes);
                disputeStatusDao.setColorCode(clrHashMap.get(statusCode));
            }
        }

        return disputeStatusDao;
    }

    /**
     * Each entry must hold a code and a color separated by a colon, since index 1 is read without
     * a length check; a repeated code keeps the last color.
     */
    public ConcurrentHashMap<String, String> getColorsMap(String[] appProValues) {
        ConcurrentHashMap<String, String> clrHashMap = new ConcurrentHashMap<>();
        for (String appProValue : appProValues) {
            String[] appProvalues = appProValue.split("[:]", 0);
            clrHashMap.put(appProvalues[0], appProvalues[1]);
        }
        return clrHashMap;
    }

    /**
     * Takes effect on the next bind; setting it alone does not trigger a redraw.
     */
    public void setDisputedTransId(String disputedTransId) {
        this.disputedTransId = disputedTransId;
    }

    public String getDisputedTransId() {
        return this.disputedTransId;
    }

    /**
     * Like setDisputedTransId, this is read only during binding, so a caller must trigger a redraw
     * to see the change.
     */
    public void setIsSignOffRequired(String signOffRequired) {
        this.isSignOffRequired = signOffRequired;
    }

    /**
     * Looks up every card widget once at creation; each id is unwrapped through
     * BaseWidgetView.getWidgetView() and cast, so the layout must supply those ids with matching
     * widget types.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        final ButtonWidget btnInfo;
        final ContainerWidget cvContainerWidget;
        final LabelWidget lblTransId;
        final LabelWidget tvTransactionId;
        final LabelWidget tvTransactionSource;
        final LabelWidget tvMerchantName;
        final LabelWidget tvResolutionDate;
        final LabelWidget tvDisputeDate;
        final LabelWidget tvDisputeAmount;
        final LabelWidget tvTransactionAmount;
        final LabelWidget tvStatus;
        final ButtonWidget btnViewDetail;
        final ButtonWidget cbSelection;

        final LinearLayout llSignOffInfo;
        BaseWidgetView vw_signoff_separator, tv_transaction_amount_lbl, tv_resolution_date_lbl;
        RelativeLayout rlTransId, leftMerchantView;

        MyViewHolder(View view, Map<String, Map<String, String>> map) {
            super(view, map);
            cvContainerWidget = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.vw_trans_container)).getWidgetView();
            lblTransId = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_transaction_id_lbl)).getWidgetView();
            tvTransactionId = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_transaction_id)).getWidgetView();
            tvTransactionSource = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_transaction_source)).getWidgetView();
            tvMerchantName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_merchant_name)).getWidgetView();
            tvResolutionDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_resolution_date)).getWidgetView();
            tvDisputeDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_dispute_date)).getWidgetView();
            tvDisputeAmount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_dispute_amount)).getWidgetView();
            tvTransactionAmount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_transaction_amount)).getWidgetView();
            tvStatus = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_status)).getWidgetView();
            btnViewDetail = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btn_view_detail)).getWidgetView();
            btnInfo = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.iv_info)).getWidgetView();
            cbSelection = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.cbSelection)).getWidgetView();
            tv_transaction_amount_lbl = (BaseWidgetView) view.findViewById(R.id.tv_transaction_amount_lbl);

            rlTransId = (RelativeLayout) view.findViewById(R.id.rlTransId);
            leftMerchantView = (RelativeLayout) view.findViewById(R.id.leftMerchantView);

            llSignOffInfo = (LinearLayout) view.findViewById(R.id.llSignOffInfo);
            tv_resolution_date_lbl = (BaseWidgetView) view.findViewById(R.id.tv_resolution_date_lbl);

            // This label's margins are set once here and never changed by the view-type switch in
            // onBindViewHolder.
            tv_transaction_amount_lbl.getWidgetView().applyMargins("0,15,18,0");

            // The accessibility text is fetched from the messages table by key, with ". " appended
            // as a spoken pause.
            btnInfo.setManualAccessibilityData(BaseMethods.getMessages(context, "12184") + ". ");
            btnInfo.adjustTouchTarget();
            btnViewDetail.adjustTouchTarget();
        }

    }

    /**
     * Rebuilds transactionsList in place from the snapshot: All and SignOff restore the original
     * order, while Withdraw and Reopen put allowed items first and the rest after, each group in
     * original order. Example: snapshot [A:N, B:Y, C:N, D:Y] for Withdraw becomes [B, D, A, C].
     */
    private void setTransactionTypeState() {
        switch (transactionsViewType) {
            case All:
            case SignOff:
                transactionsList.clear();
                transactionsList.addAll(orgTransactionsList);
                break;
            case Withdraw:
                transactionsList.clear();
                for (int i = 0; i < orgTransactionsList.size(); i++) {
                    if ("Y".equalsIgnoreCase(orgTransactionsList.get(i).getTransWthdrawAlwd())) {
                        transactionsList.add(orgTransactionsList.get(i));
                    }
                }

                for (int i = 0; i < orgTransactionsList.size(); i++) {
                    if (!"Y".equalsIgnoreCase(orgTransactionsList.get(i).getTransWthdrawAlwd())) {
                        transactionsList.add(orgTransactionsList.get(i));
                    }
                }

                break;
            case Reopen:
                transactionsList.clear();
                for (int i = 0; i < orgTransactionsList.size(); i++) {
                    if ("Y".equalsIgnoreCase(orgTransactionsList.get(i).getTransReopenAlwd())) {
                        transactionsList.add(orgTransactionsList.get(i));
                    }
                }

                for (int i = 0; i < orgTransactionsList.size(); i++) {
                    if (!"Y".equalsIgnoreCase(orgTransactionsList.get(i).getTransReopenAlwd())) {
                        transactionsList.add(orgTransactionsList.get(i));
                    }
                }
                break;
        }

    }

    /**
     * Does nothing when the type is unchanged; otherwise the list is rebuilt before
     * notifyDataSetChanged so the rebind sees the new order.
     */
    public void setState(TransactionViewType transactionsViewType) {
        if (this.transactionsViewType != transactionsViewType) {
            this.transactionsViewType = transactionsViewType;
            setTransactionTypeState();
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the checkbox and sets the first margin slot back to 0 on the same widgets that All
     * offsets by 18.
     */
    private void tabSelectionSetting(MyViewHolder holder) {
        holder.cbSelection.setVisibility(View.VISIBLE);
        holder.tvDisputeDate.applyMargins("0,0,0,0");
        holder.lblTransId.applyMargins("0,18,0,0");
        holder.tvTransactionId.applyMargins("0,2,0,0");
        holder.tvTransactionSource.applyMargins("0,0,0,0");
        holder.tvMerchantName.applyMargins("0,0,0,0");
    }

    /**
     * Receives the item and whether it became selected on every checkbox toggle; it is not called
     * when an inactive box is tapped.
     */
    public interface TransactionSelectionListener {
        void onTransactionSelected(DisputeTransDao transactionVo, boolean isSelected);
    }

}
