/*
 * Static helpers that turn dispute transactions, questions and attachments into indexed multipart
 * form fields, order the enrollment and supplementary-card screens, filter and count cards, and
 * run the handoff after login. onLoginResponse sets session keys and encryption and caches the
 * reply through cacheDashboardData. launchSecureActivity then picks the first menu with
 * applyDefaultScreen and applySetupFlags, and either starts the secure activity or, for login
 * option "4", calls loginAndNavigate first. Loading a dispute case chains fetchDisputeCase,
 * prepareDisputeDocuments and one download per attachment, with replies counted in a shared
 * identity map. copyToClipboard and the nested ManageClipBoard service share clipLabel and a
 * SHA-256 fingerprint so copied text is cleared after three minutes.
 */
package com.i2c.mcpcc.utils;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.i2c.mcpcc.activity.MCPPublicActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.application.App;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrCaptcha;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrConfirmation;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrKBAFailure;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrKYCVerification;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrManualReviewSuccess;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrOrganization;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrPackageDesign;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrPayFromCredDeb;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSecDepositSrc;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrShippingMethodSelector;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuccess;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSuppCardDetail;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrTerms;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrType;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.checkdeposit.servicesmodel.CheckDepositSM;
import com.i2c.mcpcc.disputeapi.DisputeCaseApi;
import com.i2c.mcpcc.disputedcases.callback.DisputeCaseCallback;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentPayLoad;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeTransDao;
import com.i2c.mcpcc.disputetransactions.servicesmodel.DisputeServiceModel;
import com.i2c.mcpcc.forgotpassword.response.AppActionParamsFlowResp;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.ImageObjectVo;
import com.i2c.mcpcc.login.model.CreditScoreDetails;
import com.i2c.mcpcc.login.model.LoginDetails;
import com.i2c.mcpcc.login.model.LoginSetupFlags;
import com.i2c.mcpcc.login.model.PrioritySetupFlag;
import com.i2c.mcpcc.login.response.CreditLoginResponse;
import com.i2c.mcpcc.login.listener.LoginSuccessListener;
import com.i2c.mcpcc.login.api.LoginApi;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardLinkType;
import com.i2c.mcpcc.orderSupplementry.fragments.OrderSuppCardReviewDetail;
import com.i2c.mcpcc.orderSupplementry.model.ScreenInfoBeanList;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.session.flag.SessionFlag;
import com.i2c.mcpcc.splash.KeyStoreConfig;
import com.i2c.mcpcc.splash.Splash;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.certificatesDownload.CertInfo;
import com.i2c.mobile.base.certificatesDownload.FetchCertificateInfo;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.httpclient.Cert;
import com.i2c.mobile.base.networking.httpclient.OKHTTPClient;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.util.FingerprintHandler;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.util.AUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Extends BaseMethods so its static helpers, such as isNullOrEmptyString, readFromStorage and
 * reverseString, can be called here without a class prefix.
 */
public class MCPMethods extends BaseMethods {

	/**
	 * Label of the most recent copyToClipboard call. ManageClipBoard reuses it when it overwrites
	 * the clip on releases before API 28. It is shared by every call, so a later copy replaces it
	 * even while an earlier service is still waiting.
	 */
	private static String clipLabel;

	/**
	 * Cache mapping country list.
	 *
	 * @param listResponses the list responses
	 */
	private static void cacheCountryStateMap(List<ListResponse> listResponses) {
		// Built fresh on each call and stored as a whole, so countries missing from this response
		// drop out of the cache. A null or empty list stores an empty map.
		Map<String, List<KeyValuePair>> countryStateMap = new ConcurrentHashMap<>();
		if (null != listResponses && !listResponses.isEmpty()) {
			for (ListResponse response : listResponses) {
				// A country is kept only when it has a key, a value and at least one state, so a
				// country with no states gets no entry at all.
				if (null != response && null != response.getKey() && null != response.getValue()
						&& null != response.getExtrasList() && null != response.getExtrasList().getStateList()
						&& response.getExtrasList().getStateList().size() > 0) {
					countryStateMap.put(response.getKey(), Methods.toKeyValuePairs(response.getExtrasList().getStateList()));
				}
			}
		}
		CacheManager.getInstance().setCountryStateMap(countryStateMap);
	}

	/**
	 * Renders the bytes as an unsigned big-endian number in lowercase hex, then left-pads with
	 * zeros to at least 32 characters. BigInteger drops leading zero bytes, so the output length
	 * is the larger of 32 and the number of significant hex digits. Example: bytes {0x00, 0x0f}
	 * give "f", padded to 31 zeros followed by "f".
	 */
	private static String toHex(byte[] bytes) {
		BigInteger bi = new BigInteger(1, bytes);
		String hex = bi.toString(16);
		StringBuilder paddingBuilder = new StringBuilder(hex);
		while (paddingBuilder.length() < 32) {
			paddingBuilder.insert(0, '0');
		}
		return paddingBuilder.toString();
	}

	/**
	 * Build Dispute transaction parameters.
	 *
	 * @param disputeTrans the dispute transaction
	 * @param mime_type    Mime type
	 * @return the map
	 */
	public static Map<String, RequestBody> buildDisputeTransParams(MCPBaseFragment fragment, List<MultipartBody.Part> parts, List<DisputeTransDao> disputeTrans, String mime_type) {
		// Each key is a bracketed path such as
		// requestBean.disputeTransList[0].chDocumentsList[1].image, built by replacing the
		// $position$ and $subPosition$ markers. File bytes go into parts, which the caller owns
		// and must send together with this map of text fields.
		Map<String, RequestBody> params = new ConcurrentHashMap<>();
		for (int index = 0; index < disputeTrans.size(); index++) {
			// toString is called on the id before the empty check, so each transaction must carry
			// a non-null id. The entry is skipped only when the string form is empty, and the
			// index still advances.
			if (!BaseMethods.isNullOrEmptyString(disputeTrans.get(index).getDisputeTransId().toString())) {
				params.put("requestBean.disputeTransList[$position$].disputeTransId".replace("$position$", String.valueOf(index)),
						RequestBody.create(disputeTrans.get(index).getDisputeTransId().toString(), MediaType.parse(mime_type)));
			}

			// Attachments are indexed by their position within this transaction, so subPosition
			// restarts at 0 for every transaction.
			if (disputeTrans.get(index).getImageObjectVoList() != null && !disputeTrans.get(index).getImageObjectVoList().isEmpty()) {
				for (int subPosition = 0; subPosition < disputeTrans.get(index).getImageObjectVoList().size(); subPosition++) {
					String image = "requestBean.disputeTransList[$position$].chDocumentsList[$subPosition$].image".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					String imageFileName = "requestBean.disputeTransList[$position$].chDocumentsList[$subPosition$].imageFileName".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					String imageFileExt = "requestBean.disputeTransList[$position$].chDocumentsList[$subPosition$].imageContentType".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					String imageDocType = "requestBean.disputeTransList[$position$].chDocumentsList[$subPosition$].docType".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					ImageObjectVo imageObjectVo = disputeTrans.get(index).getImageObjectVoList().get(subPosition);
					// The docType field is put for every attachment before the branch, including
					// one whose Uri later fails to resolve to a file.
					params.put(imageDocType, RequestBody.create(disputeTrans.get(index).getImageObjectVoList().get(subPosition).getDocType(), MediaType.parse("text/plain")));
					// An attachment with no Uri is held as a Bitmap. It is sent as an image part,
					// with the content type field set to image/jpeg.
					if (imageObjectVo.getUri() == null) {
						Bitmap bmp = imageObjectVo.getImage();
						// Bitmap files are named disputeTransId_docType_DocN, with N the
						// zero-based position, e.g. 55_ID_Doc0 for the first attachment. The Uri
						// branch below uses N+1 instead.
						String imageFileValue = disputeTrans.get(index).getDisputeTransId() + "_" + disputeTrans.get(index).getImageObjectVoList().get(subPosition).getDocType() + "_Doc" + subPosition;
						parts.add(CheckDepositSM.createImagePart(fragment, bmp, imageFileValue, image));
						params.put(imageFileName, RequestBody.create(imageFileValue, MediaType.parse("text/plain")));
						params.put(imageFileExt, RequestBody.create("image/jpeg", MediaType.parse("text/plain")));
					} else {
						Uri uri = imageObjectVo.getUri();
						String filePath = DisputeServiceModel.getCachedFilePath(fragment.activity, uri);
						// When the Uri can't be resolved to a cached file, no part, file name or
						// content type is added for this slot. Later slots keep their own indexes.
						if (filePath == null) continue;

						String imageFileValue = disputeTrans.get(index).getDisputeTransId() + "_" + disputeTrans.get(index).getImageObjectVoList().get(subPosition).getDocType() + "_Doc" + (subPosition + 1);
						// Attachments backed by a Uri are sent as PDF parts. The file name field
						// is typed application/pdf, and the content type field carries the literal
						// ".pdf".
						parts.add(DisputeServiceModel.createPdfPart(filePath, image, imageFileValue));
						params.put(imageFileName, RequestBody.create(imageFileValue, MediaType.parse("application/pdf")));
						String fileExt = ".pdf";
						params.put(imageFileExt, RequestBody.create(fileExt, MediaType.parse("text/plain")));
					}

				}

			}

		}

		return params;
	}

	/**
	 * Build Dispute Question Parameters
	 *
	 * @param qnAnsList the question answer list
	 * @param mime_type Mime Type
	 * @return the map
	 */
	public static Map<String, RequestBody> buildDisputeQuestionParams(List<DynamicQuestionRequest> qnAnsList, String mime_type) {
		// Each question maps to questionCode, answer and parentQuestionCode under
		// disputeReqObj.disputeQuestionList[i]. A field whose value is null or empty is left out,
		// but the index still advances, so indexes follow list positions rather than the count of
		// items sent. Every value uses the caller's mime_type.
		Map<String, RequestBody> params = new ConcurrentHashMap<>();
		for (int index = 0; index < qnAnsList.size(); index++) {
			if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(index).getQuestionId()))
				params.put("disputeReqObj.disputeQuestionList[$position$].questionCode".replace("$position$", String.valueOf(index)), RequestBody.create(qnAnsList.get(index).getQuestionId(), MediaType.parse(mime_type)));

			if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(index).getServerAnswer()))
				params.put("disputeReqObj.disputeQuestionList[$position$].answer".replace("$position$", String.valueOf(index)), RequestBody.create(qnAnsList.get(index).getServerAnswer(), MediaType.parse(mime_type)));

			if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(index).getParentQuestionId()))
				params.put("disputeReqObj.disputeQuestionList[$position$].parentQuestionCode".replace("$position$", String.valueOf(index)), RequestBody.create(qnAnsList.get(index).getParentQuestionId(), MediaType.parse(mime_type)));

		}


		return params;
	}

	/**
	 * Returns the text after the first colon. With no colon, indexOf gives -1, so the whole string
	 * comes back: "A:B:C" gives "B:C" and "ABC" gives "ABC".
	 */
	private static String afterColon(String input) {
		return input.substring(input.indexOf(':') + 1);
	}

	/**
	 * Builds the ordered list of fragment simple names for card enrollment. The type screen comes
	 * first, then an optional package design screen, then the server's screens in their given
	 * order, then a fixed tail. Pay-from screens sent by the server are held back and placed after
	 * the confirmation screen, behind CardEnrSecDepositSrc.
	 */
	public static List<String> buildCardEnrollScreenNames(List<EnrScreenBean> screenNames, boolean isDesignPackageReq, boolean isEnrollUsingOrgChartOptReq) {
		List<String> namesList = new ArrayList<>();
		List<String> paymentSrcScreens = new ArrayList<>();
		namesList.add(CardEnrType.class.getSimpleName());
		if (isDesignPackageReq)
			namesList.add(CardEnrPackageDesign.class.getSimpleName());

		// screenNames must not be null here. hasProcGroupScreen checks for null, but this loop
		// does not.
		for (EnrScreenBean screenBean : screenNames) {
			if (BaseMethods.isNullOrEmptyString(screenBean.getVCName()))
				continue;
			// Names are matched case-insensitively against the class simple name, so the server's
			// casing doesn't matter. Matching screens are moved after confirmation instead of
			// staying in place.
			if (screenBean.getVCName().equalsIgnoreCase(CardEnrPayFromCredDeb.class.getSimpleName())) {
				paymentSrcScreens.add(screenBean.getVCName());
				continue;
			}
			// The organization screen is dropped unless the caller passes
			// isEnrollUsingOrgChartOptReq as true.
			if (screenBean.getVCName().equalsIgnoreCase(CardEnrOrganization.class.getSimpleName()) && !isEnrollUsingOrgChartOptReq)
				continue;
			namesList.add(screenBean.getVCName());
		}
		namesList.add(CardEnrConfirmation.class.getSimpleName());
		// The deposit-source screen is added when any pay-from screen was held back, or when any
		// named screen carries the process-group id checked in hasProcGroupScreen. The held-back
		// screens follow it in their original order.
		if (!paymentSrcScreens.isEmpty() || hasProcGroupScreen(screenNames)) {
			namesList.add(CardEnrSecDepositSrc.class.getSimpleName());
			namesList.addAll(paymentSrcScreens);
		}
		// These eight trailing screens are appended whatever the server sent: KYC verification,
		// KBA failure, supplementary card detail, success, manual review success, captcha,
		// shipping method and terms.
		namesList.add(CardEnrKYCVerification.class.getSimpleName());
		namesList.add(CardEnrKBAFailure.class.getSimpleName());
		namesList.add(CardEnrSuppCardDetail.class.getSimpleName());
		namesList.add(CardEnrSuccess.class.getSimpleName());
		namesList.add(CardEnrManualReviewSuccess.class.getSimpleName());
		namesList.add(CardEnrCaptcha.class.getSimpleName());
		namesList.add(CardEnrShippingMethodSelector.class.getSimpleName());
		namesList.add(CardEnrTerms.class.getSimpleName());

		return namesList;
	}

	/**
	 * True when any screen with a non-empty name carries the given process-group id. A null list
	 * or no match gives false.
	 */
	private static boolean hasProcGroupScreen(List<EnrScreenBean> screenNames) {
		if (screenNames != null) {
			for (EnrScreenBean screenBean : screenNames) {
				if (!BaseMethods.isNullOrEmptyString(screenBean.getVCName())
						&& "10001113".equalsIgnoreCase(screenBean.getProcGroupId()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Get cards list depending upon category.
	 *
	 * @param cardsList    the cards list
	 * @param cardCategory the card category
	 * @return the list
	 */
	public static List<CardDao> filterCardsByCategory(List<CardDao> cardsList, String cardCategory) {
		// Matching ignores case and skips null cards. The result is always a new list, empty for a
		// null or empty input. cardCategory must not be null, since equalsIgnoreCase is called on
		// it.
		ArrayList<CardDao> filteredArrayList = new ArrayList<>();
		if (cardsList != null && !cardsList.isEmpty()) {
			for (CardDao cardDao : cardsList) {
				if (cardDao != null && cardCategory.equalsIgnoreCase(cardDao.getCardCategory()))
					filteredArrayList.add(cardDao);
			}
		}
		return filteredArrayList;
	}

	/**
	 * Subtracts the years from the current date and formats the result in US English, e.g. "Mar
	 * 05, 2004". Calendar keeps the month and day but clamps Feb 29 to Feb 28 when the target year
	 * is not a leap year. An empty string comes back only if formatting throws.
	 */
	public static String formatDateYearsAgo(int years) {
		String date = "";
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -years);
		try {
			date = new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(calendar.getTime());
		} catch (IllegalArgumentException e) {
			BaseMethods.debugLogE(MCPMethods.class.getSimpleName(), e.getLocalizedMessage());
		}
		return date;
	}

	/**
	 * Requests genders, countries and country-state lists in one call, using the secure or the
	 * public endpoint, and caches them for selectors when the reply arrives. The call is
	 * asynchronous, so the caches stay unchanged until onSuccess runs. The caller shows the
	 * progress dialog, and both outcomes hide it.
	 */
	public static void fetchMiscListData(BaseFragment fragment, boolean isSecureCall) {
		MiscApi miscApi = MCPAppManager.getServiceManager().getService(MiscApi.class);
		retrofit2.Call<ServerResponse<MiscListOfDataResponse>> call;
		if (isSecureCall)
			call = miscApi.fetchSecureMiscList("GendersList,CountriesList,CountryStateList");
		else
			call = miscApi.fetchMiscList("GendersList,CountriesList,CountryStateList");
		call.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(fragment.activity) {
			@Override
			protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
				// A null payload leaves the caches untouched. Countries are cached under
				// "COUNTRIES", and states go into a separate map keyed by country through
				// cacheCountryStateMap.
				if (null != response && null != response.getResponsePayload()) {
					AppManager.getCacheManager().addSelectorDataSets("GendersList", Methods.toKeyValuePairs(response.getResponsePayload().getGendersList()));
					AppManager.getCacheManager().addSelectorDataSets("COUNTRIES", Methods.toKeyValuePairs(response.getResponsePayload().getCountriesList()));
					cacheCountryStateMap(response.getResponsePayload().getCountryStateList());
				}
				fragment.hideProgressDialog();
			}

			@Override
			protected void onError(ResponseCodes responseCode) {
				super.onError(responseCode);
				fragment.hideProgressDialog();
			}
		});
	}

	/**
	 * Maps a task id to a drawable name: "m_Cards" becomes "ic_menu_cards" in v4 apps and "cards"
	 * otherwise, lower-cased in the app locale. An empty id falls back to the default icon task.
	 * Every occurrence of "m_" is replaced, not only the prefix.
	 */
	public static String getMenuIconName(String taskID) {
		if (TextUtils.isEmpty(taskID)) {
			taskID = "m_defaultmenuicon";
		}
		StringBuilder resName;
		if (BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_v4)) {
			resName = new StringBuilder(taskID.replace("m_", "ic_menu_"));

		} else {
			resName = new StringBuilder(taskID.replace("m_", ""));
		}
		return resName.toString().toLowerCase(BaseConstants.Values.LOCALE).trim();
	}

	/**
	 * Looks up a drawable named ic_menu_<task>_vc only for tasks that are secure menu items,
	 * falling back to the application's own mapping when the drawable is missing. Tasks that are
	 * not secure items return 0. taskID must not be null. Example: "m_Home" is looked up as
	 * "ic_menu_home_vc".
	 */
	public static int getMenuIconResId(Context context, String taskID) {
		int id = 0;
		StringBuilder resName = new StringBuilder(taskID.replace("m_", "ic_menu_"));
		resName = new StringBuilder(resName.toString().toLowerCase(BaseConstants.Values.LOCALE).trim());
		if (Methods.getSecureMenuItem(taskID) != null) {
			id = context.getResources().getIdentifier(resName + "_vc", "drawable", context.getPackageName());
			if (id <= 0) {
				id = BaseApplication.getMenuIconResIdForTaskId(taskID);
			}
		}
		return id;
	}

	/**
	 * Gets card available balance.
	 *
	 * @param cardBean the card bean
	 * @param subCard  the sub card
	 * @return the card available balance
	 */
	public static String sumAvailableBalances(CardDao cardBean, CardDao subCard) {
		// A null balance counts as "0.0", and a non-numeric string makes parseDouble throw. The
		// sum goes through String.valueOf(double), so 10.5 and 2 give "12.5", and totals of 10^7
		// or more print in exponent form such as "1.0E7".
		String primaryCardBalance = cardBean.getAvailableBalance() == null ? "0.0" : cardBean.getAvailableBalance();
		String subCardBalance = subCard.getAvailableBalance() == null ? "0.0" : subCard.getAvailableBalance();
		return String.valueOf(Double.parseDouble(primaryCardBalance) + Double.parseDouble(subCardBalance));
	}

	/**
	 * Returns the name of the first screen not marked skip, or null when every screen is skipped
	 * or the list is empty.
	 */
	private static String firstUnskippedScreen(List<ScreenInfoBeanList> screenList) {
		for (ScreenInfoBeanList screenInfo : screenList) {
			if (!screenInfo.isSkipScreen())
				return screenInfo.getVCName();
		}
		return null;
	}

	/**
	 * Finds the screen after currentScreenName in the supplementary-card flow. From the link-type
	 * screen it goes to the first listed screen, and from the last listed screen to the review
	 * screen. From any other listed screen it goes to the first later screen not marked skip.
	 * Names match case-insensitively, and an unknown name or an empty list gives null.
	 */
	public static String getNextScreenName(List<ScreenInfoBeanList> screenList, String currentScreenName) {
		if (null == screenList || screenList.isEmpty())
			return null;
		// The first listed screen is returned as it is on this path, without checking its skip
		// flag.
		if (screenList != null && OrderSuppCardLinkType.class.getSimpleName().equalsIgnoreCase(currentScreenName) &&
				screenList.get(0) != null) {
			return screenList.get(0).getVCName();
		} else if (screenList.get(screenList.size() - 1) != null && screenList.get(screenList.size() - 1).getVCName().equalsIgnoreCase(currentScreenName)) {
			return OrderSuppCardReviewDetail.class.getSimpleName();
		} else {
			// The loop stops before the last element because that case was handled above. Example:
			// for screens A, B (skip), C and current A, the match is at 0 and current becomes 1.
			// The sublist B, C is scanned and C is returned.
			for (int current = 0; current < screenList.size() - 1; current++) {
				if (null != screenList.get(current).getVCName() && screenList.get(current).getVCName().equalsIgnoreCase(currentScreenName)) {
					// ++current moves the index to the following screen before it is used as the
					// start of the sublist.
					if (screenList.get(++current) != null) {
						List<ScreenInfoBeanList> clipped = screenList.subList(current, screenList.size());
						return firstUnskippedScreen(clipped);
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Produces entries such as "ids[0]" mapped to the key of the first pair, and sends only the
	 * keys of the pairs. Null pairs are skipped but keep their index, so indexes can have gaps. A
	 * pair with a null key makes ConcurrentHashMap.put throw.
	 */
	public static Map<String, String> buildIndexedKeyMap(String mapKey, List<KeyValuePair> keyValuePairList) {
		Map<String, String> mapParam = new ConcurrentHashMap<>();
		if (keyValuePairList != null) {
			for (int index = 0; index < keyValuePairList.size(); index++) {
				if (keyValuePairList.get(index) != null)
					mapParam.put(mapKey + "[" + index + "]", keyValuePairList.get(index).getKey());
			}
		}
		return mapParam;
	}

	/**
	 * Counts the cards a picker would show for a menu item. It returns 0 unless the menu item is
	 * given and the app property hide_picker_arrw_4_single_crd is "Y". The switch picks the source
	 * list by picker mode. It uses the task's own card list when the item allows card filtering
	 * ("1"), and cards of type "p" or "s" otherwise.
	 */
	public static int countPickerCards(String cAppPickerAllowed, DashboardMenuItem menuItem, String cardProgramId, boolean isInternal) {
		int cardsListSize = 0;
		if (menuItem != null && "Y".equals(Methods.getAppProperty("hide_picker_arrw_4_single_crd"))) {
			List<CardDao> displayCards = null;

			// cAppPickerAllowed must not be null, because switching on a null String throws.
			switch (cAppPickerAllowed) {

				case "showDebitCards":
					if ("1".equalsIgnoreCase(menuItem.getCardsFilterAllowed())) {
						displayCards = filterCardsByCategory(Methods.getPrimaryCardsForTask(menuItem.getTaskId()), "p");
					} else {
						displayCards = filterCardsByCategory(Methods.getCardsByType("p"), "p");
					}
					break;

				// Pickers that show only attached wallets report zero and skip the buddy count
				// below.
				case "showAttachWalletsOnly":
					return 0;
				case "showAllCardsOfSameProgram":
					if ("1".equalsIgnoreCase(menuItem.getCardsFilterAllowed())) {
						displayCards = Methods.getPrimaryCardsForTask(menuItem.getTaskId());
					} else {
						displayCards = Methods.getCardsByType("p");
					}
					// Removes the cards whose program id differs from cardProgramId, working on
					// the displayCards list in place.
					removeCardsFromProgram(null, cardProgramId, displayCards);
					break;
				case "showCreditCards":
					if ("1".equalsIgnoreCase(menuItem.getCardsFilterAllowed())) {
						displayCards = filterCardsByCategory((Methods.getPrimaryCardsForTask(menuItem.getTaskId())), "C");
					} else {
						displayCards = filterCardsByCategory((Methods.getCardsByType("p")), "C");
					}
					break;
				case "showAllSupCardsAndAttachPurses":
					if ("1".equalsIgnoreCase(menuItem.getCardsFilterAllowed())) {
						displayCards = Methods.getSupplementaryCards(menuItem.getTaskId());
					} else {
						displayCards = Methods.getCardsByType("s");
					}
					break;
				// Any other picker mode counts the manager's full card list.
				default:
					displayCards = MCPAppManager.getMcpManager().getCardList();
					break;
			}
			if (displayCards != null)
				cardsListSize = displayCards.size();

			// Unless isInternal is set, the buddy cards stored by cacheDashboardData are added to
			// the count.
			if (!isInternal && MCPAppManager.getMcpManager() != null && MCPAppManager.getMcpManager().getBuddies() != null && !MCPAppManager.getMcpManager().getBuddies().isEmpty())
				cardsListSize += MCPAppManager.getMcpManager().getBuddies().size();
		}


		return cardsListSize;
	}

	/**
	 * On the face-lift framework the passcode is kept in a shared preference keyed by the user id,
	 * and null is returned when passCodeStatus is not "Y". Otherwise it is read from
	 * PinCodeSettings, giving "" when absent. Callers treat null and empty alike as no stored
	 * passcode.
	 */
	private static String getStoredPasscode(MCPBaseFragment fragment) {
		String storedPasscode;
		if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(BaseMethods.getAppProperty("app_framework_version"))) {
			if ("Y".equalsIgnoreCase(Methods.readSharedPreference(fragment.activity, "passCodeStatus"))) {
				storedPasscode = Methods.readSharedPreference(fragment.activity, MCPAppManager.getMcpManager().getUser().getUserId());
			} else {
				return null;
			}

		} else {
			storedPasscode = fragment.activity.getSharedPreferences("PinCodeSettings", 0).getString("PinCode", "");
		}
		return storedPasscode;
	}

	/**
	 * Scans backward and returns the nearest screen not marked skip, or null when there is none.
	 */
	public static String lastUnskippedScreen(List<ScreenInfoBeanList> screenList) {
		for (int i = screenList.size() - 1; i >= 0; i--) {
			if (!screenList.get(i).isSkipScreen())
				return screenList.get(i).getVCName();
		}
		return null;
	}

	/**
	 * Mirrors getNextScreenName. From the review screen it returns the last listed screen, and
	 * from any other listed screen the closest earlier screen not marked skip. It returns null
	 * from the first screen or for an unknown name. Example: for A, B (skip), C with current C,
	 * the sublist A, B is scanned and A is returned.
	 */
	public static String getPreviousScreenName(List<ScreenInfoBeanList> screenList, String currentScreenName) {
		if (null == screenList)
			return null;
		// When the current screen is the review screen, the list must not be empty, because
		// get(size - 1) runs after only a null check.
		if (OrderSuppCardReviewDetail.class.getSimpleName().equalsIgnoreCase(currentScreenName)
				&& screenList.get(screenList.size() - 1) != null) {
			return screenList.get(screenList.size() - 1).getVCName();
		} else {
			for (int current = 0; current < screenList.size(); current++) {
				if (screenList.get(current).getVCName().equalsIgnoreCase(currentScreenName)) {
					if (current != 0 && screenList.get(current - 1) != null) {
						List<ScreenInfoBeanList> clipped = screenList.subList(0, current);
						return lastUnskippedScreen(clipped);
					}
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the 32-byte SHA-256 digest of the UTF-8 text. It is paired with toHex to fingerprint
	 * clipboard text without keeping the text itself.
	 */
	private static byte[] sha256Bytes(String input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		return md.digest(input.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * Reads userSelectedLanguage from base_pref through the application context. It returns null
	 * until saveSelectedLanguage has stored a value.
	 */
	public static String getSavedLanguage(Context context) {
		SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("base_pref", Context.MODE_PRIVATE);
		return pref.getString("userSelectedLanguage", null);
	}

	/**
	 * A date of birth read from a document is invalid when it lies after today.
	 */
	public static boolean isDateOfBirthInvalid(Date dateOfBirth) {
		// A null date counts as invalid as well. A date equal to the current instant is not after
		// it, so it passes.
		return dateOfBirth == null || dateOfBirth.after(new Date());
	}

	/**
	 * Reads the flag written by setRestartForcefully in the same base_pref file. It is false when
	 * never set.
	 */
	public static boolean isRestartForced() {
		SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("base_pref", Context.MODE_PRIVATE);
		return pref.getBoolean("restartForcefully", false);
	}


	/**
	 * Appends each non-empty item followed by the delimiter, then cuts off the final delimiter.
	 * Example: ["a", "", null, "b"] with "," gives "a,b". A null or empty list, an empty
	 * delimiter, or all items empty gives "".
	 */
	public static String joinNonEmpty(List<String> items, String delimiter) {
		String result = "";
		if (items == null || items.isEmpty() || BaseMethods.isNullOrEmptyString(delimiter))
			return result;

		StringBuilder main = new StringBuilder();
		for (String interString : items) {
			if (!BaseMethods.isNullOrEmptyString(interString)) {
				main.append(interString).append(delimiter);
			}
		}

		if (!"".equals(main.toString()))
			result = main.substring(0, main.toString().length() - delimiter.length());
		return result;
	}

	/**
	 * Keeps, in order, the cards whose program id equals the reference card's, comparing with
	 * case. The reference card and its program id must be non-null.
	 */
	public static List<CardDao> filterCardsByProgram(List<CardDao> cardDaoList, CardDao cardDao) {
		List<CardDao> filteredList = new ArrayList<>();
		if (cardDaoList != null && !cardDaoList.isEmpty()) {
			for (CardDao item : cardDaoList) {
				if (cardDao.getCardProgramId().equals(item.getCardProgramId())) {
					filteredList.add(item);
				}
			}
		}
		return filteredList;
	}

	/**
	 * Builds the multipart text fields for logging a new dispute. Each transaction contributes its
	 * trace audit number, amount, reason codes, placeholder values, question answers and
	 * attachments under disputeReqObj.disputeTransBeanList[i]. General documents follow under
	 * disputeReqObj.listImageBean[k]. File bytes are appended to the caller's parts list.
	 */
	public static Map<String, RequestBody> buildDisputeTransactionParams(MCPBaseFragment fragment, List<MultipartBody.Part> parts, List<TransactionHistory> dispTrans, List<ChDocTypesVo> docList, String mime_type) {
		Map<String, RequestBody> params = new ConcurrentHashMap<>();
		for (int index = 0; index < dispTrans.size(); index++) {

			// getTransId is sent as traceAuditNo. Empty values are skipped, while the transaction
			// index still counts them.
			if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getTransId()))
				params.put("disputeReqObj.disputeTransBeanList[$position$].traceAuditNo".replace("$position$",
						String.valueOf(index)), RequestBody.create(dispTrans.get(index).getTransId(), MediaType.parse(mime_type)));

			if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getDisputeAmount()))
				params.put("disputeReqObj.disputeTransBeanList[$position$].disputedAmount".replace("$position$",
						String.valueOf(index)), RequestBody.create(dispTrans.get(index).getDisputeAmount(), MediaType.parse(mime_type)));

			if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getSelectedReasonCode()))
				params.put("disputeReqObj.disputeTransBeanList[$position$].reasonCode".replace("$position$",
						String.valueOf(index)), RequestBody.create(dispTrans.get(index).getSelectedReasonCode(), MediaType.parse(mime_type)));

			if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getReasonDetailCode()))
				params.put("disputeReqObj.disputeTransBeanList[$position$].reasonDetailCode".replace("$position$",
						String.valueOf(index)), RequestBody.create(dispTrans.get(index).getReasonDetailCode(), MediaType.parse(mime_type)));

			// Reason placeholders: each entry's question id becomes the placeholder name, and its
			// server answer becomes the placeholder value.
			if (dispTrans.get(index).getReasons() != null) {
				List<DynamicQuestionRequest> placeHolderList = dispTrans.get(index).getReasons();
				for (int subIndex = 0; subIndex < placeHolderList.size(); subIndex++) {
					String placeHolder = "disputeReqObj.disputeTransBeanList[$position$].placeHolderDataList[$subPosition$].placeholder".replace("$position$",
							String.valueOf(index));
					String placeHolderPosition = "disputeReqObj.disputeTransBeanList[$position$].placeHolderDataList[$subPosition$].placeholderValue".replace(
							"$position$", String.valueOf(index));
					placeHolder = placeHolder.replace("$subPosition$", String.valueOf(subIndex));
					placeHolderPosition = placeHolderPosition.replace("$subPosition$", String.valueOf(subIndex));

					if (!BaseMethods.isNullOrEmptyString(placeHolderList.get(subIndex).getQuestionId()))
						params.put(placeHolder, RequestBody.create(placeHolderList.get(subIndex).getQuestionId(), MediaType.parse(mime_type)));

					if (!BaseMethods.isNullOrEmptyString(placeHolderList.get(subIndex).getServerAnswer()))
						params.put(placeHolderPosition, RequestBody.create(placeHolderList.get(subIndex).getServerAnswer(), MediaType.parse(mime_type)));

				}
			}

			// Dispute questions use the same index scheme under disputeQuestionsList.
			// parentQuestionCode is sent only when the entry has a parent question id.
			if ((dispTrans.get(index).getQuestions() != null && !dispTrans.get(index).getQuestions().isEmpty())) {
				List<DynamicQuestionRequest> qnAnsList = dispTrans.get(index).getQuestions();
				for (int subIndex = 0; subIndex < dispTrans.get(index).getQuestions().size(); subIndex++) {
					String placeHolder = "disputeReqObj.disputeTransBeanList[$position$].disputeQuestionsList[$subPosition$].questionCode".replace("$position$",
							String.valueOf(index));
					String placeHolderPosition = "disputeReqObj.disputeTransBeanList[$position$].disputeQuestionsList[$subPosition$].answer".replace(
							"$position$", String.valueOf(index));
					placeHolder = placeHolder.replace("$subPosition$", String.valueOf(subIndex));
					placeHolderPosition = placeHolderPosition.replace("$subPosition$", String.valueOf(subIndex));

					if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(subIndex).getQuestionId()))
						params.put(placeHolder, RequestBody.create(qnAnsList.get(subIndex).getQuestionId(), MediaType.parse(mime_type)));

					if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(subIndex).getServerAnswer()))
						params.put(placeHolderPosition, RequestBody.create(qnAnsList.get(subIndex).getServerAnswer(), MediaType.parse(mime_type)));

					if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(subIndex).getParentQuestionId()))
						params.put(
								"disputeReqObj.disputeTransBeanList[$position$].disputeQuestionsList[$subPosition$].parentQuestionCode"
										.replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subIndex)),
								RequestBody.create(qnAnsList.get(subIndex).getParentQuestionId(), MediaType.parse(mime_type)));

				}
			}

			if (dispTrans.get(index).getImageObjectVoList() != null && !dispTrans.get(index).getImageObjectVoList().isEmpty()) {
				for (int subPosition = 0; subPosition < dispTrans.get(index).getImageObjectVoList().size(); subPosition++) {
					String image = "disputeReqObj.disputeTransBeanList[$position$].imageBeanList[$subPosition$].image".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					String imageFileName = "disputeReqObj.disputeTransBeanList[$position$].imageBeanList[$subPosition$].imageFileName".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					String imageFileExt = "disputeReqObj.disputeTransBeanList[$position$].imageBeanList[$subPosition$].imageContentType".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					String imageDocType = "disputeReqObj.disputeTransBeanList[$position$].imageBeanList[$subPosition$].docType".replace("$position$", String.valueOf(index)).replace("$subPosition$", String.valueOf(subPosition));
					ImageObjectVo imageObjectVo = dispTrans.get(index).getImageObjectVoList().get(subPosition);
					params.put(imageDocType, RequestBody.create(dispTrans.get(index).getImageObjectVoList().get(subPosition).getDocType(), MediaType.parse("text/plain")));
					if (imageObjectVo.getUri() == null) {
						Bitmap bmp = imageObjectVo.getImage();
						// Bitmap attachments are named transId_docType_DocN with a zero-based N,
						// and their content type field is ".jpg". Uri attachments below use N+1
						// and append the file's own extension.
						String imageFileValue = dispTrans.get(index).getTransId() + "_" + dispTrans.get(index).getImageObjectVoList().get(subPosition).getDocType() + "_Doc" + subPosition;
						parts.add(CheckDepositSM.createImagePart(fragment, bmp, imageFileValue, image));
						String fileExt = ".jpg";
						params.put(imageFileName, RequestBody.create(imageFileValue, MediaType.parse("text/plain")));
						params.put(imageFileExt, RequestBody.create(fileExt, MediaType.parse("text/plain")));
					} else {
						Uri uri = imageObjectVo.getUri();
						// The extension comes from the attachment's name, through getFileExt, and
						// is appended after a dot to the file name that is sent.
						String name = BaseMethods.getFileExt(imageObjectVo.getImgName());
						String filePath = DisputeServiceModel.getCachedFilePath(fragment.activity, uri);
						if (filePath == null) continue;
						String fileExt = name;
						String imageFileValue = dispTrans.get(index).getTransId() + "_" + dispTrans.get(index).getImageObjectVoList().get(subPosition).getDocType() + "_Doc" + (subPosition + 1) + ".".concat(fileExt);

						parts.add(DisputeServiceModel.createPdfPart(filePath, image, imageFileValue));
						params.put(imageFileName, RequestBody.create(imageFileValue, MediaType.parse("text/plain")));
						// The content type field for a Uri attachment is application/pdf, whatever
						// extension was appended to its name.
						params.put(imageFileExt, RequestBody.create("application/pdf", MediaType.parse("text/plain")));
					}

				}

			}

		}
		// General documents share one running docIndex across all document types, so keys run 0,
		// 1, 2 through the whole list while subPosition restarts for each type. Example: types
		// with 2 images and 1 image give listImageBean[0], [1] and [2].
		if (docList != null && !docList.isEmpty()) {
			int docIndex = 0;
			for (ChDocTypesVo chDocVo : docList) {
				for (int subPosition = 0; subPosition < chDocVo.getImageObjectVos().size(); subPosition++, docIndex++) {
					String image = "disputeReqObj.listImageBean[$position$].image".replace("$position$", String.valueOf(docIndex));
					String imageFileName = "disputeReqObj.listImageBean[$position$].imageFileName".replace("$position$", String.valueOf(docIndex));
					String imageFileExt = "disputeReqObj.listImageBean[$position$].imageContentType".replace("$position$", String.valueOf(docIndex));
					String imageDocType = "disputeReqObj.listImageBean[$position$].docType".replace("$position$", String.valueOf(docIndex));
					ImageObjectVo imageObjectVo = chDocVo.getImageObjectVos().get(subPosition);
					params.put(imageDocType, RequestBody.create(chDocVo.getImageObjectVos().get(subPosition).getDocType(), MediaType.parse("text/plain")));
					if (imageObjectVo.getUri() == null) {
						Bitmap bmp = imageObjectVo.getImage();
						// The multipart part name uses "Attachment" plus the position within the
						// type. The imageFileName field sent alongside it is docType_DocN.
						String imageFileValue = "Attachment" + subPosition;
						parts.add(CheckDepositSM.createImagePart(fragment, bmp, imageFileValue, image));
						String fileExt = ".jpg";
						params.put(imageFileName, RequestBody.create(chDocVo.getImageObjectVos().get(subPosition).getDocType() + "_Doc" + subPosition, MediaType.parse("text/plain")));
						params.put(imageFileExt, RequestBody.create(fileExt, MediaType.parse("text/plain")));
					} else {
						Uri uri = imageObjectVo.getUri();
						String name = BaseMethods.getFileExt(imageObjectVo.getImgName());
						String filePath = DisputeServiceModel.getCachedFilePath(fragment.activity, uri);
						// A skipped Uri still advances docIndex, because the for-loop update runs
						// on continue.
						if (filePath == null) continue;
						String fileExt = name;
						String imageFileValue = chDocVo.getImageObjectVos().get(subPosition).getDocType() + "_Doc" + (subPosition + 1) + ".".concat(fileExt);

						parts.add(DisputeServiceModel.createPdfPart(filePath, image, imageFileValue));
						params.put(imageFileName, RequestBody.create(imageFileValue, MediaType.parse("text/plain")));
						params.put(imageFileExt, RequestBody.create("application/pdf", MediaType.parse("text/plain")));
					}

				}
			}
		}

		return params;
	}

	/**
	 * Sends only the ids, amounts and the chosen reason with its placeholder values. The reason is
	 * read from getDisputeReason instead of the flat fields that buildDisputeTransactionParams
	 * uses. No questions or attachments are added.
	 */
	public static Map<String, RequestBody> buildDisputeReasonParams(List<TransactionHistory> dispTrans, String mime_type) {
		Map<String, RequestBody> params = new ConcurrentHashMap<>();
		for (int index = 0; index < dispTrans.size(); index++) {

			if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getTransId()))
				params.put("disputeReqObj.disputeTransBeanList[$position$].traceAuditNo".replace("$position$",
						String.valueOf(index)), RequestBody.create(dispTrans.get(index).getTransId(), MediaType.parse(mime_type)));

			if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getDisputeAmount()))
				params.put("disputeReqObj.disputeTransBeanList[$position$].disputedAmount".replace("$position$",
						String.valueOf(index)), RequestBody.create(dispTrans.get(index).getDisputeAmount(), MediaType.parse(mime_type)));

			if (dispTrans.get(index).getDisputeReason() != null) {

				if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getDisputeReason().getReasonCode()))
					params.put("disputeReqObj.disputeTransBeanList[$position$].reasonCode".replace("$position$",
							String.valueOf(index)), RequestBody.create(dispTrans.get(index).getDisputeReason().getReasonCode(), MediaType.parse(mime_type)));

				if (!BaseMethods.isNullOrEmptyString(dispTrans.get(index).getDisputeReason().getReasonDetailCode()))
					params.put("disputeReqObj.disputeTransBeanList[$position$].reasonDetailCode".replace("$position$",
							String.valueOf(index)), RequestBody.create(dispTrans.get(index).getDisputeReason().getReasonDetailCode(), MediaType.parse(mime_type)));

				if (dispTrans.get(index).getDisputeReason().getReasonParams() != null) {
					List<DynamicQuestionRequest> qnAnsList = dispTrans.get(index).getDisputeReason().getReasonParams();
					for (int subIndex = 0; subIndex < qnAnsList.size(); subIndex++) {
						String placeHolder = "disputeReqObj.disputeTransBeanList[$position$].placeHolderDataList[$subPosition$].placeholder".replace("$position$",
								String.valueOf(index));
						String placeHolderPosition = "disputeReqObj.disputeTransBeanList[$position$].placeHolderDataList[$subPosition$].placeholderValue".replace(
								"$position$", String.valueOf(index));
						placeHolder = placeHolder.replace("$subPosition$", String.valueOf(subIndex));
						placeHolderPosition = placeHolderPosition.replace("$subPosition$", String.valueOf(subIndex));

						if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(subIndex).getQuestionId()))
							params.put(placeHolder, RequestBody.create(qnAnsList.get(subIndex).getQuestionId(), MediaType.parse(mime_type)));

						if (!BaseMethods.isNullOrEmptyString(qnAnsList.get(subIndex).getServerAnswer()))
							params.put(placeHolderPosition, RequestBody.create(qnAnsList.get(subIndex).getServerAnswer(), MediaType.parse(mime_type)));

					}
				}
			}

		}


		return params;
	}

	/**
	 * Looks up a property of the fragment's view controller by name and returns its value. It
	 * returns "" when the fragment or its context is missing or the property is absent.
	 */
	public static String getViewControllerProperty(BaseFragment baseFragment, String propertyName) {
		if ((baseFragment != null) && (baseFragment.getContext() != null)) {
			Map<String, ViewControllerDao> viewDaoMap = Methods.getViewControllerProps(baseFragment.getContext(), baseFragment.getVCid());
			if (viewDaoMap != null) {
				if (viewDaoMap.get(propertyName) != null) {
					return Objects.requireNonNull(viewDaoMap.get(propertyName)).getPropertyValue();
				}
			}

		}

		return "";
	}

	/**
	 * Returns the next entry, or null once the iterator is exhausted, so a map with an odd number
	 * of entries yields a null second entry on the last pair.
	 */
	private static Map.Entry<String, Map<String, String>> nextEntry(Iterator<Map.Entry<String, Map<String, String>>> iterator) {
		return iterator.hasNext() ? iterator.next() : null;
	}

	/**
	 * Sends requestBean.transIdList[i] only for transactions marked as added. The index is the
	 * list position, so skipped transactions leave gaps: added flags false, true give only
	 * transIdList[1].
	 */
	public static Map<String, String> buildTransIdMap(List<DisputeTransDao> disputeTrans) {
		Map<String, String> params = new ConcurrentHashMap<>();
		for (int index = 0; index < disputeTrans.size(); index++) {
			if (!BaseMethods.isNullOrEmptyString(disputeTrans.get(index).getDisputeTransId().toString()) && disputeTrans.get(index).isTransactionAdded())
				params.put("requestBean.transIdList[$position$]".replace("$position$", String.valueOf(index)), disputeTrans.get(index).getDisputeTransId().toString());

		}
		return params;
	}

	/**
	 * Turns a successful login reply into session state and launches the secure area, and the
	 * order matters. The session key and security token are set first. The field decryptor is then
	 * keyed from them and the login details are decrypted. The user id then picks the final key,
	 * before menus, cards and the user are cached and launchSecureActivity runs. successListener
	 * is called last.
	 */
	public static void onLoginResponse(ServerResponse<CreditLoginResponse> response, LoginDetails loginDetails, MCPBaseFragment fragment, LoginSuccessListener successListener, ModuleContainer2 moduleContainer) {
		// The branch code is the first session key. It is replaced below when an encrypted country
		// code is present.
		SessionCacheManager.setSessionKey(loginDetails.getBranchCode());
		CacheManager.getInstance().addEncryptData("m_Login", "0");
		CreditLoginResponse accountListResponse = response.getResponsePayload();
		// The security token is cached before anything reads it, because the cookies and the key
		// derivation below depend on it.
		AppManager.getCacheManager().setSecurityToken(response.getMobileSecurityToken());

		// RTL / LTR layout direction support
		if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getLanguageCode())) {
			AppManager.getCacheManager().setAppDefaultLanguage(response.getResponsePayload().getLanguageCode());
			// The layout direction is taken from the language tag, so a tag such as "ar" sets the
			// RTL flag that applyLayoutDirection reads later.
			if (TextUtils.getLayoutDirectionFromLocale(Locale.forLanguageTag(response.getResponsePayload().getLanguageCode())) == View.LAYOUT_DIRECTION_RTL) {
				AppManager.getCacheManager().setLocaleRTL(true);
			} else {
				AppManager.getCacheManager().setLocaleRTL(false);
			}
		}


		// When an encrypted country code is present, the decryptor is keyed with the session key
		// hash. The language code field is decrypted into the account number and the country code
		// field into the branch code. The decrypted country code also becomes the new session key.
		if (!BaseMethods.isNullOrEmptyString(loginDetails.getCountryCode())) {
			EncryptionUtils.getInstance().init(Methods.getSessionKeyHash());
			loginDetails.setAccountNumber(EncryptionUtils.getInstance().decryptField(loginDetails.getLanguageCode()));
			String decryptedBranchCodeFld = EncryptionUtils.getInstance().decryptField(loginDetails.getCountryCode());
			SessionCacheManager.setSessionKey(decryptedBranchCodeFld);
			loginDetails.setBranchCode(SessionCacheManager.getSessionKey());
		}
		String userId;
		// Falls back to the account number when the reply carries no user id.
		if (BaseMethods.isNullOrEmptyString(accountListResponse.getUserId())) {
			userId = loginDetails.getAccountNumber();
		} else {
			userId = accountListResponse.getUserId();
		}
		String framworkVersion = Methods.readAppProperty(fragment.activity, "app_framework_version");

		// Face-lift apps key field encryption with hashWithSecurityToken of reverseString(userId).
		// Other apps use the first 16 lower-case characters of the SHA-256 of branch code plus
		// security token.
		if (!BaseMethods.isNullOrEmptyString(framworkVersion) && AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(framworkVersion) && !BaseMethods.isNullOrEmptyString(userId)) {
			EncryptionUtils.getInstance().init(Methods.hashWithSecurityToken(reverseString(userId)));
		} else {
			EncryptionUtils.getInstance().init(Methods.sha256(loginDetails.getBranchCode() + response.getMobileSecurityToken()).toLowerCase(BaseConstants.Values.LOCALE).substring(0, 16));
		}


		AppManager.getCacheManager().setSecureBottomBarMenus(response.getResponsePayload().getBottomBarMenus());
		MCPAppManager.getMcpManager().initSessionData();
		MCPAppManager.getMcpManager().setDaysList(Methods.getWeekDayList(fragment.activity));
		MCPAppManager.getMcpManager().setCardUpdated(false);
		MCPAppManager.getMcpManager().setBankAccounts(accountListResponse.getAchList());
		// Full dashboard data is cached here only when prelogin info exists and its login option
		// is not "4". Otherwise only the user is set now.
		if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null && !"4".equalsIgnoreCase(MCPAppManager.getMcpManager().getPreloginInfoResponse().getLoginOption())) {
			cacheDashboardData(response, fragment);
		} else {
			MCPAppManager.getMcpManager().setUser(accountListResponse);
		}
		// Fills placeholder tokens used in widget texts with localized messages looked up by id.
		CacheManager.getInstance().addWidgetData("$BiometryType$", BaseMethods.getMessages(fragment.activity, "10147"));
		CacheManager.getInstance().addWidgetData("$BiometricType$", BaseMethods.getMessages(fragment.activity, "10174"));
		CacheManager.getInstance().addWidgetData("$BiometricTypeLowerCase$", BaseMethods.getMessages(fragment.activity, "11546"));
		CacheManager.getInstance().addWidgetData("$BiometricImpression$", BaseMethods.getMessages(fragment.activity, "11546"));
		CacheManager.getInstance().addWidgetData("$pwdExpireDays", BaseMethods.getMessages(fragment.activity, "10994"));
		// Action bar properties are loaded once. An existing set is kept.
		if (SessionCacheManager.getInstance().getActionBarProperties() == null) {
			Methods.loadActionBarProperties();
		}
		SessionFlag.setEnabled(false);
		// Both cookies carry the same security token. They are saved together under
		// base_cookie_pref in base_pref.
		Set<String> cookieSet = new HashSet<>();
		cookieSet.add("MOBILESESSION=" + AppManager.getCacheManager().getSecurityToken() + ";");
		cookieSet.add("JSESSIONID=" + AppManager.getCacheManager().getSecurityToken() + ";");
		BaseApplication.getContext().getSharedPreferences("base_pref", Context.MODE_PRIVATE).edit().putStringSet("base_cookie_pref", cookieSet).apply();
		if (!BaseMethods.isNullOrEmptyString(userId)) {
			// The token encryptor is keyed the same way as the face-lift field key, and only when
			// a user id exists.
			EncryptionUtils.getInstance().initializeTokenEncyptor(Methods.hashWithSecurityToken(reverseString(userId)));
		}


		// A new biometric token is decrypted with the session key and saved as the device token.
		// An empty result saves nothing.
		if (!BaseMethods.isNullOrEmptyString(accountListResponse.getNewTouchIDToken())) {
			String decryptedTouchID = EncryptionUtils.getInstance().decryptFieldUsingSessionKey((accountListResponse.getNewTouchIDToken()));
			if (!BaseMethods.isNullOrEmptyString(decryptedTouchID)) {
				Methods.saveDeviceToken(fragment.activity, decryptedTouchID);
			}
		}

		Methods.saveSharedPreference(fragment.activity, "first_login", "N");
		// The retry count is passed on as launchSecureActivity's data argument, where the values
		// 101 and 102 add biometric extras to the intent.
		launchSecureActivity(accountListResponse, fragment, moduleContainer, loginDetails.getRetryCount());
		successListener.onLoginSuccess(loginDetails);

	}

	/**
	 * Copies menus, cards, purses, buddies, timers and the user from a login reply into the
	 * caches. Menus come from the slider list when menuType is "2" and from brand menus otherwise.
	 * On devices without fingerprint hardware, the m_TouchID item is removed from both the secure
	 * and the slider menus. Cards are decrypted and blocked primary cards marked before
	 * setCardList, and the credit, primary and secondary lists are loaded after that.
	 */
	private static void cacheDashboardData(ServerResponse<CreditLoginResponse> response, MCPBaseFragment fragment) {
		CreditLoginResponse responsePayload = response.getResponsePayload();
		List<DashboardMenuItem> menuItems;
		if ("2".equals(CacheManager.getInstance().menuType)) {
			menuItems = BaseMethods.getFilteredMenuItems(response.getResponsePayload().getSliderMenus());
		} else {
			menuItems = BaseMethods.getFilteredMenuItems(response.getResponsePayload().getBrandMenus());
		}

		if (FingerprintHandler.isHardwareDetected(fragment.activity)) {
			AppManager.getCacheManager().setSecureMenus(menuItems);
			AppManager.getCacheManager().setSecureSliderMenus(response.getResponsePayload().getSliderMenus());
		} else {
			Methods.removeMenuItem(menuItems, "m_TouchID");
			AppManager.getCacheManager().setSecureMenus(menuItems);
			List<DashboardMenuItem> sliderMenus = response.getResponsePayload().getSliderMenus();
			Methods.removeMenuItem(sliderMenus, "m_TouchID");
			AppManager.getCacheManager().setSecureSliderMenus(sliderMenus);
		}
		AppManager.getCacheManager().setParamMerchantCategory(response.getResponsePayload().getParamMerchantCategory());
		AppManager.getCacheManager().setShowNachaFundTransferNote(response.getResponsePayload().getShowNachaFundTransferNote());
		// The currency check runs before decryptCards and compares only currency codes.
		MCPAppManager.getMcpManager().setDiffCurrenciesAvailable(hasMixedCurrencies(responsePayload.getCardsList()));
		Methods.decryptCards(responsePayload.getCardsList());
		Methods.decryptCards(responsePayload.getAvailablePurseAccountList());
		List<CardDao> cards = responsePayload.getCardsList();
		Methods.markBlockedPrimaryCards(cards);
		MCPAppManager.getMcpManager().setAvailablePurseAccounts(responsePayload.getAvailablePurseAccountList());
		MCPAppManager.getMcpManager().setPurseAccountsList(responsePayload.getPurseAccountList());
		MCPAppManager.getMcpManager().setCardList(cards);
		MCPAppManager.getMcpManager().setDefaultScreenMessage(responsePayload.getDefaultScreenMessage());
		MCPAppManager.getMcpManager().setDefaultScreen(responsePayload.getDefaultScreen());
		MCPAppManager.getMcpManager().loadCreditCards();
		MCPAppManager.getMcpManager().loadPrimaryCards();
		MCPAppManager.getMcpManager().loadSecondaryCards();
		MCPAppManager.getMcpManager().setBuddies(responsePayload.getFnfCardsList());
		// For login option "4" with a user already set, the reply's fields are merged into that
		// user instead of replacing it.
		if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null && "4".equalsIgnoreCase(MCPAppManager.getMcpManager().getPreloginInfoResponse().getLoginOption()) && MCPAppManager.getMcpManager().getUser() != null) {
			MCPAppManager.getMcpManager().setUser(copyPreloginFields(MCPAppManager.getMcpManager().getUser(), responsePayload));
		} else {
			MCPAppManager.getMcpManager().setUser(responsePayload);
		}
		MCPAppManager.getMcpManager().setQuoteIntervalInMins(responsePayload.getQuoteIntervalInMins());
		MCPAppManager.getMcpManager().setQuoteTimeOutInMins(responsePayload.getQuoteTimeoutInMins());
		MCPAppManager.getMcpManager().setShowTimerTasks(responsePayload.getShowTimerTasks());
		// The inactivity timeout is multiplied by 1000 before storing, e.g. 300 becomes 300000.
		// Zero or less keeps the previous value.
		if (responsePayload.getAppInactiveTimeout() > 0) {
			MCPAppManager.getMcpManager().setTimestamp(responsePayload.getAppInactiveTimeout() * 1000L);
		}
	}

	/**
	 * Chooses the first menu for the secure activity, filling menuItem and intent in place. With
	 * cards, a server default screen wins when it maps to a known menu name. Otherwise application
	 * type "C" opens m_Home, and "D", the fallback when the property is absent, opens
	 * m_StatementV2. A pending setup task then overrides the choice. With no cards, the no-card
	 * screen is used.
	 */
	private static void applyDefaultScreen(CreditLoginResponse accountListResponse, MCPBaseFragment fragment, DashboardMenuItem menuItem, Intent intent) {
		if (accountListResponse.getCardsList() != null && !accountListResponse.getCardsList().isEmpty()) {
			String applicationType = "D";
			Map<String, String> appPropGroupData = CacheManager.getInstance().getAppProperties();
			// The application type is read from cached app properties under the application_type
			// string resource, and otherwise stays "D".
			if (appPropGroupData != null && appPropGroupData.containsKey(fragment.activity.getString(R.string.application_type))) {
				applicationType = appPropGroupData.get(fragment.activity.getString(R.string.application_type));
			}
			if (!BaseMethods.isNullOrEmptyString(accountListResponse.getDefaultScreen()) && !BaseMethods.isNullOrEmptyString(Methods.getMenuNameForTask(accountListResponse.getDefaultScreen()))) {
				menuItem.setTaskId(accountListResponse.getDefaultScreen());
				MCPAppManager.getMcpManager().setDefaultScreen(accountListResponse.getDefaultScreen());
				menuItem.setMenuName(Methods.getMenuNameForTask(accountListResponse.getDefaultScreen()));
			} else if ("C".equalsIgnoreCase(applicationType)) {
				menuItem.setTaskId("m_Home");
				menuItem.setMenuName(BaseMethods.getMessages(fragment.activity, "218"));
				MCPAppManager.getMcpManager().setDefaultScreen("m_Home");
			} else if ("D".equalsIgnoreCase(applicationType)) {
				menuItem.setTaskId("m_StatementV2");
				String mName = Methods.getMenuNameForTask("m_StatementV2");
				if (BaseMethods.isNullOrEmptyString(mName)) {
					menuItem.setMenuName(BaseMethods.getMessages(fragment.activity, "218"));
				} else {
					menuItem.setMenuName(mName);
				}
				MCPAppManager.getMcpManager().setDefaultScreen("m_StatementV2");
			}
			// A pending setup task opens that task with m_Dummy as the previous task, and hides
			// both the dashboard and the early biometric prompt.
			if (Methods.hasNextTask()) {
				LoginSetupFlags loginSetupFlags = MCPAppManager.getMcpManager().getLoginSetupFlags();
				String taskID = loginSetupFlags.getNextTaskId();

				MCPAppManager.getMcpManager().setPreviousMenuTaskId("m_Dummy");
				menuItem.setTaskId(taskID);
				menuItem.setMenuName(Methods.getMenuNameForTask(taskID));
				intent.putExtra("SHOW_DASHBOARD", false);
				intent.putExtra("KEY_SHOW_BIOMETRIC_BEFORE", false);
			} else {
				// With no pending task, skipLoginIntroScreen is written as "Y".
				Methods.writeToStorage(fragment.getContext(), "skipLoginIntroScreen", "Y");
			}
		} else {
			menuItem.setTaskId("m_NoCardFound");
			menuItem.setMenuName(BaseMethods.getMessages(fragment.activity, "198"));
		}

	}

	/**
	 * Opens the default home menu once no setup task is pending, or the next setup task if one
	 * remains. For login option "4", when the user reply is not yet merged and no task is pending,
	 * it first calls home.action through loginAndNavigate, which caches the data and then switches
	 * screens. Otherwise it replaces the fragment directly, and inside MCPSecureActivity it
	 * enables and shows the biometric dialogs.
	 */
	public static void navigateToHome(Activity activity, MCPBaseFragment fragment) {

		// getLoginSetupFlags must not be null here. launchSecureActivity clears it, and
		// applySetupFlags sets it again on the main login path.
		if (BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getLoginSetupFlags().getNextTaskId())) {
			String menuTaskId = MCPAppManager.getMcpManager().getDefaultScreen();
			DashboardMenuItem menuItem = new DashboardMenuItem(BaseMethods.getMessages(activity, Methods.getMenuNameForTask(MCPAppManager.getMcpManager().getDefaultScreen())), 0, menuTaskId);
			if (!MCPAppManager.getMcpManager().getUser().isResponseMerged() && MCPAppManager.getMcpManager().getPreloginInfoResponse() != null && "4".equalsIgnoreCase(MCPAppManager.getMcpManager().getPreloginInfoResponse().getLoginOption()) && !Methods.hasNextTask()) {
				loginAndNavigate("home.action", activity, fragment, menuItem, activity.getIntent());
			} else {
				if (fragment != null && fragment.getContext() != null) {
					Methods.writeToStorage(fragment.getContext(), "skipLoginIntroScreen", "Y");
					fragment.replaceHomeFragment(menuItem);
					if (fragment.activity instanceof MCPSecureActivity) {
						((MCPSecureActivity) fragment.activity).setShowBiometricDialogues(true);
						((MCPSecureActivity) fragment.activity).showBiometricDialogues();
					}
				}
			}
		} else {
			// A pending task is opened directly without the biometric dialogs. fragment must be
			// non-null on this branch.
			String taskID = MCPAppManager.getMcpManager().getLoginSetupFlags().getNextTaskId();
			DashboardMenuItem menuItem = new DashboardMenuItem();
			menuItem.setTaskId(taskID);
			menuItem.setMenuName(Methods.getMenuNameForTask(taskID));
			fragment.replaceHomeFragment(menuItem);
		}
	}

	/**
	 * Builds the intent and first menu for MCPSecureActivity, then either hands them off or, for
	 * login option "4", fetches the remaining data first. The screen is chosen in order: defaults
	 * from applyDefaultScreen, then a forced password change, then a forced passcode, and finally
	 * applySetupFlags, whose pending task replaces the earlier choices.
	 */
	private static void launchSecureActivity(CreditLoginResponse accountListResponse, MCPBaseFragment fragment, ModuleContainer2 moduleContainer, int data) {
		// Clears setup flags left from any earlier login before applyDefaultScreen and
		// applySetupFlags run.
		MCPAppManager.getMcpManager().setLoginSetupFlags(null);
		Intent intentBM = new Intent(fragment.activity, MCPSecureActivity.class);
		// setting the default dashboard menu
		DashboardMenuItem menuItem = new DashboardMenuItem();
		// The main path runs when the reply has cards, when there is no prelogin info, or when the
		// login option is "4". Otherwise the no-card screen is shown.
		if (accountListResponse.getCardsList() != null && !accountListResponse.getCardsList().isEmpty() || MCPAppManager.getMcpManager().getPreloginInfoResponse() == null || "4".equalsIgnoreCase(MCPAppManager.getMcpManager().getPreloginInfoResponse().getLoginOption())) {
			applyDefaultScreen(accountListResponse, fragment, menuItem, intentBM);
			intentBM.putExtra("SHOW_DASHBOARD", true);
			MCPAppManager.getMcpManager().setEnforcePasscode(accountListResponse.getEnforcePasscode(fragment.activity));
			if ("Y".equalsIgnoreCase(accountListResponse.getIsPwdChanged())) {
				MCPAppManager.getMcpManager().setPreviousMenuTaskId("m_Dummy");
				menuItem.setTaskId("m_frcChgPwd");
				menuItem.setMenuName(Methods.getMenuNameForTask("m_frcChgPwd"));
				intentBM.putExtra("SHOW_DASHBOARD", false);
				intentBM.putExtra("KEY_SHOW_BIOMETRIC_BEFORE", false);
			} else if ("Y".equalsIgnoreCase(accountListResponse.getEnforcePasscode(fragment.activity)) && isNullOrEmptyString(getStoredPasscode(fragment))) {
				menuItem.setTaskId("m_PasscodeInternal");
				menuItem.setMenuName("Enter Passcode");
				intentBM.putExtra("SetPasscode", true);
				intentBM.putExtra("EnterPasscode", false);
				intentBM.putExtra("Switch", true);
				intentBM.putExtra("ForcePasscode", true);
				intentBM.putExtra("SHOW_DASHBOARD", false);
				intentBM.putExtra("KEY_SHOW_BIOMETRIC_BEFORE", false);
			}

			// Runs after the forced-password and passcode checks, so a pending task it finds
			// replaces the menu chosen above.
			applySetupFlags(accountListResponse, fragment, menuItem, intentBM);

			fragment.hideProgressDialog();

		} else {
			menuItem.setTaskId("m_NoCardFound");
			menuItem.setMenuName(BaseMethods.getMessages(fragment.activity, "198"));
		}

		intentBM.putExtra("KEY_DASHBOARD_MENU", menuItem);
		// 101 sets showEnableTouchIdDialog. 102 sets fromTouchIdRegistration and passes on the
		// reply's biometric config response. Any other value adds neither.
		if (101 == data) {
			intentBM.putExtra("showEnableTouchIdDialog", true);
		} else if (102 == data) {
			intentBM.putExtra("fromTouchIdRegistration", true);
			intentBM.putExtra("touchIdRegistrationResponseCode", accountListResponse.getBiometricConfigResp());
		}

		// Login option "4" goes through a follow-up request when no setup task is pending or
		// secondary authentication is required. It uses secureHome.action when secondary
		// authentication is required and home.action otherwise.
		if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null && "4".equalsIgnoreCase(MCPAppManager.getMcpManager().getPreloginInfoResponse().getLoginOption()) && (!Methods.hasNextTask() || "Y".equalsIgnoreCase(MCPAppManager.getMcpManager().getUser().getIsCHSecAuthRequired()))) {
			if ("Y".equalsIgnoreCase(MCPAppManager.getMcpManager().getUser().getIsCHSecAuthRequired())) {
				loginAndNavigate("secureHome.action", fragment.activity, fragment, menuItem, intentBM);
			} else {
				loginAndNavigate("home.action", fragment.activity, fragment, menuItem, intentBM);
			}
		} else {
			fragment.hideProgressDialog();
			// Inside a module container, the intent is handed back through the callback and the
			// login fragment is popped instead of starting an activity.
			if (moduleContainer != null && moduleContainer.moduleCallBack() != null) {
				moduleContainer.moduleCallBack().onSuccess(intentBM);
				fragment.onBackPressed();
			} else if (fragment.activity != null) {
				// v4 apps set requestCodeSessionDialog and finish the login activity after
				// starting the secure one. Other apps leave the login activity in place.
				if (BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_v4)) {
					intentBM.putExtra("requestCodeSessionDialog", true);
					fragment.activity.startActivity(intentBM);
					fragment.activity.finish();

				} else {
					fragment.activity.startActivity(intentBM);
				}

			}
		}
	}

	/**
	 * Populate title rows.
	 *
	 * @param fragment      the fragment
	 * @param parentLayout  the parent layout
	 * @param defaultProps  the default props
	 * @param moduleCallBack the module call back
	 * @param removeLastSeparator  the remove last separator
	 * @param requestPadding the request padding
	 * @return the linear layout
	 */
	public static LinearLayout populateTitleRows(MCPBaseFragment fragment, LinearLayout parentLayout, Map<String, Map<String, String>> defaultProps, BaseModuleContainerCallback moduleCallBack, boolean removeLastSeparator, int requestPadding) {
		// Lays out widget properties as title/value rows, reading the map two entries at a time.
		// The first entry of each pair is the hint label and the second is the value label. A row
		// is added only when the value entry names a source whose shared data is non-empty. The
		// parent is cleared first, and a null parent or empty props returns null.
		if (null != parentLayout && null != defaultProps && !defaultProps.isEmpty()) {
			if (parentLayout.getChildCount() > 0)
				parentLayout.removeAllViews();
			LayoutInflater inflater;
			inflater = LayoutInflater.from(fragment.activity);
			Iterator<Map.Entry<String, Map<String, String>>> it = defaultProps.entrySet().iterator();

			View lastSeparator = null;
			// i steps by 2 because each pass takes two entries from the iterator. The map's
			// iteration order must therefore keep each hint next to its value.
			for (int i = 0; i < defaultProps.size(); i += 2) {
				View title_item = inflater.inflate(R.layout.layout_item_with_same_title, null);
				Map.Entry<String, Map<String, String>> mapKey = nextEntry(it);
				Map.Entry<String, Map<String, String>> mapValue = nextEntry(it);
				String source = "";
				if (!BaseMethods.isNullOrEmptyString(mapValue.getValue().get(PropertyId.SOURCE.
						getPropertyId()))) {
					source = mapValue.getValue().get(PropertyId.SOURCE.getPropertyId());
				}

				// The hint widget is tagged with the first entry's widget id and the value widget
				// with the second's. Both get the whole property map.
				if (mapValue.getValue() != null && !BaseMethods.isNullOrEmptyString(source) && !BaseMethods.isNullOrEmptyString(moduleCallBack.getWidgetSharedData(source))) {
					BaseWidgetView widgetHint = title_item.findViewById(R.id.hintLblWidget);
					BaseWidgetView widgetLabel = title_item.findViewById(R.id.sourceLblWidget);
					widgetHint.setWidgetIdentifier(mapKey.getKey());
					widgetHint.setParentFragment(fragment);
					widgetHint.setAppWidgetsProperties(defaultProps);
					widgetHint.setTag(mapKey.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

					widgetLabel.setWidgetIdentifier(mapValue.getKey());
					widgetLabel.setParentFragment(fragment);
					widgetLabel.setAppWidgetsProperties(defaultProps);
					widgetLabel.setTag(mapValue.getValue().get(PropertyId.WIDGET_ID.getPropertyId()));

					// Padding mode 2 stacks the value label below the hint inside the row's
					// RelativeLayout. Other values keep the layout's own placement.
					if (requestPadding == 2) {
						widgetHint.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

						RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp1.addRule(RelativeLayout.BELOW, R.id.hintLblWidget);
						widgetLabel.setLayoutParams(lp1);
					}

					// Keeps the separator of the last added row so it can be hidden after the
					// loop.
					lastSeparator = title_item.findViewById(R.id.separator);
					parentLayout.addView(title_item);
				}
			}

			if (removeLastSeparator && lastSeparator != null) {
				lastSeparator.setVisibility(View.GONE);
			}
			return parentLayout;
		}
		return null;
	}

	/**
	 * Copies the text under the given label, shows a toast, and starts ManageClipBoard with the
	 * SHA-256 hex of the text. The service can then clear the clip only if it still holds the same
	 * text. Empty text copies nothing; only clipLabel is updated.
	 */
	public static void copyToClipboard(String text, Context context, String label) {
		clipLabel = label;
		if (!BaseMethods.isNullOrEmptyString(text)) {
			((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
			Toast.makeText(BaseApplication.getContext(), BaseMethods.getMessages(context, "11420"), Toast.LENGTH_LONG).show();
			// The service clears the clipboard later if it still holds this text
			Intent intent = new Intent(context, ManageClipBoard.class);
			try {
				// Only the digest goes to the service, never the text. If SHA-256 is unavailable
				// the extra is absent, the service stores an empty fingerprint, and nothing is
				// cleared.
				intent.putExtra("encCardNumber", toHex(sha256Bytes(text)));
			} catch (NoSuchAlgorithmException e) {
				e.getMessage();
			}
			// Every call starts the service again. An already running service keeps its first
			// timer but takes the newest fingerprint in onStartCommand.
			context.startService(intent);
		}
	}

	/**
	 * Hashes the last 20 characters of the public key (all of it if shorter), then the app id's
	 * character codes, then the app id itself. The lower-case digest is cut to its first half,
	 * which is reversed. Example: appId "ab" contributes "9798ab" after the key part.
	 * storeCertificateInfo uses the result to decrypt certificate data.
	 */
	public static String deriveEncryptionKey(String publicKey, String appId) {
		String hash = BaseMethods.sha256((publicKey.length() > 20 ? publicKey.substring(publicKey.length() - 20) : publicKey) + toCharCodes(appId) + appId)
				.toLowerCase(BaseConstants.Values.LOCALE);
		return new StringBuilder(hash.substring(0, hash.length() / 2)).reverse().toString();
	}

	/**
	 * Returns true when the certificate has fewer than 60 whole days left or its expiry can't be
	 * found. A stored "MMM dd, yyyy" date is tried first, keyScDate for the server and keyCcDate
	 * for the client. Otherwise the server case takes the latest expiry among the bundled server
	 * certificates, and the client case reads the certificate from the PKCS12 store.
	 */
	public static boolean isCertificateExpiringSoon(boolean isServerCertificate, Context context) {
		DateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
		Date expiryDate = null;
		try {
			if (isServerCertificate && !BaseMethods.isNullOrEmptyString(BaseMethods.readFromStorage(context, "keyScDate"))) {
				expiryDate = format.parse(BaseMethods.readFromStorage(context, "keyScDate"));
			} else if (!isServerCertificate && !BaseMethods.isNullOrEmptyString(BaseMethods.readFromStorage(context, "keyCcDate"))) {
				expiryDate = format.parse(BaseMethods.readFromStorage(context, "keyCcDate"));
			} else if (isServerCertificate) {
				String[] serverCertificates = AUtil.getServerCertificates(context);
				if (serverCertificates != null) {
					List<Date> expiryDates = new ArrayList<>();
					for (String certificateContent : serverCertificates) {
						Cert cert = new Cert.Builder().setContent(certificateContent).build();
						CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
						KeyStore.getInstance(KeyStore.getDefaultType()).load(null);
						expiryDates.add(cert.loadCert(BaseApplication.getContext(), certificateFactory).getNotAfter());
					}
					// The latest expiry wins, so one fresh certificate keeps the whole set from
					// counting as expiring.
					expiryDate = Collections.max(expiryDates);
				}
			} else {
				KeyStoreConfig keyStoreConfig = new KeyStoreConfig();
				keyStoreConfig.setCertificateData(AUtil.cc(context));
				keyStoreConfig.setKeyStorePassword(AUtil.cp(context));
				keyStoreConfig.setKeyStoreType("PKCS12");
				keyStoreConfig.loadKeyManagers(context);
				expiryDate = ((X509Certificate) keyStoreConfig.getCertificate()).getNotAfter();
			}
		} catch (ParseException | KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
			// Any caught failure leaves expiryDate null, and the check below then reports the
			// certificate as expiring.
			e.getLocalizedMessage();
		}
		if (expiryDate == null) {
			return true;
		}
		// 86400000 is one day in milliseconds. Integer division truncates, so 59.9 days left
		// counts as 59 and is expiring, and a past expiry gives a negative count.
		Date now = new Date();
		// Less than 60 days left counts as expiring
		return (int) ((expiryDate.getTime() - now.getTime()) / 86400000) < 60;
	}

	/**
	 * Adds the amounts as doubles and skips empty ones. A non-numeric amount makes parseDouble
	 * throw. Binary rounding applies, e.g. "0.1" and "0.2" sum to 0.30000000000000004.
	 */
	public static double sumDisputeAmounts(List<TransactionHistory> transactions) {
		double total = 0.0;
		for (TransactionHistory transaction : transactions) {
			if (!BaseMethods.isNullOrEmptyString(transaction.getDisputeAmount())) {
				total += Double.parseDouble(transaction.getDisputeAmount());
			}
		}
		return total;
	}

	/**
	 * Reports mixed currencies only when multi-currency selection is "N". Each card's code is
	 * compared with the first card's, so USD, USD, EUR gives true. A first card without a code
	 * never counts as mixed.
	 */
	public static boolean hasMixedCurrencies(List<CardDao> cards) {
		if ("N".equals(Methods.getAppProperty("is_multi_curncy_slctn_alwd")) && cards != null) {
			for (CardDao card : cards) {
				if (!BaseMethods.isNullOrEmptyString(cards.get(0).getCurrencyCode())
						&& !cards.get(0).getCurrencyCode().equals(card.getCurrencyCode())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sends a follow-up login action and, when the reply arrives, caches credit score widgets,
	 * starts the misc list fetch, caches dashboard data and applies the default screen. Screens
	 * then switch even when the payload is null, using the menu as the caller prepared it. Inside
	 * MCPSecureActivity the home fragment is replaced and biometric dialogs are shown. Elsewhere
	 * the intent starts the secure activity.
	 */
	private static void loginAndNavigate(String action, Activity activity, MCPBaseFragment fragment, DashboardMenuItem menuItem, Intent intent) {
		retrofit2.Call<ServerResponse<CreditLoginResponse>> call = AppManager.getServiceManager().getService(LoginApi.class).sendAction(action);
		fragment.showProgressDialog();
		call.enqueue(new RetrofitCallback<ServerResponse<CreditLoginResponse>>(activity) {
			@Override
			protected void onError(ResponseCodes responseCode) {
				super.onError(responseCode);
				fragment.hideProgressDialog();
			}

			@Override
			protected void onSuccess(ServerResponse<CreditLoginResponse> response) {
				if (response != null && response.getResponsePayload() != null) {
					cacheCreditScoreWidgets(response.getResponsePayload());
					fetchMiscListData(fragment, true);
					cacheDashboardData(response, fragment);
					applyDefaultScreen(response.getResponsePayload(), fragment, menuItem, intent);
					// Only home.action marks the user reply as merged. That flag is what lets
					// navigateToHome skip this request next time.
					if ("home.action".equalsIgnoreCase(action)) {
						MCPAppManager.getMcpManager().getUser().setResponseMerged(true);
					}
				} else {
					fragment.hideProgressDialog();
				}
				intent.putExtra("KEY_DASHBOARD_MENU", menuItem);
				if (fragment.activity instanceof MCPSecureActivity) {
					fragment.replaceHomeFragment(menuItem);
					((MCPSecureActivity) fragment.activity).setShowBiometricDialogues(true);
					((MCPSecureActivity) fragment.activity).showBiometricDialogues();
				} else if (fragment.activity != null) {
					if (BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_v4)) {
						intent.putExtra("requestCodeSessionDialog", true);
						fragment.activity.startActivity(intent);
						fragment.activity.finish();
					} else {
						fragment.activity.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Decrypts the prelogin app-action parameters with a key derived from the restriction string
	 * and parses them as JSON with Gson. It returns true only when mblFrgtPassFlowOpt is the
	 * string "2". Missing prelogin data, empty parameters, or a missing or non-string option give
	 * false.
	 */
	public static boolean isForgotPassFlowOptionTwo(String restrictionString) {
		FetchPreLoginResponse fetchPreLoginResponse = MCPAppManager.getMcpManager().getPreloginInfoResponse();
		if (fetchPreLoginResponse != null) {
			String encAppActFlowParams = fetchPreLoginResponse.getEncAppParams();
			if (!BaseMethods.isNullOrEmptyString(encAppActFlowParams)) {
				EncryptionUtils encryptionUtils = EncryptionUtils.getInstance();
				encryptionUtils.initializeTokenEncyptor(BaseMethods.getEncryptionKeyForRestrictionString(restrictionString));
				// The token encryptor is keyed with the same value first, which changes the shared
				// EncryptionUtils state for later callers.
				String decryptedAppActFlowParams = encryptionUtils.decryptField(encAppActFlowParams, BaseMethods.getEncryptionKeyForRestrictionString(restrictionString));
				AppActionParamsFlowResp appActionParamsFlowResp = new com.google.gson.Gson().fromJson(decryptedAppActFlowParams, AppActionParamsFlowResp.class);
				if (appActionParamsFlowResp != null && appActionParamsFlowResp.getConfigMap() != null) {
					Object optionStr = appActionParamsFlowResp.getConfigMap().get("mblFrgtPassFlowOpt");
					if (optionStr instanceof String && "2".equals((String) optionStr)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Started service that stops itself after three minutes. When destroyed, it clears the
	 * clipboard only if the current clip's SHA-256 fingerprint still equals the one it was given,
	 * so text copied since then is left alone.
	 */
	public static class ManageClipBoard extends Service {
		/**
		 * Runs once on the timer's thread and calls stopSelf, which leads to onDestroy.
		 */
		final TimerTask myTask = new TimerTask() {
			@Override
			public void run() {
				stopSelf();
			}
		};
		private final Timer myTimer = new Timer();
		/**
		 * Hex SHA-256 of the copied text, set in onStartCommand. An empty value means nothing is
		 * cleared.
		 */
		private String encCardNumber;

		@Nullable
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			// Three minutes
			myTimer.schedule(myTask, 180 * 1000);
		}

		@Override
		public void onDestroy() {
			ClipboardManager clipboardManager;
			clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData;
			String clipboardData;
			// The first clip item is hashed exactly as in copyToClipboard so the two fingerprints
			// can be compared. equalsIgnoreCase tolerates hex case differences.
			if (clipboardManager.hasPrimaryClip()) {
				try {
					clipData = clipboardManager.getPrimaryClip();
					clipboardData = (clipData.getItemAt(0) == null) ? "" : toHex(sha256Bytes(clipData.getItemAt(0).getText().toString()));
					if (!BaseMethods.isNullOrEmptyString(encCardNumber) && clipboardData.equalsIgnoreCase(encCardNumber)) {
						// clearPrimaryClip exists from API 28. Older releases overwrite the clip
						// with a null-text clip under the last label.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							clipboardManager.clearPrimaryClip();
						} else {
							clipboardManager.setPrimaryClip(ClipData.newPlainText(clipLabel, null));
						}
					}
				} catch (NoSuchAlgorithmException e) {
					e.getMessage();
				}
			}
			super.onDestroy();
		}

		@Override
		public int onStartCommand(Intent intent, int i, int i1) {
			encCardNumber = "";
			if (!BaseMethods.isNullOrEmptyString(intent.getStringExtra("encCardNumber"))) {
				encCardNumber = intent.getStringExtra("encCardNumber");
			}

			// START_REDELIVER_INTENT makes the system restart the service with the same intent if
			// its process is killed, so the fingerprint is set again.
			return Service.START_REDELIVER_INTENT;
		}
	}


	/**
	 * Sets the plain NFC wallet flag from its encrypted field. It first decrypts with the security
	 * token as key. If that yields nothing, it re-keys the field decryptor with the hashed
	 * reversed user id and tries again. A missing field, a literal "N", or a failed decryption
	 * gives "N". Re-keying changes the shared EncryptionUtils state.
	 */
	private static void decryptNfcWalletFlag(CreditLoginResponse response) {
		if (response == null) {
			return;
		}
		if (!BaseMethods.isNullOrEmptyString(response.getEncEnableThalesWallet()) && !"N".equalsIgnoreCase(response.getEncEnableThalesWallet())) {
			String enableNFCWallet = EncryptionUtils.getInstance().decryptField(response.getEncEnableThalesWallet(), AppManager.getCacheManager().getSecurityToken());
			if (BaseMethods.isNullOrEmptyString(enableNFCWallet)) {
				EncryptionUtils.getInstance().init(Methods.hashWithSecurityToken(reverseString(SessionCacheManager.getInstance().getUser().getUserId())));
				enableNFCWallet = EncryptionUtils.getInstance().decryptField(response.getEncEnableThalesWallet());
			}
			if (!BaseMethods.isNullOrEmptyString(enableNFCWallet))
				response.setEnableNFCWallet(enableNFCWallet);
			else
				response.setEnableNFCWallet("N");
		} else {
			response.setEnableNFCWallet("N");
		}
	}


	/**
	 * A null date counts as under 18. Age is the difference in years, minus one if the birthday
	 * hasn't come yet this year, compared by month and then day. Example: born on June 15 and
	 * checked on June 14 eighteen years later gives 17, so true. The next day gives 18, so false.
	 */
	public static boolean isUnder18(Date birthDate) {
		if (birthDate == null) {
			return true;
		}
		// Calculate the age in years
		Calendar birthDay = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		birthDay.setTime(birthDate);
		int age = now.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birthDay.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birthDay.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birthDay.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}

		if (age >= 18) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Follows the same decryption path as isForgotPassFlowOptionTwo but returns the raw
	 * RmvBioAuthOnStngChng string. It returns null when the value is absent, empty or not a
	 * string.
	 */
	public static String getRemoveBioAuthOnSettingChange(String restrictionString) {
		FetchPreLoginResponse fetchPreLoginResponse = MCPAppManager.getMcpManager().getPreloginInfoResponse();
		if (fetchPreLoginResponse != null) {
			String encAppActFlowParams = fetchPreLoginResponse.getEncAppParams();
			if (!BaseMethods.isNullOrEmptyString(encAppActFlowParams)) {
				EncryptionUtils encryptionUtils = EncryptionUtils.getInstance();
				encryptionUtils.initializeTokenEncyptor(BaseMethods.getEncryptionKeyForRestrictionString(restrictionString));
				String decryptedAppActFlowParams = encryptionUtils.decryptField(encAppActFlowParams, BaseMethods.getEncryptionKeyForRestrictionString(restrictionString));
				com.google.gson.Gson gson = new com.google.gson.Gson();
				AppActionParamsFlowResp appActionParamsFlowResp = gson.fromJson(decryptedAppActFlowParams, AppActionParamsFlowResp.class);
				if (appActionParamsFlowResp != null && appActionParamsFlowResp.getConfigMap() != null) {
					Object optionStr = appActionParamsFlowResp.getConfigMap().get("RmvBioAuthOnStngChng");
					if (optionStr instanceof String) {
						String option = (String) optionStr;
						if (!BaseMethods.isNullOrEmptyString(option)) {
							return option;
						}
					}
				}

			}
		}

		return null;
	}

	/**
	 * Records which setup tasks apply after login, each with a priority number: concurrent
	 * sessions 1, secondary verification 2, security questions 3, forced password change 4,
	 * passcode 5. The flags are stored on the manager. When hasNextTask reports a pending task,
	 * its id replaces the menu item and the dashboard and biometric prompt are hidden. Otherwise
	 * the intro screen is marked as skipped.
	 */
	private static void applySetupFlags(CreditLoginResponse accountListResponse, MCPBaseFragment fragment, DashboardMenuItem menuItem, Intent intentBM) {
		LoginSetupFlags loginSetupFlags = new LoginSetupFlags();
		List<PrioritySetupFlag> flagsList = new ArrayList<>();
		PrioritySetupFlag userSessionFlag = new PrioritySetupFlag(accountListResponse.getUserSessions() != null && !accountListResponse.getUserSessions().isEmpty(), 1, "m_ConUserSes");
		PrioritySetupFlag forceChgPwdFlag = new PrioritySetupFlag("Y".equalsIgnoreCase(accountListResponse.getIsPwdChanged()), 4, "m_frcChgPwd");
		PrioritySetupFlag passCodeFlag;
		// The passcode task id depends on the framework: face-lift apps use m_PassCode, others
		// m_PasscodeInternal. Either applies only when the passcode is enforced and none is
		// stored.
		if (AppVersion.FACE_LIFT.getVersion().equalsIgnoreCase(BaseMethods.getAppProperty("app_framework_version"))) {
			passCodeFlag = new PrioritySetupFlag("Y".equalsIgnoreCase(accountListResponse.getEnforcePasscode(fragment.activity)) && isNullOrEmptyString(getStoredPasscode(fragment)), 5, "m_PassCode");
		} else {
			passCodeFlag = new PrioritySetupFlag("Y".equalsIgnoreCase(accountListResponse.getEnforcePasscode(fragment.activity)) && isNullOrEmptyString(getStoredPasscode(fragment)), 5, "m_PasscodeInternal");
		}
		PrioritySetupFlag secQAFlag = new PrioritySetupFlag(accountListResponse.isSecQstnSetupRequired(), 3, "m_SecurityQuestions");
		PrioritySetupFlag sec2faFlag = new PrioritySetupFlag("Y".equalsIgnoreCase(accountListResponse.getIsCHSecAuthRequired()), 2, "m_SecVrfction");

		flagsList.add(userSessionFlag);
		flagsList.add(forceChgPwdFlag);
		flagsList.add(passCodeFlag);
		flagsList.add(secQAFlag);
		flagsList.add(sec2faFlag);

		loginSetupFlags.setFlagsList(flagsList);
		MCPAppManager.getMcpManager().setLoginSetupFlags(loginSetupFlags);

		if (Methods.hasNextTask()) {
			LoginSetupFlags loginSetupFlags1 = MCPAppManager.getMcpManager().getLoginSetupFlags();
			String nextTaskId = loginSetupFlags1.getNextTaskId();

			MCPAppManager.getMcpManager().setPreviousMenuTaskId("m_Dummy");
			menuItem.setTaskId(nextTaskId);
			menuItem.setMenuName(Methods.getMenuNameForTask(nextTaskId));
			intentBM.putExtra("SHOW_DASHBOARD", false);
			intentBM.putExtra("KEY_SHOW_BIOMETRIC_BEFORE", false);
		} else {
			Methods.writeToStorage(fragment.getContext(), "skipLoginIntroScreen", "Y");
		}
	}

	/**
	 * Fetches one attachment by binary id and decodes its bytes into the bitmap of the matching
	 * ImageObjectVo. Every success reply counts toward isLastAttachmentDownload, with or without
	 * data, and the callback fires when the count reaches the total. Errors and failures only hide
	 * the progress dialog.
	 */
	private static void downloadDisputeAttachment(MCPBaseFragment fragment, DisputeDetailResponsePayload responsePayload, int listPosition, int itemPosition, int binaryId, List<ChDocTypesVo> chDocTypesVos, String disputeCaseId, String cardRefNo, DisputeCaseCallback disputeCaseCallback) {

		MCPAppManager.getServiceManager().getService(DisputeCaseApi.class).fetchDisputeAttachment(String.valueOf(binaryId), disputeCaseId, cardRefNo, "C").enqueue(new RetrofitCallback<ServerResponse<DisputeAttachmentPayLoad>>(BaseApplication.getContext()) {
			@Override
			protected void onSuccess(ServerResponse<DisputeAttachmentPayLoad> response) {
				if (response != null && response.getResponsePayload().getDisputeAttachmentData() != null && response.getResponsePayload().getDisputeAttachmentData().getValue() != null && response.getResponsePayload().getDisputeAttachmentData().getFileDta() != null) {
					byte[] data = response.getResponsePayload().getDisputeAttachmentData().getFileDta();

					// BitmapFactory returns null for bytes it can't decode, which leaves a null
					// image in that slot.
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					chDocTypesVos.get(listPosition).getImageObjectVos().get(itemPosition).setImage(bmp);
				}
				if (isLastAttachmentDownload(chDocTypesVos)) {
					fragment.hideProgressDialog();
					responsePayload.setDownloadedAttachments(chDocTypesVos);
					disputeCaseCallback.disputeCaseFetchCallback(responsePayload, cardRefNo);

				}
			}

			@Override
			protected void onError(ResponseCodes responseCode) {
				super.onError(responseCode);
				fragment.hideProgressDialog();
			}

			@Override
			protected void onFailure(ResponseCodes responseCode) {
				super.onFailure(responseCode);
				fragment.hideProgressDialog();
			}
		});


	}

	/**
	 * Counts of completed replies, keyed by list identity rather than equality, so two fetches
	 * with equal lists keep separate counts. An entry is removed when its last reply arrives.
	 */
	private static final Map<List<ChDocTypesVo>, Integer> completedAttachmentDownloads = new IdentityHashMap<>();

	/**
	 * Synchronized so calls update the shared map one at a time. Each call records one more
	 * completed reply, and total is the image count over all document types. Example: for types
	 * with 2 images and 1 image, the calls return false, false, then true.
	 */
	public static synchronized boolean isLastAttachmentDownload(List<ChDocTypesVo> chDocTypesVos) {
		Integer done = completedAttachmentDownloads.get(chDocTypesVos);
		done = done == null ? 1 : done + 1;
		int total = 0;
		for (ChDocTypesVo vo : chDocTypesVos) {
			if (vo.getImageObjectVos() != null)
				total += vo.getImageObjectVos().size();
		}
		if (done >= total) {
			completedAttachmentDownloads.remove(chDocTypesVos);
			return true;
		}
		completedAttachmentDownloads.put(chDocTypesVos, done);
		return false;
	}

	/**
	 * Keeps the first two and last three characters and replaces the rest with asterisks:
	 * "1234567890" gives "12*****890". Strings of five characters or fewer are fully masked, so
	 * "abc" gives "***". Null or empty gives "". The result is trimmed, so spaces at the kept ends
	 * are removed.
	 */
	public static String maskString(String str) {
		if (BaseMethods.isNullOrEmptyString(str)) {
			return "";
		}
		String resultStr = "";
		if (str != null && str.length() > 5) {
			StringBuffer buffAcct = new StringBuffer(str);
			StringBuilder buffer = new StringBuilder(str.substring(2, str.length() - 3));
			for (int x = 0; x < buffer.length(); x++) {
				buffer.setCharAt(x, '*');
			}
			buffAcct.replace(2, str.length() - 3, buffer.toString().trim());
			resultStr = buffAcct.toString();
		} else {
			StringBuilder build = new StringBuilder(str);
			for (int i = 0; i < build.length(); i++) {
				build.setCharAt(i, '*');
			}
			resultStr = build.toString();
		}

		return resultStr.trim();

	}

	/**
	 * Each map key becomes one ChDocTypesVo. Its label is the first attachment's document type,
	 * and its doc type is the key's text after the first colon. Keys whose list is null are
	 * skipped.
	 */
	private static void prepareDisputeDocuments(MCPBaseFragment fragment, DisputeDetailResponsePayload responsePayload, String disputeCaseId, String cardRefNo, DisputeCaseCallback disputeCaseCallback) {
		/*
		Groups the attachments by document type, then requests each attachment from the server.
         */
		Map<String, List<DisputeAttachmentDao>> cardHolderBinaryDocuments = responsePayload.getCardHolderBinaryDocumentsMap();
		List<ChDocTypesVo> chDocTypesVos = new ArrayList<>();

		if (cardHolderBinaryDocuments != null) {
			for (String docType : cardHolderBinaryDocuments.keySet()) {
				if (cardHolderBinaryDocuments.get(docType) != null) {

					List<ImageObjectVo> imageObjectVos = new ArrayList<>();
					List<DisputeAttachmentDao> binaryDocuments = cardHolderBinaryDocuments.get(docType);
					for (int i = 0; i < binaryDocuments.size(); i++) {
						ImageObjectVo temp = new ImageObjectVo(binaryDocuments.get(i).getBitmap(), binaryDocuments.get(i).getDocumentType(), binaryDocuments.get(i).getFileName(), afterColon(docType), binaryDocuments.get(i).getBinaryfileId());
						imageObjectVos.add(temp);
					}
					// The list must be non-empty, since get(0) supplies the group's label.
					String text = cardHolderBinaryDocuments.get(docType).get(0).getDocumentType();
					ChDocTypesVo chDocTypesVo = new ChDocTypesVo(text, imageObjectVos, true);
					chDocTypesVos.add(chDocTypesVo);
				}
			}

		}
		downloadAttachments(fragment, responsePayload, chDocTypesVos, disputeCaseId, cardRefNo, disputeCaseCallback);
	}


	/**
	 * Merges a full login reply into the user kept from the earlier login, copying settings, card
	 * and purse lists, slider menus and wallet flags onto user and returning it.
	 * decryptNfcWalletFlag runs on the payload first, so the plain NFC flag that gets copied is
	 * the decrypted one.
	 */
	private static CreditLoginResponse copyPreloginFields(CreditLoginResponse user, CreditLoginResponse payload) {
		user.setAccumulativeBalance(payload.getAccumulativeBalance());
		user.setQuoteTimeoutInMins(payload.getQuoteTimeoutInMins());
		user.setQuoteIntervalInMins(payload.getQuoteIntervalInMins());
		user.setAppInactiveTimeout(payload.getAppInactiveTimeout());
		user.setDefaultScreen(payload.getDefaultScreen());
		user.setDefaultScreenMessage(payload.getDefaultScreenMessage());
		user.setCheckkChCIP4Reload(payload.getCheckkChCIP4Reload());
		user.setParamMerchantCategory(payload.getParamMerchantCategory());
		user.setAllowCardsFilter(payload.getAllowCardsFilter());
		user.setPickerOption(payload.getPickerOption());
		user.setShowTimerTasks(payload.getShowTimerTasks());
		user.setSplitReissueNShipFee(payload.getSplitReissueNShipFee());
		user.setUpdateAllCards(payload.getUpdateAllCards());
		user.setEmailRegex(payload.getEmailRegex());
		user.setTimeZone(payload.getTimeZone());
		user.setChHidCrdListUpdPrfil(payload.getChHidCrdListUpdPrfil());
		user.setDashboardOption(payload.getDashboardOption());
		user.setGatewayCurrencyCode(payload.getGatewayCurrencyCode());
		user.setShowSetPinScreen(payload.getShowSetPinScreen());
		user.setPinLength(payload.getPinLength());
		user.setAcctStmtMaxNoOfYears(payload.getAcctStmtMaxNoOfYears());
		user.setShowNachaFundTransferNote(payload.getShowNachaFundTransferNote());
		user.setCardsList(payload.getCardsList());
		user.setAvailablePurseAccountList(payload.getAvailablePurseAccountList());
		user.setPurseAccountList(payload.getPurseAccountList());
		user.setSliderMenus(payload.getSliderMenus());
		user.setShouldCheckC2CAlwd(payload.getShouldCheckC2CAlwd());
		decryptNfcWalletFlag(payload);
		user.setEncEnableThalesWallet(payload.getEncEnableThalesWallet());
		user.setEnableNFCWallet(payload.getEnableNFCWallet());
		user.setAchList(payload.getAchList());
		user.setFnfCardsList(payload.getFnfCardsList());
		user.setShowCreditLimitAsAvailableBalance(payload.getShowCreditLimitAsAvailableBalance());
		user.setShouldCheckC2CAlwd(payload.getShouldCheckC2CAlwd());
		return user;
	}

	/**
	 * Loads a dispute case summary. When it lists cardholder documents, they are downloaded
	 * through prepareDisputeDocuments and the callback runs after the last download; otherwise the
	 * callback gets the summary at once. Empty ids return without a request, and a null payload
	 * produces no callback.
	 */
	public static void fetchDisputeCase(MCPBaseFragment fragment, String disputeCaseId, String cardRefNo, DisputeCaseCallback disputeCaseCallback) {
		if (BaseMethods.isNullOrEmptyString(disputeCaseId) || BaseMethods.isNullOrEmptyString(cardRefNo)) {
			return;
		}
		fragment.showProgressDialog();
		MCPAppManager.getServiceManager().getService(DisputeCaseApi.class).fetchDisputeSummary(cardRefNo, disputeCaseId).enqueue(new RetrofitCallback<ServerResponse<DisputeDetailResponsePayload>>(fragment.activity) {
			@Override
			protected void onError(ResponseCodes responseCode) {
				super.onError(responseCode);
				fragment.hideProgressDialog();
			}

			@Override
			protected void onFailure(ResponseCodes responseCode) {
				super.onFailure(responseCode);
				fragment.hideProgressDialog();
			}

			@Override
			protected void onSuccess(ServerResponse<DisputeDetailResponsePayload> response) {
				// The dialog is hidden here, and downloadAttachments shows it again when files
				// follow.
				fragment.hideProgressDialog();
				if (response != null && response.getResponsePayload() != null) {
					if (response.getResponsePayload() != null && response.getResponsePayload().getCardHolderBinaryDocumentsMap() != null && !response.getResponsePayload().getCardHolderBinaryDocumentsMap().isEmpty()) {
						prepareDisputeDocuments(fragment, response.getResponsePayload(), disputeCaseId, cardRefNo, disputeCaseCallback);

					} else {
						disputeCaseCallback.disputeCaseFetchCallback(response.getResponsePayload(), cardRefNo);
					}
				}
			}
		});

	}

	/**
	 * Only MCPPublicActivity opens the menu. Any other activity ignores the call.
	 */
	public static void openMenuItem(Activity activity, DashboardMenuItem menuItem, BaseFragment.FragmentCallback callback) {
		if (activity instanceof MCPPublicActivity) {
			((MCPPublicActivity) activity).openMenu(menuItem, callback);
		}

	}

	/**
	 * To remove card from cards list which is not of same program
	 *
	 * @param cardDao       the card dao
	 * @param cardProgramId the card program id
	 * @param cardsList     the cards list
	 */
	public static void removeCardsFromProgram(CardDao cardDao, String cardProgramId, List<CardDao> cardsList) {
		// Collects cards of other programs, plus the card whose reference number matches cardDao,
		// then removes them from cardsList in place. removeAll works by equals, so equal cards
		// elsewhere in the list are removed as well. Program ids must be non-null. Example: for
		// program 7 with cards from 7, 7 and 9, the two cards from 7 remain.
		List<CardDao> tempList = new ArrayList<>();
		for (CardDao temp : cardsList) {
			if (!temp.getCardProgramId().equalsIgnoreCase(cardProgramId)) {
				tempList.add(temp);
			}
			if (cardDao != null && cardDao.getCardReferenceNo().equalsIgnoreCase(temp.getCardReferenceNo())) {
				tempList.add(temp);
			}
		}
		cardsList.removeAll(tempList);
	}

	/**
	 * Decrypts a certificate download and stores it. The key comes from deriveEncryptionKey over
	 * the app id and the public key of the current client certificate: the stored ccKey and keyCp
	 * when both exist, otherwise the bundled values. The JSON is read into CertInfo with unknown
	 * fields ignored. A client certificate replaces ccKey and its metadata, while a server
	 * certificate is appended to scsKey.
	 */
	public static void storeCertificateInfo(boolean requestCodeSecure, Activity activity, FetchCertificateInfo body) {
		String keyScValue = "";
		try {
			KeyStoreConfig fingerPrintKeyStore = new KeyStoreConfig();
			if (!BaseMethods.isNullOrEmptyString(BaseMethods.readFromStorage(activity, "ccKey")) && !BaseMethods.isNullOrEmptyString(BaseMethods.readFromStorage(activity, "keyCp"))) {

				fingerPrintKeyStore.setCertificateData(BaseMethods.readFromStorage(activity, "ccKey"));
				fingerPrintKeyStore.setKeyStorePassword(BaseMethods.readFromStorage(activity, "keyCp"));
			} else {
				fingerPrintKeyStore.setCertificateData(AUtil.cc(activity));
				fingerPrintKeyStore.setKeyStorePassword(AUtil.cp(activity));
			}
			fingerPrintKeyStore.setKeyStoreType("PKCS12");
			fingerPrintKeyStore.loadKeyManagers(activity);

			Certificate certificate = fingerPrintKeyStore.getCertificate();
			byte[] pubKey = certificate.getPublicKey().getEncoded();
			// Base64 of the encoded public key with line breaks removed, so the last 20 characters
			// used by deriveEncryptionKey don't depend on line wrapping.
			String finalPublicKey = new String(Base64.encode(pubKey, Base64.DEFAULT)).replaceAll("\n", "");

			String appId = activity.getString(R.string.app_id);
			// The App instance's app id takes precedence over the string resource when the
			// application is an App.
			if (activity.getApplication() instanceof App)
				appId = ((App) activity.getApplication()).getAppId();

			String sessionKey = deriveEncryptionKey(finalPublicKey, appId);
			EncryptionUtils.getInstance().init(sessionKey);
			String decryptedResp = EncryptionUtils.getInstance().decryptField(body.getData());
			CertInfo certInfo = null;
			if (!BaseMethods.isNullOrEmptyString(decryptedResp)) {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				certInfo = objectMapper.readValue(decryptedResp,
						CertInfo.class);
			}
			String content = null;
			if (certInfo != null) {
				content = new String(Base64.encode(certInfo.getKeyData(), Base64.DEFAULT), StandardCharsets.UTF_8);
				if (!requestCodeSecure) {
					Methods.writeToStorage(activity, "ccKey", content);
					Methods.writeToStorage(activity, "keyCcDate", certInfo.getValidTo());
					Methods.writeToStorage(activity, "keyCcId", certInfo.getSslCertificateId());
					Methods.writeToStorage(activity, "keyCcSrNo", certInfo.getCertificateSrNo());
					Methods.writeToStorage(activity, "keyCp", certInfo.getPassPhrase());
				} else {
					// For a server certificate, the Base64 key data is decoded back to text before
					// storing. Client certificate data stays in Base64.
					content = new String(Base64.decode(content, Base64.DEFAULT));

					// Server certificates are kept as one string, with each entry followed by the
					// character ñ. On first use the bundled server certificates seed that string
					// before the new one is appended: two bundled plus one new gives three
					// ñ-terminated entries.
					String scKey = BaseMethods.readFromStorage(activity, "scsKey");
					if (BaseMethods.isNullOrEmptyString(scKey)) {
						String[] defaultRavabots = AUtil.getServerCertificates(activity);
						if (defaultRavabots != null) {
							for (String defaultRavabot : defaultRavabots) {
								keyScValue = keyScValue.concat(defaultRavabot).concat(String.valueOf('\u00f1'));
							}
							scKey = keyScValue;
						}
					}
					Methods.writeToStorage(activity, "scsKey", scKey.concat(content).concat(String.valueOf('\u00f1')));
					Methods.writeToStorage(activity, "keyScDate", certInfo.getExpiryDate());
					Methods.writeToStorage(activity, "keyScDate", certInfo.getValidTo());
					Methods.writeToStorage(activity, "keyScId", certInfo.getSslCertificateId());
					Methods.writeToStorage(activity, "keyScSrNo", certInfo.getCertificateSrNo());
				}
			}
			// Runs even when nothing was decoded, so the HTTP client reloads from whatever is
			// stored.
			OKHTTPClient.getInstance().updateCertificates(activity);
		} catch (NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | IOException |
		         KeyStoreException e) {
			e.getLocalizedMessage();
		}
	}

	/**
	 * Depth-first search that checks each item before its submenus and returns the first match in
	 * list order, ignoring case. An empty id never matches, so the whole tree is walked and null
	 * is returned.
	 */
	public static DashboardMenuItem findMenuItemById(String menuItemId, List<DashboardMenuItem> menuItems) {
		if (menuItems == null) {
			return null;
		}
		for (DashboardMenuItem item : menuItems) {
			if (!BaseMethods.isNullOrEmptyString(menuItemId) && menuItemId.equalsIgnoreCase(item.getMenuId())) {
				return item;
			}
			if (item.getSubMenus() != null && !item.getSubMenus().isEmpty()) {
				DashboardMenuItem subMenuItem = findMenuItemById(menuItemId, item.getSubMenus());
				if (subMenuItem != null) {
					return subMenuItem;
				}
			}
		}
		return null;
	}

	/**
	 * Shows the progress dialog once and starts one request per attachment without waiting between
	 * them. Replies can arrive in any order, and isLastAttachmentDownload decides when all of them
	 * have come back.
	 */
	private static void downloadAttachments(MCPBaseFragment fragment, DisputeDetailResponsePayload responsePayload, List<ChDocTypesVo> chDocTypesVos, String disputeCaseId, String cardRefNo, DisputeCaseCallback disputeCaseCallback) {
		fragment.showProgressDialog();
		for (int listPosition = 0; listPosition < chDocTypesVos.size(); listPosition++) {
			if (chDocTypesVos.get(listPosition).getImageObjectVos() != null && !chDocTypesVos.get(listPosition).getImageObjectVos().isEmpty()) {
				for (int itemPosition = 0; itemPosition < chDocTypesVos.get(listPosition).getImageObjectVos().size(); itemPosition++) {
					downloadDisputeAttachment(fragment, responsePayload, listPosition, itemPosition, chDocTypesVos.get(listPosition).getImageObjectVos().get(itemPosition).getBinaryfileId(), chDocTypesVos, disputeCaseId, cardRefNo, disputeCaseCallback);

				}
			}
		}
	}

	/**
	 * For forgot-password flow option 2, inserts V2 before the first dot of the version, so "1.5"
	 * becomes "1V2.5". Text after a second dot is not kept. The version must contain a dot in that
	 * case.
	 */
	public static String appendV2Suffix(String restrictionString, String version) {
		if (isForgotPassFlowOptionTwo(restrictionString)) {
			String[] parts = version.split("\\.");
			return parts[0] + "V2." + parts[1];
		} else {
			return version;
		}
	}

	/**
	 * Starts Splash with CLEAR_TOP and finishes the caller. It does nothing for an activity that
	 * is null, finishing or destroyed.
	 */
	public static void restartToSplash(Activity activity) {
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			Intent intent = new Intent(activity, Splash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();

		}
	}

	/**
	 * Uses the same indexed-key scheme as buildIndexedKeyMap but with card reference numbers. Null
	 * cards or empty references leave gaps in the indexes.
	 */
	public static Map<String, String> buildCardRefMap(String key, List<CardDao> cardList) {
		Map<String, String> cardRefMap = new ConcurrentHashMap<>();
		if (cardList != null) {
			for (int index = 0; index < cardList.size(); index++) {
				if (cardList.get(index) != null && !BaseMethods.isNullOrEmptyString(cardList.get(index).getCardReferenceNo()))
					cardRefMap.put(key + "[" + index + "]", cardList.get(index).getCardReferenceNo());
			}
		}
		return cardRefMap;
	}

	/**
	 * Prefers the cards mapped to the item's task id and falls back to the full card list. It
	 * returns the first card of the given category, or null when none matches.
	 */
	public static CardDao getFirstCardForItem(DashboardMenuItem item, String category) {
		List<CardDao> cardDaoList;
		if (item != null && MCPAppManager.getMcpManager().getCardsByReference() != null &&
				MCPAppManager.getMcpManager().getCardsByReference().get(item.getTaskId()) != null) {
			cardDaoList = MCPAppManager.getMcpManager().getCardsByReference().get(item.getTaskId());
		} else {
			cardDaoList = MCPAppManager.getMcpManager().getCardList();
		}
		cardDaoList = filterCardsByCategory(cardDaoList, category);
		if (cardDaoList.isEmpty()) {
			return null;
		}
		return cardDaoList.get(0);
	}

	/**
	 * Builds requestBean.chDocumentsList fields for cardholder documents with one running docIndex
	 * across all types. Bitmaps are sent as image parts named imgName_DocN, with zero-based N and
	 * content type ".jpeg". Uri files are sent as PDF parts named with N+1 and ".pdf". A skipped
	 * Uri still advances docIndex.
	 */
	public static Map<String, RequestBody> buildChDocParams(MCPBaseFragment fragment, List<MultipartBody.Part> parts, List<ChDocTypesVo> chDocTypesVos, String mime_type) {
		Map<String, RequestBody> params = new ConcurrentHashMap<>();

		int docIndex = 0;
		for (int index = 0; index < chDocTypesVos.size(); index++) {
			if (chDocTypesVos.get(index).getImageObjectVos() != null && !chDocTypesVos.get(index).getImageObjectVos().isEmpty()) {
				for (int subPosition = 0; subPosition < chDocTypesVos.get(index).getImageObjectVos().size(); subPosition++, docIndex++) {
					String image = "requestBean.chDocumentsList[$position$].image".replace("$position$", String.valueOf(docIndex));
					String imageFileName = "requestBean.chDocumentsList[$position$].imageFileName".replace("$position$", String.valueOf(docIndex));
					String imageFileExt = "requestBean.chDocumentsList[$position$].imageContentType".replace("$position$", String.valueOf(docIndex));
					String imageDocType = "requestBean.chDocumentsList[$position$].docType".replace("$position$", String.valueOf(docIndex));
					ImageObjectVo imageObjectVo = chDocTypesVos.get(index).getImageObjectVos().get(subPosition);
					params.put(imageDocType, RequestBody.create(chDocTypesVos.get(index).getImageObjectVos().get(subPosition).getDocType(), MediaType.parse("text/plain")));
					if (imageObjectVo.getUri() == null) {
						Bitmap bmp = imageObjectVo.getImage();
						String imageFileValue = chDocTypesVos.get(index).getImageObjectVos().get(subPosition).getImgName() + "_Doc" + subPosition;
						parts.add(CheckDepositSM.createImagePart(fragment, bmp, imageFileValue, image));
						String fileExt = ".jpeg";
						params.put(imageFileName, RequestBody.create(imageFileValue, MediaType.parse("text/plain")));
						params.put(imageFileExt, RequestBody.create(fileExt, MediaType.parse("text/plain")));
					} else {
						Uri uri = imageObjectVo.getUri();
						String filePath = DisputeServiceModel.getCachedFilePath(fragment.activity, uri);
						if (filePath == null) continue;
						String fileExt = ".pdf";
						String imageFileValue = chDocTypesVos.get(index).getImageObjectVos().get(subPosition).getImgName() + "_Doc" + (subPosition + 1);

						parts.add(DisputeServiceModel.createPdfPart(filePath, image, imageFileValue));
						params.put(imageFileName, RequestBody.create(imageFileValue, MediaType.parse("application/pdf")));
						params.put(imageFileExt, RequestBody.create(fileExt, MediaType.parse("text/plain")));
					}

				}

			}
		}
		return params;
	}

	/**
	 * Applies the RTL flag set during login by taking the layout direction from a Hebrew ("iw") or
	 * English locale. Only the direction changes, not the configuration's locale, and
	 * updateConfiguration applies it to this activity's resources.
	 */
	public static void applyLayoutDirection(Activity acivity) {
		if (AppManager.getCacheManager().getLocaleRTL()) {
			Configuration config = acivity.getResources().getConfiguration();
			config.setLayoutDirection(new Locale("iw"));
			acivity.getResources().updateConfiguration(config, acivity.getResources().getDisplayMetrics());
		} else {
			Configuration config = acivity.getResources().getConfiguration();
			config.setLayoutDirection(new Locale("en"));
			acivity.getResources().updateConfiguration(config, acivity.getResources().getDisplayMetrics());
		}
	}

	/**
	 * Builds the certificate download request. The type is "P" when requestCodeSecure is set and
	 * "R" otherwise. It adds the client certificate id and serial number from storage, falling
	 * back to built-in defaults. Secure requests add the server certificate id and serial number
	 * the same way. Values saved by storeCertificateInfo replace the defaults after the first
	 * download.
	 */
	public static Map<String, String> buildCertificateParams(boolean requestCodeSecure, Context context) {
		Map<String, String> params = new ConcurrentHashMap<>();
		params.put("reqObj.certificateType", requestCodeSecure ? "P" : "R");
		String defaultCcId = "19";
		String defaultCcSr = "ECFFC399EA83D889";
		String certificateId = isNullOrEmptyString(readFromStorage(context, "keyCcId")) ? (isNullOrEmptyString(defaultCcId) ? "" : defaultCcId) : readFromStorage(context, "keyCcId");
		String certificateSerialNo = isNullOrEmptyString(readFromStorage(context, "keyCcSrNo")) ? (isNullOrEmptyString(defaultCcSr) ? "" : defaultCcSr) : readFromStorage(context, "keyCcSrNo");
		if (!isNullOrEmptyString(certificateId))
			params.put("reqObj.certificateId", certificateId);
		if (!isNullOrEmptyString(certificateSerialNo))
			params.put("reqObj.certificateSrNo", certificateSerialNo);

		if (requestCodeSecure) {
			String scId = "122";
			String scSr = "00e29a08f6c11e394ff6a982e04ca5904d";
			String publicCertificateId = isNullOrEmptyString(readFromStorage(context, "keyScId")) ? (isNullOrEmptyString(scId) ? "" : scId) : readFromStorage(context, "keyScId");
			String publicCertificateSerialNo = isNullOrEmptyString(readFromStorage(context, "keyScSrNo")) ? (isNullOrEmptyString(scSr) ? "" : scSr) : readFromStorage(context, "keyScSrNo");

			if (!isNullOrEmptyString(publicCertificateId))
				params.put("reqObj.publicCertificateId", publicCertificateId);
			if (!isNullOrEmptyString(publicCertificateSerialNo))
				params.put("reqObj.publicCertificateSrNo", publicCertificateSerialNo);

		}
		return params;
	}

	/**
	 * Publishes credit score fields as widget data. Without details only the show flag is set, and
	 * older score values remain.
	 */
	private static void cacheCreditScoreWidgets(CreditLoginResponse responsePayload) {
		AppManager.getCacheManager().addWidgetData("showCreditScoreSection", responsePayload.getShowCreditScoreSection());
		CreditScoreDetails creditScoreDetails = responsePayload.getCreditScoreDetails();
		if (creditScoreDetails != null) {
			AppManager.getCacheManager().addWidgetData(WidgetSource.CURRENT_SCORE_DATE.getValue(), creditScoreDetails.getCurrentScoreDate());
			AppManager.getCacheManager().addWidgetData(WidgetSource.NEXT_SCORE_DATE.getValue(), creditScoreDetails.getNextDueUpdate());
			AppManager.getCacheManager().addWidgetData(WidgetSource.CURRENT_SCORE.getValue(), creditScoreDetails.getCurrentScore());
			AppManager.getCacheManager().addWidgetData("$creditDiff$", creditScoreDetails.getDiffFromPrevious());
		}

	}

	/**
	 * Gray oval at alpha 20 out of 255, which is about 8% opacity.
	 */
	public static GradientDrawable createSeparatorDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);  // Set the shape to oval
		drawable.setColor(Color.GRAY);  // Set the color to gray
		drawable.setAlpha(20);
		return drawable;
	}

	/**
	 * Stored in base_pref with apply and read back by getSavedLanguage.
	 */
	public static void saveSelectedLanguage(String language) {
		SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("base_pref", Context.MODE_PRIVATE);
		pref.edit().putString("userSelectedLanguage", language).apply();
	}

	/**
	 * Nulls become empty strings, which joinNonEmpty drops, so only present values are joined with
	 * commas in this fixed order. Example: ("A", null, "T", "", "5", "6") gives "A,T,5,6".
	 */
	public static String joinValues(String act, String dis, String trx, String bln, String blnBefTrx, String blnAfterTrx) {
		List<String> list = new ArrayList<>();
		list.add(act == null ? "" : act);
		list.add(dis == null ? "" : dis);
		list.add(trx == null ? "" : trx);
		list.add(bln == null ? "" : bln);
		list.add(blnBefTrx == null ? "" : blnBefTrx);
		list.add(blnAfterTrx == null ? "" : blnAfterTrx);
		return joinNonEmpty(list, ",");
	}

	/**
	 * Written with apply, so the disk write happens in the background while isRestartForced sees
	 * the new value at once.
	 */
	public static void setRestartForcefully(boolean b) {
		SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("base_pref", Context.MODE_PRIVATE);
		pref.edit().putBoolean("restartForcefully", b).apply();
	}

	/**
	 * Returns two options, "Y" first and then "N", each with a localized label.
	 */
	public static List<KeyValuePair> getYesNoOptions(Context context) {
		List<KeyValuePair> options = new ArrayList<>();
		options.add(new KeyValuePair("Y", BaseMethods.getMessages(context, "10199")));
		options.add(new KeyValuePair("N", BaseMethods.getMessages(context, "10291")));
		return options;
	}

	/**
	 * Joins the decimal code of each UTF-16 char with no separator, so "Ab1" gives "659849".
	 */
	private static String toCharCodes(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			sb.append((int) str.charAt(i));
		}
		return sb.toString();
	}

}
