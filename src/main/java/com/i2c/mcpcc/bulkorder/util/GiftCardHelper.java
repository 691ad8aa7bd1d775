/*
 * Static helpers for the gift card bulk order flow, sharing state through the fragment's
 * moduleContainerCallback under fixed string keys. Line items and product services feed the card
 * amount and fee totals, which updateTotalAmount sums into "TotalAmount". updateTotalCardAmount
 * therefore has to run before updateCardFees for the new card amount to reach the total. Other
 * helpers fetch, cache and show a card design image, and build key-value lists for selectors. They
 * also keep a map of state lists that buildStateKeyValuePairs fills and loadStatesForKey later
 * reads.
 */
package com.i2c.mcpcc.bulkorder.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.bulkorder.model.CardQuantityList;
import com.i2c.mcpcc.bulkorder.model.GiftCardProductVoList;
import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.bulkorder.model.Product;
import com.i2c.mcpcc.bulkorder.model.ProductServicesList;
import com.i2c.mcpcc.bulkorder.model.StakeHolderProductCategoryList;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.ImageWidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public final class GiftCardHelper {

	/**
	 * Sums four shared string values, counting any missing, empty or "Not Available" value as 0.
	 * For example, TotalCardAmount "100.0", TotalCardFee "5.0", GST "Not Available" and
	 * ShippingFee "2.5" give "107.5". A non-numeric value throws NumberFormatException.
	 */
	public static void updateTotalAmount(MCPBaseFragment fragment) {
		double totalAmount=0;
		double totalCardAmount = 0;
		// Only the parse depends on this check; the addition below always runs and adds 0 when the
		// parse was skipped.
		if (!BaseMethods.isNullOrEmptyString(fragment.moduleContainerCallback.getWidgetSharedData("TotalCardAmount")) && !fragment.moduleContainerCallback.getWidgetSharedData("TotalCardAmount").equalsIgnoreCase("Not Available"))
			totalCardAmount=Double.parseDouble(fragment.moduleContainerCallback.getWidgetSharedData("TotalCardAmount"));
			totalAmount=totalAmount+totalCardAmount;

		double totalCardFee = 0;
		if (!BaseMethods.isNullOrEmptyString(fragment.moduleContainerCallback.getWidgetSharedData("TotalCardFee")) && !fragment.moduleContainerCallback.getWidgetSharedData("TotalCardFee").equalsIgnoreCase("Not Available"))
			totalCardFee=Double.parseDouble(fragment.moduleContainerCallback.getWidgetSharedData("TotalCardFee"));
		totalAmount=totalAmount+totalCardFee;

		double GST = 0;
		if (!BaseMethods.isNullOrEmptyString(fragment.moduleContainerCallback.getWidgetSharedData("GST")) && !fragment.moduleContainerCallback.getWidgetSharedData("GST").equalsIgnoreCase("Not Available"))
			GST=Double.parseDouble(fragment.moduleContainerCallback.getWidgetSharedData("GST"));
		totalAmount=totalAmount+GST;

		double shippingFee = 0;
		if (!BaseMethods.isNullOrEmptyString(fragment.moduleContainerCallback.getWidgetSharedData("ShippingFee")) && !fragment.moduleContainerCallback.getWidgetSharedData("ShippingFee").equalsIgnoreCase("Not Available"))
			shippingFee=Double.parseDouble(fragment.moduleContainerCallback.getWidgetSharedData("ShippingFee"));
		totalAmount=totalAmount+shippingFee;

		fragment.moduleContainerCallback.addWidgetSharedData("TotalAmount",String.valueOf(totalAmount));

	}

	/**
	 * Adds fixRate times quantity over every product service and returns the sum as text. For
	 * example, rates "1.5" and "0.5" with quantity 4 give "8.0". A missing or empty service list
	 * gives "0.0".
	 */
	public static String calculateFeeString(MCPBaseFragment fragment, int quantity) {

		List<ProductServicesList> prodServiceList = (List<ProductServicesList>) fragment.moduleContainerCallback
				.getSharedObjData("productServices");
		double feeString = 0.0;
		if (prodServiceList != null && !prodServiceList.isEmpty()){
			for (ProductServicesList productServicesList : prodServiceList)
				feeString += Double.parseDouble(productServicesList.getFixRate()) * quantity;
			return String.valueOf(feeString);
		}else
			return String.valueOf(feeString);
	}

	/**
	 * Same sum as calculateFeeString, but returned as a double, so callers can keep adding to it.
	 */
	public static double calculateFee(MCPBaseFragment fragment, int quantity) {

		List<ProductServicesList> prodServiceList = (List<ProductServicesList>) fragment.moduleContainerCallback
				.getSharedObjData("productServices");
		double feeString = 0.0;
		if (prodServiceList != null && !prodServiceList.isEmpty()){
			for (ProductServicesList productServicesList : prodServiceList)
				feeString += Double.parseDouble(productServicesList.getFixRate()) * quantity;
			return feeString;
		}else
			return feeString;
	}


	/**
	 * Sums each line's total amount and stores it as "TotalCardAmount". A missing or empty list
	 * stores "0.0", overwriting any earlier value. TotalAmount is not recomputed here.
	 */
	public static void updateTotalCardAmount(MCPBaseFragment fragment) {
		List<LineItem> lineItemList = (List<LineItem>) fragment.moduleContainerCallback.getSharedObjData("lineItemsList");
		double totalAmount = 0;
		if (lineItemList != null && !lineItemList.isEmpty()) {

			for (LineItem data : lineItemList) {

				totalAmount +=data.getLineTotalAmount();
			}
		}
			fragment.moduleContainerCallback.addWidgetSharedData("TotalCardAmount", Double.toString(totalAmount));

	}
	/**
	 * Adds each line's fee, computed from that line's own quantity. For example, quantities 3 and
	 * 2 with one service at rate 1.0 give 5.0. It then refreshes the shipping fee and the overall
	 * total.
	 */
	public static void updateCardFees(MCPBaseFragment fragment,int quantity) {

		List<LineItem> lineItemList = (List<LineItem>) fragment.moduleContainerCallback.getSharedObjData("lineItemsList");
		double  totalCardFees=0;
		// The loop does not check for null, so "lineItemsList" must already be stored as shared
		// data before this is called.
		for (LineItem data : lineItemList) {
			totalCardFees +=calculateFee(fragment,data.getQuantity());

		}

		fragment.moduleContainerCallback.addWidgetSharedData("TotalCardFee",String.valueOf(totalCardFees));
		// shipping fee is taken from the ship fee
		fragment.moduleContainerCallback.addWidgetSharedData("ShippingFee",fragment.moduleContainerCallback.getWidgetSharedData("ShipFee"));
		updateTotalAmount(fragment);
	}

	/**
	 * Shows the progress dialog and requests the design detail for the given design and program
	 * ids. The response is handled asynchronously, and the dialog is hidden on both failure and
	 * response.
	 */
	public static void loadCardDesignImage(ImageWidget imageWidget, Product product, int index, MCPBaseFragment fragment, List<GiftCardProductVoList> giftCardProductVoLists, String designId, String cardProgramId) {
		fragment.showProgressDialog();
		HashMap<String, String> dataSet = new HashMap<>();
		dataSet.put("cardEnrollment.cardDesignId", designId);
		dataSet.put("cardEnrollment.cardProgramId", cardProgramId);

		MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class)
				.fetchDesignDetail(
						dataSet).enqueue(new Callback<ResponseBody>() {
			/**
			 * Invoked when the request could not be completed.
			 */
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable throwable) {
				// On failure only the dialog is dismissed; the image widget keeps whatever it
				// showed before.
				fragment.hideProgressDialog();
			}

			/**
			 * Invoked for a received response.
			 */
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response){
				// The array starts empty, so if reading the body throws, the empty array is what
				// gets cached and decoded.
				byte[] binaryArray=new byte[0];
				// Retrofit leaves body() null for unsuccessful responses, and that case goes to
				// the placeholder branch.
				if (response.body() != null) {

					try {
						binaryArray= GiftCardHelper.readStreamBytes(response.body().byteStream());
					} catch (IOException e) {
						e.toString();
					}

					//caching the data for design
					CacheManager.getInstance().cacheDesignData(designId, binaryArray);

					// With a product, the bytes are also stored on the product and in the list at
					// index. Without one, the image is only decoded and shown.
					if (product != null) {
						showCardImage(imageWidget, product, index, binaryArray, giftCardProductVoLists);
					}else{
						// decodeByteArray returns null for bytes it cannot decode, and then the
						// widget keeps its current image.
						Bitmap bitmap = BitmapFactory.decodeByteArray(binaryArray, 0, binaryArray.length);
						if(bitmap != null)
							imageWidget.getImageView().setImageBitmap(bitmap);
					}
				}else{
					imageWidget.setImageResource(R.drawable.ic_card_placeholder);
				}
				fragment.hideProgressDialog();
			}
		});
	}

	/**
	 * Turns each entry with a non-null key and value into a key-value pair, keeping input order.
	 * Any non-empty state list is stored under the entry's key. The map is saved as "StatesMap"
	 * even when empty, replacing the earlier one.
	 */
	public static List<KeyValuePair> buildStateKeyValuePairs(List<ListResponse> listResponse, MCPBaseFragment fragment) {
		List<KeyValuePair> listOfKeyValuePair = new ArrayList<>();
		Map<String, List<KeyValuePair>> statesMap = new HashMap<>();
		if (listResponse != null && !listResponse.isEmpty()) {
			for (ListResponse data : listResponse) {
				if (data != null && data.getKey() != null && data.getValue() != null) {
					listOfKeyValuePair.add(new KeyValuePair(data.getKey(), data.getValue()));

					if (data.getExtrasList() != null && data.getExtrasList().getStateList() != null && !data.getExtrasList().getStateList().isEmpty()) {
						statesMap.put(data.getKey(), Methods.toKeyValuePairs(data.getExtrasList().getStateList()));
					}
				}
			}

		}
		fragment.moduleContainerCallback.addSharedDataObj("StatesMap", statesMap);
		return listOfKeyValuePair;
	}

	/**
	 * Pairs category id with category name, skipping null entries and any entry whose id or name
	 * is null.
	 */
	public static List<KeyValuePair> buildCategoryKeyValuePairs(List<StakeHolderProductCategoryList> storeCategoryList) {
		List<KeyValuePair> listOfKeyValuePair = new ArrayList<>();
		if (storeCategoryList != null && !storeCategoryList.isEmpty()) {
			for (StakeHolderProductCategoryList data : storeCategoryList) {
				if (data != null && data.getCategoryId() != null && data.getCategoryName() != null)
					listOfKeyValuePair.add(new KeyValuePair(data.getCategoryId(), data.getCategoryName()));
			}

		}
		return listOfKeyValuePair;
	}


	/**
	 * Pairs each quantity option's id with its description. Null entries are skipped, as are
	 * entries whose id or id description is null.
	 */
	public static List<KeyValuePair> buildCardQuantityKeyValuePairs(List<CardQuantityList> storeCategoryList) {
		List<KeyValuePair> listOfKeyValuePair = new ArrayList<>();
		if (storeCategoryList != null && !storeCategoryList.isEmpty()) {
			for (CardQuantityList data : storeCategoryList) {
				if (data != null && data.getId() != null && data.getIdDesc() != null)
					listOfKeyValuePair.add(new KeyValuePair(data.getId(), data.getDescription()));
			}

		}
		return listOfKeyValuePair;
	}

	/**
	 * Returns the category id of the first product whose name matches, ignoring case, or a single
	 * space when none does. The list must not be null.
	 */
	public static String findProductCategoryId(List<GiftCardProductVoList> storeProductList, String productName) {

		for(GiftCardProductVoList productVoList:storeProductList){
			if(productVoList.getProduct().getProductName().equalsIgnoreCase(productName))
				return productVoList.getProduct().getProductCategoryId();
		}
		return " ";
	}

	/**
	 * Looks up the state list stored under stateID in "StatesMap". On a hit it becomes the
	 * "states" selector data set and shared object. On a miss the method returns null and leaves
	 * any earlier "states" in place.
	 */
	public static List<KeyValuePair> loadStatesForKey(MCPBaseFragment fragment, String stateID) {
		List<KeyValuePair> stateList = null;
		final Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>)
				fragment.moduleContainerCallback.getSharedObjData("StatesMap");
		if (statesMap != null && !statesMap.isEmpty() && statesMap.get(stateID) != null) {
			stateList = statesMap.get(stateID);
			AppManager.getCacheManager().addSelectorDataSets("states", stateList);
			fragment.moduleContainerCallback.addSharedDataObj("states", stateList);
		}
		return stateList;
	}

	/**
	 * Reads in 8192-byte chunks until read returns -1 at end of stream, then returns every byte
	 * collected. Closing the stream is left to the caller.
	 */
	public static byte[] readStreamBytes(InputStream is) throws IOException {

		byte[] buffer = new byte[8192];
		int bytesRead = is.read(buffer);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		while (bytesRead != -1) {
			output.write(buffer, 0, bytesRead);
			bytesRead = is.read(buffer);
		}
		return output.toByteArray();
	}

	/**
	 * Clears the back stack first so the dashboard is not stacked on the flow's screens, then
	 * opens the dashboard task.
	 */
	public static void goToDashboard(MCPBaseFragment fragment){
		//Go to Dashboard
		fragment.clearBackStackInclusive(null);
		fragment.goToFragment(fragment.getDashboardMenuItem().getTaskId(), fragment.getClass().getSimpleName()
		);
	}

	/**
	 * A null array shows the placeholder. Otherwise the bytes are stored on the product before the
	 * image is decoded and shown.
	 */
	private static void showCardImage(ImageWidget imageWidget, final Product product, final int index, byte[] binaryArray, List<GiftCardProductVoList>giftCardProductVoLists) {

		if(binaryArray != null){
			storeCardImage(product, index, binaryArray, giftCardProductVoLists);
			Bitmap	bitmap = BitmapFactory.decodeByteArray(binaryArray, 0, binaryArray.length);
            if(bitmap != null)
                imageWidget.getImageView().setImageBitmap(bitmap);
		} else {
			imageWidget.setImageResource(R.drawable.ic_card_placeholder);
		}
	}

	/**
	 * Copies the entered contact values into the billing keys so billing details match them.
	 */
	public static void copyBillingInfo(MCPBaseFragment fragment)
	{
		fragment.moduleContainerCallback.addWidgetSharedData("mblBillFirstName",
				fragment.moduleContainerCallback.getWidgetSharedData("mblFirstName"));
		fragment.moduleContainerCallback.addWidgetSharedData("mblBillLastName",
				fragment.moduleContainerCallback.getWidgetSharedData("mblLastName"));
		fragment.moduleContainerCallback.addWidgetSharedData("mblBillEmail",
				fragment.moduleContainerCallback.getWidgetSharedData("mblEmail"));

		fragment.moduleContainerCallback.addWidgetSharedData("BillAddress",
				fragment.moduleContainerCallback.getWidgetSharedData("Address"));

		fragment.moduleContainerCallback.addWidgetSharedData("BillLandLine",
				fragment.moduleContainerCallback.getWidgetSharedData("mblMobileNo"));

		fragment.moduleContainerCallback.addWidgetSharedData("BillMobileNum",
				fragment.moduleContainerCallback.getWidgetSharedData("homePhone"));
	}

	/**
	 * Sets the image bytes on the product, then puts it into the list at index only if that slot
	 * already holds a product. The index must be within the list.
	 */
	private static void storeCardImage(Product product, int index, byte[] binaryArray, List<GiftCardProductVoList>giftCardProductVoLists ) {
		//storing the image on the product
		product.setCardProgramImage(binaryArray);
		if(giftCardProductVoLists.get(index).getProduct() != null)
		{
			giftCardProductVoLists.get(index).setProduct(product);
		}

	}
}
