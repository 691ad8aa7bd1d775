/*
 * Shows each ListResponse shipping option as a card with its value as the title, its description,
 * and, when extras exist, a fixed-rate amount in the selected card's currency. The chosen option
 * lives in selectedShippingMethod. The constructor seeds it and each card click replaces it. Rows
 * match it by key, ignoring case. Every bind redraws the card border: in the
 * app_secondary_theme_color property for the chosen card, and in the container's own BG_COLOR
 * property otherwise, so a click followed by a full rebind moves the highlight. The fragment reads
 * the choice back through getSelectedShippingMethod.
 */
package com.i2c.mcpcc.logdispute.adapter;

import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.fragments.DisputeShipingMethodSelection;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class DisputeShippingMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<ListResponse> shippingMethodsList;
    private final CardDao selectedCard;
    private final DisputeShipingMethodSelection fragment;
    /**
     * Not final: it starts as the constructor argument, which may be null for no choice, and is
     * overwritten on every card click.
     */
    private ListResponse selectedShippingMethod;

    public DisputeShippingMethodsAdapter(Activity context, DisputeShipingMethodSelection fragment, List<ListResponse> shippingMethodsList, Map<String, Map<String, String>> appWidgetsProperties, CardDao selectedCard, ListResponse selectedShippingMethod) {
        this.context = context;
        this.fragment = fragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.shippingMethodsList = shippingMethodsList;
        this.selectedCard = selectedCard;
        this.selectedShippingMethod = selectedShippingMethod;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = context.getLayoutInflater().inflate(R.layout.item_shipping_method, parent, false);
        return new DisputeShippingMethodsAdapter.MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return shippingMethodsList == null ? 0 : shippingMethodsList.size();
    }

    public ListResponse getSelectedShippingMethod() {
        return selectedShippingMethod;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        ListResponse shippingMethod = shippingMethodsList.get(position);

        ((LabelWidget) myHolder.tvShippingMethodTitle.getWidgetView()).setText(isNullOrEmptyString(shippingMethod.getValue())
                ? "" : shippingMethod.getValue());
        ((LabelWidget) myHolder.tvShippingMethodDesc.getWidgetView()).setText(!isNullOrEmptyString(shippingMethod.getDesc())
                ? shippingMethod.getDesc() : "");
        // Without extras there is no rate, so the amount label is blanked, which also clears text
        // left by a reused holder.
        if(shippingMethod.getExtras() != null ) {
            // The redraw happens only when the label already carries text, as on a reused holder,
            // and it comes before the new amount is set.
            if(!BaseMethods.isNullOrEmptyString(((LabelWidget) myHolder.tvAmountText.getWidgetView()).getText())) {
                myHolder.tvAmountText.redrawWidget();
            }
            ((LabelWidget) myHolder.tvAmountText.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), shippingMethod.getExtras().getFixRate());
        } else {
            ((LabelWidget) myHolder.tvAmountText.getWidgetView()).setText("");
        }
        // Rows are matched by key with equalsIgnoreCase, not by identity, so an initial selection
        // built elsewhere still highlights: a stored key of ground matches a row key of GROUND.
        if(selectedShippingMethod != null && selectedShippingMethod.getKey().equalsIgnoreCase(shippingMethod.getKey())) {
            addCardBorder(myHolder, Methods.getAppProperty("app_secondary_theme_color"));
        } else {
            addCardBorder(myHolder, null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is called before the field is replaced, so a call to
                // getSelectedShippingMethod from inside that callback still returns the previous
                // choice.
                fragment.shippingMethodSelected();
                selectedShippingMethod = shippingMethod;
                // A full rebind is needed because the previously highlighted card must lose its
                // border and the new one must gain it.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a rounded background with a stroke and no fill. A null or empty color falls back to
     * the container's BG_COLOR property, so unselected cards get a border in the container's own
     * colour. The corner radius comes from the container's CONTAINER_CORNER_RADIUS property,
     * scaled with heightAdjustment like the stroke width of 2.
     */
    private void addCardBorder(MyViewHolder holder, String color){
        String borderColor = BaseMethods.isNullOrEmptyString(color) ? holder.cvContainerWidget.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()) : color;
        int cornerRadius = BaseMethods.heightAdjustment(holder.cvContainerWidget.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), context);
        // Create a GradientDrawable with a transparent fill and a colored border
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius); // Set the corner radius
        // Color.parseColor throws IllegalArgumentException when the chosen colour string is not in
        // a format it accepts.
        gradientDrawable.setStroke(BaseMethods.heightAdjustment("2", context), Color.parseColor(borderColor)); // Set the border
        holder.rlShippingMethod.setBackground(gradientDrawable);
    }

    private class MyViewHolder extends BaseRecycleViewHolder {
        final BaseWidgetView tvShippingMethodTitle;
        final BaseWidgetView tvShippingMethodDesc;
        final BaseWidgetView tvAmountText;

        final RelativeLayout rlShippingMethod;
        final ContainerWidget cvContainerWidget;

        MyViewHolder(View v) {
            super(v, appWidgetsProperties);
            tvShippingMethodTitle = v.findViewById(R.id.tvShippingMethodTitle);
            tvShippingMethodDesc = v.findViewById(R.id.tvShippingMethodDesc);
            tvAmountText = v.findViewById(R.id.tvAmountText);
            rlShippingMethod = v.findViewById(R.id.rlShippingMethod);
            // The container is unwrapped from its BaseWidgetView so addCardBorder can read its
            // property values.
            cvContainerWidget = (ContainerWidget) ((BaseWidgetView) v.findViewById(R.id.cvContainerWidget)).getWidgetView();
        }
    }
}
