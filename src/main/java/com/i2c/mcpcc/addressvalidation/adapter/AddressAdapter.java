/*
 * Shows a list of addresses as rows, of which one at a time can be picked. Each row's look comes
 * from widget properties: a selected row gets the alternate background and the selected text
 * color, and other rows get the plain background and text color, both on a rounded drawable. A
 * click marks the address selected, restyles its row and reports it to the owning
 * AddressValidationView. The adapter remembers the last clicked holder and position so that the
 * row clicked before can be restyled and unmarked. Selection lives in each Address's selected
 * flag, which binding reads back so that recycled rows show the right state.
 */
package com.i2c.mcpcc.addressvalidation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.addressvalidation.dialog.AddressValidationView;
import com.i2c.mcpcc.upgradecard.dao.Address;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater layoutInflater;
    private final List<Address> addresses;
    private final Context context;
    private final Map<String, Map<String , String>> appWidgetsProperties;
    /**
     * Position and holder of the last clicked row. Both are set only by clicks, so until the first
     * click viewHolderPrev is null and the default 0 in prvPosi is never used.
     */
    private int prvPosi;
    private AddressViewHolder viewHolderPrev;
    private final AddressValidationView parent;

    public AddressAdapter(Context context, List<Address> addresses, Map<String, Map<String, String>> appProperties, AddressValidationView parent) {
        this.addresses = addresses;
        appWidgetsProperties = appProperties;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.parent = parent;

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        if (addresses != null) {
            return addresses.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_address, viewGroup, false);
        return new AddressViewHolder(view);
    }

    /**
     * Inner, non-static class so that its constructor can hand the adapter's widget properties to
     * the base holder.
     */
    private class AddressViewHolder extends BaseRecycleViewHolder {
        final LabelWidget address;
        final ContainerWidget selectableContainer;
        AddressViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            // Both views found here are wrappers; the casts assume item_address holds a
            // ContainerWidget and a LabelWidget under these ids.
            BaseWidgetView baseWidgetView = itemView.findViewById(R.id.addressContainer);
            selectableContainer = (ContainerWidget) baseWidgetView.getWidgetView();
            BaseWidgetView baseWidget = itemView.findViewById(R.id.addressTxt);
            address = (LabelWidget) baseWidget.getWidgetView();
        }

        void setAddress(String completeAddress) {
            address.setText(completeAddress);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.setAddress(addresses.get(position).getCompleteAddress());
            // A recycled holder takes the look of the address it now shows.
            if (addresses.get(position).isSelected()) {
                selectContainer(addressViewHolder);
            } else {
                unSelectContainer(addressViewHolder);
            }
            addressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking an already selected row changes nothing here; a row is only
                    // unmarked when a different row is clicked.
                    if (!addresses.get(position).isSelected()) {
                        addresses.get(position).setSelected(true);
                        selectContainer(addressViewHolder);
                        parent.onAddressSelected(addresses.get(position));
                    }
                    if (viewHolderPrev != null && prvPosi != position) {
                        // A holder that shows another address by now is left alone; the old row
                        // is rebound unselected instead.
                        if (viewHolderPrev.getAdapterPosition() == prvPosi) {
                            unSelectContainer(viewHolderPrev);
                        } else {
                            notifyItemChanged(prvPosi);
                        }
                        // The flag is cleared after notifyItemChanged, because the rebind it
                        // schedules runs on a later layout pass and reads this flag only then.
                        addresses.get(prvPosi).setSelected(false);
                    }
                    // Example: clicking row 2 and then row 5 selects row 5, unstyles row 2 and
                    // clears its flag, leaving prvPosi at 5.
                    viewHolderPrev = addressViewHolder;
                    prvPosi = position;
                }
            });
        }
    }

    private void selectContainer(AddressViewHolder addressViewHolder) {
        // The radius comes from the container's corner radius property passed through
        // BaseMethods.widthAdjustment; Color.parseColor throws if the selected text color property
        // is not a parseable color.
        GradientDrawable gradientDrawable = getDrawableWithRadius(BaseMethods.widthAdjustment(addressViewHolder.selectableContainer.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), context), addressViewHolder.selectableContainer.getPropertyValue(PropertyId.ALT_BG_COLOR.getPropertyId()));
        addressViewHolder.selectableContainer.setBackground(gradientDrawable);
        addressViewHolder.address.setTextColor(Color.parseColor(addressViewHolder.address.getPropertyValue(PropertyId.SELECTED_TEXT_COLOR.getPropertyId())));

    }

    private GradientDrawable getDrawableWithRadius(float radius, String colorID) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        // An empty or null color leaves the drawable without a fill, while the corner radius is
        // still applied.
        if (!BaseMethods.isNullOrEmptyString(colorID)) {
            gradientDrawable.setColor(Color.parseColor(colorID));
        }
        return gradientDrawable;
    }

    private void unSelectContainer(AddressViewHolder addressViewHolder) {
        // Mirrors selectContainer but uses BG_COLOR and TEXT_COLOR, so both states share one
        // radius and differ only in their colors.
        GradientDrawable gradientDrawable = getDrawableWithRadius(BaseMethods.widthAdjustment(addressViewHolder.selectableContainer.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), context), addressViewHolder.selectableContainer.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()));
        addressViewHolder.selectableContainer.setBackground(gradientDrawable);
        addressViewHolder.address.setTextColor(Color.parseColor(addressViewHolder.address.getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));
    }
}
