/*
 * Fills a container with one BaseWidgetView for each entry in the inherited dynamicData map, in
 * the map's iteration order. Each widget receives the whole property map and is tagged with its
 * widget id. For button widgets, clicks are passed to DialogCallback when a subclass implements
 * it.
 */
package com.i2c.mcpcc.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

public class DynamicDialogFragment extends MCPBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Finds the container in contentView, so the view must already be inflated.
     */
    public void setManualDataFL(int layoutId) {
        setManualDataFL((ViewGroup) contentView.findViewById(layoutId));
    }


    public void setManualDataFL(final ViewGroup frameLayout) {

        // Each entry key becomes the widget identifier, and its value holds that widget's
        // properties, including the widget id used as the tag.
        for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {


            BaseWidgetView widget = new BaseWidgetView(activity);


            widget.setWidgetIdentifier(entry.getKey());


            widget.setAppWidgetsProperties(dynamicData);
            // The tag holds the widget id, which the click handler reports as the pressed button.
            widget.setTag(entry.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

            if (widget.getWidgetView() != null) {
                if (widget.getWidgetView() instanceof ButtonWidget) {
                    widget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Clicks are reported only when a subclass implements DialogCallback.
                            // The button's tag is passed together with vc_id.
                            if (DynamicDialogFragment.this instanceof DialogCallback) {
                                ((DialogCallback) DynamicDialogFragment.this).onButtonClick(view.getTag().toString(), vc_id);
                            }
                        }
                    });

                }

            }
            frameLayout.addView(widget);
        }

    }


}
