/*
 * Feeds a RecyclerView with alert-history rows plus contact-info rows, picking the layout from
 * each item's alert type. Contact rows show the card's email and formatted phone number, hide the
 * channel containers that are not in the selected channels, and report taps on the edit icon
 * through AlertChangeListener. Alert rows show the alert name and detail and rebuild a stack of
 * channel widgets from the item's detail list on every bind. When the item is expanded, they fill
 * and open a detail panel from its selected entries. Phone numbers and SMS or IVR addresses pass
 * through getFormattedText, which lays them over a TEXT_FORMAT pattern read from the label's own
 * widget properties.
 */
package com.i2c.mcpcc.alerts.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.alerts.response.AlertHistoryDetailsInfo;
import com.i2c.mcpcc.alerts.response.AlerthistoryList;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.view.expandableRecylerView.ParentViewHolder;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * All constructor arguments are kept as given. rowData drives both the item count and the view
 * type. card may be null, and then contact rows are left unfilled.
 */
public class AlertsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; only these
     * two are ever produced.
     */
    private static final int LAYOUT_CONTACT_INFO = 1;
    private static final int LAYOUT_ALERTS = 3;
    /**
     * Channel ids. Detail entries are matched against them ignoring case, while
     * selectedChannels.contains needs an exact match.
     */
    private static final String SMS = "SMS";
    private static final String IVR = "IVR";
    private static final String EMAIL = "Email";
    private static final String PUSH_NOTIFICATIONS = "MOBILE_PUSH";
    private final CardDao card;
    private final List<AlerthistoryList> rowData;
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Property maps handed to each generated channel widget and to AlertsTypeViewHolder's base
     * class.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final AlertChangeListener onAlertChange;
    /**
     * Channel ids whose contact containers stay visible; when null, the contact row keeps its
     * layout's default visibility.
     */
    private final List<String> selectedChannels;

    public AlertsHistoryAdapter(Context context, List<AlerthistoryList> rowData, CardDao card, Map<String, Map<String, String>> appWidgetsProperties, AlertChangeListener listener, List<String> selectedChannels) {
        this.context = context;
        this.rowData = rowData;
        this.card = card;
        this.onAlertChange = listener;
        this.appWidgetsProperties = appWidgetsProperties;
        layoutInflater = LayoutInflater.from(context);
        this.selectedChannels = selectedChannels;
    }

    /**
     * Builds one horizontal row for the channel widgets: full width, wrap height, with a 10-pixel
     * bottom margin. Each call makes a new row, since a view can belong to only one parent.
     */
    private LinearLayout createRowLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 10);
        linearLayout.setLayoutParams(params);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.empty_divider));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    /**
     * Lays text over a formatter pattern. Formatter characters found in the app property
     * text_formatter_replace_chars are slots for text, and all other characters are copied
     * literally. Each text character uses up one pattern position, and once the pattern runs out
     * the rest of the text is appended unchanged. Returns null when the text is null or empty, the
     * label has no TEXT_FORMAT property, or that property is empty, so callers supply their own
     * fallback.
     */
    private StringBuilder getFormattedText(LabelWidget view, String text) {
        Map<String, String> viewProps = view.getWidgetProperties();
        if (!BaseMethods.isNullOrEmptyString(text) && viewProps.containsKey(PropertyId.TEXT_FORMAT.getPropertyId())) {
            String replaceChar = AppManager.getCacheManager().getAppProperties().get("text_formatter_replace_chars");
            if (replaceChar == null) {
                replaceChar = "";
            }
            String formatter = viewProps.get(PropertyId.TEXT_FORMAT.getPropertyId());
            if (!BaseMethods.isNullOrEmptyString(formatter)) {
                StringBuilder strBuilder = new StringBuilder();
                int formatterStrIndex = 0;
                int phoneStrIndex = 0;
                //parse string against the formatter string
                while (phoneStrIndex < text.length()) {
                    if (formatterStrIndex < formatter.length()) {
                        // Literal runs are copied only when the current pattern position is not a
                        // slot; the inner loop then moves ahead to the next slot or the pattern
                        // end.
                        if (!replaceChar.contains(String.valueOf(formatter.charAt(formatterStrIndex)))) {
                            //add the formatting characters first
                            while (formatterStrIndex < formatter.length() && !replaceChar.contains(String.valueOf(formatter.charAt(formatterStrIndex)))) {
                                strBuilder.append(formatter.charAt(formatterStrIndex));
                                formatterStrIndex++;
                            }
                        }
                    }
                    strBuilder.append(text.charAt(phoneStrIndex));
                    // Stepping past the slot just filled keeps the pattern aligned with the text.
                    // Positions beyond the pattern end do no harm because of the length check
                    // above.
                    formatterStrIndex++;
                    phoneStrIndex++;
                }
                return strBuilder;
            }
        }
        return null;
    }

    /**
     * Reattached on every bind; a tap carries no data and only calls onAlertChanged.
     */
    private void setContactInfoEditClick(ContactInfoHolder holder) {
        holder.ivEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlertChange.onAlertChanged();
            }
        });
    }

    /**
     * Formats a date as yyyy-MM-dd in the app locale. An IllegalArgumentException from format is
     * logged, and the method then returns an empty string.
     */
    public String convertDate(Date dateObj) {
        SimpleDateFormat formatter;
        String convertedDate = "";
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd", BaseConstants.Values.LOCALE);

            convertedDate = formatter.format(dateObj);
        } catch (IllegalArgumentException e) {
            BaseMethods.debugLogE(AlertsHistoryAdapter.class.getSimpleName(), e.getLocalizedMessage());
        }
        return convertedDate;
    }

    @Override
    public int getItemCount() {
        return rowData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only alert type "C" maps to the contact layout; every other type, "N" included, uses the
        // alerts layout. The alert type must be non-null here.
        AlerthistoryList data = rowData.get(position);
        if (data.getAlertType().equalsIgnoreCase("C")) {
            return LAYOUT_CONTACT_INFO;
        } else if (data.getAlertType().equalsIgnoreCase("N")) {

        }
        return LAYOUT_ALERTS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlerthistoryList data = rowData.get(position);
        // Contact rows are filled only when a card is present. Message 10250 is the fallback text
        // for a missing email.
        if (card != null && holder instanceof ContactInfoHolder) {
            ContactInfoHolder cholder = (ContactInfoHolder) holder;
            cholder.setEmail(!BaseMethods.isNullOrEmptyString(card.getEmail()) ? card.getEmail() : BaseMethods.getMessages(context, "10250"));
            if (selectedChannels != null) {
                cholder.setSmsVisibility(getChannelVisibility(selectedChannels.contains(SMS)));
                cholder.setEmailVisibility(getChannelVisibility(selectedChannels.contains(EMAIL)));
            }
            // The number is formatted with tvPhoneNumber's TEXT_FORMAT property, with message
            // 10250 as the fallback.
            cholder.setPhoneNumber(card.getMoibleNo());
            setContactInfoEditClick(cholder);
        }

        if (holder instanceof AlertsTypeViewHolder) {
            AlertsTypeViewHolder historyAlertVHolder = (AlertsTypeViewHolder) holder;
            String title = data.getAlertName();
            String desc = data.getAlertDetail();
            historyAlertVHolder.setAlertTitle(title);
            historyAlertVHolder.setAlertDesc(desc);
            // The holder may be recycled from another item, so earlier generated rows are removed
            // before rebuilding.
            historyAlertVHolder.designLayout.removeAllViews();

            LinearLayout linearLayout = null;
            if (data.getAlertHistoryDetailsInfos() != null) {
                int count = data.getAlertHistoryDetailsInfos().size();
                BaseWidgetView baseWidgetView;
                BaseWidgetView text2;
                BaseWidgetView text1;
                // One shared leading widget, identifier "14", is placed first in the first row;
                // each row holds one channel's pair of widgets.
                baseWidgetView = new BaseWidgetView(context);
                // One params object is shared by the leading widget and every channel widget:
                // wrap-content size, centred vertically in its row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                baseWidgetView.setLayoutParams(params);
                baseWidgetView.setWidgetIdentifier("14");
                baseWidgetView.setAppWidgetsProperties(appWidgetsProperties);
                for (int i = 0; i < count; i++) {

                    AlertHistoryDetailsInfo alertsinfo = data.getAlertHistoryDetailsInfos().get(i);

                    // This runs once per detail, so the date title ends up showing the last
                    // entry's process date and time.
                    historyAlertVHolder.setTxtAlertDateTitle(alertsinfo.getProcessDateTime());

                    // A new row starts when there is none yet or the last row is full at two or
                    // more children.
                    if (historyAlertVHolder.designLayout.getChildCount() < 1 || (historyAlertVHolder.designLayout.getChildCount() > 0 &&
                            ((ViewGroup) historyAlertVHolder.designLayout.getChildAt(historyAlertVHolder.designLayout.getChildCount() - 1)).getChildCount() >= 2)) {
                        // Trace with two details: the first pass finds no row and creates one,
                        // which gets the shared widget plus a pair, three children in all. The
                        // second pass sees three children, at least two, and opens a new row for
                        // its pair. So every detail lands on its own row.
                        linearLayout = createRowLayout();
                        linearLayout.setFocusable(true);//Setting this to true allows talkbacks to read all the views programmatically in order
                        linearLayout.setFocusableInTouchMode(true);
                        linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        historyAlertVHolder.designLayout.addView(linearLayout);
                    }

                    // text2 is added to the row before text1. Each channel pairs an odd identifier
                    // on text2 with the next even one on text1.
                    text2 = new BaseWidgetView(context);
                    text1 = new BaseWidgetView(context);
                    text2.setLayoutParams(params);
                    text1.setLayoutParams(params);
                    text1.setVisibility(View.VISIBLE);

                    // A channel id outside these four leaves both widgets without an identifier,
                    // but they are still added to the row.
                    if (EMAIL.equalsIgnoreCase(alertsinfo.getChannelId())) {
                        text1.setWidgetIdentifier("16");
                        text2.setWidgetIdentifier("15");
                    } else if (SMS.equalsIgnoreCase(alertsinfo.getChannelId())) {
                        text1.setWidgetIdentifier("18");
                        text2.setWidgetIdentifier("17");
                    } else if (PUSH_NOTIFICATIONS.equalsIgnoreCase(alertsinfo.getChannelId())) {
                        text1.setWidgetIdentifier("20");
                        text2.setWidgetIdentifier("19");
                    } else if (IVR.equalsIgnoreCase(alertsinfo.getChannelId())) {
                        text1.setWidgetIdentifier("22");
                        text2.setWidgetIdentifier("21");
                    }

                    text1.setAppWidgetsProperties(appWidgetsProperties);
                    text2.setAppWidgetsProperties(appWidgetsProperties);
                    if (linearLayout != null) {

                        // The shared widget can only be added to the first row; a view has one
                        // parent, so later rows skip it.
                        if (baseWidgetView.getParent() == null) {
                            linearLayout.addView(baseWidgetView);
                        }

                        linearLayout.addView(text2);
                        linearLayout.addView(text1);
                    }
                }
            }

            // Only an expanded item fills the detail panel. Every selected entry rewrites the same
            // header and description views, so when several are selected the last one wins.
            if (data.getAlertHistoryDetailsInfos() != null && data.isExpanded()) {
                for (AlertHistoryDetailsInfo alertDetails : data.getAlertHistoryDetailsInfos()) {
                    if (alertDetails.isSelected()) {
                        // Visibility is reset to visible first, because a recycled holder may have
                        // been hidden for a push entry.
                        historyAlertVHolder.setHeaderTitleVisibility(View.VISIBLE);
                        historyAlertVHolder.setHeaderValueVisibility(View.VISIBLE);
                        historyAlertVHolder.setDividerVisibility(View.VISIBLE);
                        historyAlertVHolder.settvDescriptionTitleVisibility(View.VISIBLE);
                        // The default header is message 2399 with the raw address; SMS and IVR
                        // entries replace both below.
                        historyAlertVHolder.setHeaderTitle(BaseMethods.getMessages(context, "2399"));
                        historyAlertVHolder.setHeaderValue(alertDetails.getAddress());
                        if (!BaseMethods.isNullOrEmptyString(alertDetails.getChannelId())) {
                            if (SMS.equalsIgnoreCase(alertDetails.getChannelId()) || IVR.equalsIgnoreCase(alertDetails.getChannelId())) {
                                historyAlertVHolder.setHeaderTitle(BaseMethods.getMessages(context, "10844"));
                                // Uses tvHeaderValue's TEXT_FORMAT property. With no usable
                                // pattern, the value shows empty instead of the raw address.
                                StringBuilder strBuilder = getFormattedText(historyAlertVHolder.tvHeaderValue, alertDetails.getAddress());
                                historyAlertVHolder.setHeaderValue(strBuilder != null ? strBuilder.toString() : "");
                            } else if (PUSH_NOTIFICATIONS.equalsIgnoreCase(alertDetails.getChannelId())) {
                                // Push entries show no header, value, divider or description
                                // title.
                                historyAlertVHolder.setHeaderTitleVisibility(View.GONE);
                                historyAlertVHolder.setHeaderValueVisibility(View.GONE);
                                historyAlertVHolder.setDividerVisibility(View.GONE);
                                historyAlertVHolder.settvDescriptionTitleVisibility(View.GONE);
                            }
                        }
                        // A null or empty message clears any text left over from a recycled row.
                        historyAlertVHolder.setDescriptionValue(!BaseMethods.isNullOrEmptyString(alertDetails.getAlertMsg()) ?
                                alertDetails.getAlertMsg() : "");
                    }
                }
            }
            // Expansion follows the item's flag on every bind, which keeps recycled holders in
            // step with their new data.
            if (data.isExpanded()) {
                historyAlertVHolder.llAlertDetail.expand();
            } else {
                historyAlertVHolder.llAlertDetail.collapse();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any other view type would yield null, but getItemViewType returns only these two.
        if (viewType == LAYOUT_CONTACT_INFO) {
            View v = layoutInflater.inflate(R.layout.item_alerts_contact_view, parent, false);
            holder = new ContactInfoHolder(v);
        } else if (viewType == LAYOUT_ALERTS) {
            View v = layoutInflater.inflate(R.layout.item_history_alerts_view, parent, false);

            holder = new AlertsTypeViewHolder(v);
        }
        return holder;
    }

    /**
     * Maps a selection flag to VISIBLE or GONE, so an unselected channel's container takes no
     * space.
     */
    private int getChannelVisibility(boolean isSelected) {
        return isSelected ? View.VISIBLE : View.GONE;
    }

    /**
     * Callback for taps on the contact row's edit icon; it takes no arguments.
     */
    public interface AlertChangeListener {
        void onAlertChanged();
    }

    /**
     * Contact row holder: email and SMS containers whose visibility follows selectedChannels, the
     * email and phone labels, and the edit icon.
     */
    class ContactInfoHolder extends ParentViewHolder {

        final LinearLayout llEmailContainer;
        final LinearLayout llSmsContainer;
        final LabelWidget tvEmailAddress;
        final LabelWidget tvPhoneNumber;
        final ImageWidget ivEditInfo;
        /**
         * Loaded from the ContactInfoView property set each time a holder is created, and applied
         * to the action detail group before the widgets are unwrapped.
         */
        final Map<String, Map<String, String>> contactInfoWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ContactInfoView");

        private ContactInfoHolder(View itemView) {
            super(itemView);
            BaseMethods.assignWidgetProperties((ViewGroup) itemView.findViewById(R.id.llActionDetail), contactInfoWidgetProps);
            llEmailContainer = itemView.findViewById(R.id.llEmailContainer);
            llSmsContainer = itemView.findViewById(R.id.llSmsContainer);
            // Each widget sits in a BaseWidgetView wrapper; getWidgetView returns the inner label
            // or image, which is then cast.
            tvEmailAddress = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvEmailAddress)).getWidgetView();
            tvPhoneNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvPhoneNumber)).getWidgetView();
            ivEditInfo = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivEditInfo)).getWidgetView();
        }

        void setEmail(String email) {
            tvEmailAddress.setText(email);
        }

        void setPhoneNumber(String phone) {
            // The emptiness test reads the card's number, not the argument; onBindViewHolder
            // passes that same value.
            if (!BaseMethods.isNullOrEmptyString(card.getMoibleNo())) {
                StringBuilder strBuilder = getFormattedText(tvPhoneNumber, phone);
                tvPhoneNumber.setText(strBuilder != null ? strBuilder.toString() : BaseMethods.getMessages(context, "10250"));
            } else {
                tvPhoneNumber.setText(BaseMethods.getMessages(context, "10250"));
            }
        }

        public void setEmailVisibility(int visibility) {
            llEmailContainer.setVisibility(visibility);
        }

        public void setSmsVisibility(int visibility) {
            llSmsContainer.setVisibility(visibility);
        }
    }

    /**
     * Alert row holder: title and description, the designLayout that receives the generated
     * channel rows, and the ExpandableLayout whose header, description and divider views are
     * filled from selected details.
     */
    class AlertsTypeViewHolder extends BaseRecycleViewHolder {

        private final  LabelWidget txtAlertTitle;
        private final  LabelWidget txtAlertDesc;
        private final  ExpandableLayout llAlertDetail;
        private final BaseWidgetView divider;
        private final  LabelWidget tvHeaderTitle;
        private final  LabelWidget tvHeaderValue;
        private final  LabelWidget tvDescriptionTitle;
        private final  LabelWidget tvDescriptionValue;
        private final  LabelWidget tvAlertDateTitle;
        private final  LinearLayout designLayout;
        protected LinearLayout llActionDetail;

        private AlertsTypeViewHolder(View itemView) {
            // The base class receives the adapter's widget properties and the action detail view.
            super(itemView, appWidgetsProperties, (View) itemView.findViewById(R.id.llActionDetail));
            txtAlertTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAlertTitle)).getWidgetView();
            txtAlertDesc = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAlertDesc)).getWidgetView();
            // designLayout and divider use ids from com.i2c.mobile.R rather than this module's R.
            designLayout = itemView.findViewById(com.i2c.mobile.R.id.designLayout);
            llAlertDetail = itemView.findViewById(R.id.llAlertDetail);
            // The expandable panel takes its properties from the AlertDetailView set, separate
            // from the adapter-wide map.
            BaseMethods.assignWidgetProperties(llAlertDetail, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AlertDetailView"));
            tvHeaderTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvHeaderTitle)).getWidgetView();
            // This label's properties also supply the pattern used to format SMS and IVR
            // addresses.
            tvHeaderValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvHeaderValue)).getWidgetView();
            tvAlertDateTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvAlertDateTitle)).getWidgetView();
            tvDescriptionTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvDescriptionTitle)).getWidgetView();
            tvDescriptionValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvDescriptionValue)).getWidgetView();
            divider = ((BaseWidgetView) itemView.findViewById(com.i2c.mobile.R.id.divider));
        }

        void setAlertTitle(String txtAlertTitle) {
            this.txtAlertTitle.setText(txtAlertTitle);
        }

        void setAlertDesc(String txtAlertDesc) {
            this.txtAlertDesc.setText(txtAlertDesc);
        }

        void setTxtAlertDateTitle(String txtAlertDateTitle) {
            this.tvAlertDateTitle.setText(txtAlertDateTitle);
        }

        void setHeaderTitle(String headerTitle) {
            tvHeaderTitle.setText(headerTitle);
        }

        void setHeaderTitleVisibility(int visibility) {
            tvHeaderTitle.setVisibility(visibility);
        }

        void setHeaderValueVisibility(int visibility) {
            tvHeaderValue.setVisibility(visibility);
        }

        void setDividerVisibility(int visibility) {
            divider.setVisibility(visibility);
        }

        void settvDescriptionTitleVisibility(int visibility) {
            tvDescriptionTitle.setVisibility(visibility);
        }

        void setHeaderValue(String headerValue) {
            tvHeaderValue.setText(headerValue);
        }

        void setDescriptionValue(String descriptionValue) {
            tvDescriptionValue.setText(descriptionValue);
        }
    }
}
