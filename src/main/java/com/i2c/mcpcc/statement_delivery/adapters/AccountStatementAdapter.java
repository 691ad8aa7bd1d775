/*
 * Feeds a RecyclerView with an address-header row at position 0, followed by one row per account
 * statement, or by a single no-record row when the list is null or empty, so adapter positions run
 * one ahead of list indices. A statement row can show a download button, an expandable body with
 * email, mail and fax delivery selectors and a proceed button, or both, depending on an app
 * property read at bind time. The selector choices live in three adapter-wide booleans: they are
 * reset from the statement's stored checks when a row is expanded and toggled by the selector
 * buttons. Proceed copies the choices, dates and fees into the fragment's shared data and module
 * container, then advances. Row heights for the expand animation are measured after a bind and
 * cached in view tags, and viewHolderPrev with previousPosition keeps at most one row expanded.
 */
package com.i2c.mcpcc.statement_delivery.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.statement_delivery.model.AccountStatementModel;
import com.i2c.mcpcc.statement_delivery.model.FetchAcctStatServiceFeeResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

/**
 * Holds the caller's list by reference and writes each model's expanded flag back into it, so the
 * flags outlive holder recycling.
 */
public class AccountStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount and getItemViewType both check for that. Each model's isExpanded
     * value decides whether llExpanded is visible when its row is bound again.
     */
    private final List<AccountStatementModel> accountStmtList;
    private final Context context;
    private final BaseFragment parentFragment;

    private final View.OnClickListener btnDownloadClickListener;
    private final FetchAcctStatServiceFeeResponse acctStatServiceFeeResponse;
    private final View.OnClickListener btnEditClickListener;
    /**
     * Read once in the constructor. The value "0" hides the fax option everywhere in this adapter;
     * null, empty and other values leave it available, though the holder's layout tweaks only
     * react to an empty value or "1".
     */
    private final String showFaxOptions;
    /**
     * Same rule as showFaxOptions, applied to the mailing-address option and the mail selector.
     */
    private final String showMailingAddressOpts;

    /**
     * Holder of the last statement row whose collapsed header was tapped. It is used to collapse
     * that row when a different row is expanded.
     */
    private ViewHolderStatementItem viewHolderPrev;
    /**
     * List index (adapter position minus one) paired with viewHolderPrev; it starts at 0.
     */
    private int previousPosition;

    /**
     * Shared by all statement rows rather than kept per row. They track the selectors of whichever
     * row was most recently expanded, because onClickViewHolder reloads them from that row's
     * model.
     */
    private boolean isEmailSelected, isMailSelected, isFaxSelected;

    /**
     * The header type is always at position 0. NO_RECORD_FOUND is used only when the list is null
     * or empty, and every other position is a statement.
     */
    private static final int ITEM_TYPE_ADDRESS_HEADER = 0;
    private static final int ITEM_TYPE_STATEMENT = 2;
    private static final int ITEM_TYPE_NO_RECORD_FOUND = 1;
    /**
     * Widget property maps loaded lazily in onCreateViewHolder, one per layout, and passed to
     * every holder of that layout.
     */
    private Map<String, Map<String, String>> appWidgetsPropertiesAddressHeader;
    private Map<String, Map<String, String>> appWidgetsPropertiesStatementItem;
    private Map<String, Map<String, String>> appWidgetsPropertiesStatement;
    /**
     * Start and end heights of the most recent expand animation, shared by all holders; expand()
     * sets both before expandAnimation reads them.
     */
    private int collapsedHeight;
    private int expandedHeight;
    /**
     * Compared case-insensitively with each statement's mail delivery status to decide whether the
     * already-requested label is shown.
     */
    private static final String ALREADY_REQUESTED = "T";
    /**
     * Number of comma-separated parts the margin property must have before part index 1 is used as
     * bottom padding.
     */
    private static final int MARGIN_PADDING_SIZE = 4;


    public AccountStatementAdapter(Context context, BaseFragment parentFragment,
                                   List<AccountStatementModel> accountStmtList,
                                   View.OnClickListener btnDownloadClickListener,
                                   View.OnClickListener btnEditClickListener,
                                   FetchAcctStatServiceFeeResponse acctStatServiceFeeResponse) {
        this.accountStmtList = accountStmtList;
        this.context = context;
        this.parentFragment = parentFragment;
        this.btnDownloadClickListener = btnDownloadClickListener;
        this.acctStatServiceFeeResponse = acctStatServiceFeeResponse;
        this.btnEditClickListener = btnEditClickListener;
        // Read once, so a later change to either property is not seen until a new adapter is
        // built.
        this.showFaxOptions = Methods.readAppProperty(context, "show_fax_opts");
        this.showMailingAddressOpts = Methods.readAppProperty(context, "show_mailingAddress_opts");

    }


    /**
     * Animates the row back to the height saved in llCollapsed's tag by expand(). If expand() has
     * not run on this holder, the row is collapsed at once without animation.
     */
    private void collapse(final ViewHolderStatementItem viewHolderStatementItem) {
        // expand() stores the height the row had just before it expanded in this tag.
        // onBindViewHolder clears the tag, so a row bound since its last expand takes the null
        // branch and snaps shut without animating.
        final Object collapsedHeightObj = viewHolderStatementItem.llCollapsed.getTag();
        if (collapsedHeightObj == null) {
            viewHolderStatementItem.llExpanded.setVisibility(View.GONE);
            // With llExpanded gone and the height back to WRAP_CONTENT, the next layout pass
            // shrinks the row to its header.
            viewHolderStatementItem.itemParent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolderStatementItem.itemParent.requestLayout();
            return;
        }
        // Animates over 300 ms from the current measured height to the saved collapsed height,
        // writing each frame's value into the layout params. llExpanded keeps its visibility here;
        // only the row height changes.
        Animator.animate(viewHolderStatementItem.itemParent).interpolator(new DecelerateInterpolator()).duration(300)
                .custom((animator, value) -> {
                    viewHolderStatementItem.itemParent.getLayoutParams().height = (int) value;
                    viewHolderStatementItem.itemParent.requestLayout();
                }, viewHolderStatementItem.itemParent.getHeight(), (int) collapsedHeightObj)
                .start();
    }

    /**
     * Saves the current row height as the collapse target, both in the shared field and in
     * llCollapsed's tag for collapse(). If the row's own tag already holds an expanded height, the
     * animation starts at once. Otherwise llExpanded is made visible and the next layout pass
     * measures the full height. Example: a 120 px row whose content lays out to 360 px animates
     * from 120 to 360, and 360 is tagged for later expands until the next bind clears it.
     */
    private void expand(final ViewHolderStatementItem viewHolderStatementItem) {

        collapsedHeight = viewHolderStatementItem.itemParent.getHeight();
        // Taken before llExpanded is shown, so this is the header-only height that collapse()
        // later returns to.
        viewHolderStatementItem.llCollapsed.setTag(viewHolderStatementItem.itemParent.getHeight());
        final Object expandedHeightObj = viewHolderStatementItem.itemParent.getTag();
        // A cached expanded height exists only if this holder expanded before and has not been
        // rebound since.
        if (expandedHeightObj != null) {
            expandedHeight = (int) expandedHeightObj;
            expandAnimation(viewHolderStatementItem);
        } else {
            // The listener fires on the first layout after llExpanded becomes visible, so the
            // height it reads includes the expanded body.
            viewHolderStatementItem.itemParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first, so the height changes made by the animation it starts do not
                    // trigger it again.
                    viewHolderStatementItem.itemParent.removeOnLayoutChangeListener(this);
                    expandedHeight = viewHolderStatementItem.itemParent.getHeight();
                    viewHolderStatementItem.itemParent.setTag(viewHolderStatementItem.itemParent.getHeight());
                    expandAnimation(viewHolderStatementItem);
                }
            });
            // Changing visibility causes the relayout that the listener above waits for.
            viewHolderStatementItem.llExpanded.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Depends on collapsedHeight and expandedHeight having just been set by expand(). Each of the
     * 300 ms of frames writes the interpolated height into the layout params and requests layout.
     */
    private void expandAnimation(final ViewHolderStatementItem viewHolderStatementItem) {
        Animator.animate(viewHolderStatementItem.itemParent).interpolator(new DecelerateInterpolator()).duration(300)
                .custom((animator, value) -> {
                    viewHolderStatementItem.itemParent.getLayoutParams().height = (int) value;
                    viewHolderStatementItem.itemParent.requestLayout();
                }, collapsedHeight, expandedHeight).start();
    }


    /**
     * Installs a tap handler on the collapsed header. Tapping a collapsed row reloads the three
     * selection flags from the model's checks, presets the selector buttons, expands the row and
     * marks the model expanded. Tapping an expanded row collapses it and clears viewHolderPrev.
     * Afterwards any other previously tapped row is collapsed and its model flag cleared. The
     * position used is the one captured at bind time.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onClickViewHolder(final ViewHolderStatementItem viewHolderStatementItem, final AccountStatementModel accountStmt, final int position) {
        // Setting a new listener replaces the one left from the item this holder showed before.
        viewHolderStatementItem.llCollapsed.setOnClickListener(v -> {

            if (!accountStmt.isExpanded()) {
                // A check counts as selected only when it equals "1" ignoring case; a null or
                // empty check gives false.
                isEmailSelected = !BaseMethods.isNullOrEmptyString(accountStmt.getEmailCheck()) &&
                        "1".equalsIgnoreCase(accountStmt.getEmailCheck());
                isMailSelected = !BaseMethods.isNullOrEmptyString(accountStmt.getMailCheck()) &&
                        "1".equalsIgnoreCase(accountStmt.getMailCheck());
                isFaxSelected = !BaseMethods.isNullOrEmptyString(accountStmt.getFaxCheck()) &&
                        "1".equalsIgnoreCase(accountStmt.getFaxCheck());
                // When both fax and mail are configured off, email is the only channel, so its
                // button is marked selected and proceed is enabled whatever the stored email check
                // says.
                if ("0".equalsIgnoreCase(showMailingAddressOpts) && "0".equalsIgnoreCase(showFaxOptions)) {
                    viewHolderStatementItem.btnEmailSelection.setSelected(true);
                    viewHolderStatementItem.btnProceed.setEnable(true);
                } else {
                    viewHolderStatementItem.btnEmailSelection.setSelected(isEmailSelected);
                }
                // With fax configured off, the fax button is deselected even if the stored check
                // is "1"; otherwise it mirrors the check.
                if (!BaseMethods.isNullOrEmptyString(showFaxOptions) && "0".equalsIgnoreCase(showFaxOptions)) {
                    viewHolderStatementItem.btnFaxSelection.setSelected(false);

                } else {
                    viewHolderStatementItem.btnFaxSelection.setSelected(isFaxSelected);

                }
                if (!BaseMethods.isNullOrEmptyString(showMailingAddressOpts) && "0".equalsIgnoreCase(showMailingAddressOpts)) {
                    viewHolderStatementItem.btnMailSelection.setSelected(false);

                } else {
                    viewHolderStatementItem.btnMailSelection.setSelected(isMailSelected);
                }
                // The model flag is set after expand() is called, in the same tap.
                expand(viewHolderStatementItem);
                accountStmt.setExpanded(true);
            } else {
                collapse(viewHolderStatementItem);
                accountStmt.setExpanded(false);
                // Clearing it skips the block below for this tap; the next lines then record this
                // row as the previous one again.
                viewHolderPrev = null;
            }
            // Example: with the row at list index 2 expanded, tapping index 5 expands 5, collapses
            // 2 and clears its flag, then records 5. A second tap on the same row never reaches
            // this block's body because the positions match.
            if (viewHolderPrev != null && previousPosition != position) {
                collapse(viewHolderPrev);
                // previousPosition is a list index, so it indexes accountStmtList directly.
                accountStmtList.get(previousPosition).setExpanded(false);
            }
            viewHolderPrev = viewHolderStatementItem;
            previousPosition = position;
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. Example: 3 statements give 4 rows. A null or empty list
        // gives 2: the header and the no-record row.
        return (accountStmtList != null && !accountStmtList.isEmpty()) ? accountStmtList.size() + 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header occupies position 0 whether or not there are statements.
        if (position == 0) {
            return ITEM_TYPE_ADDRESS_HEADER;
        } else if (accountStmtList != null && !accountStmtList.isEmpty()) {
            return ITEM_TYPE_STATEMENT;
        } else {
            return ITEM_TYPE_NO_RECORD_FOUND;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

        // Converts the adapter position to a list index; it is -1 for the header and is used only
        // for statement rows.
        int position = pos - 1;

        // The type is recomputed from the adapter position, so each cast below matches the holder
        // onCreateViewHolder built for that type.
        int itemViewHolderType = getItemViewType(pos);
        if (itemViewHolderType == ITEM_TYPE_ADDRESS_HEADER) { // account statement address header
            ViewHolderAddressHeader viewHolderAddressHeader = (ViewHolderAddressHeader) holder;

            // The header's fax and mail sections are only hidden here, never made visible again.
            if (!BaseMethods.isNullOrEmptyString(showFaxOptions) && "0".equalsIgnoreCase(showFaxOptions)) {
                viewHolderAddressHeader.llFax.setVisibility(View.GONE);
            }
            if (!BaseMethods.isNullOrEmptyString(showMailingAddressOpts) && "0".equalsIgnoreCase(showMailingAddressOpts)) {
                viewHolderAddressHeader.llMailingAddress.setVisibility(View.GONE);
            }
            // The edit button forwards its touch to the listener supplied by the caller.
            viewHolderAddressHeader.btnEdit.setTouchListener(btnEditClickListener::onClick);

        } else if (itemViewHolderType == ITEM_TYPE_STATEMENT) { // account statement data item

            final ViewHolderStatementItem viewHolderStatementItem = (ViewHolderStatementItem) holder;
            final AccountStatementModel accountStatement = accountStmtList.get(position);

            // Passes the adapter position; the delegate subtracts one itself before reading the
            // list.
            setAccessibilityData(holder, viewHolderStatementItem.llCollapsed, pos);

            // Resets the height and both cached-height tags, so a holder recycled from another row
            // measures afresh on its next expand.
            viewHolderStatementItem.itemParent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolderStatementItem.itemParent.setTag(null);
            viewHolderStatementItem.llCollapsed.setTag(null);
            // An expanded model stays expanded on rebind, though the shared selection flags are
            // not reloaded until the next tap.
            viewHolderStatementItem.llExpanded.setVisibility(accountStatement.isExpanded() ? View.VISIBLE : View.GONE);

            // Email shows only when showEmail is true. Mail and fax show when their flag is
            // non-null and either true or their option is not "0". Example: showMail false with a
            // null mail option still shows mail, because null is not "0".
            if (acctStatServiceFeeResponse != null) {
                if (acctStatServiceFeeResponse.getShowEmail() != null && acctStatServiceFeeResponse.getShowEmail()) {
                    viewHolderStatementItem.itemView.findViewById(R.id.btnEmailSelection).setVisibility(View.VISIBLE);
                } else {
                    viewHolderStatementItem.itemView.findViewById(R.id.btnEmailSelection).setVisibility(View.GONE);
                }
                if (acctStatServiceFeeResponse.getShowMail() != null &&
                        (acctStatServiceFeeResponse.getShowMail() || !"0".equalsIgnoreCase(showMailingAddressOpts))) {
                    viewHolderStatementItem.itemView.findViewById(R.id.btnMailSelection).setVisibility(View.VISIBLE);
                } else {
                    viewHolderStatementItem.itemView.findViewById(R.id.btnMailSelection).setVisibility(View.GONE);
                }
                if (acctStatServiceFeeResponse.getShowFax() != null &&
                        (acctStatServiceFeeResponse.getShowFax() || !"0".equalsIgnoreCase(showFaxOptions))) {
                    viewHolderStatementItem.itemView.findViewById(R.id.btnFaxSelection).setVisibility(View.VISIBLE);
                } else {
                    viewHolderStatementItem.itemView.findViewById(R.id.btnFaxSelection).setVisibility(View.GONE);
                }
            }

            // This overrides the fee-response result: a mail option of "0" hides mail. Otherwise
            // mail is enabled only when shared data "card.address" is non-empty, and dimmed to
            // half alpha when it is empty. Without a fragment or callback, mail stays enabled.
            if (!BaseMethods.isNullOrEmptyString(showMailingAddressOpts) && "0".equalsIgnoreCase(showMailingAddressOpts)) {
                viewHolderStatementItem.itemParent.findViewById(R.id.btnMailSelection).setVisibility(View.GONE);
            } else {
                if (parentFragment != null && parentFragment.baseModuleCallBack != null &&
                        BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData(
                                "card.address"))) {
                    viewHolderStatementItem.btnMailSelection.setEnabled(false);
                    viewHolderStatementItem.btnMailSelection.setAlpha(0.5f);

                }else{
                    viewHolderStatementItem.btnMailSelection.setEnabled(true);
                    viewHolderStatementItem.btnMailSelection.setAlpha(1f);
                }
            }

            // Email follows the same rule with "card.email", whatever the configured options are.
            if (parentFragment != null && parentFragment.baseModuleCallBack != null &&
                    BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData("card.email"))) {
                viewHolderStatementItem.btnEmailSelection.setEnabled(false);
                viewHolderStatementItem.btnEmailSelection.setAlpha(0.5f);
            }  else{
                viewHolderStatementItem.btnEmailSelection.setEnabled(true);
                viewHolderStatementItem.btnEmailSelection.setAlpha(1f);
            }

            // Fax follows the mail rule, using showFaxOptions and "card.fax".
            if (!BaseMethods.isNullOrEmptyString(showFaxOptions) && "0".equalsIgnoreCase(showFaxOptions)) {
                viewHolderStatementItem.itemParent.findViewById(R.id.btnFaxSelection).setVisibility(View.GONE);
            } else {
                if (parentFragment != null && parentFragment.baseModuleCallBack != null &&
                        BaseMethods.isNullOrEmptyString(parentFragment.baseModuleCallBack.getWidgetSharedData("card.fax"))) {
                    viewHolderStatementItem.btnFaxSelection.setEnabled(false);
                    viewHolderStatementItem.btnFaxSelection.setAlpha(0.5f);
                }  else{
                    viewHolderStatementItem.btnFaxSelection.setEnabled(true);
                    viewHolderStatementItem.btnFaxSelection.setAlpha(1f);
                }
            }

            // Read on every bind. "1" gives download only, "2" gives expand/collapse only and "3"
            // gives both. An empty value skips this whole block, and any other non-empty value
            // attaches no listener but still updates the description below.
            String viewOpts = Methods.readAppProperty(context, "acct_stmt_view_opts");

            if (!BaseMethods.isNullOrEmptyString(viewOpts)) {
                if ("1".equalsIgnoreCase(viewOpts)) {
                    //   Download Statement pdf/View
                    viewHolderStatementItem.btnDownloadStmt.getWidgetView().setTag(accountStatement);
                    viewHolderStatementItem.btnDownloadStmt.getWidgetView().setOnClickListener(btnDownloadClickListener);
                    viewHolderStatementItem.btnDownloadStmt.setVisibility(View.VISIBLE);
                } else if ("2".equalsIgnoreCase(viewOpts)) {
                    // Expand/Collapse Listener
                    viewHolderStatementItem.btnDownloadStmt.setVisibility(View.GONE);
                    onClickViewHolder(viewHolderStatementItem, accountStatement, position);
                } else if ("3".equalsIgnoreCase(viewOpts)) {
                    //   Both listener - download + expand/collapse
                    viewHolderStatementItem.btnDownloadStmt.getWidgetView().setTag(accountStatement);
                    viewHolderStatementItem.btnDownloadStmt.getWidgetView().setOnClickListener(btnDownloadClickListener);
                    viewHolderStatementItem.btnDownloadStmt.setVisibility(View.VISIBLE);
                    onClickViewHolder(viewHolderStatementItem, accountStatement, position);
                }
                // Appends the adapter position after a comma to the button's current item
                // description, e.g. position 3 adds ", 3", then reapplies its accessibility data.
                viewHolderStatementItem.btnDownloadStmt.getWidgetView().putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(),
                        viewHolderStatementItem.btnDownloadStmt.getWidgetView().getPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId()) + ", " + pos);

                ((ButtonWidget) viewHolderStatementItem.btnDownloadStmt.getWidgetView()).setAccessibilityData();

            }

            // These run before tvFromDate and tvToDate reapply their properties, so the shared
            // "toDate" and "fromDate" keys hold this row's dates at that moment; every bind
            // overwrites them.
            if (parentFragment != null && parentFragment.baseModuleCallBack != null) {
                parentFragment.baseModuleCallBack.addWidgetSharedData("toDate", accountStatement.getToDate());
                parentFragment.baseModuleCallBack.addWidgetSharedData("fromDate", accountStatement.getFromDate());
            }

            viewHolderStatementItem.tvFromDate.applyProperties();
            viewHolderStatementItem.tvToDate.applyProperties();

            // A status matching ALREADY_REQUESTED shows the label and disables and dims mail,
            // overriding the enabled state set above.
            if (!BaseMethods.isNullOrEmptyString(accountStatement.getMailDeliveryStatus()) &&
                    ALREADY_REQUESTED.equalsIgnoreCase(accountStatement.getMailDeliveryStatus())) {
                viewHolderStatementItem.tvAlreadyRequested.setVisibility(View.VISIBLE);
                viewHolderStatementItem.btnMailSelection.setEnabled(false);
                viewHolderStatementItem.btnMailSelection.setAlpha(.5f);
            } else {
                viewHolderStatementItem.tvAlreadyRequested.setVisibility(View.GONE);
            }

            // When the label is hidden, the header's bottom padding comes from part index 1 of
            // tvFromDate's margin property, passed through heightAdjustment. Example: "10,8,10,8"
            // uses "8". A value without exactly four parts leaves the padding unchanged, and a
            // visible label sets it to zero.
            if (viewHolderStatementItem.tvAlreadyRequested.getVisibility() == View.GONE) {
                String tvFromDateMarginString = viewHolderStatementItem.tvFromDate.getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(tvFromDateMarginString)) {
                    String[] strMarginArray = tvFromDateMarginString.split(",");
                    if (strMarginArray.length == MARGIN_PADDING_SIZE) {
                        viewHolderStatementItem.llCollapsed.setPadding(0, 0, 0, BaseMethods.heightAdjustment(strMarginArray[1], context));
                    }
                }
            } else {
                viewHolderStatementItem.llCollapsed.setPadding(0, 0, 0, 0);

            }


            // Uses the adapter-wide flags, which may still belong to the last row expanded rather
            // than to this one.
            viewHolderStatementItem.btnProceed.setEnable(isEmailSelected || isFaxSelected || isMailSelected);
            // Each selector flips its shared flag and its own selected state, then recomputes
            // proceed. Example: with all three off, tapping mail turns mail on and enables
            // proceed.
            viewHolderStatementItem.btnEmailSelection.setOnClickListener(v -> {
                isEmailSelected = !isEmailSelected;
                viewHolderStatementItem.btnEmailSelection.setSelected(isEmailSelected);
                viewHolderStatementItem.btnProceed.setEnable(isEmailSelected || isFaxSelected || isMailSelected);
            });
            viewHolderStatementItem.btnMailSelection.setOnClickListener(v -> {
                isMailSelected = !isMailSelected;
                viewHolderStatementItem.btnMailSelection.setSelected(isMailSelected);
                viewHolderStatementItem.btnProceed.setEnable(isEmailSelected || isFaxSelected || isMailSelected);
            });
            viewHolderStatementItem.btnFaxSelection.setOnClickListener(v -> {
                isFaxSelected = !isFaxSelected;
                viewHolderStatementItem.btnFaxSelection.setSelected(isFaxSelected);
                viewHolderStatementItem.btnProceed.setEnable(isEmailSelected || isFaxSelected || isMailSelected);
            });

            // Acts only when the fragment, its baseModuleCallBack and moduleContainerCallback
            // exist and at least one selector button is selected. It reads the buttons' selected
            // state, not the shared flags. All data is written first and goNext() is called last.
            viewHolderStatementItem.btnProceed.setTouchListener(v -> {
                // parentFragment must be an MCPBaseFragment at this point, or the cast throws
                // ClassCastException.
                if (parentFragment != null && parentFragment.baseModuleCallBack != null && ((MCPBaseFragment) parentFragment).moduleContainerCallback != null) {
                    if (viewHolderStatementItem.btnFaxSelection.isSelected() || viewHolderStatementItem.btnMailSelection.isSelected() || viewHolderStatementItem.btnEmailSelection.isSelected()) {

                        // The "statement." prefixed keys are written only on proceed, separate
                        // from the unprefixed date keys written during bind.
                        parentFragment.baseModuleCallBack.addWidgetSharedData("statement.toDate", accountStatement.getToDate());
                        parentFragment.baseModuleCallBack.addWidgetSharedData("statement.fromDate", accountStatement.getFromDate());
                        ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("fileId", accountStatement.getFileId());
                        ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("isEmail", String.valueOf(viewHolderStatementItem.btnEmailSelection.isSelected()));

                        // isFax is sent only when fax is not configured off; a null or empty
                        // option counts as on. The isMail check below follows the same rule.
                        if (BaseMethods.isNullOrEmptyString(showFaxOptions) || !"0".equalsIgnoreCase(showFaxOptions)) {

                            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("isFax", String.valueOf(viewHolderStatementItem.btnFaxSelection.isSelected()));

                        }
                        if (BaseMethods.isNullOrEmptyString(showMailingAddressOpts) || !"0".equalsIgnoreCase(showMailingAddressOpts)) {

                            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("isMail", String.valueOf(viewHolderStatementItem.btnMailSelection.isSelected()));

                        }
                        // Address and fees are passed only when a fee response exists; totalFee is
                        // computed by the response from the three selected states.
                        if (acctStatServiceFeeResponse != null) {
                            parentFragment.baseModuleCallBack.addWidgetSharedData("$AddressPlaceHolder$", acctStatServiceFeeResponse.getAddress());
                            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("fetchAcctStatServiceFeeResponse.mailFee",
                                    acctStatServiceFeeResponse.getMailFee());
                            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("fetchAcctStatServiceFeeResponse.emailFee",
                                    acctStatServiceFeeResponse.getEmailFee());
                            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("fetchAcctStatServiceFeeResponse.faxFee",
                                    acctStatServiceFeeResponse.getFaxFee());
                            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("totalFee",
                                    acctStatServiceFeeResponse.getTotalFee(viewHolderStatementItem.btnEmailSelection.isSelected(),
                                            viewHolderStatementItem.btnMailSelection.isSelected(), viewHolderStatementItem.btnFaxSelection.isSelected()));
                        }

                        ((MCPBaseFragment) parentFragment).moduleContainerCallback.goNext();
                    }
                }

        });

    }
    }

    /**
     * Loads each of the three property maps through RoomDataBaseUtil only while its field is null,
     * so later holders reuse them. Type 0 builds the header, type 1 the no-record row, and any
     * other type the statement item layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutFactory = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Widget properties for each view type are loaded once
        if (appWidgetsPropertiesAddressHeader == null) {
            appWidgetsPropertiesAddressHeader = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AccountStmtAddressHeader");
        }
        if (appWidgetsPropertiesStatementItem == null) {
            appWidgetsPropertiesStatementItem = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AccountStmtCell");
        }
        if (appWidgetsPropertiesStatement == null) {
            appWidgetsPropertiesStatement = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AccountStmt");
        }

        View view;
        if (viewType == ITEM_TYPE_ADDRESS_HEADER) {
            view = layoutFactory.inflate(R.layout.view_account_stmt_address_header, parent, false);
            return new ViewHolderAddressHeader(view, appWidgetsPropertiesAddressHeader, parentFragment);
        } else if (viewType == ITEM_TYPE_NO_RECORD_FOUND) {
            view = layoutFactory.inflate(R.layout.view_account_stmt_no_record_found, parent, false);
            return new ViewHolderNoRecordFound(view, appWidgetsPropertiesStatement, parentFragment);
        } else {
            view = layoutFactory.inflate(R.layout.item_account_stmt, parent, false);
            return new ViewHolderStatementItem(view, appWidgetsPropertiesStatementItem, parentFragment);
        }
    }

    /**
     * This method sets an accessibility delegate on the collapsed layout of a statement item.
     *
     * @param viewHolder The RecyclerView ViewHolder of the item.
     * @param llCollapsed The layout that represents the collapsed state of the item.
     * @param pos The adapter position of the item, including the header row.
     */
    public void setAccessibilityData(RecyclerView.ViewHolder viewHolder, View llCollapsed, final int pos) {
        // The delegate reads the model's expanded flag on every call instead of capturing it, so
        // the action label and announcement follow the row's current state. The bounds check
        // guards the captured pos against the header row and a list that has since shrunk.
        llCollapsed.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            /**
             * This method is called when the accessibility data should be initialized for a specific node.
             * @param host The host view for which the accessibility data is being populated.
             * @param info The AccessibilityNodeInfo to set the accessibility data on.
             */
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // Runs the default initialization first, then adds the labelled click action on
                // top of it.
                super.onInitializeAccessibilityNodeInfo(host, info);

                int validPos=pos-1;

                if (validPos >= 0 && validPos < accountStmtList.size()) {
                    boolean isExpanded = accountStmtList.get(validPos).isExpanded();

                    host.setFocusable(true);
                    host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                    // The message id is picked by expanded state, and the looked-up text becomes
                    // the label of the click action.
                    String bundelId = isExpanded ? "13137" : "13138";
                    String actionLabel = BaseMethods.getMessages(context, bundelId);
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionLabel));
                }
            }

            /**
             * This method is called whenever an accessibility event is sent by the host view.
             * @param host The host view for which the accessibility event is sent.
             * @param eventType The type of the accessibility event being sent.
             */
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                // The default event is always sent; an announcement is added only for the two
                // event types below.
                super.sendAccessibilityEvent(host, eventType);

                int validPos=pos-1;
                if (validPos >= 0 && validPos < accountStmtList.size()) {
                    boolean isExpanded = accountStmtList.get(validPos).isExpanded();

                    // Announces only on accessibility focus or hover enter, with one message for a
                    // collapsed row and another for an expanded one.
                    if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                        if (!isExpanded) {
                            String announcement = BaseMethods.getMessages(context, "13136");
                            host.announceForAccessibility(announcement);
                        } else {
                            String announcement = BaseMethods.getMessages(context, "13135");
                            host.announceForAccessibility(announcement);
                        }
                    }
                }
            }
        });
    }

    /**
     * Header holder. Its edit button is hidden when no menu name is found for the "m_PersonalInfo"
     * task.
     */
    private class ViewHolderAddressHeader extends BaseRecycleViewHolder {
        final ButtonWidget btnEdit;
        final LinearLayout llFax;
        final LinearLayout llMailingAddress;

        ViewHolderAddressHeader(View view, Map<String, Map<String, String>> appWidgetsPropertiesAddressHeader, BaseFragment parentFragment) {
            super(view, appWidgetsPropertiesAddressHeader, parentFragment);
            btnEdit = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnEdit)).getWidgetView();
            if (BaseMethods.isNullOrEmptyString(Methods.getMenuNameForTask("m_PersonalInfo"))) {
                btnEdit.setVisibility(View.GONE);
            }
            llFax = view.findViewById(R.id.llFax);
            llMailingAddress = view.findViewById(R.id.llMailingAddress);
        }
    }

    /**
     * Holds the no-record layout; its properties are applied through the base class, and
     * onBindViewHolder does nothing for this type.
     */
    private class ViewHolderNoRecordFound extends BaseRecycleViewHolder {

        ViewHolderNoRecordFound(View view, Map<String, Map<String, String>> appWidgetsPropertiesStatement, BaseFragment parentFragment) {
            super(view, appWidgetsPropertiesStatement, parentFragment);
        }
    }


    /**
     * Statement row holder. It looks up the row's widgets, sets selector descriptions, and adjusts
     * selector margins and heights depending on which of the adapter's fax and mail options are
     * configured off.
     */
    private class ViewHolderStatementItem extends BaseRecycleViewHolder {
        final View itemParent;
        final LinearLayout llExpanded;
        final LinearLayout llCollapsed;
        final LabelWidget tvFromDate;
        final LabelWidget tvToDate;
        final SelectorButtonWidget btnEmailSelection;
        final SelectorButtonWidget btnMailSelection;
        final SelectorButtonWidget btnFaxSelection;
        final ButtonWidget btnProceed;
        final BaseWidgetView btnDownloadStmt;
        final BaseWidgetView tvAlreadyRequested;


        ViewHolderStatementItem(View view, Map<String, Map<String, String>> appWidgetsPropertiesStmts, BaseFragment parentFragment) {
            super(view, appWidgetsPropertiesStmts, parentFragment);
            // The root view is the one whose height the expand and collapse animations change.
            itemParent = view;
            llExpanded = view.findViewById(R.id.llExpanded);
            llCollapsed = view.findViewById(R.id.llCollapsed);
            tvFromDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvFromDate)).getWidgetView();
            tvToDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvToDate)).getWidgetView();

            btnEmailSelection = (SelectorButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnEmailSelection)).getWidgetView();
            // Each selector's description comes from a message id and is stored before
            // setAccessibilityData is called on it.
            btnEmailSelection.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), BaseMethods.getMessages(BaseApplication.getContext(), "10131"));
            btnEmailSelection.setAccessibilityData();

            btnMailSelection = (SelectorButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnMailSelection)).getWidgetView();
            btnMailSelection.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), BaseMethods.getMessages(BaseApplication.getContext(), "10527"));
            btnMailSelection.setAccessibilityData();

            btnFaxSelection = (SelectorButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnFaxSelection)).getWidgetView();
            btnFaxSelection.putPropertyValue(PropertyId.ITEM_DESCRIPTION.getPropertyId(), BaseMethods.getMessages(BaseApplication.getContext(), "10528"));

            btnFaxSelection.setAccessibilityData();

            btnProceed = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnProceed)).getWidgetView();
            btnDownloadStmt = (BaseWidgetView) view.findViewById(R.id.btnDownloadStmt);
            btnDownloadStmt.getWidgetView().adjustTouchTarget();
            tvAlreadyRequested = (BaseWidgetView) view.findViewById(R.id.tvAlreadyRequested);

            // Email is the only channel here, so it gets margins "20,0,20,0" and a height of 48.
            if ("0".equalsIgnoreCase(showFaxOptions) && "0".equalsIgnoreCase(showMailingAddressOpts)) {
                btnEmailSelection.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "20,0,20,0");
                btnEmailSelection.setHeight("48");
                btnEmailSelection.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());

            }
            // Fax off with mail on (an empty option or "1") gives mail margins "11,0,20,0", and
            // both mail and email get a height of 48.
            if ("0".equalsIgnoreCase(showFaxOptions) && (BaseMethods.isNullOrEmptyString(showMailingAddressOpts)
                    || "1".equalsIgnoreCase(showMailingAddressOpts))) {
                btnMailSelection.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "11,0,20,0");
                btnMailSelection.setHeight("48");
                btnEmailSelection.setHeight("48");
                btnMailSelection.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());

            }
            // Mirrors the previous case: mail off with fax on adjusts the fax margins, and both
            // fax and email get a height of 48.
            if ("0".equalsIgnoreCase(showMailingAddressOpts) && (BaseMethods.isNullOrEmptyString(showFaxOptions)
                    || "1".equalsIgnoreCase(showFaxOptions))) {
                btnFaxSelection.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "11,0,20,0");
                btnFaxSelection.setHeight("48");
                btnEmailSelection.setHeight("48");
                btnFaxSelection.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());

            }
        }
    }
}
