/*
 * Shows shipping methods as cards with a title, a description and, when extras are present, a
 * fixed-rate amount formatted with the chosen card program's country code. A tap stores that
 * method as the single selection and rebinds every row. The selected card gets a border in the
 * app's secondary theme color, and the other cards get a border in their container's background
 * color. getSelectedShippingMethod returns null until a card has been tapped.
 */
package com.i2c.mcpcc.orderSupplementry.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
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

public class ShippingMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ListResponse> shippingMethodsList;
    private final Activity context;
    /**
     * The one chosen method, matched against rows by key without regard to case; it stays null
     * until a tap.
     */
    private ListResponse selectedShippingMethod;
    private final CardProgram selectedProgram;
    private final Map<String, Map<String, String>> appWidgetsProperties;

    public ShippingMethodsAdapter(Activity context, List<ListResponse> shippingMethodsList, Map<String, Map<String, String>> appWidgetsProperties,CardProgram selectedProgram) {
        this.context=context;
        this.selectedProgram=selectedProgram;
        this.appWidgetsProperties=appWidgetsProperties;
        this.shippingMethodsList=shippingMethodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.item_shipping_method,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return shippingMethodsList==null?0:shippingMethodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        ListResponse shippingMethod = shippingMethodsList.get(position);
        ((LabelWidget)holder.tvShippingMethodTitle.getWidgetView()).setText(BaseMethods.isNullOrEmptyString(shippingMethod.getValue())?"":shippingMethod.getValue());
        ((LabelWidget)holder.tvShippingMethodDesc.getWidgetView()).setText(!BaseMethods.isNullOrEmptyString(shippingMethod.getDesc())?shippingMethod.getDesc():"");
        // Methods without extras get an empty amount label, so a recycled holder does not keep
        // another row's price.
        if(shippingMethod.getExtras()!=null) {
            // A label reused from another row already has text, and in that case the widget is
            // redrawn before the new amount is set.
            if (!BaseMethods.isNullOrEmptyString(((LabelWidget) holder.tvAmountText.getWidgetView()).getText()))
                holder.tvAmountText.redrawWidget();
            ((LabelWidget) holder.tvAmountText.getWidgetView()).setAmountText(selectedProgram.getCardProgCountryCode(), selectedProgram.getCardProgCountryCode(), shippingMethod.getExtras().getFixRate());
        } else {
            ((LabelWidget) holder.tvAmountText.getWidgetView()).setText("");
        }


        // Matches by key ignoring case, so a stored key "STD" highlights a row whose key is "std".
        if(selectedShippingMethod!=null && selectedShippingMethod.getKey().equalsIgnoreCase(shippingMethod.getKey()))
            addCardBorder(holder, Methods.getAppProperty("app_secondary_theme_color"));
        else
            addCardBorder(holder, null);


        // Tapping the selected card again keeps it selected. Tapping another card moves the
        // selection, and the full rebind removes the highlight from the old card.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedShippingMethod = shippingMethod;
                ShippingMethodsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null or empty stroke color falls back to the container's BG_COLOR property.
     * Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    private void addCardBorder(MyViewHolder tempHolder, String strokeBgColor){
        String colorString = BaseMethods.isNullOrEmptyString(strokeBgColor)?tempHolder.cvContainerWidget.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()):strokeBgColor;
        // The container's corner radius property is scaled by heightAdjustment so the border
        // matches the card's rounded corners.
        int cornerRadius = BaseMethods.heightAdjustment(tempHolder.cvContainerWidget.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), context);

        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setCornerRadius(cornerRadius);
        // The stroke width is the value 2 scaled by heightAdjustment in the same way as the
        // radius.
        gradientDrawable.setStroke(BaseMethods.heightAdjustment("2", context), Color.parseColor(colorString));
        // A new drawable is built on each bind and replaces the row background, so no border state
        // carries over between rows.
        tempHolder.rlShippingMethod.setBackground(gradientDrawable);
    }

    private class MyViewHolder extends BaseRecycleViewHolder {

        BaseWidgetView tvShippingMethodTitle, tvShippingMethodDesc;
        BaseWidgetView tvAmountText;
        RelativeLayout rlShippingMethod;
        ContainerWidget cvContainerWidget;

        MyViewHolder(View view) {
            super(view, appWidgetsProperties);

            tvShippingMethodTitle = view.findViewById(R.id.tvShippingMethodTitle);
            tvShippingMethodDesc =  view.findViewById(R.id.tvShippingMethodDesc);
            tvAmountText = view.findViewById(R.id.tvAmountText);
            rlShippingMethod = view.findViewById(R.id.rlShippingMethod);
            // The container widget is unwrapped so that addCardBorder can read its background
            // color and corner radius properties.
            cvContainerWidget =  (ContainerWidget)((BaseWidgetView) view.findViewById(R.id.cvContainerWidget)).getWidgetView();

        }
    }

    /**
     * Returns the method from the last tap, or null if no card has been tapped.
     */
    public ListResponse getSelectedShippingMethod() {
        return selectedShippingMethod;
    }
}
