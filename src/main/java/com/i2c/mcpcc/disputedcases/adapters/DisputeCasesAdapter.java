/*
 * Shows a RecyclerView list of dispute cases where only one card is expanded at a time. Each card
 * shows the holder name, date, sign-off badge, case id, status, a dynamic widget area and a view
 * button. onCreateViewHolder loads the cell's widget properties once and shares them across
 * holders. onBindViewHolder fills a holder from the DisputeItemDao at its position, tells the
 * DisputeListView callback the position just before building the dynamic widgets, and wires the
 * clicks. Tapping a card runs expandItemCell, which changes expansion flags in the shared list and
 * redraws every row. Status and sign-off colours come from app properties written as
 * comma-separated "key:colour" entries.
 */
package com.i2c.mcpcc.disputedcases.adapters;

import static com.i2c.mcpcc.utils.Methods.getAppProperty;
import static com.i2c.mobile.base.util.BaseMethods.dpToPx;
import static com.i2c.mobile.base.util.BaseMethods.getCardLast4Digits;
import static com.i2c.mobile.base.util.BaseMethods.getMessages;
import static com.i2c.mobile.base.util.BaseMethods.getSeparatedDigits;
import static com.i2c.mobile.base.util.BaseMethods.heightAdjustment;
import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;
import static com.i2c.mobile.base.util.BaseMethods.setDoubleTapMessage;
import static com.i2c.mobile.base.util.BaseMethods.widthAdjustment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputedcases.callback.DisputeListView;
import com.i2c.mcpcc.disputedcases.models.DisputeItemDao;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Adapter for the list of dispute cases
 */

public class DisputeCasesAdapter extends RecyclerView.Adapter<DisputeCasesAdapter.MyViewHolder> {
    /**
     * View-config id used both for the holders' widget properties and for the dynamic widgets
     * built inside each card.
     */
    private static final String DISPUTED_CASES_CELL = "DisputedCasesCell";
    private static final String PENDING_SIGN_OFF = "Y";
    private final Context context;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final List<DisputeItemDao> disputeCasesList;
    private final DisputeListView callback;
    private final MCPBaseFragment fragment;
    private Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Index of the card toggled last, or -1 before any tap; it is stored on every toggle,
     * including one that collapses the card.
     */
    private int lastExpandedItem = -1;


    /**
     * Keeps the given list itself rather than a copy, so the expansion flags set by expandItemCell
     * are seen by whoever else holds that list.
     */
    public DisputeCasesAdapter(Context context, DisputeListView callback,
                               List<DisputeItemDao> disputeCasesList,
                               MCPBaseFragment fragment,
                               BaseModuleContainerCallback baseModuleCallBack) {
        this.context = context;
        this.disputeCasesList = disputeCasesList;
        this.callback = callback;
        this.fragment = fragment;
        this.baseModuleCallBack = baseModuleCallBack;
    }

    /**
     * Collapses the previously toggled card when a different one is tapped, then flips the tapped
     * card. Example: card 2 open (last = 2), tap card 5: card 2 set false, card 5 set true, last =
     * 5; tap card 5 again: no reset, card 5 set false. notifyDataSetChanged rebinds all rows so
     * onBindViewHolder replays the expand or collapse.
     */
    private void expandItemCell(final int position) {

        if (-1 != lastExpandedItem && position != lastExpandedItem) {
            disputeCasesList.get(lastExpandedItem).setExpanded(false);
        }

        DisputeItemDao item = disputeCasesList.get(position);
        item.setExpanded(!disputeCasesList.get(position).isExpanded());
        disputeCasesList.set(position, item);
        lastExpandedItem = position;
        notifyDataSetChanged();
    }

    /**
     * Fetches the DisputedCasesCell property map, orders it with getSortedDynamicData and builds
     * the widgets into the given layout; this runs on every bind, so each card rebuilds its
     * dynamic area.
     */
    private void setDynamicView(LinearLayout vwDynamic) {

        Map<String, Map<String, String>> propertiesMap = Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(DISPUTED_CASES_CELL));
        Methods.populateDynamicWidgets(fragment, vwDynamic, propertiesMap, baseModuleCallBack, true, 1);
    }

    /**
     * Publishes the colour for this status as shared widget data before applyProperties, so the
     * label reapplies its properties with that colour in place. It then sets 20-unit horizontal
     * and 4-unit vertical padding, scaled by width and height adjustment.
     */
    private void setStatusBackground(MyViewHolder holder, String code) {

        String colorsCode = getDisputeStatus(code);
        baseModuleCallBack.addWidgetSharedData(WidgetSource.DISPUTE_STATUS_BG_COLOR.getValue(), colorsCode);
        holder.tvDisputeStatus.applyProperties();
        holder.tvDisputeStatus.setTextViewPadding(widthAdjustment("20", context),
                heightAdjustment("4", context), widthAdjustment("20", context),
                heightAdjustment("4", context));

        holder.tvDisputeStatus.setText(code);
    }

    /**
     * Splits each entry on ':' and maps its first part to its second; a later duplicate key
     * replaces an earlier one. Example: ["O:green", "C:grey"] gives O→green and C→grey.
     */
    public ConcurrentHashMap<String, String> getColorsMap(String[] colorsList) {
        ConcurrentHashMap<String, String> colorsMap = new ConcurrentHashMap<>();
        for (String colorItem : colorsList) {
            String[] colorArray = colorItem.split("[:]", 0);
            colorsMap.put(colorArray[0], colorArray[1]);
        }
        return colorsMap;
    }

    /**
     * Uses only the first character of the status text as the key, case-sensitive. Example:
     * property "O:green,C:grey" and code "Open" give key "O" and colour "green". A null or empty
     * code or property returns "". A first character with no entry returns null from the map.
     */
    public String getDisputeStatus(String code) {
        String color = "";
        if (!isNullOrEmptyString(code)) {
            String trimString = code.substring(0, 1);
            String colorCodes = getAppProperty("dispute_case_status_clr_codes");
            if (!isNullOrEmptyString(colorCodes)) {

                String[] colorsList = colorCodes.split("[,]", 0);
                ConcurrentHashMap<String, String> colorsMap = getColorsMap(colorsList);
                if (!isNullOrEmptyString(trimString))
                    color = colorsMap.get(trimString);
            }

        }
        return color;
    }

    @Override
    public int getItemCount() {
        return disputeCasesList.size();
    }

    public ConcurrentHashMap<String, String> getSignOffClrMap(String[] colorsList) {
        ConcurrentHashMap<String, String> colorsMap = new ConcurrentHashMap<>();
        for (String colorItem : colorsList) {
            String[] colorArray = colorItem.split("[:]", 0);
            colorsMap.put(colorArray[0], colorArray[1]);
        }
        return colorsMap;
    }

    /**
     * Unlike getDisputeStatus, the whole sign-off code is the key, and only a null property is
     * checked. It returns "" for a null property or an empty code, and null when the code has no
     * entry.
     */
    public String getSignOffStatus(String code) {
        String color;

        String colorCodes = getAppProperty("dispute_sign_off_clr_codes");
        if (null != colorCodes) {
            String[] colorsList = colorCodes.split("[,]", 0);
            ConcurrentHashMap<String, String> colorsMap = getColorsMap(colorsList);
            if (!isNullOrEmptyString(code)) {
                color = colorsMap.get(code);
                return color;
            }

        }
        return "";
    }

    /**
     * Fills a card from the item at this position; each section is set only when its source field
     * is non-empty.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Keeps this holder out of the recycle pool, so every row gets its own views and leftover
        // state from another item is not carried over.
        holder.setIsRecyclable(false);

        DisputeItemDao disputeCases = disputeCasesList.get(position);
        if (null != disputeCases) {

            //Holder Name
            if (!isNullOrEmptyString(disputeCases.getFirstName()) &&
                    !isNullOrEmptyString(disputeCases.getLastName()) &&
                    !isNullOrEmptyString(disputeCases.getLastFourDigits())) {

                // Example: first "Ann", last "Lee", digits "1234" give "Ann Lee *1234"; if any of
                // the three is empty, the label is left unchanged.
                String holderName = disputeCases.getFirstName() + " "
                        + disputeCases.getLastName() + " *" + disputeCases.getLastFourDigits();
                holder.tvAccountHolder.setText(holderName);

                String holderNameDesc = getMessages(context, "13078")
                        + " " + disputeCases.getFirstName() + " " + disputeCases.getLastName()
                        + ", " + getMessages(context, "13080") + getCardLast4Digits(disputeCases.getLastFourDigits());

                // Separate spoken description built from message texts and the formatted last four
                // digits.
                holder.tvAccountHolder.setLabelDescription(holderNameDesc);
            }

            // Date
            if (!isNullOrEmptyString(disputeCases.getCreationDate())) {
                holder.tvDisputeDate.setText(disputeCases.getCreationDate());
            }

            //Sign off
            if (!isNullOrEmptyString(disputeCases.getShowEsignOffDetail()) &&
                    !"N".equals(disputeCases.getShowEsignOffDetail())) {

                // The badge shows when the flag is non-empty and not exactly "N" (so "n" still
                // shows it); its padding and colour change only when a sign-off status exists.
                if (!isNullOrEmptyString(disputeCases.getEsignOffStatus())) {
                    holder.tvSignOff.setTextViewPadding(dpToPx(10), dpToPx(1), dpToPx(10), dpToPx(1));
                    holder.tvSignOff.setCustomBackgroundColor(getSignOffStatus(disputeCases.getEsignOffStatus()));
                }
                holder.tvSignOff.setVisibility(View.VISIBLE);

                if ("Y".equalsIgnoreCase(disputeCases.getShowEsignOffDetail()) &&
                        "Y".equalsIgnoreCase(disputeCases.getEsignOffStatus())) {
                    // The alternate card background is used only when both the flag and the
                    // sign-off status are "Y", ignoring case.
                    holder.vwContainer.setAlternateBackground();
                } else {
                    holder.vwContainer.resetBackgroundColor();
                }

            } else {
                holder.tvSignOff.setVisibility(View.GONE);
                // With the badge hidden, the container reapplies its configured properties instead
                // of choosing between alternate and reset.
                holder.vwContainer.reApplyProperties();
            }

            //Case Id

            String caseMsg = getMessages(context, "12189").replace("$CASE_ID$",
                    String.valueOf(disputeCasesList.get(position).getCaseNo()));

            // The message's $CASE_ID$ placeholder is replaced by the case number.
            holder.tvCaseId.setText(caseMsg);

            String caseIdDesc = getMessages(context, "13134")
                    + ", " + getSeparatedDigits(String.valueOf(disputeCasesList.get(position).getCaseNo()));

            // The spoken description reads the case number through getSeparatedDigits instead of
            // as one number.
            holder.tvCaseId.setLabelDescription(caseIdDesc);

            // Dynamic Widgets
            callback.setDynamicData(position);
            // Runs right after callback.setDynamicData for the same position; keep this order when
            // moving either call.
            setDynamicView(holder.disputeInfoDynamic);

            // Status
            if (!isNullOrEmptyString(disputeCases.getStatusDesc())) {
                // A card with an empty status description keeps the status label's default look
                // and text.
                setStatusBackground(holder, disputeCases.getStatusDesc());
            }

            //Expandable View
            boolean expanded = disputeCases.isExpanded();
            // Expansion is animated and visibility is also set, and the container's double-tap
            // message is switched between the expanded and collapsed texts.
            if (expanded) {
                holder.vwExpandableContainer.expand(true);
                holder.vwExpandableContainer.setVisibility(View.VISIBLE);
                setDoubleTapMessage(holder.vwContainer, getMessages(context, "13327"));
            } else {
                holder.vwExpandableContainer.collapse(true);
                holder.vwExpandableContainer.setVisibility(View.GONE);
                setDoubleTapMessage(holder.vwContainer, getMessages(context, "13326"));
            }


            // Both listeners capture this bound position; expandItemCell rebinds every row after a
            // toggle, so the captured values are renewed.
            holder.btnViewTransaction.setOnClickListener(v -> callback.viewDisputeDetail(position));

            holder.vwContainer.setOnClickListener(v -> expandItemCell(position));
        }
    }

    /**
     * Loads the shared widget properties when first needed, or again if the last load was empty,
     * then passes the same map to every holder.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dispute_cases, viewGroup, false);

        if (null == appWidgetsProperties || appWidgetsProperties.isEmpty()) {

            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(DISPUTED_CASES_CELL);


        }

        return new MyViewHolder(v, appWidgetsProperties, fragment);

    }

    /**
     * Looks up each widget's BaseWidgetView wrapper by id and casts its inner widget to the
     * concrete type, so the layout must contain these ids with matching widget types or
     * construction throws.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        final ContainerWidget vwContainer;
        final LabelWidget tvAccountHolder;
        final LabelWidget tvSignOff;
        final LabelWidget tvCaseId;
        final LabelWidget tvDisputeDate;
        final LabelWidget tvDisputeStatus;
        final ButtonWidget btnViewTransaction;
        final ExpandableLayout vwExpandableContainer;
        final LinearLayout vwStatusWrapper;
        final LinearLayout disputeInfoDynamic;

        MyViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties,
                     BaseFragment baseFragment) {
            super(view, appWidgetsProperties, baseFragment);
            vwContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.vw_dispute_container)).getWidgetView();
            vwExpandableContainer = view.findViewById(R.id.vw_expandable_container);
            tvAccountHolder = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_account_holder)).getWidgetView();
            tvSignOff = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_sign_off_status)).getWidgetView();
            tvCaseId = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_case_id)).getWidgetView();
            tvDisputeDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_dispute_date)).getWidgetView();
            tvDisputeStatus = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_dispute_status)).getWidgetView();
            btnViewTransaction = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btn_view_transaction)).getWidgetView();
            vwStatusWrapper = view.findViewById(R.id.vw_status_wrapper);
            disputeInfoDynamic = view.findViewById(R.id.vw_dispute_info);
        }
    }
}
