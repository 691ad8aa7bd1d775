/*
 * Shows the dispute review list built on earlier steps and submits the dispute as one multipart
 * request. All inputs come from shared objects held by moduleContainerCallback under string keys
 * (the selected card, consent channel, dispute type, selected transactions, usage answers and
 * attachments). They are packed into form fields and file parts, and the request is sent through
 * LogDisputeApi. On success the callback writes the case number, date, transaction count, total
 * amount and currency into widget shared data and the cache, then calls refreshCardList.
 * onRefreshSuccess moves to the success screen only after that refresh. The success path reads
 * cardDao, which only setAdapter assigns, so the fragment must have become visible before a
 * submission.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.ReviewSubmitAdapter;
import com.i2c.mcpcc.logdispute.api.LogDisputeApi;
import com.i2c.mcpcc.logdispute.model.DisputeSuccessResponse;
import com.i2c.mcpcc.logdispute.model.ReviewModel;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DisputeReviewAndSubmit extends MCPBaseFragment {

	private RecyclerView rv_reviewSbmt;
	private ReviewSubmitAdapter reviewSubmitAdapter;
	private CardDao cardDao;
	/**
	 * Filled by checkSameCurrencies from the first transaction and read in the submit callback
	 * when every transaction shares that currency.
	 */
	private String sameCurrencyCode, sameCurrencySymbol;

	/**
	 * Returns true only when every transaction's code and symbol both equal the card's, ignoring
	 * case. A null or empty list gives true, and a null code or symbol gives false. For example,
	 * card USD/$ with transactions USD/$ and usd/$ gives true, while adding EUR/€ gives false. It
	 * needs cardDao set by setAdapter.
	 */
	private Boolean checkMultiCurrencies(List<TransactionHistory> transactionHistoryList) {

		if (transactionHistoryList != null) {
			for (TransactionHistory transactionHistory : transactionHistoryList) {
				if (transactionHistory.getCurrencyCode() != null && transactionHistory.getCurrencyCode()
						.equalsIgnoreCase(cardDao.getCurrencyCode()) && transactionHistory.getCurrencySymbol() != null
						&& transactionHistory.getCurrencySymbol()
						.equalsIgnoreCase(cardDao.getCurrencySymbol())) {
					continue;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The fields are assigned before the loop, so they hold the first transaction's currency even
	 * when the method returns false. The list must have at least one element for get(0); the only
	 * caller checks size > 0 first.
	 */
	private Boolean checkSameCurrencies(List<TransactionHistory> transactionHistoryList) {

		if (transactionHistoryList != null) {
			sameCurrencyCode = (transactionHistoryList.get(0)).getCurrencyCode();
			sameCurrencySymbol = (transactionHistoryList.get(0)).getCurrencySymbol();

			for (TransactionHistory transactionHistory : transactionHistoryList) {
				if (transactionHistory.getCurrencyCode() != null && transactionHistory.getCurrencyCode()
						.equalsIgnoreCase((transactionHistoryList.get(0)).getCurrencyCode()) && transactionHistory.getCurrencySymbol() != null
						&& transactionHistory.getCurrencySymbol()
						.equalsIgnoreCase(
								(transactionHistoryList.get(0)).getCurrencySymbol())) {

					continue;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Converts each amount with its own rate and skips entries missing either value. For example,
	 * amounts "10" at rate "1.5" and "4" at rate "0.5" give 15 + 2 = 17.0. Non-numeric text is not
	 * caught here.
	 */
	private double getTotalAmountWithExchangeRates(List<TransactionHistory> transactionHistoryList) {

		double totalAmount = 0;
		if (transactionHistoryList != null) {
			for (TransactionHistory transactionHistory : transactionHistoryList) {
				if (transactionHistory.getAmount() != null &&
						transactionHistory.getCurrencyExchangeRate() != null) {
					totalAmount = totalAmount + (Double.parseDouble(transactionHistory.getAmount()) *
							Double.parseDouble(transactionHistory.getCurrencyExchangeRate()));
				}
			}
		}
		return totalAmount;
	}

	private void initView() {
		// Must run before setAdapter creates an adapter, because the adapter is attached to this
		// RecyclerView.
		rv_reviewSbmt = contentView.findViewById(R.id.rv_reviewSbmt);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_reviewSbmt.setLayoutManager(linearLayoutManager);
	}

	private void setAdapter() {

		// Also stores the card for the submit callback, which reads its currency code and symbol.
		cardDao = (CardDao) moduleContainerCallback
				.getSharedObjData("DisputeSelectedCard");
		List<ReviewModel> reviewModelList = (List<ReviewModel>) moduleContainerCallback
				.getSharedObjData("reviewModelList");
		// Later visits reuse the adapter and only swap in the current review list.
		if (reviewSubmitAdapter != null) {
			reviewSubmitAdapter.updateAdapter(reviewModelList);
		} else {
			reviewSubmitAdapter = new ReviewSubmitAdapter(activity, reviewModelList,
					appWidgetsProperties, this, cardDao);
			rv_reviewSbmt.setAdapter(reviewSubmitAdapter);
		}
	}

	@Override
	protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
		// Reached after refreshCardList in the submit success path, so the success screen opens
		// only after the card list has been refreshed.
		super.onRefreshSuccess(response);
		moduleContainerCallback.jumpTo(FileDisputeSuccess.class.getSimpleName());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_review_submit_dispute, container, false);
		return contentView;
	}

	@Override
	public boolean onLeftButtonClicked() {
		moduleContainerCallback.jumpTo(DisputeAdditionalInfo.class.getSimpleName());
		return true;
	}

	public void viewDisputeTransactionDetails(TransactionHistory transactionHistory) {
		// The details screen reads both shared values, so they are stored before jumping to it.
		moduleContainerCallback.addSharedDataObj("istransactiontoedit", false);
		moduleContainerCallback.addSharedDataObj("disputeDetailObject",
				transactionHistory);
		moduleContainerCallback
				.jumpTo(ViewDisputeDetails.class.getSimpleName());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		vc_id = DisputeReviewAndSubmit.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Rebuilds the review list each time the fragment becomes visible, so changes made on
		// earlier steps show up.
		if (menuVisible) {
			setAdapter();
		}
	}

	/**
	 * Sums the dispute amounts and counts null or non-numeric text as 0. For example, "12.50",
	 * null, "abc" and "7.5" give 20.0.
	 */
	public double getTotalDisputeAmount(List<TransactionHistory> selectedTransList) {

		double totalDisputeAmount = 0.0;
		if (selectedTransList != null) {
			for (TransactionHistory history : selectedTransList) {
				double amount = 0.0;
				try {
					amount = Double.parseDouble(history.getDisputeAmount());
				} catch (NumberFormatException | NullPointerException e) {
					e.getLocalizedMessage();
				}
				totalDisputeAmount += amount;
			}
		}
		return totalDisputeAmount;
	}


	/**
	 * Submits the dispute with its transactions and attachments as a multipart request
	 */
	public void logDisputeData(MCPBaseFragment fragment, List<ReviewModel> reviewModelList) {

		final Activity activity = fragment.activity;
		// Keys become the multipart part names.
		Map<String, RequestBody> requestBodyMap = new ConcurrentHashMap<String, RequestBody>();
		ArrayList<MultipartBody.Part> attachments = new ArrayList<MultipartBody.Part>();
		// The instanceof checks turn a missing value or one of another type into null, and the
		// matching field is then left out.
		CardDao selectedCard = moduleContainerCallback
				.getSharedObjData("DisputeSelectedCard") instanceof CardDao ?
				(CardDao) moduleContainerCallback.getSharedObjData("DisputeSelectedCard") : null;
		KeyValuePair channel = moduleContainerCallback
				.getSharedObjData("DisputeConsent") instanceof KeyValuePair ?
				(KeyValuePair) moduleContainerCallback.getSharedObjData("DisputeConsent") : null;

		if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
			requestBodyMap.put("cardReferenceNo", RequestBody.create(
					selectedCard.getCardReferenceNo(), MediaType.parse("text/plain")));
		}

		if (channel != null && !BaseMethods.isNullOrEmptyString(channel.getKey())) {
			requestBodyMap.put("disputeReqObj.channel", RequestBody.create(
					channel.getKey(), MediaType.parse("text/plain")));
		}

		if (moduleContainerCallback.getSharedObjData("selectedDisputeType") != null) {
			// The stored value is cast to String, so any other type would throw here.
			requestBodyMap.put("disputeReqObj.dispTypeCode", RequestBody.create((String)
					moduleContainerCallback.getSharedObjData("selectedDisputeType"), MediaType.parse("text/plain")));
		}

		// Only replacement and additional-info rows add fields. If two rows have the same type,
		// the later put replaces the earlier one.
		for (ReviewModel reviewModel : reviewModelList) {
			if (reviewModel != null) {
				switch (reviewModel.getViewType()) {
					case REPLACEMENT_VIEW:
						if (reviewModel.getReplacementObj() != null &&
								reviewModel.getReplacementObj().getListResponse() != null) {
							requestBodyMap.put("disputeReqObj.shippingMethod", RequestBody.create(reviewModel.getReplacementObj().getListResponse()
									.getKey(), MediaType.parse("text/plain")));
						}
						break;
					case ADDITIONAL_VIEW:
						if (!BaseMethods.isNullOrEmptyString(reviewModel.getAddtionalNote())) {
							requestBodyMap.put("disputeReqObj.additionalNote", RequestBody.create(
									reviewModel.getAddtionalNote(), MediaType.parse("text/plain")));
						}
						break;
				}
			}
		}

		// May be null. It is passed to the transaction helper unchanged.
		List attachmentsUploads = (List)
				moduleContainerCallback.getSharedObjData("case_level_attachments");

		if (moduleContainerCallback.getSharedObjData("DisputeSelectedTrans") != null) {
			// The same attachments list is given to the helper and then to the service call, so
			// any parts it holds afterwards are sent.
			requestBodyMap.putAll(MCPMethods.buildDisputeTransactionParams(fragment, attachments,
					(List) moduleContainerCallback
							.getSharedObjData("DisputeSelectedTrans"),
					attachmentsUploads, "text/plain"));
		}

		if (moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo") != null) {
			requestBodyMap.putAll(MCPMethods.buildDisputeQuestionParams((List)
					moduleContainerCallback.getSharedObjData("DisputeCardUsageInfo"), "text/plain"));
		}

		// The request is built only after all fields and parts have been collected above.
		Call<ServerResponse<DisputeSuccessResponse>> disputeService = AppManager
				.getServiceManager().getService(LogDisputeApi.class)
				.submitDisputeBulkResult(attachments, requestBodyMap);
		// Both onError and onSuccess hide this dialog.
		showProgressDialog();
		disputeService.enqueue(
				new RetrofitCallback<ServerResponse<DisputeSuccessResponse>>(activity) {

					@Override
					protected void onError(ResponseCodes codes) {
						hideProgressDialog();
						super.onError(codes);
					}

					@Override
					protected void onSuccess(
							ServerResponse<DisputeSuccessResponse> disputeSuccessResponseServerResponse) {
						hideProgressDialog();
						double totalDisputeAmount;

						// Without a payload, nothing is written to shared data and the flow goes
						// straight to refreshCardList.
						if (disputeSuccessResponseServerResponse != null &&
								disputeSuccessResponseServerResponse.getResponsePayload() != null) {
							if (!BaseMethods
									.isNullOrEmptyString(disputeSuccessResponseServerResponse
											.getResponsePayload().getIcmCaseSrNo())) {
								baseModuleCallBack.addWidgetSharedData(WidgetSource.CASE_ID_NO.getValue(),
										disputeSuccessResponseServerResponse
												.getResponsePayload().getIcmCaseSrNo());
							}

							// Today's date as yyyy-MM-dd is reformatted for display before it is
							// stored.
							String formattedDate = Methods.getCurrentDate("yyyy-MM-dd");
							if(!BaseMethods.isNullOrEmptyString(formattedDate)) {
								baseModuleCallBack.addWidgetSharedData(WidgetSource.DISPUTE_DATE.getValue(),
										Methods.formatDateLong(formattedDate, getContext()));
							}

							if (moduleContainerCallback.getSharedObjData("DisputeSelectedTrans") != null) {
								List<TransactionHistory> disputeSelectedTransactions =
										(List<TransactionHistory>) moduleContainerCallback
												.getSharedObjData("DisputeSelectedTrans");
								if (disputeSelectedTransactions != null && disputeSelectedTransactions.size() > 0) {
									// Zero-padded to two digits, so 3 becomes "03" and 12 stays
									// "12".
									baseModuleCallBack.addWidgetSharedData(WidgetSource.TRANS_COUNT.getValue(),
											String.format(Locale.ENGLISH, "%02d", disputeSelectedTransactions.size()));
									// Picks one of three cases. If every transaction is in the
									// card's currency, the dispute amounts are summed and the
									// card's currency is shown. If all share one other currency,
									// the dispute amounts are summed under that currency. If the
									// currencies are mixed, the raw amounts are converted by their
									// exchange rates and the card's currency is shown.
									if (checkMultiCurrencies(disputeSelectedTransactions)) {
										totalDisputeAmount = getTotalDisputeAmount(disputeSelectedTransactions);
										baseModuleCallBack.addWidgetSharedData(WidgetSource.TOT_DISP_COUNT.getValue(),
												String.valueOf(totalDisputeAmount));
										CacheManager.getInstance().addWidgetData("currency_symbol",
												cardDao.getCurrencySymbol());
										CacheManager.getInstance().addWidgetData("currency_code",
												cardDao.getCurrencyCode());

									} else if (checkSameCurrencies(disputeSelectedTransactions)) {
										// These fields were set by the checkSameCurrencies call in
										// the condition just above.
										CacheManager.getInstance().addWidgetData("currency_symbol",
												sameCurrencySymbol);
										CacheManager.getInstance().addWidgetData("currency_code",
												sameCurrencyCode);
										totalDisputeAmount = getTotalDisputeAmount(disputeSelectedTransactions);
										baseModuleCallBack.addWidgetSharedData(WidgetSource.TOT_DISP_COUNT.getValue(),
												String.valueOf(totalDisputeAmount));
									} else {
										// This branch totals getAmount times the rate, not the
										// dispute amounts the other two branches use.
										totalDisputeAmount = getTotalAmountWithExchangeRates(disputeSelectedTransactions);
										baseModuleCallBack.addWidgetSharedData(WidgetSource.TOT_DISP_COUNT.getValue(),
												String.valueOf(totalDisputeAmount));
										CacheManager.getInstance().addWidgetData("currency_symbol",
												cardDao.getCurrencySymbol());
										CacheManager.getInstance().addWidgetData("currency_code",
												cardDao.getCurrencyCode());
									}

								}
							}
						}
						// Runs on every success, with or without a payload. Navigation continues
						// in onRefreshSuccess.
						refreshCardList();
					}
				});
	}


}
