/*
 * Finds load centers near the device or a typed address and shows them as map markers, with a list
 * view and a detail sheet. After the view is created it sets up the location client and widgets,
 * then asks for fine-location permission. Once permission is granted, setCurrentLocationStatus
 * gets a location from the last known fix or a one-off update. setDataAfterLocationFetched then
 * fills the address field and starts fetchAcquirerAndDistDetails, which loads the acquirer list
 * and distance range from the session cache or the server before findLoadCenters queries and draws
 * markers. The Apply button repeats the search by address text, using the slider radius and any
 * acquirer filter picked in the selector.
 */
package com.i2c.mcpcc.merchantlocator.fragments;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.merchantlocator.api.MerchantLocatorApi;
import com.i2c.mcpcc.merchantlocator.maptype.MapType;
import com.i2c.mcpcc.marker.MarkerClickListener;
import com.i2c.mcpcc.merchantlocator.model.FLAcquirer;
import com.i2c.mcpcc.merchantlocator.model.FLLoadCenters;
import com.i2c.mcpcc.merchantlocator.model.LoadCenters;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.view.LocationPoint;
import com.i2c.mcpcc.view.MapFragment;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.dialog.PermissionDialogueAtm;
import com.i2c.mobile.base.enums.AquirerType;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SliderProgressWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * This fragment will use to get merchant location by providing current or
 * address data and acquirer info
 */
public class MerchantLocator extends MCPBaseFragment implements DataSelectorCallback, MarkerClickListener {

	/**
	 * getParamsValues joins these around an index to build indexed request keys such as
	 * acquirersList[0] and acquirersList[1].
	 */
	private static final String ACQUIRER_LIST_PARAM_START = "acquirersList[";
	private static final String ACQUIRER_LIST_PARAM_END = "]";
	/**
	 * Tag used to find the filter button inside the address field's utility layout, so its
	 * selected state can show whether a filter is active.
	 */
	private static final String UTILITY_BTN_ID = "ACQUIRER_FILTER";
	private static final String LOCATION_LAT_PARAM = "latitude";
	private static final String LOCATION_LNG_PARAM = "longitude";
	private static final String LOCATION_ADDRESS_PARAM = "address";
	private static final String LOCATION_DISTANCE_PARAM = "distanceInMiles";
	/**
	 * Shown by showErrorAndClearValues when a load-center search fails or returns no center list.
	 */
	private static final String errorMessage = "No load center found!";
	private DefaultInputWidget addressField;
	private SliderProgressWidget sliderProgress;
	private ButtonWidget applyBtn;
	private MapFragment mapFragment;
	private FusedLocationProviderClient mFusedLocationClient;
	/**
	 * Set from either the last known fix or the first update from mLocationCallback;
	 * getParamsValues reads its coordinates for searches that don't come from the Apply button.
	 */
	private Location location;
	/**
	 * Full acquirer list from the server or the session cache. It is the default filter when the
	 * user has picked none, and its order decides each marker's AquirerType index in
	 * setLocationPoint.
	 */
	private List<KeyValuePair> acquirerList;
	/**
	 * Last accepted search response; its latitude and longitude become the camera target and the
	 * reference point passed to the list and detail sheets.
	 */
	private FLLoadCenters loadCentersData;

	/**
	 * Keys picked in the selector; while null, every acquirer in acquirerList is sent.
	 */
	private List<String> currentAcquirerListKeys;
	/**
	 * Markers from the last successful search; set to null after an error so that showAcquirerList
	 * does nothing.
	 */
	private List<LocationPoint> locationPointList;


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initializing fetching current location client.
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

		moduleContainerCallback.setMenuBtnState("List", false);

		// Must run before any callback, because later methods use mapFragment, addressField,
		// sliderProgress and applyBtn without null checks.
		initView();

		// The permission request is posted through a Handler with a 100 ms delay instead of
		// running inside onActivityCreated.
		new Handler().postDelayed(() -> requestPermission(), 100);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		vc_id = MerchantLocator.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragments_merchant_locator, container, false);
		return contentView;
	}

	/**
	 * Method will call when data selected by user from the selector.
	 *
	 * @param keyValuePair selected data key-value pair object.
	 */
	@Override
	public void onDataSelected(KeyValuePair keyValuePair) {

		// The selector returns all chosen keys as one comma-separated key, for example "K1,K3"
		// becomes ["K1","K3"].
		currentAcquirerListKeys = BaseMethods.getCommaSeparatedList(keyValuePair.getKey());

		// Picking fewer keys than there are acquirers counts as an active filter. For example,
		// with 3 acquirers and 2 picked, the filter button is marked and Apply is shown so the
		// search can be rerun. Picking all of them only unmarks the button and leaves Apply as it
		// was.
		if (acquirerList.size() != currentAcquirerListKeys.size()) {
			addressField.getUtilityBtnLyt().findViewWithTag(UTILITY_BTN_ID).setSelected(true);
			setApplyBtnVisibilityStatus(true);
		} else {
			addressField.getUtilityBtnLyt().findViewWithTag(UTILITY_BTN_ID).setSelected(false);
		}
	}

	/**
	 * Called when the requested app permissions are granted.
	 */
	@Override
	public void onPermissionsGranted(int requestCode) {
		super.onPermissionsGranted(requestCode);
		// Passing false fetches the location now that permission exists, without issuing a new
		// permission request.
		setCurrentLocationStatus(false);
	}

	@Override
	public void onSegmentControlSelectorChanged(String segmentId, int selectedIndex) {
		super.onSegmentControlSelectorChanged(segmentId, selectedIndex);
		// The segment index is turned into a map type through MapType.fromValue; nothing happens
		// until initView has set mapFragment.
		if (mapFragment != null) mapFragment.setType(MapType.fromValue(selectedIndex));
	}

	@Override
	public void onSliderProgressChanged(String sliderId, int progress) {
		super.onSliderProgressChanged(sliderId, progress);
		// Any radius change shows Apply so the search can be rerun with the new distance.
		setApplyBtnVisibilityStatus(true);
	}

	/**
	 * This Function is Textchanged event listener for Address Edit Text.
	 */

	@Override
	protected void onTextChanged() {
		super.onTextChanged();
		// Typing clears the location-icon state and shows Apply, since the next search should use
		// the typed address.
		applyFilterChanges(false);
	}

	@Override
	public void onUtilityBtnClicked(String inputId, String buttonId) {
		super.onUtilityBtnClicked(inputId, buttonId);
		// The selector opens only after the acquirer list has loaded; before that the tap is
		// ignored.
		if (acquirerList != null) {
			controller().hideFooterView();

			SelectorFragment acquirerSelector = new SelectorFragment("AcquirerTypeSelector");
			acquirerSelector.setCallback(this);
			acquirerSelector.setBlurredListener(this);
			acquirerSelector.setDataSet(acquirerList);
			showBottomDialogWithBlurredBackground(getChildFragmentManager(), acquirerSelector);
		}
	}

	/**
	 * Searches by address text only if the field validates, and hides Apply until a later change
	 * shows it again.
	 */
	final IWidgetTouchListener applyBtnListerner = view -> {
		if (addressField.validate()) {
			setApplyBtnVisibilityStatus(false);
			fetchAcquirerAndDistDetails(true);
		}
	};

	@Override
	public void onMarkerClick(LocationPoint locationPoint) {
		// Markers exist only after a successful response, so loadCentersData is set whenever this
		// runs; its coordinates are the reference point for the detail sheet.
		LoadCenterDetail loadCenterDetail = new LoadCenterDetail();
		loadCenterDetail.setCallBack(this, this);
		loadCenterDetail.setLocationPoint(locationPoint);
		loadCenterDetail.setCurrentLocation(loadCentersData.getLatitude(), loadCentersData.getLongitude());
		showBottomDialogWithBlurredBackground(getChildFragmentManager(), loadCenterDetail);
	}

	/**
	 * This method will call when Address EditText left image is clicked
	 *
	 * @param inputId         widget view id of the callee
	 * @param isIconSelected  new status of Left Image
	 */
	@Override
	public void inputLeftImgClicked(String inputId, boolean isIconSelected) {
		super.inputLeftImgClicked(inputId, isIconSelected);
		// Tapping the location icon refetches the current location, and asks for permission again
		// if it is still missing.
		setCurrentLocationStatus(true);
	}

	/**
	 * This function gets the acquirer list and distance range overs webservice or session cache to fetch the Load Centers.
	 */

	private void fetchAcquirerAndDistDetails(final boolean isApplyBtnClick) {

		// A cached FLAcquirer skips the network call. Otherwise the fetched one is cached for
		// later searches. In both paths the slider range is applied before findLoadCenters, so the
		// distance sent fits the server's range.
		if (SessionCacheManager.getInstance().getFlAcquirer() != null) {
			FLAcquirer flAcquirer = SessionCacheManager.getInstance().getFlAcquirer();
			acquirerList = flAcquirer.getAcquirerList();
			setProgressWidget(flAcquirer.getDistance());
			findLoadCenters(isApplyBtnClick);
		} else {

			Call<ServerResponse<FLAcquirer>> unfilteredLoadCenters = AppManager.getServiceManager()
					.getService(MerchantLocatorApi.class).fetchAcquirerAndDistDetails();
			showProgressDialog();
			unfilteredLoadCenters.enqueue(new RetrofitCallback<ServerResponse<FLAcquirer>>(activity) {
				@Override
				public void showFailureError(ResponseCodes responseCodes) {
					// On failure only the progress dialog is closed; no search runs and the
					// previous markers stay.
					MerchantLocator.this.hideProgressDialog();
				}

				@Override
				protected void onSuccess(ServerResponse<FLAcquirer> response) {
					// The response is accepted only with a non-empty acquirer list. Otherwise
					// nothing is cached, no search runs, and acquirerList keeps its old value.
					if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getAcquirerList() != null && response.getResponsePayload().getAcquirerList().size() > 0) {
						SessionCacheManager.getInstance().setFlAcquirer(response.getResponsePayload());
						acquirerList = response.getResponsePayload().getAcquirerList();
						setProgressWidget(response.getResponsePayload().getDistance());
						findLoadCenters(isApplyBtnClick);
					}
					MerchantLocator.this.hideProgressDialog();
				}
			});
		}
	}

	/**
	 * This function will fetch the load centers with the filtered acquirer list and location keys.
	 *
	 * @param isApplyBtnClick flag to get searchable data on address basis.
	 */
	private void findLoadCenters(final boolean isApplyBtnClick) {
		// Whether to send an address or coordinates is decided here from isApplyBtnClick.
		Map<String, String> data = getParamsValues(isApplyBtnClick);
		Call<ServerResponse<FLLoadCenters>> loadCenters =
				AppManager.getServiceManager().getService(MerchantLocatorApi.class).findLoadCenters(data);
		showProgressDialog();
		loadCenters.enqueue(new RetrofitCallback<ServerResponse<FLLoadCenters>>(activity) {
			@Override
			public void showFailureError(ResponseCodes responseCodes) {
				MerchantLocator.this.hideProgressDialog();
				// A network failure removes existing markers and shows errorMessage.
				showErrorAndClearValues();
			}

			@Override
			protected void onSuccess(ServerResponse<FLLoadCenters> response) {
				if (response != null && response.getResponsePayload() != null) {
					loadCentersData = response.getResponsePayload();
					// A payload without a center list is handled like a failure. A null payload
					// only closes the progress dialog and leaves the old markers.
					if (loadCentersData.getLoadCenters() != null) {
						// The point list must be built and handed over before setMarker, and the
						// camera then moves to the point the server returned.
						setLocationPoint();
						mapFragment.setLocationPointList(locationPointList);
						mapFragment.setMarker();
						mapFragment.animateCameraToPoint(loadCentersData.getLatitude(), loadCentersData.getLongitude());
					} else {
						showErrorAndClearValues();
					}

				}
				MerchantLocator.this.hideProgressDialog();
			}
		});
	}

	/**
	 * Example: an Apply search for "Main St" with radius 10 and picked keys [K1,K2] gives
	 * address=Main St, distanceInMiles=10, acquirersList[0]=K1 and acquirersList[1]=K2. A location
	 * search sends latitude and longitude instead of address.
	 */
	private Map<String, String> getParamsValues(boolean isApplyBtnClick) {
		Map<String, String> params = new ConcurrentHashMap<>();
		// Non-Apply searches start only from setDataAfterLocationFetched, which runs after
		// location has been assigned.
		if (!isApplyBtnClick) {

			params.put(LOCATION_LAT_PARAM, String.valueOf(location.getLatitude()));
			params.put(LOCATION_LNG_PARAM, String.valueOf(location.getLongitude()));
		} else {
			params.put(LOCATION_ADDRESS_PARAM, addressField.getText());
		}
		params.put(LOCATION_DISTANCE_PARAM, String.valueOf(sliderProgress.getCurrentProgress()));
		// Null means no selection has been made yet, so every acquirer key is sent in list order.
		if (currentAcquirerListKeys != null) {
			for (int i = 0; i < currentAcquirerListKeys.size(); i++) {
				params.put(ACQUIRER_LIST_PARAM_START + i + ACQUIRER_LIST_PARAM_END, currentAcquirerListKeys.get(i));
			}
		} else {
			for (int i = 0; i < acquirerList.size(); i++) {
				params.put(ACQUIRER_LIST_PARAM_START + i + ACQUIRER_LIST_PARAM_END, acquirerList.get(i).getKey());
			}
		}
		return params;
	}

	/**
	 * Initialize the Views of Layout.
	 */
	private void initView() {

		// Get map fragment
		mapFragment = (MapFragment) getChildFragmentManager().
				findFragmentById(R.id.mapFragment);

		// Marker taps come back to onMarkerClick.
		mapFragment.setMarkerListener(this);

		// Get data for address field
		addressField = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.addressField))
				.getWidgetView();

		// Get SliderProgress Widget
		sliderProgress = (SliderProgressWidget) ((BaseWidgetView) contentView.findViewById(R.id.sliderProgress)).getWidgetView();

		// Get Apply Button
		applyBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.applyBtn)).getWidgetView();

		// The List menu button opens the found centers as a list.
		moduleContainerCallback.setMenuBtnListener("List", view -> showAcquirerList());

		applyBtn.setTouchListener(applyBtnListerner);
	}


	private void requestPermission() {
		// The result returns through onPermissionsGranted when the permission is granted.
		requestAppPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
	}


	/**
	 * Method will set value to the Address field.
	 **/
	private void setAddressField() {

		Geocoder geocoder;
		List<Address> addressArrayList;
		// Reverse-geocodes the current coordinates with the device locale, asking for at most one
		// result.
		geocoder = new Geocoder(activity, Locale.getDefault());
		String address = "";
		try {
			addressArrayList = geocoder.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);

			if (addressArrayList != null && !addressArrayList.isEmpty()) {
				Address SinglePlace = addressArrayList.get(0);

				// The text is the thoroughfare followed directly by the locality, and each part is
				// added only when it is non-empty.
				if (!BaseMethods.isNullOrEmptyString(SinglePlace.getThoroughfare()))
					address += addressArrayList.get(0).getThoroughfare() + "";

				if (!BaseMethods.isNullOrEmptyString(SinglePlace.getLocality()))
					address += SinglePlace.getLocality();

				// With no geocoder result the field keeps its text; an IOException is only logged,
				// and the search still runs afterwards.
				addressField.setText(address);
			}

		} catch (IOException e) {
			Logger.e("Exception", e.getMessage());
		}

	}

	/**
	 * The icon state and Apply visibility are always opposite: true after a location fetch hides
	 * Apply, false after typing shows it.
	 */
	private void applyFilterChanges(final boolean isLocationIconSelected) {
		setApplyBtnVisibilityStatus(!isLocationIconSelected);
		addressField.setIvLeftImgState(isLocationIconSelected);
	}

	/**
	 * Set the state of the Apply Button whether it is visible or not
	 *
	 * @param visibility this holds the visibility of Apply Button
	 */
	private void setApplyBtnVisibilityStatus(boolean visibility) {
		applyBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * Method will check if location permission is given. whether it is not.
	 */
	private void setCurrentLocationStatus(final boolean isRequestPermission) {
		// Without permission, nothing is fetched; permission is requested again only when
		// isRequestPermission is true.
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			final String providerMode = openSettingsIfLocationDisabled();
			// Null means both providers are off; openSettingsIfLocationDisabled has already shown
			// its dialog, so stop here.
			if (providerMode == null) {
				return;
			}

			mFusedLocationClient
					.getLastLocation()
					.addOnSuccessListener(activity,
							new OnSuccessListener<Location>() {
								@Override
								public void onSuccess(Location _location) {
									// A known last fix is used at once. Otherwise a location
									// request is built and checked against the device settings
									// before updates start.
									if (_location != null) {
										// Logic to handle location object
										location = _location;
										setDataAfterLocationFetched();
									} else {
										final LocationRequest request = new LocationRequest();
										// Update intervals in milliseconds, used only until
										// mLocationCallback receives its first result.
										request.setInterval(200);
										request.setFastestInterval(100);

										// The priority value depends on the provider mode: "both"
										// gets 100, and "gps" or "network" gets 104.
										if ("both".equalsIgnoreCase(providerMode))
											request.setPriority(100);
										else
											request.setPriority(104);

										LocationSettingsRequest.Builder builder =
												new LocationSettingsRequest.Builder();
										builder.addLocationRequest(request);

										Task<LocationSettingsResponse> task =
												LocationServices
														.getSettingsClient(activity)
														.checkLocationSettings(builder.build());

										task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
											@Override
											public void onSuccess(LocationSettingsResponse
																		  result) {
												// Permission is checked again because it can change
												// while the settings check runs, and
												// requestLocationUpdates needs it when called.
												if (ContextCompat.checkSelfPermission(
														activity,
														Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
													return;
												}
												mFusedLocationClient.requestLocationUpdates(request, mLocationCallback, null);
											}
										});

										task.addOnFailureListener(activity, new OnFailureListener() {
											@Override
											public void onFailure(
													@NonNull
															Exception e) {
												// Only resolvable failures start the system
												// resolution flow, under request code 333; any other
												// failure is ignored.
												if (e instanceof ResolvableApiException) {
													try {
														// Show the dialog by calling startResolutionForResult().
														((ResolvableApiException) e).startResolutionForResult(activity, 333);
													} catch (IntentSender.SendIntentException sendEx) {
														Logger.e("Exception", sendEx.getMessage());
													}
												}
											}
										});
									}
								}
							});
		} else if (isRequestPermission) {
			// Reached only from the location-icon tap, because the permission-granted path passes
			// false.
			requestPermission();
		}
	}

	/**
	 * Permission and Location data should be initialized before complete fetching any data in this method.
	 */
	private void setDataAfterLocationFetched() {
		// fetch Address on the basis of device current location
		setAddressField();
		// Marks the location icon and hides Apply, then searches by coordinates.
		applyFilterChanges(true);
		fetchAcquirerAndDistDetails(false);
	}

	/**
	 * Generate a List of Location Point
	 */
	private void setLocationPoint() {
		// Each center is matched to the first acquirer whose value equals its acquirer name, and
		// that index j picks the AquirerType info. For example, with acquirers [A,B] a center
		// named B uses index 1. Centers with no match get no marker.
		locationPointList = new ArrayList<>();
		for (int i = 0; i < loadCentersData.getLoadCenters().size(); i++) {
			LoadCenters loadCenters = loadCentersData.getLoadCenters().get(i);
			for (int j = 0; j < acquirerList.size(); j++) {
				if (loadCenters.getAcquirerName().equals(acquirerList.get(j).getValue())) {
					locationPointList.add(new LocationPoint(loadCenters, AquirerType.getAquirerInfo(j)));
					break;
				}
			}

		}
	}

	/**
	 * Sets the slider range from a comma separated "min,max" distance string.
	 *
	 * @param distance comma separated minimum and maximum distance
	 */
	private void setProgressWidget(String distance) {
		// Example: "5,50" gives min 5 and max 50, and a current value of 75 is first reset to 50.
		// A null or empty string leaves the slider unchanged. The string must contain at least two
		// comma-separated integers.
		if (!BaseMethods.isNullOrEmptyString(distance)) {
			List<String> distanceRange = BaseMethods.getCommaSeparatedList(distance);
			String minValue = distanceRange.get(0);
			String maxValue = distanceRange.get(1);
			if (sliderProgress.getCurrentProgress() > Integer.parseInt(maxValue)) {
				sliderProgress.setPresetValue(maxValue);
			}
			sliderProgress.setMaxValue(maxValue);
			sliderProgress.setMinValue(minValue);
		}
	}

	/**
	 * Shows the found load centers as a list.
	 */
	private void showAcquirerList() {
		// Nothing opens before a successful search or after an error has cleared the list.
		if (locationPointList != null) {
			LoadCentersList loadCentersList = new LoadCentersList();
			loadCentersList.setCallBack(this, this);
			loadCentersList.setLocationList(locationPointList);
			loadCentersList.setCurrentLocation(loadCentersData.getLatitude(), loadCentersData.getLongitude());
			showBottomDialogWithBlurredBackground(getChildFragmentManager(), loadCentersList);
		}
	}

	/**
	 * Showing Error message on null data.
	 */
	private void showErrorAndClearValues() {
		// Clearing the list also disables the List button action until the next successful search.
		locationPointList = null;
		mapFragment.clearMap();
		DialogManager.genericErrorDialog(getContext(), null, errorMessage);
	}

	/**
	 * Location callback receiving a single location update when no last known location is available.
	 */
	private final LocationCallback mLocationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult locationResult) {
			// The callback removes itself before using the result, so only the first update
			// triggers a search.
			if (locationResult == null) return;
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
			location = locationResult.getLastLocation();
			setDataAfterLocationFetched();
		}
	};

	/**
	 * This function checks if GPS/Location Provider enabled or not
	 *
	 * @return "network", "gps", "both" OR null
	 */
	public String openSettingsIfLocationDisabled() {
		LocationManager locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled =
				locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// With both providers off, a non-cancelable permission dialog is shown (only while the
		// activity is not finishing) and null tells the caller to stop.
		if (!gpsEnabled && !networkEnabled) {
			// notify user
			final PermissionDialogueAtm dialogManager = new PermissionDialogueAtm(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, this);
			dialogManager.setCancelable(false);
			if (dialogManager.getWindow() != null)
				dialogManager.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			if (activity != null && !activity.isFinishing())
				dialogManager.show();

			return null;
		}

		// Both providers on returns "both", which selects the other request priority in
		// setCurrentLocationStatus.
		if (gpsEnabled && networkEnabled) {
			return "both";
		}

		if (gpsEnabled) {
			return "gps";
		}

		return "network";
	}

}
