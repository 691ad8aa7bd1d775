/*
 * Binds a RecyclerView list of statement-period filters into one shared row layout. Each item is a
 * CustomDateRange, a StatementPreviousFilter, or otherwise treated as a StatementFilter, and the
 * row's parts are shown, hidden and filled according to that type and the item's title. Titles are
 * matched, ignoring case, against localized messages from BaseMethods.getMessages to pick the
 * per-title setUI method. Tapping a row, or one of the two date blocks of a previous-statement
 * row, stores the position, the part tapped and the title in adapter fields, reports dates to
 * OnFilterSelectedListener, and calls notifyDataSetChanged. The colour pass at the end of
 * onBindViewHolder then reads those fields, plus any title given through setAppliedFilter, to
 * highlight the chosen row.
 */
package com.i2c.mcpcc.transactionhistory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.accountactivity.response.CustomDateRange;
import com.i2c.mcpcc.accountactivity.response.StatementFilter;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.model.StatementPreviousFilter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

/**
 * Adapter for statement filter list.
 */
public class CreditPeriodFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Markers held in selectedDateWidget that record which part of the tapped row was chosen,
     * compared ignoring case in onBindViewHolder. FIRST_DATE_ROW and SECOND_DATE_ROW are the two
     * date blocks of a previous-statement row.
     */
    static final String FIRST_DATE_ROW = "DateRow1";
    static final String SECOND_DATE_ROW = "DateRow2";
    /**
     * CUSTOM_ROW marks a tap on the custom-range row; NO_ROW marks a tap on the whole row of a
     * StatementFilter item, which selectItem highlights.
     */
    static final String CUSTOM_ROW = "CustomRow";
    static final String NO_ROW = "fullContainer";
    private final LayoutInflater mLayoutInflater;
    private Context activity;
    /**
     * Mixed item list; onBindViewHolder tells the item types apart with instanceof.
     */
    private List<Object> statementFilterResponses;
    private OnFilterSelectedListener statementFilterListener;
    /**
     * Adapter position of the last tapped row, read from the view tag. It stays -1 until a tap,
     * and no position equals -1, so until then highlighting comes only from appliedFilter.
     */
    private int rowIndex = -1;
    /**
     * One of the four row markers, set together with rowIndex by each click listener; null until
     * the first tap.
     */
    private String selectedDateWidget;
    private String currencySymbol = "";
    /**
     * Widget property maps handed to every MyViewHolder through BaseRecycleViewHolder.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;

    /**
     * The inflater is built once from the given context and reused for every row. The list is
     * stored as given, so a caller that changes it must notify the adapter for rows to rebind.
     */
    public CreditPeriodFilterAdapter(Context activity, List<Object> statementFilterResponses,
                                     Map<String, Map<String, String>> appWidgetsProperties,
                                     OnFilterSelectedListener statementFilterListener) {
        this.activity = activity;
        this.statementFilterResponses = statementFilterResponses;
        this.statementFilterListener = statementFilterListener;
        mLayoutInflater = LayoutInflater.from(activity);
        this.appWidgetsProperties = appWidgetsProperties;
    }

    /**
     * Reads a colour string from the widget's own properties and applies it as text colour. A
     * missing property (null) leaves the current colour unchanged; a string Color.parseColor
     * cannot read throws IllegalArgumentException.
     */
    private void changeButtonTextColor(ButtonWidget v, String prop) {
        String color = v.getPropertyValue(prop);
        if (color != null)
            v.setTextColor(Color.parseColor(color));
    }

    /**
     * Label counterpart of changeButtonTextColor, with the same null and parse behaviour.
     */
    private void changeLabelTextColor(LabelWidget v, String prop) {
        String color = v.getPropertyValue(prop);
        if (color != null)
            v.setTextColor(Color.parseColor(color));
    }

    /**
     * The colour is read from widget but painted on v, a separate ViewGroup. Every caller passes
     * date01ContainerWdgt, so each background in this adapter uses that container widget's colour
     * properties.
     */
    private void changeLayoutBackgroundColor(AbstractWidget widget, ViewGroup v, String prop) {
        String color = widget.getPropertyValue(prop);
        if (color != null)
            v.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Whole-row highlight: paints the outer container and the first date block with the selected
     * background, and gives both titles, the first pair of date buttons and the closing-details
     * label the selected text colour. buttonState is passed unchanged to the first pair of
     * buttons; the second date block is not touched here.
     */
    private void selectItem(MyViewHolder viewHolder, int buttonState) {
        changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.containerLayout, PropertyId.SELECTED_BG_COLOR.getPropertyId());
        changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.date01ContainerLayout, PropertyId.SELECTED_BG_COLOR.getPropertyId());
        changeLabelTextColor(viewHolder.tvStatementDateTitle02, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
        changeButtonTextColor(viewHolder.tvEndingDateStatement, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
        changeButtonTextColor(viewHolder.tvStartingDateStatement, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
        changeLabelTextColor(viewHolder.tvStatementDateTitle01, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
        changeLabelTextColor(viewHolder.tvClosingDetails, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
        viewHolder.tvEndingDateStatement.setButtonState(buttonState);
        viewHolder.tvStartingDateStatement.setButtonState(buttonState);
    }

    /**
     * Current-statement row: start and closing dates fill the first pair of buttons, and the
     * second block is hidden.
     */
    private void setUICurrentStatement(MyViewHolder viewHolder, StatementFilter statementFilter) {
        viewHolder.tvStartingDateStatement.setText(statementFilter.getStartingDate());
        viewHolder.tvEndingDateStatement.setText(statementFilter.getClosingDate());
        //for current statement
        viewHolder.date02ContainerWdgt.setVisibility(View.GONE);
        // Brackets message 391 followed by the statement date; for example, message text M and
        // date D give the label "(M D)".
        viewHolder.tvClosingDetails.setText("(" + BaseMethods.getMessages(activity, "391") + " " + statementFilter.getStatementDate() + ")");
    }

    /**
     * Same dates as setUICurrentStatement, but the closing-details label is hidden instead of
     * filled.
     */
    private void setUILastStatement(MyViewHolder viewHolder, StatementFilter statementFilter) {
        viewHolder.tvStartingDateStatement.setText(statementFilter.getStartingDate());
        viewHolder.tvEndingDateStatement.setText(statementFilter.getClosingDate());
        //for last statement
        viewHolder.date02ContainerWdgt.setVisibility(View.GONE);
        viewHolder.tvClosingDetails.setVisibility(View.GONE);
    }

    /**
     * Both blocks start visible, and each is hidden when its key date is empty: the first depends
     * on startingDate, the second on toDate. The paired date (closing or from) is written only
     * when both it and its key date are non-empty; otherwise its button receives no new text.
     */
    private void setUIPreviousStatement(MyViewHolder viewHolder, StatementPreviousFilter statementFilter) {
        viewHolder.date02ContainerWdgt.setVisibility(View.VISIBLE);
        viewHolder.date01ContainerWdgt.setVisibility(View.VISIBLE);
        if (!BaseMethods.isNullOrEmptyString(statementFilter.getStartingDate())) {
            viewHolder.tvStartingDateStatement.setText(statementFilter.getStartingDate());
            if (!BaseMethods.isNullOrEmptyString(statementFilter.getClosingDate()))
                viewHolder.tvEndingDateStatement.setText(statementFilter.getClosingDate());
        } else
            viewHolder.date01ContainerWdgt.setVisibility(View.GONE);
        if (!BaseMethods.isNullOrEmptyString(statementFilter.getToDate())) {
            viewHolder.tvToDateStatement.setText(statementFilter.getToDate());
            if (!BaseMethods.isNullOrEmptyString(statementFilter.getFromDate()))
                viewHolder.tvFromDateStatement.setText(statementFilter.getFromDate());
        } else
            viewHolder.date02ContainerWdgt.setVisibility(View.GONE);
        viewHolder.tvClosingDetails.setVisibility(View.GONE);
    }

    /**
     * Writes each date only when it is non-empty, then fills the closing-details label with
     * message 393 in brackets, so message text M gives "(M)".
     */
    private void setUIPreviousYear(MyViewHolder viewHolder, StatementFilter statementFilter) {
        if (!BaseMethods.isNullOrEmptyString(statementFilter.getStartingDate()))
            viewHolder.tvStartingDateStatement.setText(statementFilter.getStartingDate());
        if (!BaseMethods.isNullOrEmptyString(statementFilter.getClosingDate()))
            viewHolder.tvEndingDateStatement.setText(statementFilter.getClosingDate());
        viewHolder.date02ContainerWdgt.setVisibility(View.GONE);
        viewHolder.tvClosingDetails.setText("(" + BaseMethods.getMessages(activity, "393") + ")");
    }

    /**
     * Custom-range row: the second title label replaces the first and shows the range's title, and
     * the date buttons, the second block and the closing details are hidden.
     */
    private void setUITypeCustomRange(MyViewHolder viewHolder, CustomDateRange customDateRange) {
        viewHolder.tvStatementDateTitle01.setVisibility(View.GONE);
        viewHolder.tvStatementDateTitle02.setVisibility(View.VISIBLE);
        viewHolder.tvStatementDateTitle02.setText(customDateRange.getTitle());
        viewHolder.tvStartingDateStatement.setVisibility(View.GONE);
        viewHolder.tvEndingDateStatement.setVisibility(View.GONE);
        viewHolder.date02ContainerWdgt.setVisibility(View.GONE);
        viewHolder.tvClosingDetails.setVisibility(View.GONE);
    }

    /**
     * Visibility is reset first because this reused holder may last have shown a row with parts
     * hidden. Only a title equal to message 317, ignoring case, gets its text and dates. A null or
     * other title leaves every part visible, with whatever text it held before.
     */
    private void setUITypePreviousStatementFilter(MyViewHolder viewHolder, StatementPreviousFilter previousFilter) {
        setViewVisibleBydefault(viewHolder);
        String title = previousFilter.getTitle();
        if (title != null && (title.equalsIgnoreCase(BaseMethods.getMessages(activity, "317")))) {
            viewHolder.tvStatementDateTitle01.setText(title);
            setUIPreviousStatement(viewHolder, previousFilter);
        }
    }

    /**
     * Same reset first. The title is then compared in turn with messages 315, 392, 10285 and 316,
     * and each match selects one setUI method. A null title, or one that matches none of them,
     * gets only the visibility reset.
     */
    private void setUITypeStatementFilter(MyViewHolder viewHolder, StatementFilter statementFilter) {
        setViewVisibleBydefault(viewHolder);
        //for current_statement
        String title = statementFilter.getTitle();
        if (title != null && (title.equalsIgnoreCase(BaseMethods.getMessages(activity, "315")))) {
            viewHolder.tvStatementDateTitle01.setText(title);
            setUICurrentStatement(viewHolder, statementFilter);
        }

        //for last six months
        if (title != null && (title.equalsIgnoreCase(BaseMethods.getMessages(activity, "392")))) {
            viewHolder.tvStatementDateTitle01.setText(title);
            setUiLastSixMonths(viewHolder, statementFilter);
        }

        //for previous year
        if (title != null && (title.equalsIgnoreCase(BaseMethods.getMessages(activity, "10285")))) {
            viewHolder.tvStatementDateTitle01.setText(title);
            setUIPreviousYear(viewHolder, statementFilter);
        }

        //for last statement
        if (title != null && (title.equalsIgnoreCase(BaseMethods.getMessages(activity, "316")))) {
            viewHolder.tvStatementDateTitle01.setText(title);
            setUILastStatement(viewHolder, statementFilter);
        }
    }

    /**
     * Same pattern as setUIPreviousYear, with message 10283 inside the brackets.
     */
    private void setUiLastSixMonths(MyViewHolder viewHolder, StatementFilter statementFilter) {
        if (!BaseMethods.isNullOrEmptyString(statementFilter.getStartingDate()))
            viewHolder.tvStartingDateStatement.setText(statementFilter.getStartingDate());
        if (!BaseMethods.isNullOrEmptyString(statementFilter.getClosingDate()))
            viewHolder.tvEndingDateStatement.setText(statementFilter.getClosingDate());
        viewHolder.date02ContainerWdgt.setVisibility(View.GONE);
        viewHolder.tvClosingDetails.setText("(" + BaseMethods.getMessages(activity, "10283") + ")");
    }

    private void setViewTags(MyViewHolder viewHolder, int position) {
        //As this is scroller and items are reused
        //To not End up on random items click and confusion, tag is set on view and position is being retrieved from view
        viewHolder.date01ContainerLayout.setTag(position);
        // All three layouts carry the same position, so whichever one a listener reads yields the
        // row's index.
        viewHolder.date02ContainerLayout.setTag(position);
        viewHolder.containerLayout.setTag(position);
    }

    /**
     * Restores the default visibility: both blocks, all four buttons, the first title and closing
     * details are visible, and the second title is gone. The per-title setUI methods then hide
     * what their case does not use.
     */
    private void setViewVisibleBydefault(MyViewHolder viewHolder) {
        viewHolder.date02ContainerWdgt.setVisibility(View.VISIBLE);
        viewHolder.date01ContainerWdgt.setVisibility(View.VISIBLE);
        viewHolder.tvStatementDateTitle01.setVisibility(View.VISIBLE);
        viewHolder.tvStatementDateTitle02.setVisibility(View.GONE);
        viewHolder.tvStartingDateStatement.setVisibility(View.VISIBLE);
        viewHolder.tvEndingDateStatement.setVisibility(View.VISIBLE);
        viewHolder.tvFromDateStatement.setVisibility(View.VISIBLE);
        viewHolder.tvToDateStatement.setVisibility(View.VISIBLE);
        viewHolder.tvClosingDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Title of the filter last chosen by a tap or given through setAppliedFilter; null after a
     * custom-range tap.
     */
    public String getAppliedFilter() {
        return appliedFilter;
    }

    /**
     * Compared, ignoring case, with each row's title in the colour pass, so a title set from
     * outside can highlight a row that rowIndex does not point at.
     */
    private String appliedFilter;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder for it.
        return statementFilterResponses != null ? statementFilterResponses.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates MyViewHolder.
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        StatementFilter statementFilter = null;
        StatementPreviousFilter previousFilter = null;
        CustomDateRange customDateRange = null;
        // CustomDateRange and StatementPreviousFilter are tested by instanceof, and anything else
        // is cast to StatementFilter. At most one of the three locals ends up non-null; a null
        // item leaves all three null and skips straight to the colour pass.
        if (statementFilterResponses.get(position) instanceof CustomDateRange)
            customDateRange = ((CustomDateRange) statementFilterResponses.get(position));
        else if (statementFilterResponses.get(position) instanceof StatementPreviousFilter)
            previousFilter = ((StatementPreviousFilter) statementFilterResponses.get(position));
        else
            statementFilter = ((StatementFilter) statementFilterResponses.get(position));

        // All four date buttons are reset to ACTIVE_STATE on every bind so that a state left by an
        // earlier row does not carry over in the reused holder. The colour pass below may raise
        // some of them to SELECTED_STATE.
        viewHolder.tvEndingDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);
        viewHolder.tvStartingDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);
        viewHolder.tvToDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);
        viewHolder.tvFromDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);

        if (statementFilter != null) {
            setViewTags(viewHolder, position);
            // A StatementFilter row is selected as a whole. Any date-block listeners a
            // previous-statement row left on this reused holder are removed, and the blocks are
            // made unclickable.
            viewHolder.date01ContainerLayout.setOnClickListener(null);
            viewHolder.date01ContainerLayout.setClickable(false);
            viewHolder.date02ContainerLayout.setOnClickListener(null);
            viewHolder.date02ContainerLayout.setClickable(false);
            viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tag rather than the bind-time position, then re-reads the item from
                    // the list at that index.
                    rowIndex = (int) viewHolder.containerLayout.getTag();
                    selectedDateWidget = NO_ROW;
                    StatementFilter responses = (StatementFilter)
                            statementFilterResponses.get(rowIndex);
                    appliedFilter = responses.getTitle();
                    // isCustom is false; the row's start and closing dates and its title go to the
                    // listener.
                    statementFilterListener.onFilterSelected(false, responses.getStartingDate(), responses.getClosingDate(),
                            appliedFilter);
                    // Rebinds every row so the old highlight is cleared and the new one is drawn
                    // from rowIndex and selectedDateWidget.
                    notifyDataSetChanged();
                }
            });

            setUITypeStatementFilter(viewHolder, statementFilter);
        }

        if (previousFilter != null) {
            setViewTags(viewHolder, position);

            // The first block reports startingDate and closingDate; the second block below reports
            // fromDate and toDate. Both set the same rowIndex and title and differ only in
            // selectedDateWidget.
            viewHolder.date01ContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowIndex = (int) viewHolder.date01ContainerLayout.getTag();
                    selectedDateWidget = FIRST_DATE_ROW;
                    StatementPreviousFilter responses = (StatementPreviousFilter)
                            statementFilterResponses.get(rowIndex);
                    appliedFilter = responses.getTitle();
                    statementFilterListener.onFilterSelected(false, responses.getStartingDate(), responses.getClosingDate(),
                            appliedFilter);
                    notifyDataSetChanged();
                }
            });


            viewHolder.date02ContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowIndex = (int) viewHolder.date02ContainerLayout.getTag();
                    selectedDateWidget = SECOND_DATE_ROW;
                    StatementPreviousFilter responses = (StatementPreviousFilter)
                            statementFilterResponses.get(rowIndex);
                    appliedFilter = responses.getTitle();
                    statementFilterListener.onFilterSelected(false, responses.getFromDate(), responses.getToDate(),
                            appliedFilter);
                    notifyDataSetChanged();
                }
            });

            setUITypePreviousStatementFilter(viewHolder, previousFilter);
        }

        // A custom-range item gets its layout and listener only when its title equals message
        // 10286, ignoring case; otherwise this branch is skipped.
        if (customDateRange != null && customDateRange.getTitle()!=null && (customDateRange.getTitle().equalsIgnoreCase(BaseMethods.getMessages(activity, "10286")))) {

            setUITypeCustomRange(viewHolder, customDateRange);

            setViewTags(viewHolder, position);
            viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowIndex = (int) viewHolder.containerLayout.getTag();
                    selectedDateWidget = CUSTOM_ROW;
                    // A custom choice carries no fixed dates. The listener gets isCustom true with
                    // null dates and title, and clearing appliedFilter means no untapped row
                    // matches it in the colour pass.
                    appliedFilter = null;
                    statementFilterListener.onFilterSelected(true, null, null,
                            appliedFilter);
                    notifyDataSetChanged();
                }
            });
        }


        // Colour pass for the tapped row, chosen by the part that was tapped. NO_ROW has its own
        // check and matches none of the chained checks below.
        if (rowIndex == position) {
            if (NO_ROW.equalsIgnoreCase(selectedDateWidget)) {
                selectItem(viewHolder, 1);
            }
            //set a different color to the selected item
            if (CUSTOM_ROW.equalsIgnoreCase(selectedDateWidget)) {
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.containerLayout, PropertyId.SELECTED_BG_COLOR.getPropertyId());
                changeLabelTextColor(viewHolder.tvStatementDateTitle02, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
            } else if (FIRST_DATE_ROW.equalsIgnoreCase(selectedDateWidget)) {
                // The first block gets the selected background, selected text colours and
                // SELECTED_STATE on its two buttons. The second block is set back to normal
                // colours and ACTIVE_STATE, undoing any earlier selection of it in the same row.
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.date01ContainerLayout, PropertyId.SELECTED_BG_COLOR.getPropertyId());
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.date02ContainerLayout, PropertyId.BG_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvEndingDateStatement, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
                changeButtonTextColor(viewHolder.tvStartingDateStatement, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
                changeButtonTextColor(viewHolder.tvFromDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvToDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                viewHolder.tvEndingDateStatement.setButtonState(ButtonWidget.SELECTED_STATE);
                viewHolder.tvStartingDateStatement.setButtonState(ButtonWidget.SELECTED_STATE);
                viewHolder.tvFromDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);
                viewHolder.tvToDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);
            } else if (SECOND_DATE_ROW.equalsIgnoreCase(selectedDateWidget)) {
                // Mirror of the first-block case, with the two blocks swapped.
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.date02ContainerLayout, PropertyId.SELECTED_BG_COLOR.getPropertyId());
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.date01ContainerLayout, PropertyId.BG_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvFromDateStatement, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
                changeButtonTextColor(viewHolder.tvToDateStatement, PropertyId.TEXT_COLOR_SELECTED.getPropertyId());
                changeButtonTextColor(viewHolder.tvEndingDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvStartingDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                viewHolder.tvFromDateStatement.setButtonState(ButtonWidget.SELECTED_STATE);
                viewHolder.tvToDateStatement.setButtonState(ButtonWidget.SELECTED_STATE);
                viewHolder.tvEndingDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);
                viewHolder.tvStartingDateStatement.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        } else {
            // no selection needed , reset widgets
            if (appliedFilter != null && appliedFilter.equalsIgnoreCase(((StatementFilter)
                    statementFilterResponses.get(position)).getTitle())) {
                // Reached when appliedFilter is non-null and equals this row's title, ignoring
                // case; a null appliedFilter skips the title lookup. Such a row gets the whole-row
                // highlight even without a tap, for example after setAppliedFilter.
                selectItem(viewHolder, 1);
            } else {
                // Every other row gets normal background and text colours on all of its parts,
                // clearing any highlight the reused holder still carries.
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.containerLayout, PropertyId.BG_COLOR.getPropertyId());
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.date01ContainerLayout, PropertyId.BG_COLOR.getPropertyId());
                changeLayoutBackgroundColor(viewHolder.date01ContainerWdgt, viewHolder.date02ContainerLayout, PropertyId.BG_COLOR.getPropertyId());
                changeLabelTextColor(viewHolder.tvStatementDateTitle01, PropertyId.TEXT_COLOR.getPropertyId());
                changeLabelTextColor(viewHolder.tvStatementDateTitle02, PropertyId.TEXT_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvEndingDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvStartingDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvToDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                changeButtonTextColor(viewHolder.tvFromDateStatement, PropertyId.TEXT_COLOR.getPropertyId());
                changeLabelTextColor(viewHolder.tvClosingDetails, PropertyId.TEXT_COLOR.getPropertyId());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every item type. viewType is not consulted, and onBindViewHolder hides
        // the parts an item does not use.
        View view = mLayoutInflater.inflate(R.layout.item_statment_filter, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Sets the title the colour pass highlights. It does not rebind rows itself, so the change
     * shows at the next bind.
     */
    public void setAppliedFilter(String appliedFilter) {
        this.appliedFilter = appliedFilter;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * isCustom is true only from the custom-range row, which passes null dates and a null title.
     * Other rows pass false with a pair of dates and the row's title.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(boolean isCustom, String startingDate, String closingDate, String title);
    }

    /**
     * Holds the widgets of one item_statment_filter row. Most fields are the inner widgets
     * unwrapped from their BaseWidgetView, but date02ContainerWdgt stays the wrapper, so a
     * visibility change hides the whole second block. The three plain layouts carry the tags,
     * click listeners and background colours.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {
        LabelWidget tvStatementDateTitle01, tvStatementDateTitle02;
        ButtonWidget tvStartingDateStatement, tvEndingDateStatement, tvFromDateStatement, tvToDateStatement;
        LabelWidget tvClosingDetails;
        ContainerWidget date01ContainerWdgt;
        BaseWidgetView date02ContainerWdgt;
        RelativeLayout date01ContainerLayout, date02ContainerLayout;
        LinearLayout containerLayout;


        MyViewHolder(View view) {
            super(view, appWidgetsProperties);
            // Each id must resolve to a BaseWidgetView whose inner widget has the cast type; any
            // other type throws ClassCastException when the row is created.
            tvStatementDateTitle01 = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvStatementDateTitle01)).getWidgetView();
            tvStatementDateTitle02 = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvStatementDateTitle02)).getWidgetView();
            tvStartingDateStatement = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.tvStartingDateStatement)).getWidgetView();
            tvEndingDateStatement = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.tvEndingDateStatement)).getWidgetView();
            tvFromDateStatement = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.tvFromDateStatement)).getWidgetView();
            tvToDateStatement = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.tvToDateStatement)).getWidgetView();
            tvClosingDetails = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvClosingDetails)).getWidgetView();
            date01ContainerWdgt = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.date01ContainerWdgt)).getWidgetView();
            date02ContainerWdgt = (BaseWidgetView) view.findViewById(R.id.date02ContainerWdgt);
            date01ContainerLayout = view.findViewById(R.id.date01ContainerLayout);
            date02ContainerLayout = view.findViewById(R.id.date02ContainerLayout);
            containerLayout = view.findViewById(R.id.containerLayout);

        }
    }

}
