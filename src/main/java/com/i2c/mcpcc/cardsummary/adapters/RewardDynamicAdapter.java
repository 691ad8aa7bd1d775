/*
 * Lists RewardInfo rows in two layouts, chosen by whether a row has a subtitle. Rows without one
 * use item_rewards_view: the title is resolved through BaseMethods.getMessages, and the value is
 * shown either as an amount in the current card's currency or as plain text. In that layout the
 * separator is hidden on the last row. Rows with a subtitle use item_rewards_bottom_view and an
 * info button. The button stores the subtitle details in CacheManager widget data and then shows a
 * GenericInfoDialog through the fragment's activity. Closing that dialog is routed through
 * RewardSummaryDismissListener, which reads this adapter's fragment field.
 */
package com.i2c.mcpcc.cardsummary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardsummary.fragments.CardSummary;
import com.i2c.mcpcc.cardsummary.fragments.RewardSummary;
import com.i2c.mcpcc.cardsummary.model.RewardInfo;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.List;
import java.util.Map;

public class RewardDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int MAIN_VIEW = 0;
	private static final int SUBTITLE_VIEW = 1;
	/**
	 * Compared, ignoring case, with the raw title key (before getMessages resolves it) to decide
	 * whether the value is formatted as an amount.
	 */
	private static final String CASHBACK_EARNED = "13232";
	private final List<RewardInfo> rewardInfoList;
	private final Map<String, Map<String, String>> appWidgetsProperties;
	/**
	 * Package-visible so RewardSummaryDismissListener can reach the fragment's activity; the
	 * constructor only accepts a RewardSummary.
	 */
	final MCPBaseFragment fragment;

	public RewardDynamicAdapter(List<RewardInfo> placeList,
								Map<String, Map<String, String>> appWidgetsProperties,
								RewardSummary fragment) {
		this.rewardInfoList = placeList;
		this.appWidgetsProperties = appWidgetsProperties;
		this.fragment = fragment;
	}

	@Override
	public long getItemId(final int position) {
		// Defers to RecyclerView.Adapter's default, so rows carry no stable ids.
		return super.getItemId(position);
	}

	@Override
	public int getItemCount() {
		// A null list yields an empty list rather than an exception.
		return this.rewardInfoList == null ? 0 : this.rewardInfoList.size();
	}

	@Override
	public int getItemViewType(int position) {
		RewardInfo rewardInfo = this.rewardInfoList.get(position);
		// A null or empty subtitle selects MAIN_VIEW; any other subtitle selects SUBTITLE_VIEW.
		if (BaseMethods.isNullOrEmptyString(rewardInfo.getSubtitle()))
			return MAIN_VIEW;
		else
			return SUBTITLE_VIEW;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final RewardInfo rewardInfo = this.rewardInfoList.get(position);

		// The holder type follows the view type from getItemViewType, so this test matches the
		// subtitle check made there.
		if (holder instanceof RewardDynamicAdapter.MainViewHolder) {
			MainViewHolder mainViewHolder = (MainViewHolder) holder;
			mainViewHolder.parentLayout.setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							BaseMethods.heightAdjustment("70", fragment.activity)));
			mainViewHolder.lblPoints.setText(BaseMethods.getMessages(fragment.activity, rewardInfo.getTitle()));
			// FIELD_TYPE is set and reapplied before the text on both branches. Holders are
			// recycled, so one last bound to the cashback row would otherwise keep the "Amount"
			// formatting; the amount uses the current card's currency code and symbol.
			if (CASHBACK_EARNED.equalsIgnoreCase(rewardInfo.getTitle())) {
				mainViewHolder.amtPoints.putPropertyValue(PropertyId.FIELD_TYPE.getPropertyId(), "Amount");
				mainViewHolder.amtPoints.reApplyProperties();
				mainViewHolder.amtPoints.setAmountText(CardSummary.getCurrentCard().getCurrencyCode(),
						CardSummary.getCurrentCard().getCurrencySymbol(), rewardInfo.getValue());
			} else {
				mainViewHolder.amtPoints.putPropertyValue(PropertyId.FIELD_TYPE.getPropertyId(), "Default");
				mainViewHolder.amtPoints.reApplyProperties();
				mainViewHolder.amtPoints.setText(rewardInfo.getValue());
			}

			// Set in both directions because a recycled holder may arrive with the separator
			// hidden.
			if (position == this.rewardInfoList.size() - 1) {
				mainViewHolder.sprtrRwrds.setVisibility(View.GONE);
			} else {
				mainViewHolder.sprtrRwrds.setVisibility(View.VISIBLE);
			}

		} else {
			final SubViewHolder subViewHolder = (SubViewHolder) holder;
				// Subtitle rows get the "81" height adjustment, compared with "70" for main rows.
				subViewHolder.parentLayout.setLayoutParams(
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								BaseMethods.heightAdjustment("81", fragment.activity)));
			subViewHolder.lblPoints.setText(BaseMethods.getMessages(fragment.activity, rewardInfo.getTitle()));
			subViewHolder.amtPoints.setText(rewardInfo.getValue());
			subViewHolder.lblName.setText(rewardInfo.getSubtitle());

			// The listener captures this row's RewardInfo. It caches the subtitle and the resolved
			// subtitleInfo under StakeholderName and StakeholderTitle before it builds and shows
			// the blurred "RewardSummaryDialog".
			subViewHolder.infoBtn.setOnClickListener(view -> {
				CacheManager.getInstance().addWidgetData("StakeholderName", rewardInfo.getSubtitle());
				CacheManager.getInstance().addWidgetData("StakeholderTitle", BaseMethods.getMessages(fragment.activity, rewardInfo.getSubtitleInfo()));
				GenericInfoDialog genericInfoDialog = new GenericInfoDialog(fragment.activity, "RewardSummaryDialog", new RewardSummaryDismissListener(this));
				((BaseActivity)fragment.activity).showBlurredDialog(genericInfoDialog);
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		// viewType is the value returned by getItemViewType for the row.
		if (viewType == MAIN_VIEW) {

			View cardItemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.item_rewards_view, viewGroup, false);

			return new MainViewHolder(cardItemView);
		} else {
			View cardItemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.item_rewards_bottom_view, viewGroup, false);

			return new SubViewHolder(cardItemView);
		}
	}

	/**
	 * Holder for rows that have a subtitle; its widgets are unwrapped from BaseWidgetView
	 * containers and are used by the subtitle branch of onBindViewHolder.
	 */
	public class SubViewHolder extends BaseRecycleViewHolder {
		LabelWidget lblPoints, amtPoints, lblName;
		ImageWidget infoBtn;
		RelativeLayout parentLayout;

		public SubViewHolder(final View view) {
			super(view, appWidgetsProperties);
			BaseWidgetView lblPts = view.findViewById(R.id.lblPoints);
			lblPoints = (LabelWidget) lblPts.getWidgetView();
			BaseWidgetView amtPts = view.findViewById(R.id.amtPoints);
			amtPoints = (LabelWidget) amtPts.getWidgetView();
			BaseWidgetView lblNm = view.findViewById(R.id.lblName);
			lblName = (LabelWidget) lblNm.getWidgetView();
			BaseWidgetView infoBt = view.findViewById(R.id.infoBtn);
			infoBtn = (ImageWidget) infoBt.getWidgetView();
			parentLayout = view.findViewById(R.id.mainLyt);
		}
	}

	/**
	 * Holder for rows without a subtitle, including the separator that onBindViewHolder hides on
	 * the last row.
	 */
	public class MainViewHolder extends BaseRecycleViewHolder {
		LabelWidget lblPoints, amtPoints;
		SeparatorWidget sprtrRwrds;
		RelativeLayout parentLayout;

		public MainViewHolder(final View view) {
			super(view, appWidgetsProperties);

			BaseWidgetView amtPts = view.findViewById(R.id.amtPoints);
			amtPoints = (LabelWidget) amtPts.getWidgetView();
			BaseWidgetView lblPts = view.findViewById(R.id.lblPoints);
			lblPoints = (LabelWidget) lblPts.getWidgetView();
			BaseWidgetView sprtBView = view.findViewById(R.id.sprtrRwrds);
			sprtrRwrds = (SeparatorWidget) sprtBView.getWidgetView();
			parentLayout = view.findViewById(R.id.mainLyt);
		}
	}
}
