/*
 * Lists shipping methods as bordered cards, each showing the method's value as a title, its
 * description and, when extras are present, a fixed-rate fee in the selected package's fee
 * currency. The current choice lives in selectedShippingMethod. The constructor seeds it and each
 * card tap replaces it. Every tap notifies the fragment and then rebinds all rows, so the accent
 * border moves to the new choice. Callers read the result back through getSelectedShippingMethod.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardenrollment.fragments.CardEnrShippingMethodSelector;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.lascoV32.R;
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

public class EnrShippingMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final CardEnrShippingMethodSelector fragment;
    private final List<ListResponse> shippingMethodsList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final EnrollmentPackage selectedPackage;
    /**
     * Mutable selection that may be null when nothing was chosen up front. Rows are highlighted by
     * comparing keys against it, not by object identity.
     */
    private ListResponse selectedShippingMethod;

    @Override
    public int getItemCount() {
        return shippingMethodsList == null ? 0 : shippingMethodsList.size();
    }

    public EnrShippingMethodsAdapter(Activity context, CardEnrShippingMethodSelector fragment, List<ListResponse> shippingMethodsList, Map<String, Map<String, String>> appWidgetsProperties, EnrollmentPackage selectedPackage, ListResponse selectedShippingMethod) {
        this.context = context;
        this.fragment = fragment;
        this.selectedPackage = selectedPackage;
        this.appWidgetsProperties = appWidgetsProperties;
        this.shippingMethodsList = shippingMethodsList;
        this.selectedShippingMethod = selectedShippingMethod;
    }

    public ListResponse getSelectedShippingMethod() {
        return selectedShippingMethod;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ListResponse shippingMethod = shippingMethodsList.get(position);

        ((LabelWidget) myViewHolder.tvShippingMethodTitle.getWidgetView()).setText(BaseMethods.isNullOrEmptyString(shippingMethod.getValue()) ? "" : shippingMethod.getValue());
        ((LabelWidget) myViewHolder.tvShippingMethodDesc.getWidgetView()).setText(!BaseMethods.isNullOrEmptyString(shippingMethod.getDesc()) ? shippingMethod.getDesc() : "");
        // Without extras there is no rate to show, so the amount label is blanked to clear any fee
        // left on a recycled row.
        if (shippingMethod.getExtras() != null) {
            // A label that already holds text came from an earlier bind of this holder, so it is
            // redrawn before the new amount is set.
            if (!BaseMethods.isNullOrEmptyString(((LabelWidget) myViewHolder.tvAmountText.getWidgetView()).getText())) {
                myViewHolder.tvAmountText.redrawWidget();
            }
            ((LabelWidget) myViewHolder.tvAmountText.getWidgetView()).setAmountText(selectedPackage.getPackFeeCurrencyCode(), selectedPackage.getPackFeeCurrency(), shippingMethod.getExtras().getFixRate());

        } else {
            ((LabelWidget) myViewHolder.tvAmountText.getWidgetView()).setText("");
        }

        // Keys are compared ignoring case, so a stored key STD matches a row key std and that row
        // gets the secondary theme colour border. Every other row passes a null colour, which
        // addCardBorder replaces with the container's own background colour.
        if (selectedShippingMethod != null && selectedShippingMethod.getKey().equalsIgnoreCase(shippingMethod.getKey())) {
            addCardBorder(myViewHolder, Methods.getAppProperty("app_secondary_theme_color"));
        } else addCardBorder(myViewHolder, null);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is told before the field changes, so during that call
                // getSelectedShippingMethod still returns the previous choice.
                fragment.shippingMethodSelected();
                selectedShippingMethod = shippingMethod;
                // A full rebind is used because two rows change at once: the old selection loses
                // its accent border and the new one gains it.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = context.getLayoutInflater().inflate(R.layout.item_shipping_method, parent, false);
        return new MyViewHolder(layout);
    }

    private class MyViewHolder extends BaseRecycleViewHolder {
        final BaseWidgetView tvShippingMethodTitle;
        final BaseWidgetView tvShippingMethodDesc;
        final BaseWidgetView tvAmountText;
        final RelativeLayout rlShippingMethod;
        final ContainerWidget cvContainerWidget;

        MyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            tvShippingMethodTitle = itemView.findViewById(R.id.tvShippingMethodTitle);
            tvShippingMethodDesc = itemView.findViewById(R.id.tvShippingMethodDesc);
            tvAmountText = itemView.findViewById(R.id.tvAmountText);
            rlShippingMethod = itemView.findViewById(R.id.rlShippingMethod);
            // The wrapper is unwrapped to its ContainerWidget because addCardBorder reads its
            // background colour and corner radius properties.
            cvContainerWidget = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.cvContainerWidget)).getWidgetView();

        }
    }

    private void addCardBorder(MyViewHolder myViewHolder, String color) {

        // A null or empty colour falls back to the container's background colour property.
        // Color.parseColor below throws IllegalArgumentException if the resolved string is not a
        // valid colour.
        String seconderyColor = BaseMethods.isNullOrEmptyString(color) ? myViewHolder.cvContainerWidget.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()) : color;
        int roundedCorenert = BaseMethods.heightAdjustment(myViewHolder.cvContainerWidget.getPropertyValue(PropertyId.CONTAINER_CORNER_RADIUS.getPropertyId()), context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(roundedCorenert);
        // The stroke width of 2 and the corner radius both pass through
        // BaseMethods.heightAdjustment with the context. The new drawable replaces the row's whole
        // background.
        gradientDrawable.setStroke(BaseMethods.heightAdjustment("2", context), Color.parseColor(seconderyColor));
        myViewHolder.rlShippingMethod.setBackground(gradientDrawable);
    }
}
