/*
 * RecyclerView adapter that shows one row per CardDao for VBV enrollment. onCreateViewHolder
 * inflates item_vbv_enrollment, and the view holder unwraps each BaseWidgetView into its typed
 * widget using the VBVEnrollment widget properties loaded in the constructor. onBindViewHolder
 * fills in the name, masked number, balance and network logo. It shows either the enrolled badge
 * or the arrow, depending on whether getVbvEnrolledOn is empty. Tapping the row of a card that is
 * not yet enrolled stores its balance under card.balance and passes its reference number to the
 * callback.
 */
package com.i2c.mcpcc.vbvEnrollment.adabters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vbvEnrollment.fragments.VBVEnrollment;
import com.i2c.mcpcc.vbvEnrollment.responses.VBVEnrollmentCallback;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class VBVEnrollmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final MCPBaseFragment parentFragment;
    /**
     * Loaded once at construction and handed to every view holder through the
     * BaseRecycleViewHolder constructor.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<CardDao> allCardsList;
    private final VBVEnrollmentCallback callback;
    private final BaseModuleContainerCallback baseModuleCallback;

    public VBVEnrollmentAdapter(MCPBaseFragment parentFragment, List<CardDao> allCardsList, VBVEnrollmentCallback callback, BaseModuleContainerCallback baseModuleContainerCallback) {
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VBVEnrollment.class.getSimpleName());
        this.allCardsList = allCardsList;
        this.callback = callback;
        this.baseModuleCallback = baseModuleContainerCallback;
    }

    /**
     * Does nothing for a card that already has an enrollment date. The balance is written before
     * the callback runs, so it is already in shared data when the callback executes.
     */
    private void openUrl(CardDao cardDao) {
        if (BaseMethods.isNullOrEmptyString(cardDao.getVbvEnrolledOn())) {
            baseModuleCallback.addWidgetSharedData("card.balance", cardDao.getAvailableBalance());
            callback.callback(cardDao.getCardReferenceNo());
        }
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check here, so the list given to the constructor must
        // not be null.
        return allCardsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which creates only vbvEnrollmentViewHolder,
        // so this cast holds.
        final vbvEnrollmentViewHolder vh = (vbvEnrollmentViewHolder) holder;
        if (allCardsList != null && !allCardsList.isEmpty()) {
            CardDao cardDao = allCardsList.get(position);
            // A null entry is skipped, and its recycled row keeps whatever it showed last.
            if (cardDao != null) {
                vh.tvName.setText(cardDao.getFullName());
                vh.tvCardNumber.setText(cardDao.getFullMaskedCardNo());

                // Each row shows its own balance; the shared key is written only for the tapped card.
                vh.tvCurrentBalance.setText(cardDao.getAvailableBalance());

                if (!BaseMethods.isNullOrEmptyString(cardDao.getFullMaskedCardNo())) {
                    // The network id derived from the masked number is turned into a drawable
                    // resource id. A result of 0 or less sets no image, so the row keeps its
                    // previous image.
                    int cardNetworkId = CardType.getResIdforCardPicker(BaseMethods.getCardNetworkId(cardDao.getFullMaskedCardNo()), true);

                    if (cardNetworkId > 0) {
                        vh.imgCardNetwork.setImageResource(cardNetworkId);
                    }
                }

                // Each bind sets a new listener that captures this row's card, so a recycled
                // holder always acts on the card it currently shows.
                vh.topContainer.setOnClickListener(v -> openUrl(cardDao));

                // Both branches set both images because holders are recycled and an earlier bind
                // may have left the opposite state.
                if (!BaseMethods.isNullOrEmptyString(cardDao.getVbvEnrolledOn())) {
                    vh.imgVBVEnrollment.setVisibility(View.VISIBLE);
                    vh.imgArrow.setVisibility(View.GONE);
                }
                else {
                    vh.imgVBVEnrollment.setVisibility(View.GONE);
                    vh.imgArrow.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // applies the item layout's layout params.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_vbv_enrollment, parent, false);
        return new vbvEnrollmentViewHolder(view);
    }

    /**
     * Looks up the seven widgets once per holder, so binding does not search the view tree again.
     */
    public class vbvEnrollmentViewHolder extends BaseRecycleViewHolder {

        final LabelWidget tvName;
        final LabelWidget tvCardNumber;
        final LabelWidget tvCurrentBalance;
        final ImageWidget imgCardNetwork;
        final ImageWidget imgArrow;
        final ImageWidget imgVBVEnrollment;
        final ContainerWidget topContainer;

        public vbvEnrollmentViewHolder(View itemView) {
            // As an inner class, the holder can pass the adapter's widget properties and fragment
            // to the base holder.
            super(itemView, appWidgetsProperties, parentFragment);

            tvName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvName)).getWidgetView();
            tvCardNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvCardLabelNumber)).getWidgetView();
            tvCurrentBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvBalanceAmount)).getWidgetView();
            imgCardNetwork = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivCardNetwork)).getWidgetView();
            imgArrow = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivArrow)).getWidgetView();
            imgVBVEnrollment = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivvbvEnrollment)).getWidgetView();
            topContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.bwvTopView)).getWidgetView();
        }
    }
}
