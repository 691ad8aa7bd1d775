/*
 * Renders a list of key/value options as rows that each carry an initials badge, a title and a
 * switch, so items can be turned on independently of one another. The constructor reads text and
 * switch colors from the property map, falling back to resource colors, and builds the thumb color
 * state list before any holder exists, because each holder's constructor applies those values
 * once. Binding fills the badge and title for a position and sets the switch from the item's
 * stored toggle state. Flipping a switch writes the new state back onto that item and calls the
 * callback with null.
 */
package com.i2c.mobile.base.selector.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.AquirerType;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.model.AcquirerInfo;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

public class MultiSelectorAdapter extends RecyclerView.Adapter<MultiSelectorAdapter.MyViewHolder> {


    protected static final String TRUE = "1";
    private final List<KeyValuePair> dataSet;
    private final Context context;
    private final DataSelectorCallback callback;
    private final Map<String, String> widgetProperties;

    /**
     * Switch colors: thumbColorActive serves the checked state and thumbColor the unchecked one,
     * both for the thumb through thumbStates and for the track through setColor.
     */
    private int thumbColorActive, thumbColor;
    /**
     * Raw text style values; each stays null when its key is absent, and setTitleProperties skips
     * null or empty ones.
     */
    private String fontName, fontSize, textALignment;
    private int text_color;
    private ColorStateList thumbStates;


    public MultiSelectorAdapter(Context context, DataSelectorCallback dataSelectorCallback, List<KeyValuePair> data, Map<String, String> traitsProperties) {
        this.context = context;
        this.callback = dataSelectorCallback;
        this.dataSet = data;
        widgetProperties = traitsProperties;
        // Both reads must run here, before any holder is created, because the holder constructor
        // applies text_color, the font fields and thumbStates.
        getTextProperties();
        getToggleProperties();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView lblSelectorName, lblSelectorShortForm;
        Switch toggleSwitch;


        /**
         * Title style and switch tint are set once per holder because they do not depend on the
         * bound item.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            lblSelectorShortForm = (TextView) itemView.findViewById(R.id.lblSelectorShortForm);
            lblSelectorName = (TextView) itemView.findViewById(R.id.lblSelectorName);
            toggleSwitch = (Switch) itemView.findViewById(R.id.toggleSwitch);

            setTitleProperties(lblSelectorName);
            setToggleProperties();

        }

        private void setTitleProperties(TextView lblSelectorName) {
            lblSelectorName.setTextColor(text_color);

            if (!BaseMethods.isNullOrEmptyString(fontName)) {
                lblSelectorName.setTypeface(BaseMethods.get(context, fontName));
            }

            if (!BaseMethods.isNullOrEmptyString(fontSize)) {
                lblSelectorName.setTextSize(Float.parseFloat(fontSize));
            }

            if (!BaseMethods.isNullOrEmptyString(textALignment)) {
                lblSelectorName.setGravity(TextGravity.getEnum(textALignment));
            }

        }

        private void setToggleProperties() {

            // setThumbTintList exists from API 23; older releases tint the thumb drawable directly
            // with the same state list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                toggleSwitch.setThumbTintList(thumbStates);

            } else {

                // for colors
                toggleSwitch.getThumbDrawable().setTintList(thumbStates);
            }

            // Colors the track once from the switch's checked state at creation, when the switch
            // still carries the layout's default.
            setColor(toggleSwitch);


        }


        public String getPropertyValue(String propertyKey) {
            return widgetProperties.get(propertyKey);
        }


        protected boolean isPropertyConfigured(String propertyKey) {
            return widgetProperties.containsKey(propertyKey);
        }

    }


    private void getTextProperties() {
        if (widgetProperties.containsKey(PropertyId.TEXT_COLOR.getPropertyId())) {
            text_color = Color.parseColor(widgetProperties.get(PropertyId.TEXT_COLOR.getPropertyId()));
        } else {
            // Without a TEXT_COLOR property the title is black; a malformed color string makes
            // Color.parseColor throw IllegalArgumentException.
            text_color = context.getResources().getColor(R.color.black);
        }

        if (widgetProperties.containsKey(PropertyId.FONT_NAME.getPropertyId())) {
            fontName = (widgetProperties.get(PropertyId.FONT_NAME.getPropertyId()));
        }

        if (widgetProperties.containsKey(PropertyId.FONT_SIZE.getPropertyId())) {
            fontSize = widgetProperties.get(PropertyId.FONT_SIZE.getPropertyId());
        }

        if (widgetProperties.containsKey(PropertyId.TEXT_ALIGNMENT.getPropertyId())) {
            textALignment = widgetProperties.get(PropertyId.TEXT_ALIGNMENT.getPropertyId());
        }

    }

    private void getToggleProperties() {
        if (widgetProperties.containsKey(PropertyId.THUMB_COLOR_ACTIVE.getPropertyId())) {
            thumbColorActive = Color.parseColor(widgetProperties.get(PropertyId.THUMB_COLOR_ACTIVE.getPropertyId()));
        } else {
            thumbColorActive = ContextCompat.getColor(context, R.color.default_thumb_color_active);
        }

        if (widgetProperties.containsKey(PropertyId.THUMB_COLOR.getPropertyId())) {
            thumbColor = Color.parseColor(widgetProperties.get(PropertyId.THUMB_COLOR.getPropertyId()));
        } else {
            thumbColor = ContextCompat.getColor(context, R.color.default_thumb_color);
        }

        // Must follow the two assignments above, since the state list takes the current values of
        // both colors.
        initColorStateList();
    }


    private void setColor(Switch switchView) {
        if (switchView.isChecked()) {
            // SRC_IN paints the given color only where the track drawable is opaque, keeping its
            // shape and alpha.
            switchView.getTrackDrawable().setColorFilter(thumbColorActive, PorterDuff.Mode.SRC_IN);
        } else {
            switchView.getTrackDrawable().setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private void setShortFormIcon(TextView lblSelectorShortForm, int position) {
        // The badge color is chosen by row position, not by the item, so the same position gets
        // the same acquirer color whatever data it shows.
        AcquirerInfo acqInfo = AquirerType.getAquirerInfo(position);
        lblSelectorShortForm.setTextColor(Color.parseColor(acqInfo.getAcqColor()));
        BaseMethods.setCustomBGView(lblSelectorShortForm, Color.parseColor(acqInfo.getAcqColor()), 0, 0, 1);
        // Alpha 51 out of 255 makes the badge background about 20% opaque, a pale fill of the same
        // hue as the text.
        lblSelectorShortForm.getBackground().setAlpha(51);

        // initials of each word of the value
        String str1 = "";
        // An empty value or one with a leading space yields an empty first word, which adds no
        // initial; "Visa Card" gives "VC".
        String[] str = dataSet.get(position).getValue().split("\\s+");

        for (int i = 0; i < str.length; i++) {
            if (!str[i].isEmpty()) {
                str1 = str1 + str[i].charAt(0);
            }
            lblSelectorShortForm.setText(str1);
        }
    }

    private void setSwitch(Switch switchView, boolean isChecked) {
        switchView.setChecked(isChecked);
    }

    private void setText(MyViewHolder itemHolder, int position) {
        itemHolder.lblSelectorName.setText(dataSet.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // dataSet must be non-null, since size() is called without a check.
        return dataSet.size();
    }

    /**
     * A ColorStateList uses the first entry whose state spec matches, so order matters: a disabled
     * switch is blue, an enabled checked one takes thumbColorActive, and the empty spec matches
     * every other state. For example, an enabled, checked switch fails the first spec, which needs
     * not enabled, and matches the second.
     */
    public void initColorStateList() {

        // for switch thumb colors
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{} // unchecked

        };

        int[] colors = new int[]{
                Color.BLUE,
                thumbColorActive,
                thumbColor
        };

        thumbStates = new ColorStateList(states, colors);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        setShortFormIcon(holder.lblSelectorShortForm, listPosition);
        setText(holder, listPosition);
        // Clearing the listener first keeps setChecked from firing the listener left by this
        // holder's previous binding, which would write the state onto another position's item and
        // call the callback.
        holder.toggleSwitch.setOnCheckedChangeListener(null);
        setSwitch(holder.toggleSwitch, dataSet.get(listPosition).isToggleSelected());

        holder.toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The new state is stored with setSelected, while binding reads isToggleSelected;
                // the callback then receives null instead of the item.
                dataSet.get(listPosition).setSelected(isChecked);
                setSwitch(holder.toggleSwitch, isChecked);
                callback.onDataSelected(null);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Every row uses this one layout; viewType is not consulted.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_selector_widget, parent, false);
        return new MultiSelectorAdapter.MyViewHolder(view);
    }

}
