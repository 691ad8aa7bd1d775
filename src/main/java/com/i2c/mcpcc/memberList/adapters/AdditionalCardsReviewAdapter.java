/*
 * Builds the review list of additional cards as expandable rows, one per AdditionalCards entry.
 * For each row, onBindViewHolder reloads the selected CardDao from the module container's shared
 * objects. It then writes the entry's name, email, date of birth, masked SSN and address into
 * widget shared data under fixed keys, and rebuilds the row's detail container from the
 * AdditionalCardReviewView view-config properties, passing in the same callback. A list of one
 * entry is shown expanded. Otherwise, tapping a row header toggles it, and opening a row collapses
 * the other rows through the parent fragment's list view. Every bind writes to the same shared
 * keys, so the values present when a row's details are rebuilt are whatever the latest bind
 * stored.
 */
package com.i2c.mcpcc.memberList.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.fragments.AdditionalCardsReview;
import com.i2c.mcpcc.memberList.responses.AdditionalCards;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AdditionalCardsReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Map<String,Map<String,String>> appWidgetsProperties;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final List<AdditionalCards> additionalCardsList;
    private static final String EMAIL = "email";
    private static final String DOB = "dateOfBirth";
    private static final String SELECTED_CARD="selectedCard";
    private static final String SSN = "ssn";
    private static final String Address = "address";
    private static final String NAME = "nameOnCard";


    private final MCPBaseFragment parentFragment;
    private final ModuleContainer2 moduleContainerCallback;
    private static final String ADDITIONAL_CARDS_VIEW = "AdditionalCardReviewView";
    /**
     * Taken from the SELECTED_CARD shared object. It stays null when nothing is stored there, and
     * then the date-of-birth and address fallbacks in onBindViewHolder write nothing.
     */
    CardDao selectedCard;

    public AdditionalCardsReviewAdapter(Map<String, Map<String, String>> appWidgetsProperties,
                                        BaseModuleContainerCallback baseModuleCallBack,
                                        MCPBaseFragment parentFragment,
                                        List<AdditionalCards> additionalCardsList,
                                        ModuleContainer2 moduleContainerCallback) {
        this.parentFragment = parentFragment;
        this.appWidgetsProperties= appWidgetsProperties;
        this.baseModuleCallBack = baseModuleCallBack;
        this.additionalCardsList = additionalCardsList;
        this.moduleContainerCallback=moduleContainerCallback;
        if (moduleContainerCallback.getSharedObjData(SELECTED_CARD) != null)
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(SELECTED_CARD);

    }

    @Override
    public int getItemCount() {
        return this.additionalCardsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Read again on every bind, so a card selected after the adapter was built is still used
        // for the fallbacks.
        if (moduleContainerCallback.getSharedObjData(SELECTED_CARD) != null)
            this.selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(SELECTED_CARD);

        ReviewScreenViewHolder reviewScreenViewHolder =
                (ReviewScreenViewHolder) holder;
        AdditionalCards additionalCard =additionalCardsList.get(position);

        baseModuleCallBack.addWidgetSharedData(NAME, additionalCard.getNameOnCard());
        baseModuleCallBack.addWidgetSharedData(EMAIL, additionalCard.getEmail());
        // When the entry's own date of birth is null or empty, the selected card's date is used.
        // If that is also missing, no DOB value is written for this row.
        if (!BaseMethods.isNullOrEmptyString(additionalCard.getDateOfBirth())) {
            baseModuleCallBack.addWidgetSharedData(DOB, additionalCard.getDateOfBirth());
        }
        else
        {
            // Fall back to the selected card's date of birth
            if((selectedCard!=null) && (!BaseMethods.isNullOrEmptyString(selectedCard.getDateOfBirth()))) {
                baseModuleCallBack.addWidgetSharedData(DOB, selectedCard.getDateOfBirth());
            }
        }
        // The SSN is masked before it reaches shared data, so the unmasked value is never stored
        // under the SSN key.
        baseModuleCallBack.addWidgetSharedData(SSN, maskSsn(additionalCard.getSsn()));
        // A null toggle is handled like "Y" and uses the selected card's complete address. Only
        // "N" builds the address from the entry's own fields, and any other value writes no
        // address.
        if(("Y".equals(additionalCard.getToggleBtn()))||(additionalCard.getToggleBtn()==null))
        {
            // Same address as the selected card
            if((selectedCard!=null) &&  (!BaseMethods.isNullOrEmptyString(selectedCard.getCompleteAddress())))
                baseModuleCallBack.addWidgetSharedData(Address,selectedCard.getCompleteAddress());

        }
        else if("N".equals(additionalCard.getToggleBtn()))
        {
            // The parts are joined with single spaces, and a null second address line becomes an
            // empty string. For example, "1 Main St", null, "Springfield", "US", "IL" gives "1
            // Main St  Springfield US IL", with two spaces after the first line.
            baseModuleCallBack.addWidgetSharedData(Address,additionalCard.getDefaultInputAddress1() + " "
                    + (additionalCard.getDefaultInputAddress2()!=null?additionalCard.getDefaultInputAddress2():"") +" "+
                    additionalCard.getDefaultInputCity() +" "+ additionalCard.getSelectorCountryWidget() + " "
                    + additionalCard.getSelectorStateWidget());
        }
        reviewScreenViewHolder.tvName.setText(additionalCard.getNameOnCard());
        reviewScreenViewHolder.tvEmail.setText(additionalCard.getEmail());
        // The detail widgets are rebuilt only when configuration exists for
        // AdditionalCardReviewView. Without it, the container keeps whatever views it already
        // held.
        Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(ADDITIONAL_CARDS_VIEW);
        if (vcProperties != null && !vcProperties.isEmpty()) {
            vcProperties = Methods.getSortedDynamicData(vcProperties);
            // The container is cleared first, because a recycled holder would otherwise add a
            // second set of widgets below the old ones.
            reviewScreenViewHolder.screenDetailsContainer.removeAllViews();
            Methods.populateDynamicWidgets(parentFragment, reviewScreenViewHolder.screenDetailsContainer, vcProperties, baseModuleCallBack, true,1);
        }
        // A single entry is always expanded and gets no click listener, so it cannot be collapsed.
        if (additionalCardsList.size() == org.apache.commons.lang3.math.NumberUtils.INTEGER_ONE.intValue()) {
            reviewScreenViewHolder.llExpandableLayout.expand(true);
        } else {
            reviewScreenViewHolder.reviewItem.setOnClickListener(v -> {
                if (reviewScreenViewHolder.llExpandableLayout.isExpanded()) {
                    reviewScreenViewHolder.llExpandableLayout.collapse(true);
                } else {
                    reviewScreenViewHolder.llExpandableLayout.expand(true);
                    // Stores the opened row's position as a string under "ViewHolder" before the
                    // other rows are collapsed.
                    moduleContainerCallback.addData("ViewHolder",String.valueOf(position));
                    collapseRemainingView(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_additional_cards_review,parent, false);
        return new ReviewScreenViewHolder(itemView);
    }

    /**
     * Resolves the row's widgets once per holder. The name, email and header views are
     * BaseWidgetView wrappers, and getWidgetView unwraps them to the inner label or container.
     */
    private class ReviewScreenViewHolder extends BaseRecycleViewHolder {
        LabelWidget tvName, tvEmail;
        LinearLayout screenDetailsContainer;
        ExpandableLayout llExpandableLayout;
        ContainerWidget reviewItem;
        public ReviewScreenViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            tvName= (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvName)).getWidgetView();
            tvEmail=(LabelWidget)
                    ((BaseWidgetView) itemView.findViewById(R.id.tvEmailAddress)).getWidgetView();
            screenDetailsContainer = itemView.findViewById(R.id.screenDetailContainer);
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            reviewItem = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.bwvTopView)).getWidgetView();;
        }
    }

    /**
     * Walks the child views of the parent fragment's additionalCardsReviewView and collapses every
     * ExpandableLayout whose child index differs from selectedPosition. The parent fragment must
     * be an AdditionalCardsReview, or the cast throws ClassCastException.
     */
    private void collapseRemainingView (int selectedPosition) {
        for (int i = 0; i < ((AdditionalCardsReview)parentFragment).additionalCardsReviewView.getChildCount();i++) {
            if (selectedPosition != i) {
                ExpandableLayout other = ((AdditionalCardsReview)parentFragment).additionalCardsReviewView.getChildAt(i).findViewById(R.id.llExpandableLayout);
                other.collapse();
            }

        }
    }

    // Masks every character except the last four
    private String maskSsn(String ssn)
    {
        // Example: "123456789" has length 9, so the first 5 characters are replaced and the result
        // is "*****6789". With four or fewer characters the count is zero or negative, the loop
        // does not run, and the input comes back unchanged.
        int numSixixChars = ssn.length() - 4;

        char[] ssnArray = ssn.toCharArray();

        for (int i = 0; i < numSixixChars; i++) {
            ssnArray[i] = '*';
        }
        return String.valueOf(ssnArray);

    }
}
