/*
 * Binds a list of travel-plan models into expandable RecyclerView rows and wires each row's
 * complete, edit and delete buttons back to the TravelPlans fragment. For each row,
 * onBindViewHolder first publishes that row's alert channel and recipient text as widget shared
 * data. It then fills the labels, toggles the details panel and sets button visibility. Tapping a
 * row flips the model's expand flag and rebinds only that row. The type string switches the
 * buttons between plan mode and history mode.
 */
package com.i2c.mcpcc.travelPlans.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.travelPlans.Model.TravelPlansModel;
import com.i2c.mcpcc.travelPlans.Model.TravelPlansResponse;
import com.i2c.mcpcc.travelPlans.fragments.TravelPlans;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TravelPlansAdapter extends RecyclerView.Adapter<TravelPlansAdapter.MyViewHolder> {

    /**
     * Map keys sent with complete and delete requests, and shared-data keys read by the alert
     * widgets.
     */
    private final static String AD_ID = "appReqBean.adsId";
    private static final String CARD_REF_NO = "cardReferenceNo";
    private static final String ALERT_CHANNEL = "travel.alert.channel";
    private static final String ALERT_RECIPIENT = "travel.alert.recepient";
    private final Context context;
    private final TravelPlansResponse response;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    private final List<KeyValuePair> countriesList;
    /**
     * Not final, because setDataList swaps in a new list. It must be non-null, since getItemCount
     * reads its size.
     */
    private List<TravelPlansModel> travelList;
    private final CardDao selectedCard;
    /**
     * Expected to be "TravelPlan" or "TravelHistory", compared case-insensitively. Any other value
     * leaves the button visibility untouched.
     */
    private String type;


    /**
     * Holds references to the given list, fragment and card, with no copies made. The expand flags
     * are written into the model objects of the caller's list.
     */
    public TravelPlansAdapter(Context context, TravelPlansResponse response, List<TravelPlansModel> travelPlansModels, Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment, CardDao selectedCard, String type, List<KeyValuePair> countriesList) {
        this.context = context;
        this.response = response;
        this.travelList = travelPlansModels;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.selectedCard = selectedCard;
        this.type = type;
        this.countriesList = countriesList;
    }

    /**
     * In plan mode each button follows its own Y flag, and edit takes message 10348. In history
     * mode complete and delete are always hidden, and edit uses message 11963. When type matches
     * neither mode, a recycled holder keeps the visibility from its previous row.
     */
    private void buttonShowHide(MyViewHolder holder, TravelPlansModel data) {
        if ("TravelPlan".equalsIgnoreCase(type)) {

            holder.btnTravelPlanComplete.setVisibility(data.getShowCompleteButton().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            holder.btnTravelPlanDelete.setVisibility(data.getShowDeleteButton().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            holder.btnTravelPlanEdit.setVisibility(data.getShowEditButton().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            holder.btnTravelPlanEdit.setText(data.getShowEditButton().equalsIgnoreCase("Y") ? BaseMethods.getMessages(context, "10348") : "");

        } else if ("TravelHistory".equalsIgnoreCase(type)) {
            holder.btnTravelPlanComplete.setVisibility(View.GONE);
            holder.btnTravelPlanDelete.setVisibility(View.GONE);
            holder.btnTravelPlanEdit.setVisibility(data.getShowEditButton().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
            holder.btnTravelPlanEdit.setText(data.getShowEditButton().equalsIgnoreCase("Y") ? BaseMethods.getMessages(context, "11963") : "");
        }
    }

    /**
     * Listeners are reattached on every bind, so each one captures this row's position and model.
     * The click handlers cast the fragment to TravelPlans, so the adapter only works with that
     * fragment type.
     */
    private void clickListeners(MyViewHolder holder, final int position, TravelPlansModel data) {
        holder.itemMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then rebinds only this row so expandItemView can show or hide
                // the details.
                setClickListeners(position);
                notifyItemChanged(position);
            }
        });

        holder.btnTravelPlanComplete.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // The ad id and card reference are read before the local map below is declared.
                // Here, data still means the row model; after that declaration the name refers to
                // the map.
                String adId = data.getPlanInfo().getAdsId();
                String refNo = selectedCard.getCardReferenceNo();

                Map<String, String> data = new ConcurrentHashMap<>();
                data.put(CARD_REF_NO, refNo);
                data.put(AD_ID, adId);

                if (!data.isEmpty()) {
                    ((TravelPlans) fragment).confirmCompleteDialog(data);
                }
            }
        });

        // Edit passes the whole row model to the fragment rather than just the ids.
        holder.btnTravelPlanEdit.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                ((TravelPlans) fragment).editTravelPlan(data);
            }
        });

        holder.btnTravelPlanDelete.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as complete: the map carries cardReferenceNo and appReqBean.adsId
                // for the delete confirmation.
                String adId = data.getPlanInfo().getAdsId();
                String refNo = selectedCard.getCardReferenceNo();

                Map<String, String> data = new ConcurrentHashMap<>();
                data.put(CARD_REF_NO, refNo);
                data.put(AD_ID, adId);

                if (!data.isEmpty()) {
                    ((TravelPlans) fragment).confirmDeleteDialog(data);
                }
            }
        });
    }

    /**
     * Turns location ids into a comma-and-space separated list of country names, following the
     * order of locIdList. Each id takes the first case-insensitive key match, ids with no match
     * are skipped, and duplicate ids repeat their name. For example, ids [a, b] with countries
     * {A=X, B=Y} give "X, Y". It returns empty text when either list is null or empty.
     */
    private String countriesList(List<String> locIdList) {
        String data = "";
        if (locIdList != null && countriesList != null && !locIdList.isEmpty() && !countriesList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();

            for (String item : locIdList) {
                for (KeyValuePair inner : countriesList) {
                    if (inner.getKey().equalsIgnoreCase(item)) {
                        // A separator is added only once something is already in the builder, so
                        // there is no leading comma.
                        if (!"".equals(stringBuilder.toString())) {
                            stringBuilder.append(",");
                            stringBuilder.append(" ");
                        }
                        stringBuilder.append(inner.getValue());
                        break;
                    }
                }
            }

            data = stringBuilder.toString();
        }
        return data;
    }

    /**
     * When expanded, the alert layout is initialized after this row's shared data has already been
     * stored by onBindViewHolder.
     */
    private void expandItemView(MyViewHolder holder, TravelPlansModel travelPlansModel) {
        if (travelPlansModel.isExpand()) {
            holder.lytTravelPlansDetails.setVisibility(View.VISIBLE);
            fragment.initializeFLVerifyScreen(holder.lytAlertChannels, true, 1);
        } else {
            holder.lytTravelPlansDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Email and SMS flags of Y append messages 10131 and 10967, joined by a bare comma with no
     * space. With neither flag, or with no plan info, the result falls back to message 11567.
     */
    private String getAlertChannel(TravelPlansModel travelPlansModel) {
        StringBuilder stringBuilder = new StringBuilder();
        if (travelPlansModel != null && travelPlansModel.getPlanInfo() != null) {
            if ("Y".equalsIgnoreCase(travelPlansModel.getPlanInfo().getCardNotifyViaEmail())) {
                stringBuilder.append(BaseMethods.getMessages(context, "10131"));
                if ("Y".equalsIgnoreCase(travelPlansModel.getPlanInfo().getCardNotifyViaSms()))
                    stringBuilder.append(",").append(BaseMethods.getMessages(context, "10967"));

            } else if ("Y".equalsIgnoreCase(travelPlansModel.getPlanInfo().getCardNotifyViaSms())) {
                stringBuilder.append(BaseMethods.getMessages(context, "10967"));

            }
        }
        if (BaseMethods.isNullOrEmptyString(stringBuilder.toString()))
            stringBuilder.append(BaseMethods.getMessages(context, "11567"));

        return stringBuilder.toString();
    }

    private String getAlertRecipient(TravelPlansModel travelPlansModel) {
        StringBuilder stringBuilder = new StringBuilder();
        // Recipients are built only when the response's showAlertRecipients is N. This is the same
        // condition onBindViewHolder checks before calling this method.
        if (response != null && !BaseMethods.isNullOrEmptyString(response.getShowAlertRecipients()) && "N".equalsIgnoreCase(response.getShowAlertRecipients())) {
            if (travelPlansModel.getPlanInfo() != null) {
                if (!BaseMethods.isNullOrEmptyString(travelPlansModel.getPlanInfo().getCardReceiptOpts())) {
                    // Option 1 gives message 11918, option 2 gives 11920, and option 3 gives both,
                    // as "11918,11920". Any other value leaves the builder empty, so the 11567
                    // fallback is used.
                    if ("1".equals(travelPlansModel.getPlanInfo().getCardReceiptOpts()))
                        stringBuilder.append(BaseMethods.getMessages(context, "11918"));
                    else if ("2".equals(travelPlansModel.getPlanInfo().getCardReceiptOpts()))
                        stringBuilder.append(BaseMethods.getMessages(context, "11920"));
                    else if ("3".equals(travelPlansModel.getPlanInfo().getCardReceiptOpts())) {
                        stringBuilder.append(BaseMethods.getMessages(context, "11918"));
                        stringBuilder.append(",").append(BaseMethods.getMessages(context, "11920"));
                    }

                }
            }
        }

        if (BaseMethods.isNullOrEmptyString(stringBuilder.toString()))
            stringBuilder.append(BaseMethods.getMessages(context, "11567"));

        return stringBuilder.toString();
    }

    /**
     * Inverts the expand flag on the model itself, so the state survives rebinding and scrolling.
     */
    private void setClickListeners(int position) {
        if (travelList.get(position).isExpand())
            travelList.get(position).setExpand(false);
        else
            travelList.get(position).setExpand(true);
    }

    @Override
    public int getItemCount() {
        // Row count is simply the current list size.
        return travelList.size();
    }

    public String getType() {
        return type;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setDataList(List<TravelPlansModel> dataList) {
        this.travelList = dataList;
        notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final TravelPlansModel data = travelList.get(position);
        if (data != null) {


            // Shared data holds one value per key, so each bind overwrites the previous row's
            // values. They must be set before expandItemView builds the alert layout.
            fragment.baseModuleCallBack.addWidgetSharedData(ALERT_CHANNEL, getAlertChannel(data));
            if (response != null && !BaseMethods.isNullOrEmptyString(response.getShowAlertRecipients()) && "N".equalsIgnoreCase(response.getShowAlertRecipients())) {
                String recipients = getAlertRecipient(data);
                fragment.baseModuleCallBack.addWidgetSharedData(ALERT_RECIPIENT, recipients);
            } else
                fragment.baseModuleCallBack.addWidgetSharedData(ALERT_RECIPIENT, BaseMethods.getMessages(context, "11567"));

            if (data.getPlanInfo() != null) {
                // The ad id goes into the global placeholder map under $TravelId$ before message
                // 11945 is resolved. Missing ids become empty text.
                MessagePlaceholders.placeholders.put("$TravelId$", !BaseMethods.isNullOrEmptyString(data.getPlanInfo().getAdsId()) ? data.getPlanInfo().getAdsId() : "");
                String adsId = Methods.getDynamicMessages(BaseMethods.getMessages(context, "11945"), "$TravelId$");
                holder.lblTravelID.setText(adsId);
                // The title is the country list built from the plan's location ids, or empty when
                // there are none.
                holder.travelPlansTitle.setText(data.getPlanInfo().getLocIdList() != null && !data.getPlanInfo().getLocIdList().isEmpty() ? countriesList(data.getPlanInfo().getLocIdList()) : "");
                // A " - " is appended to the start date only when it exists, so it reads as a
                // range with the end date.
                holder.startDate.setText(!BaseMethods.isNullOrEmptyString(data.getEffectiveDateShow()) ? data.getEffectiveDateShow() + " - " : "");
                holder.endDate.setText(!BaseMethods.isNullOrEmptyString(data.getExpiryDateShow()) ? data.getExpiryDateShow() : "");
                holder.startTime.setText(!BaseMethods.isNullOrEmptyString(data.getEffectiveTimeToShow()) ? data.getEffectiveTimeToShow() : "");
                holder.endTime.setText(!BaseMethods.isNullOrEmptyString(data.getExpiryTimeToShow()) ? data.getExpiryTimeToShow() : "");
            }

            // The restricted banner shows only when adminDefined is Y, compared
            // case-insensitively.
            if (data != null && !BaseMethods.isNullOrEmptyString(data.getAdminDefined()) && "Y".equalsIgnoreCase(data.getAdminDefined())) {

                holder.lytAdminRestricted.setVisibility(View.VISIBLE);

            } else {
                holder.lytAdminRestricted.setVisibility(View.GONE);

            }

            // Panel and button state is refreshed on every bind, so recycled holders never keep
            // another row's layout.
            expandItemView(holder, data);
            buttonShowHide(holder, data);
        }
        // Runs outside the null check, so listeners are attached even for a null model.
        clickListeners(holder, position, data);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it; RecyclerView adds it to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_plans_history_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Inner, non-static class, so the super call can pass the adapter's widget properties and
     * fragment.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        ContainerWidget itemMainContainer;
        LabelWidget lblTravelID;
        LabelWidget travelPlansTitle;
        LinearLayout lytTravelPlansDateTime;
        LinearLayout travelPlansStartDateTime;
        LabelWidget startDate;
        LabelWidget startTime;
        LabelWidget endDate;
        LabelWidget endTime;
        LinearLayout travelPlansEndDateTime;
        LinearLayout lytTravelPlansDetails;
        LinearLayout lytAlertChannels;
        ButtonWidget btnTravelPlanEdit;
        ButtonWidget btnTravelPlanComplete;
        ButtonWidget btnTravelPlanDelete;
        LinearLayout lytAdminRestricted;

        public MyViewHolder(View view) {
            super(view, appWidgetsProperties, fragment);

            // Widget views are unwrapped from their BaseWidgetView containers, while plain layouts
            // are used as found.
            itemMainContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.itemMainContainer)).getWidgetView();
            lblTravelID = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblTravelID)).getWidgetView();
            travelPlansTitle = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.travelPlansTitle)).getWidgetView();
            lytTravelPlansDateTime = view.findViewById(R.id.lytTravelPlansDateTime);
            travelPlansStartDateTime = view.findViewById(R.id.travelPlansStartDateTime);
            startDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.startDate)).getWidgetView();
            startTime = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.startTime)).getWidgetView();
            endDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.endDate)).getWidgetView();
            endTime = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.endTime)).getWidgetView();
            travelPlansEndDateTime = view.findViewById(R.id.travelPlansEndDateTime);
            lytTravelPlansDetails = view.findViewById(R.id.lytTravelPlansDetails);
            lytAlertChannels = view.findViewById(R.id.lytAlertData);
            btnTravelPlanEdit = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnTravelPlanEdit)).getWidgetView();
            btnTravelPlanComplete = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnTravelPlanComplete)).getWidgetView();
            btnTravelPlanDelete = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnTravelPlanDelete)).getWidgetView();
            lytAdminRestricted = view.findViewById(R.id.lytAdminRestricted);
        }
    }
}
