/*
 * Renders a list of KeyValuePair items as selectable rows inside a CheckedSelectorWidget, styling
 * each row from a string-keyed property map. The constructor reads the selected and unselected
 * background colors and the multi-select flag once. onBindViewHolder then draws each row: text,
 * card logo and masking, background, accessibility text, disabled look, view tags and margins.
 * Selection lives either in each item's selected flag (multi-select, when the property is "1") or
 * in the single selectedOption field. The click handler updates that state, writes it to the
 * widget's selectedData and fires the callbacks, then redraws every row through
 * notifyDataSetChanged.
 */
package com.i2c.mobile.base.selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.enums.CardTypeUpdated;
import com.i2c.mobile.base.enums.CardTypeWithLogo;
import com.i2c.mobile.base.enums.TextGravity;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.callback.MultiDataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.CheckedSelectorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckedSelectorAdapter extends RecyclerView.Adapter<CheckedSelectorAdapter.MyViewHolder> {
    /**
     * Compared case-insensitively against allowMultiSelect and IS_TITLE_UNDERLINED, so any other
     * value, including a missing property, counts as off.
     */
    protected static final String TRUE = "1";
    /**
     * Held by reference, not copied, so toggling selection changes the caller's KeyValuePair
     * objects in place. A null list gives zero rows, but clearMultiSelection would still
     * dereference it.
     */
    private final List<KeyValuePair> dataSet;
    private final Context context;
    private final DataSelectorCallback callback;
    /**
     * Resolved once in the constructor, so later edits to the property map do not recolor rows.
     */
    private final int selected_bg_color, unselected_bg_color;
    private final Map<String, String> widgetProperties;
    CheckedSelectorWidget parent;
    /**
     * Only read by the view holder when BUTTON_HEIGHT is configured, where it becomes the row
     * container's height.
     */
    int height;
    /**
     * Used in single-select mode only; null means no row is drawn as selected. Rows match it by
     * key, ignoring case.
     */
    private KeyValuePair selectedOption = null;
    /**
     * Defaults to "0" (single select) unless the ALLOW_MULTI_SELECT property overrides it.
     */
    private String allowMultiSelect = "0";
    private MultiDataSelectorCallback multiDataSelectorCallback;
    /**
     * When this is "Y" in any case, the debit logo replaces the network logo chosen in
     * onBindViewHolder.
     */
    private final String debitCardFlag;

    /**
     * properties must be non-null. A configured color string that Color.parseColor cannot read,
     * e.g. "red-ish", throws IllegalArgumentException here, before any row is drawn.
     */
    public CheckedSelectorAdapter(Context context, List<KeyValuePair> data, CheckedSelectorWidget widget, Map<String, String> properties, DataSelectorCallback callback, int height, String debitCardFlag) {
        this.context = context;
        this.dataSet = data;
        this.parent = widget;
        this.callback = callback;
        this.height = height;
        this.widgetProperties = properties;
        this.debitCardFlag=debitCardFlag;
        // Each color falls back to an app color resource when the property is absent.
        if (widgetProperties.containsKey(PropertyId.SELECTED_BG_COLOR.getPropertyId()))
            this.selected_bg_color = Color.parseColor(widgetProperties.get(PropertyId.SELECTED_BG_COLOR.getPropertyId()));
        else
            this.selected_bg_color = widget.getResources().getColor(R.color.chckd_slctr_selected_bg_color);

        if (widgetProperties.containsKey(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()))
            this.unselected_bg_color = Color.parseColor(widgetProperties.get(PropertyId.UNSELECTED_BG_COLOR.getPropertyId()));
        else
            this.unselected_bg_color = widget.getResources().getColor(R.color.dialog_background);

        if (widgetProperties.containsKey(PropertyId.ALLOW_MULTI_SELECT.getPropertyId()))
            this.allowMultiSelect = widgetProperties.get(PropertyId.ALLOW_MULTI_SELECT.getPropertyId());
    }

    /**
     * Builds a new list on every call from the items whose selected flag is set, in list order. A
     * null data set or no selection gives an empty list, never null.
     */
    private List<KeyValuePair> getSelectedDataList() {
        List<KeyValuePair> selectedList = new ArrayList<>();

        if (dataSet != null) {
            for (int i = 0; i < dataSet.size(); i++) {
                if (dataSet.get(i).isSelected()) {
                    selectedList.add(dataSet.get(i));
                }
            }
        }

        return selectedList;
    }

    /**
     * Used only in multi-select mode. Each call loads and mutates a fresh copy of the background
     * drawable, so coloring one row does not recolor others that share the drawable's state. The
     * color is applied only when the drawable is a GradientDrawable.
     */
    private void setViewSelected(MyViewHolder viewHolder, boolean isSelected) {
        Drawable unwrappedDrawable = ContextCompat.getDrawable(context, R.drawable.checked_selected_bg).mutate();
        if (isSelected) {
            if (unwrappedDrawable instanceof GradientDrawable)
                ((GradientDrawable) unwrappedDrawable).setColor(selected_bg_color);

            // The selection image is always shown for a selected row; a configured
            // SELECTED_IMG_NAME replaces its picture.
            viewHolder.imgSelected.setVisibility(View.VISIBLE);
            if (widgetProperties.containsKey(PropertyId.SELECTED_IMG_NAME.getPropertyId())) {
                String img_name = widgetProperties.get(PropertyId.SELECTED_IMG_NAME.getPropertyId());
                int resid = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable has that name, so an unknown name
                // leaves the current image in place.
                if (resid > 0) {
                    Drawable mainImage = context.getResources().getDrawable(resid);
                    viewHolder.imgSelected.setImageDrawable(mainImage);
                }
            }
        } else {
            if (unwrappedDrawable instanceof GradientDrawable)
                ((GradientDrawable) unwrappedDrawable).setColor(unselected_bg_color);

            // With UNSELECTED_IMG_NAME configured, the image keeps whatever visibility
            // onBindViewHolder gave it; without it, the image is hidden.
            if (widgetProperties.containsKey(PropertyId.UNSELECTED_IMG_NAME.getPropertyId())) {
                String img_name = widgetProperties.get(PropertyId.UNSELECTED_IMG_NAME.getPropertyId());
                int resid = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());
                if (resid > 0) {
                    Drawable mainImage = context.getResources().getDrawable(resid);
                    viewHolder.imgSelected.setImageDrawable(mainImage);
                }
            } else {
                viewHolder.imgSelected.setVisibility(View.GONE);
            }
        }
        // Set after coloring so the row shows the final color of this row's own drawable copy.
        viewHolder.lytContainer.setBackground(unwrappedDrawable);
    }

    /**
     * Clears every item's selected flag and redraws all rows. selectedOption is left unchanged and
     * no callback fires.
     */
    public void clearMultiSelection() {
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i).isSelected())
                dataSet.get(i).setSelected(false);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so the RecyclerView shows nothing instead of failing.
        return dataSet != null ? dataSet.size() : 0;
    }

    public MultiDataSelectorCallback getMultiDataSelectorCallback() {
        return multiDataSelectorCallback;
    }

    public void setMultiDataSelectorCallback(MultiDataSelectorCallback callback) {
        this.multiDataSelectorCallback = callback;
    }

    /**
     * Does not redraw; the new highlight appears only on the next bind, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectedOption(KeyValuePair selectedOption) {
        this.selectedOption = selectedOption;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // Rows are recycled, so anything set on an earlier bind stays unless this bind sets it
        // again on the path it takes.
        final TextView tvContent = holder.tvContent;

        // In right-to-left locales the selection image is flipped around its vertical axis.
        // getDrawable must not be null here.
        if (AppManager.getCacheManager().getLocaleRTL()) {
            holder.imgSelected.getDrawable().setAutoMirrored(true);
            holder.imgSelected.setRotationY(180);
        }

        // Card selectors build a spoken label from localized message pieces, the 1-based row
        // number, the last four digits of the value and, when known, the card network. Row 0 is
        // read as number 1.
        if (this.parent != null && this.parent.isCardSelector()) {
            StringBuilder sb = new StringBuilder();
            sb.append(BaseMethods.getMessages(context, "12073"));
            sb.append(' ').append(listPosition + 1).append(' ');
            sb.append(BaseMethods.getMessages(context, "13086"));
            sb.append(' ').append(BaseMethods.getCardLast4Digits(dataSet.get(listPosition).getValue()));
            // The network name is looked up from the value's first character, so an empty value
            // throws StringIndexOutOfBoundsException.
            String cardNetwork = CardType.getCardNetworkName(String.valueOf((dataSet.get(listPosition).getValue()).charAt(0)));
            if (!BaseMethods.isNullOrEmptyString(cardNetwork)) {
                // When the network is spoken in the label, both images are hidden from
                // accessibility so it is not announced twice.
                holder.checkedSelectorIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                holder.imgSelected.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                sb.append(", ");
                sb.append(BaseMethods.getMessages(context, "11793")).append(' ');
                sb.append(cardNetwork);
            }
            tvContent.setContentDescription(sb.toString());
        }
        // The raw value is set first; the logo branch below may replace it with masked, grouped
        // text.
        tvContent.setText(dataSet.get(listPosition).getValue());
        if (widgetProperties.containsKey(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId())) {
            String isOneTapEnabled = widgetProperties.get(PropertyId.IS_ONE_TAP_ENABLED.getPropertyId());
        }
        // Shows the configured unselected image for every row before the selection state is
        // applied further down.
        if (widgetProperties.containsKey(PropertyId.UNSELECTED_IMG_NAME.getPropertyId())) {
            String img_name = widgetProperties.get(PropertyId.UNSELECTED_IMG_NAME.getPropertyId());
            int resid = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());
            if (resid > 0) {
                Drawable mainImage = context.getResources().getDrawable(resid);
                holder.imgSelected.setImageDrawable(mainImage);
                holder.imgSelected.setVisibility(View.VISIBLE);
            }
        }
        // With IMG_NAME configured, the logo comes from the item's String custom data through
        // CardTypeWithLogo. Otherwise it comes from the first character of the value through
        // CardTypeUpdated.
        if (widgetProperties.containsKey(PropertyId.IMG_NAME.getPropertyId())) {
            int resourceId;
            if (dataSet.get(listPosition).getCustomData() instanceof String) {
                resourceId = CardTypeWithLogo.getEnum((String) dataSet.get(listPosition).getCustomData());

                // Custom data "V" together with debitCardFlag "Y" switches the logo to the debit
                // drawable.
                if ("V".equalsIgnoreCase((String) dataSet.get(listPosition).getCustomData()) && !BaseMethods.isNullOrEmptyString(debitCardFlag)
                        && "Y".equalsIgnoreCase(debitCardFlag)) {
                    resourceId = R.drawable.ic_visa_debit;
                }
            } else {
                String imageName = String.valueOf((dataSet.get(listPosition).getValue()).charAt(0));
                resourceId = CardTypeUpdated.getEnum(imageName);
                // A value starting with "4" together with debitCardFlag "Y" likewise switches the
                // logo to the debit drawable.
                if ("4".equalsIgnoreCase(imageName)
                        && !BaseMethods.isNullOrEmptyString(debitCardFlag)
                        && "Y".equalsIgnoreCase(debitCardFlag)) {
                    resourceId = R.drawable.ic_visa_debit;
                }
            }
            // A logo was found, so the value is treated as a masked card number. The image width
            // is set to 45 units through widthAdjustment before the resource is applied.
            if (resourceId != 0) {
                holder.imgSelected.requestLayout();
                holder.imgSelected.getLayoutParams().width = BaseMethods.widthAdjustment("45", context);
                holder.imgSelected.setImageResource(resourceId);
                holder.checkedSelectorIcon.setImageResource(resourceId);
                holder.imgSelected.setVisibility(View.VISIBLE);
                // Example: "************1234" becomes twelve bullets plus "1234", then groups of
                // four separated by spaces, e.g. "•••• •••• •••• 1234" after trim removes the
                // trailing space. Each bullet is then wrapped in a font tag so Html.fromHtml draws
                // it gray.
                String newText = holder.tvContent.getText().toString().replaceAll("\\*", "\u2022");
                holder.tvContent.setText(newText);
                String value = holder.tvContent.getText().toString().replaceAll("(.{4})", "$1 ").trim();
                value = value.replace("\u2022", "<font color='#606060'>\u2022</font>");
                holder.tvContent.setText(Html.fromHtml(value));
            } else {
                // No logo matched, so both images fall back to the drawable named by IMG_NAME.
                holder.imgSelected.setImageResource(context.getResources().getIdentifier(widgetProperties.get(PropertyId.IMG_NAME.getPropertyId()), "drawable", context.getPackageName()));
                holder.checkedSelectorIcon.setImageResource(context.getResources().getIdentifier(widgetProperties.get(PropertyId.IMG_NAME.getPropertyId()), "drawable", context.getPackageName()));
                holder.imgSelected.setVisibility(View.VISIBLE);
            }

        } else {
            // Without IMG_NAME, each item can carry its own icon name and visibility flag.
            if (dataSet.get(listPosition).isImgVisibility()) {
                holder.checkedSelectorIcon.setImageResource(context.getResources().getIdentifier(dataSet.get(listPosition).getImg(), "drawable", context.getPackageName()));
                holder.checkedSelectorIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedSelectorIcon.setVisibility(View.GONE);
            }
        }
        // These styles are applied again on every bind, so they override the text of a recycled
        // row that had disabled colors.
        if (widgetProperties.containsKey(PropertyId.TEXT_COLOR.getPropertyId())) {
            tvContent.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.TEXT_COLOR.getPropertyId())));
        }
        if (widgetProperties.containsKey(PropertyId.FONT_SIZE.getPropertyId())) {
            // This adjusted size runs after the view holder's raw size, so it is the one that
            // shows.
            tvContent.setTextSize(BaseMethods.getAdjustedTextSize(widgetProperties.get(PropertyId.FONT_SIZE.getPropertyId()), context));
        }

        if (widgetProperties.containsKey(PropertyId.FONT_NAME.getPropertyId())) {
            tvContent.setTypeface(BaseMethods.get(context, widgetProperties.get(PropertyId.FONT_NAME.getPropertyId())));
        }

        // Multi-select draws from each item's own flag; single-select compares each row's key with
        // selectedOption.
        if (TRUE.equalsIgnoreCase(allowMultiSelect)) {
            setViewSelected(holder, dataSet.get(listPosition).isSelected());
        } else {
            // With IMG_NAME, single-select only recolors the background. When selectedOption is
            // null, the background is not touched.
            if (widgetProperties.containsKey(PropertyId.IMG_NAME.getPropertyId())) {
                if (selectedOption != null) {
                    if (dataSet.get(listPosition).getKey().equalsIgnoreCase(selectedOption.getKey())) {
                        Drawable selected_bg = ContextCompat.getDrawable(context, R.drawable.checked_selected_bg).mutate();
                        ((GradientDrawable) selected_bg).setColor(selected_bg_color);
                        holder.lytContainer.setBackground(selected_bg);
                    } else {
                        Drawable unselected_bg = ContextCompat.getDrawable(context, R.drawable.checked_selected_bg).mutate();
                        ((GradientDrawable) unselected_bg).setColor(unselected_bg_color);
                        holder.lytContainer.setBackground(unselected_bg);
                    }
                }
            } else {
                // Without IMG_NAME, the selected row also shows the selection image and gets a
                // content description made of its trimmed value, ". " and a localized message, or
                // "Checked" as a fallback.
                if (selectedOption != null) {
                    if (dataSet.get(listPosition).getKey().equalsIgnoreCase(selectedOption.getKey())) {
                        Drawable selected_bg = ContextCompat.getDrawable(context, R.drawable.checked_selected_bg).mutate();
                        ((GradientDrawable) selected_bg).setColor(selected_bg_color);
                        holder.lytContainer.setBackground(selected_bg);
                        holder.imgSelected.setVisibility(View.VISIBLE);
                        if (widgetProperties.containsKey(PropertyId.SELECTED_IMG_NAME.getPropertyId())) {
                            String img_name = widgetProperties.get(PropertyId.SELECTED_IMG_NAME.getPropertyId());
                            int resid = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());
                            if (resid > 0) {
                                Drawable mainImage = context.getResources().getDrawable(resid);
                                holder.imgSelected.setImageDrawable(mainImage);
                            }
                        }
                        // Click Control - Item 'Selected'
                        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, "13132")))
                            holder.lytContainer.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + BaseMethods.getMessages(context, "13132"));
                        else
                            holder.lytContainer.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + "Checked");
                    } else {
                        // Other rows get the unselected color. Their image is either the
                        // configured unselected image or hidden, and their description ends with a
                        // localized message or "Unchecked".
                        Drawable unselected_bg = ContextCompat.getDrawable(context, R.drawable.checked_selected_bg).mutate();
                        ((GradientDrawable) unselected_bg).setColor(unselected_bg_color);
                        holder.lytContainer.setBackground(unselected_bg);

                        if (widgetProperties.containsKey(PropertyId.UNSELECTED_IMG_NAME.getPropertyId())) {
                            String img_name = widgetProperties.get(PropertyId.UNSELECTED_IMG_NAME.getPropertyId());
                            int resid = context.getResources().getIdentifier(img_name, "drawable", context.getPackageName());
                            if (resid > 0) {
                                Drawable mainImage = context.getResources().getDrawable(resid);
                                holder.imgSelected.setImageDrawable(mainImage);
                            }
                        } else {
                            holder.imgSelected.setVisibility(View.GONE);
                        }
                        // Click Control - Item 'Unselected'
                        if (!BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, "13132")))
                            holder.lytContainer.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + BaseMethods.getMessages(context, "13133"));
                        else
                            holder.lytContainer.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + "Unchecked");
                    }
                } else {
                    // Click Control - Item 'Unselected'
                    if (!BaseMethods.isNullOrEmptyString(BaseMethods.getMessages(context, "13132")))
                        holder.lytContainer.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + BaseMethods.getMessages(context, "13133"));
                    else
                        holder.lytContainer.setContentDescription(dataSet.get(listPosition).getValue().trim() + ". " + "Unchecked");
                }
            }
        }

        // Selectable rows are reset to full opacity because a recycled holder may have been dimmed
        // as a disabled row.
        if (dataSet.get(listPosition).isSelectable()) {
            holder.lytContainer.setAlpha(1f);
            holder.lytContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-select toggles the tapped item's flag; single-select only records the
                    // item below.
                    if (TRUE.equalsIgnoreCase(allowMultiSelect)) {
                        dataSet.get(listPosition).setSelected(!dataSet.get(listPosition).isSelected());
                    }
                    // The tapped item becomes selectedOption in both modes and is written to the
                    // widget before the callbacks run, so the widget already holds it when they
                    // fire.
                    selectedOption = dataSet.get(listPosition);
                    parent.selectedData = selectedOption;
                    if (callback != null)
                        callback.onDataSelected(selectedOption);
                    if (TRUE.equalsIgnoreCase(allowMultiSelect) && multiDataSelectorCallback != null) {
                        // The multi-select callback receives a freshly built list of every item
                        // whose flag is currently set.
                        multiDataSelectorCallback.onMultiDataSelected(getSelectedDataList());
                    }
                    // Redraws every row so the previously selected row loses its highlight in
                    // single-select mode.
                    notifyDataSetChanged();
                }
            });
        } else {
            // The listener is cleared so a recycled holder cannot keep the click handler of a
            // selectable row.
            holder.lytContainer.setOnClickListener(null);
            // Disabled item: apply the configured disabled colors, otherwise dim the item.
            if (widgetProperties.containsKey(PropertyId.DISABLED_TEXT_COLOR.getPropertyId()) ||
                    widgetProperties.containsKey(PropertyId.DISABLED_IMAGE_COLOR.getPropertyId())) {

                if (widgetProperties.containsKey(PropertyId.DISABLED_TEXT_COLOR.getPropertyId())) {
                    tvContent.setTextColor(Color.parseColor(widgetProperties.get(PropertyId.DISABLED_TEXT_COLOR.getPropertyId())));
                }

                if (widgetProperties.containsKey(PropertyId.DISABLED_IMAGE_COLOR.getPropertyId())) {
                    // The icon drawable is mutated before tinting so other views that share the
                    // same drawable keep their color.
                    if (holder.checkedSelectorIcon.getDrawable() != null) {
                        String color = widgetProperties.get(PropertyId.DISABLED_IMAGE_COLOR.getPropertyId());
                        DrawableCompat.setTint(
                                holder.checkedSelectorIcon.getDrawable().mutate(),
                                Color.parseColor(color));
                    }
                }
            } else {
                holder.lytContainer.setAlpha(0.5f);
            }
        }
        // Tags join a prefix with VC_ID and WIDGET_ID; e.g. VC_ID "A" and WIDGET_ID "B" give
        // "Label:AB", "Image:AB" and "SelectorItemAB".
        if (widgetProperties.containsKey(PropertyId.VC_ID.getPropertyId()) && widgetProperties.containsKey(PropertyId.WIDGET_ID.getPropertyId())) {
            holder.tvContent.setTag("Label:" + widgetProperties.get(PropertyId.VC_ID.getPropertyId()) + widgetProperties.get(PropertyId.WIDGET_ID.getPropertyId()));
            holder.imgSelected.setTag("Image:" + widgetProperties.get(PropertyId.VC_ID.getPropertyId()) + widgetProperties.get(PropertyId.WIDGET_ID.getPropertyId()));
            holder.checkedSelectorIcon.setTag("Image:" + widgetProperties.get(PropertyId.VC_ID.getPropertyId()) + widgetProperties.get(PropertyId.WIDGET_ID.getPropertyId()));
            holder.itemView.setTag("SelectorItem" + widgetProperties.get(PropertyId.VC_ID.getPropertyId()) + widgetProperties.get(PropertyId.WIDGET_ID.getPropertyId()));
        }

        // ITEM_MARGIN is "left,top,right,bottom" run through the width and height adjustments.
        // Fewer than four parts throw ArrayIndexOutOfBoundsException. The outer margins go on the
        // container, inner margins are zeroed and the row wraps its content height.
        if (widgetProperties.containsKey(PropertyId.ITEM_MARGIN.getPropertyId())) {
            String margin = widgetProperties.get(PropertyId.ITEM_MARGIN.getPropertyId());
            if (margin != null) {
                String[] itemMargin = margin.split(",");
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.lytContainer.getLayoutParams();
                LinearLayout.LayoutParams leftParentParams = (LinearLayout.LayoutParams) holder.leftContainer.getLayoutParams();
                LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) holder.tvContent.getLayoutParams();
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.imgSelected.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.setMargins(BaseMethods.widthAdjustment(itemMargin[0], context), BaseMethods.heightAdjustment(itemMargin[1], context), BaseMethods.widthAdjustment(itemMargin[2], context), BaseMethods.heightAdjustment(itemMargin[3], context));
                imgParams.setMargins(0, 0, 0, 0);
                labelParams.setMargins(0, 0, 0, 0);
                leftParentParams.setMargins(0, 0, 0, 0);
            }
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked_selector, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Kept as an inner class so it can read the adapter's context, widgetProperties and height
     * while styling a new row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        ImageView imgSelected;
        ImageView checkedSelectorIcon;

        LinearLayout lytContainer, leftContainer;

        /**
         * Styling here runs once per created holder, not per bind; onBindViewHolder reapplies
         * font, size and color afterwards.
         */
        public MyViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tvContent);
            lytContainer = view.findViewById(R.id.lytContainer);
            leftContainer = view.findViewById(R.id.leftContainer);
            imgSelected = view.findViewById(R.id.imgSelected);
            checkedSelectorIcon = view.findViewById(R.id.checkedSelectorIcon);

            if (isPropertyConfigured(PropertyId.FONT_NAME.getPropertyId()))
                tvContent.setTypeface(BaseMethods.get(context, getPropertyValue(PropertyId.FONT_NAME.getPropertyId())));

            // FONT_SIZE is parsed here as a raw float; a non-numeric value throws
            // NumberFormatException when the holder is created.
            if (isPropertyConfigured(PropertyId.FONT_SIZE.getPropertyId()))
                tvContent.setTextSize(Float.parseFloat(getPropertyValue(PropertyId.FONT_SIZE.getPropertyId())));

            if (isPropertyConfigured(PropertyId.TEXT_COLOR.getPropertyId()))
                tvContent.setTextColor(Color.parseColor(getPropertyValue(PropertyId.TEXT_COLOR.getPropertyId())));

            if (isPropertyConfigured(PropertyId.TEXT_ALIGNMENT.getPropertyId()))
                tvContent.setGravity(TextGravity.getEnum(getPropertyValue(PropertyId.TEXT_ALIGNMENT.getPropertyId())));

            // The underline flag is OR-ed into the existing paint flags, so the other text flags
            // are kept.
            if (isPropertyConfigured(PropertyId.IS_TITLE_UNDERLINED.getPropertyId()) && TRUE.equalsIgnoreCase(getPropertyValue(PropertyId.IS_TITLE_UNDERLINED.getPropertyId()))) {
                tvContent.setPaintFlags(tvContent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // Only the presence of BUTTON_HEIGHT matters; the row height comes from the
            // constructor's height argument, not from the property value.
            if (isPropertyConfigured(PropertyId.BUTTON_HEIGHT.getPropertyId())) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                lytContainer.setLayoutParams(lp);
            }
        }

        /**
         * Returns null when the property is absent; callers check isPropertyConfigured first.
         */
        private String getPropertyValue(String propertyId) {
            return widgetProperties.get(propertyId);
        }

        private boolean isPropertyConfigured(String propertyId) {
            return widgetProperties.containsKey(propertyId);
        }
    }
}
