/*
 * Shows the account summary and the sensitive fields of the card held by CardSummary. onCreateView
 * first writes currency and credit-statement amounts into the widget cache, then inflates the
 * layout and fixes the row heights. onActivityCreated runs loadView, which does one of two things:
 * it shows masked placeholders with a fetch button, or it shows the card's number, expiry and CVV
 * directly. After that it clears those values from the shared card object. The fetch button, or a
 * tap on a masked field, calls fetchCardData. That call decrypts the server's values, switches the
 * labels to touch-and-hold masking and reveals them, and dataAlreadyFetched stops any later fetch.
 * The activity's right menu button downloads the card PDF and passes its stream and file name to
 * the module container before createNewFile runs.
 */
package com.i2c.mcpcc.cardsummary.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.cards.network.MyCardService;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.mycard.dao.FetchCardDataDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.MultiStateActionType;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for showing card account information
 */
public class AccountInfo extends MCPBaseFragment {

	/**
	 * Label text comes from one of three sources: the placeholder constants, the values already on
	 * the card object, or the values decrypted in fetchCardData.
	 */
	private LabelWidget lblExpiry, lblCardNo, lblCvv;
	private ButtonWidget fetchCardDatBtn;
	private SeparatorWidget cvvSeparator, expirySeparator, cardNoSeparator;
	private LinearLayout lytExpiry, lytCardNo, lytCvv;
	private ContainerWidget fetchCardDataContainer;
	/**
	 * Hold the decrypted values from the last successful fetchCardData response; each is null when
	 * decryption returned null.
	 */
	private String cardCvv, cardExpiryDate, cardNo;
	/**
	 * Header names are looked up through OkHttp's Headers.get, which ignores case, so lower-case
	 * names match any casing the server sends.
	 */
	private static final String HEADER_CONTENT_TYPE = "content-type";
	private static final String HEADER_CONTENT_DISPOSITION = "content-disposition";
	private static final String DEFAULT_FILE_NAME = "virtualCardDetail.pdf";
	private static final String HEADER_CONTENT_TYPE_PDF = "application/pdf";
	/**
	 * These values are written into label widget properties by enableDisableMasking;
	 * ENABLE_MASKING and ENABLE_CLICK_TYPE hold the same string but go to different property ids.
	 */
	private static final String ENABLE_CLICK_TYPE = "00100";
	private static final String ENABLE_MASKING = "00100";
	private static final String DISABLE_MASKING = "00200";
	private static final String ENABLE_TOUCH_AND_HOLD_TYPE = "00200";
	/**
	 * Placeholder text shown in masked rows until fetchCardData replaces it with decrypted values.
	 */
	private static final String DEFAULT_CARD_NO = "12345678910123";
	private static final String DEFAULT_EXPIRY = "12345";
	private static final String DEFAULT_CVV = "123";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Set before super.onCreate so the id is already in place while the base class's onCreate
		// runs.
		vc_id = AccountInfo.class.getSimpleName();
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before inflation so the cache already holds these keys when the layout's widgets
		// are created.
		addDataInCache();
		contentView = inflater.inflate(R.layout.accountinfo_layout, container, false);
		// Must follow the inflate call, since it looks rows up through contentView.
		setHeightsToView();
		return contentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Deferred to onActivityCreated because loadView also registers a listener on the activity
		// controller's right menu button.
		loadView();
	}

	/**
	 * add data in cache
	 */
	private void addDataInCache() {
		// An empty description removes the key instead of leaving it, so a value cached for a
		// previously shown card cannot remain.
		if (BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCurrencyDesc()))) {
			CacheManager.getInstance().removeWidgetData("Card.CurrencyDesc");
		} else {
			CacheManager.getInstance().addWidgetData("Card.CurrencyDesc",
				String.valueOf(CardSummary.getCurrentCard().getCurrencyDesc()));
		}

		// Stays "0.00" when the chosen limit getter returns null.
		String availableLimit = "0.00";
		String showAsAvailBal = SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance();
		// Chooses the limit source: a user flag of "Y" in any case reads the available actual
		// credit limit, and any other value, including null, reads the available credit limit.
		if (showAsAvailBal != null && "Y".equalsIgnoreCase(SessionCacheManager.getInstance()
			.getUser().getShowCreditLimitAsAvailableBalance())) {
			if (CardSummary.getCurrentCard().getCreditCardStatementVo().getAvailableActualCreditLimit() != null) {
				availableLimit = String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo()
					.getAvailableActualCreditLimit());
			}
		} else {
			if (CardSummary.getCurrentCard().getCreditCardStatementVo().getAvailableCreditLimit() != null) {
				availableLimit = String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo()
					.getAvailableCreditLimit());
			}
		}

		CacheManager.getInstance().addWidgetData("Card.AvailableCreditLimit", availableLimit);

		// Each of these four statement amounts is cached as its string form, with "0.00" used only
		// when that string is empty.
		CacheManager.getInstance().addWidgetData("Card.StatementBalance", BaseMethods.isNullOrEmptyString(String.valueOf(
			CardSummary.getCurrentCard().getCreditCardStatementVo().getStatementBalance())) ? "0.00" :
			String.valueOf(CardSummary.getCurrentCard().getCreditCardStatementVo().getStatementBalance()));
		CacheManager.getInstance().addWidgetData("Card.PstTotCredits", BaseMethods.isNullOrEmptyString(String.valueOf(
			CardSummary.getCurrentCard().getCreditCardStatementVo().getPstTotCredits())) ? "0.00" : String.valueOf(
			CardSummary.getCurrentCard().getCreditCardStatementVo().getPstTotCredits()));
		CacheManager.getInstance().addWidgetData("Card.CurrentCharges", BaseMethods.isNullOrEmptyString(String.valueOf(
			CardSummary.getCurrentCard().getCreditCardStatementVo().getCurrentCharges())) ? "0.00" : String.valueOf(
			CardSummary.getCurrentCard().getCreditCardStatementVo().getCurrentCharges()));
		CacheManager.getInstance().addWidgetData("Card.CreditLimit", !BaseMethods.isNullOrEmptyString(String.valueOf(
			CardSummary.getCurrentCard().getCreditCardStatementVo().getCreditLimit())) ? String.valueOf(
			CardSummary.getCurrentCard().getCreditCardStatementVo().getCreditLimit()) : "0.00");

		// Currency code and symbol follow the same remove-when-empty rule as the currency
		// description above.
		if (BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCurrencyCode()))) {
			CacheManager.getInstance().removeWidgetData("currency_code");
		} else {
			CacheManager.getInstance().addWidgetData("currency_code",
				String.valueOf(CardSummary.getCurrentCard().getCurrencyCode()));
		}
		if (BaseMethods.isNullOrEmptyString(String.valueOf(CardSummary.getCurrentCard().getCurrencySymbol()))) {
			CacheManager.getInstance().removeWidgetData("currency_symbol");
		} else {
			CacheManager.getInstance().addWidgetData("currency_symbol",
				String.valueOf(CardSummary.getCurrentCard().getCurrencySymbol()));
		}

	}


	/**
	 * load view of accounts fragment
	 */
	private void loadView() {
		// Plain layouts are used for row visibility, while the widgets are wrapped in
		// BaseWidgetView and unwrapped with getWidgetView.
		lytExpiry = contentView.findViewById(R.id.lytExpiry);
		lytCardNo = contentView.findViewById(R.id.lytCardNo);
		lytCvv = contentView.findViewById(R.id.lytCvv);

		lblExpiry = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.expiryCredit)).getWidgetView();
		lblCardNo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.cardNoCredit)).getWidgetView();
		lblCvv = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.cvvCredit)).getWidgetView();

		fetchCardDatBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.fetchCardDatBtn)).getWidgetView();

		cvvSeparator = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.cvvSparator)).getWidgetView();
		expirySeparator = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.expirySeparator)).getWidgetView();
		cardNoSeparator = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.cardNoSeaparator)).getWidgetView();

		fetchCardDataContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.fetchCardDataContainer)).getWidgetView();

		// The linear1 row and the currency separator copy label3's visibility, so they appear and
		// disappear with it.
		BaseWidgetView label3 = contentView.findViewById(R.id.label3);
		contentView.findViewById(R.id.linear1).setVisibility(label3.getVisibility());

		View currencySeparator = contentView.findViewById(R.id.currencySeparator);
		currencySeparator.setVisibility(label3.getVisibility());

		// Masked mode needs a current card that has a view-detail map and isFromMyCards still
		// null; otherwise the else branch shows the values the card already carries.
		if (CardSummary.getCurrentCard() != null && CardSummary.getCurrentCard().getCardViewDetailMap() != null && CardSummary.getIsFromMyCards() == null) {
			fetchCardDataContainer.setVisibility(View.VISIBLE);
			fetchCardDatBtn.setTouchListener(cardDataBtnListener);
			// A show flag that is null or "N" hides the row together with its separator; any other
			// value shows the placeholder with masking set so that a tap triggers a fetch.
			if (CardSummary.getCurrentCard().getCardViewDetailMap().getShowCard() == null || "N".equalsIgnoreCase(CardSummary.getCurrentCard().getCardViewDetailMap().getShowCard())) {
				lytCardNo.setVisibility(View.GONE);
				cardNoSeparator.setVisibility(View.GONE);
			} else {
				lytCardNo.setVisibility(View.VISIBLE);
				lblCardNo.setText(DEFAULT_CARD_NO.replaceAll("\\.", "\u2022"));
				enableDisableMasking(lblCardNo, false);
			}
			if (CardSummary.getCurrentCard().getCardViewDetailMap().getShowExpiry() == null || "N".equalsIgnoreCase(CardSummary.getCurrentCard().getCardViewDetailMap().getShowExpiry())) {
				lytExpiry.setVisibility(View.GONE);
				expirySeparator.setVisibility(View.GONE);
			} else {
				lytExpiry.setVisibility(View.VISIBLE);
				lblExpiry.setText(DEFAULT_EXPIRY.replaceAll("\\.", "\u2022"));
				enableDisableMasking(lblExpiry, false);
			}
			if (CardSummary.getCurrentCard().getCardViewDetailMap().getShowCvv() == null || "N".equalsIgnoreCase(CardSummary.getCurrentCard().getCardViewDetailMap().getShowCvv())) {
				lytCvv.setVisibility(View.GONE);
				cvvSeparator.setVisibility(View.GONE);
			} else {
				lytCvv.setVisibility(View.VISIBLE);
				lblCvv.setText(DEFAULT_CVV.replaceAll("\\.", "\u2022"));
				enableDisableMasking(lblCvv, false);
			}
		} else {
			// Direct mode hides the fetch container and shows only rows whose values are present
			// on the card object.
			if (CardSummary.getCurrentCard() != null) {
				fetchCardDataContainer.setVisibility(View.GONE);
				if (!BaseMethods.isNullOrEmptyString(CardSummary.getCurrentCard().getCardNo())) {
					lytCardNo.setVisibility(View.VISIBLE);
					// Inserts a space after every four characters and trims the trailing one, e.g.
					// "123456789012345" becomes "1234 5678 9012 345".
					lblCardNo.setText(String.valueOf(CardSummary.getCurrentCard().getCardNo()).replaceAll("(.{4})",
						"$1 ").trim());
				} else {
					lytCardNo.setVisibility(View.GONE);
					cardNoSeparator.setVisibility(View.GONE);
				}
				// The expiry row's visibility is keyed on getCardNo, not on the expiry value.
				if (!BaseMethods.isNullOrEmptyString(CardSummary.getCurrentCard().getCardNo())) {
					lytExpiry.setVisibility(View.VISIBLE);
					// Reformats the stored expiry from the yyyy-MM-dd pattern to the MM yyyy
					// pattern for display.
					lblExpiry.setText(Methods.convertDate(String.valueOf(CardSummary.getCurrentCard().getExpiryDate()),
						"yyyy-MM-dd", "MM yyyy"));
				} else {
					lytExpiry.setVisibility(View.GONE);
					expirySeparator.setVisibility(View.GONE);
				}
				if (!BaseMethods.isNullOrEmptyString(CardSummary.getCurrentCard().getCvv())) {
					lytCvv.setVisibility(View.VISIBLE);
					lblCvv.setText(String.valueOf(CardSummary.getCurrentCard().getCvv()));
				} else {
					lytCvv.setVisibility(View.GONE);
					cvvSeparator.setVisibility(View.GONE);
				}
			}
		}
		// Resets the flag so the next load defaults to masked mode, and wipes the number, CVV and
		// expiry from the shared card object once they have been shown here.
		CardSummary.setIsFromMyCards(null);
		if (CardSummary.getCurrentCard() != null) {
			CardSummary.getCurrentCard().setCardNo(null);
			CardSummary.getCurrentCard().setCvv(null);
			CardSummary.getCurrentCard().setExpiryDate(null);

		}
		// Does nothing when no card is current; otherwise requests the PDF by the card's reference
		// number.
		appControlActivityController().setRightMenuBtnClickListener(v -> {
			if (CardSummary.getCurrentCard() != null) {
				fetchVirtualCardPDF(CardSummary.getCurrentCard().getCardReferenceNo());
			}
		});
	}

	/**
	 * set height to fragment views
	 */
	private void setHeightsToView() {
		// Fixes every row at the height heightAdjustment gives for "75", except linear6, which
		// uses "80".
		contentView.findViewById(R.id.lytExpiry).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.lytCardNo).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.lytCvv).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.linear1).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.linear2).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.linear3).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.linear4).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.linear5).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("75", getContext())));
		contentView.findViewById(R.id.linear6).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment("80", getContext())));
	}

	/**
	 * toggle mask state of expiry, card number and cvv widgets depending on _state
	 *
	 * @param _widget label widget which has to be toggled
	 * @param _state  if true then enable toggling else disable toggling
	 */
	private void enableDisableMasking(final LabelWidget _widget, boolean _state) {
		// Properties are written before initMultiStatesWidgetWgt so the widget initialises with
		// them. When true, the label is enabled and its click listener cleared, so taps no longer
		// fetch. When false, the label is disabled and its neutral click fetches data for this
		// label.
		if (_state) {
			_widget.putPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId(), ENABLE_MASKING);
			_widget.putPropertyValue(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId(), ENABLE_TOUCH_AND_HOLD_TYPE);
			_widget.setEnabled(true);
			_widget.initMultiStatesWidgetWgt();
			_widget.setMultiStateWidgetClickListener(null);
		} else {
			_widget.putPropertyValue(PropertyId.TOGGLE_ACTION_TYPE.getPropertyId(), DISABLE_MASKING);
			_widget.putPropertyValue(PropertyId.TOGGLE_CLICK_TYPE.getPropertyId(), ENABLE_CLICK_TYPE);
			_widget.setEnabled(false);
			_widget.initMultiStatesWidgetWgt();
			_widget.setMultiStateWidgetClickListener(new MultiStateWidgetClickListener() {
				@Override
				public void onNeutralStateClick() {
					// Prevents a second server call once any fetch has succeeded.
					if (!dataAlreadyFetched) {
						fetchCardData(_widget);
					}
				}

				@Override
				public void onToggleState(boolean _isChecked) {

				}
			});
		}
	}

	/**
	 * The button passes null so that all three fields are revealed after the fetch.
	 */
	private final IWidgetTouchListener cardDataBtnListener = v -> fetchCardData(null);

	/**
	 * Becomes true on the first successful fetch and nothing in this fragment sets it back.
	 */
	boolean dataAlreadyFetched = false;

	/**
	 * @param lblWgt if called when clicked on individual field(cvv/expiry/cardNO icon)
	 *               , reveal only that else all three fields
	 */
	private void fetchCardData(LabelWidget lblWgt) {
		// The progress dialog is shown before the call is enqueued and hidden in both the failure
		// and success overrides.
		Call<ServerResponse<FetchCardDataDao>> serverCall = MCPAppManager.getServiceManager().getService(MyCardService.class).fetchCardData(CardSummary.getCurrentCard().getCardReferenceNo());
		showProgressDialog();
		RetrofitCallback<ServerResponse<FetchCardDataDao>> fetchCardDetailCallback = new RetrofitCallback<ServerResponse<FetchCardDataDao>>(activity) {
			@Override
			public void showFailureError(ResponseCodes responseCodes) {
				hideProgressDialog();
				super.showFailureError(responseCodes);
			}

			@Override
			protected void onSuccess(ServerResponse<FetchCardDataDao> response) {
				hideProgressDialog();
				// Set even if the response turns out to be null, which blocks later per-field
				// fetches.
				dataAlreadyFetched = true;
				fetchCardDataContainer.setVisibility(View.VISIBLE);
				// The button goes inactive after one success, which together with
				// dataAlreadyFetched allows only one fetch.
				fetchCardDatBtn.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
				// Separators are shown again only when PDF download is allowed with "Y";
				// separators hidden during loadView otherwise stay hidden.
				if ("Y".equalsIgnoreCase(CardSummary.getCurrentCard().getAlwCardInfoPDFDwnlod())) {
					setSeparatorVisibility(true);
				}
				if (response != null) {
					// Each encrypted field is decrypted on its own; a null result hides that row,
					// and a non-null one gets text plus touch-and-hold masking.
					cardCvv = EncryptionUtils.getInstance().decryptField(response.getResponsePayload().getEncCvv());
					if (cardCvv != null) {
						lytCvv.setVisibility(View.VISIBLE);
						lblCvv.setText(cardCvv);
						enableDisableMasking(lblCvv, true);
					} else {
						lytCvv.setVisibility(View.GONE);
					}
					cardExpiryDate = EncryptionUtils.getInstance().decryptField(response.getResponsePayload().getEncExpiryDate());
					if (cardExpiryDate != null) {
						lytExpiry.setVisibility(View.VISIBLE);
						lblExpiry.setText(Methods.convertDate(cardExpiryDate, "yyyy-MM-dd", "MM yyyy"));
						enableDisableMasking(lblExpiry, true);
					} else {
						lytExpiry.setVisibility(View.GONE);
					}
					cardNo = EncryptionUtils.getInstance().decryptField(response.getResponsePayload().getEncCardNo());
					if (cardNo != null) {
						lytCardNo.setVisibility(View.VISIBLE);
						// Same four-character grouping as in direct mode, e.g. sixteen digits
						// become four space-separated groups.
						lblCardNo.setText(cardNo.replaceAll("(.{4})", "$1 ").trim());
						enableDisableMasking(lblCardNo, true);
					} else {
						lytCardNo.setVisibility(View.GONE);
					}
				}
				// A label passed in means only that field is revealed; null, from the button,
				// reveals CVV, expiry and card number in turn.
				if (lblWgt != null) {
					lblWgt.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
					lblWgt.toggleMultiState();

				} else {
					lblCvv.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
					lblCvv.toggleMultiState();
					lblExpiry.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
					lblExpiry.toggleMultiState();
					lblCardNo.pressed(MultiStateActionType.REVEAL_TEXT.getValue());
					lblCardNo.toggleMultiState();
				}
			}

		};
		// Tags the callback with the card reference number before the call is enqueued.
		fetchCardDetailCallback.setTag(CardSummary.getCurrentCard().getCardReferenceNo());
		serverCall.enqueue(fetchCardDetailCallback);

	}

	/**
	 * if pdf download option is set Y then  enable separator visibility
	 */
	private void setSeparatorVisibility(boolean _show) {
		// The only caller in this file passes true.
		if (_show) {
			cvvSeparator.setVisibility(View.VISIBLE);
			expirySeparator.setVisibility(View.VISIBLE);
			cardNoSeparator.setVisibility(View.VISIBLE);
		} else {
			cvvSeparator.setVisibility(View.GONE);
			expirySeparator.setVisibility(View.GONE);
			cardNoSeparator.setVisibility(View.GONE);
		}
	}

	/**
	 * This method is responsible for showing error dialogue box
	 */
	private void showErrorDialogueBox(String _errorMsg) {

		// The dialog cannot be cancelled and has a transparent window background; it is shown only
		// while the activity exists and is not finishing.
		GenericErrorDialog dialog = new GenericErrorDialog(activity, _errorMsg);
		dialog.setCancelable(false);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Shows progress, then downloads the card PDF for cardRefNo, and hides the progress dialog on
	 * every branch of the response and on failure.
	 */
	public void fetchVirtualCardPDF(String cardRefNo) {
		showProgressDialog();
		Call<ResponseBody> serverCall;
		serverCall = AppManager.getServiceManager().getService(MyCardService.class)
			.fetchVirtualCardPdf(cardRefNo);
		serverCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> serverCall, Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					String headerType = response.headers().get(HEADER_CONTENT_TYPE);
					String headerDisposition = response.headers().get(HEADER_CONTENT_DISPOSITION);
					// Needs both headers present and a content type containing application/pdf;
					// the file name comes from content-disposition, falling back to
					// DEFAULT_FILE_NAME.
					if (!BaseMethods.isNullOrEmptyString(headerDisposition) && !BaseMethods.isNullOrEmptyString(headerType) && headerType.contains(HEADER_CONTENT_TYPE_PDF)) {
						String pdfName = BaseMethods.getFileName(headerDisposition, DEFAULT_FILE_NAME);
						moduleContainerCallback.addSharedDataObj("serverFileName", pdfName);
						if (response.body() != null) {
							hideProgressDialog();
							InputStream inputStream = response.body().source().inputStream();
							// Both the name and the body stream are put in the module container's
							// shared data before createNewFile is called with the name.
							moduleContainerCallback.addSharedDataObj("inputStream", inputStream);
							createNewFile(pdfName);
						} else {
							hideProgressDialog();
							showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
						}
					} else {
						// A successful response that is not a PDF only hides progress and shows no
						// message.
						hideProgressDialog();
					}
				} else {
					hideProgressDialog();

					String message = null;
					try {
						// Reads responseObject.responseDescription from the JSON error body; if
						// the body is missing or parsing fails, message stays null and the dialog
						// is shown with null.
						if (response.errorBody() != null) {
							String str = response.errorBody().string();
							JSONObject jObjError = new JSONObject(str);
							message = jObjError.getJSONObject("responseObject").getString("responseDescription");
						}
					} catch (IOException | JSONException exception) {
						getVCID();
						Arrays.toString(exception.getStackTrace());
					}

					showErrorDialogueBox(message);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> serverCall, Throwable t) {
				// A transport failure only hides the progress dialog and shows no error.
				hideProgressDialog();
			}
		});

	}

	@Override
	protected void fileNotSavedDialog() {
		// Shows the same message code that fetchVirtualCardPDF uses when a PDF response has no
		// body.
		showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
	}

	/**
	 * Returns the same simple class name that onCreate assigns to vc_id.
	 */
	protected String getVCID() {
		return AccountInfo.class.getSimpleName();
	}

}
