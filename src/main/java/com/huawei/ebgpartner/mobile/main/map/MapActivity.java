/*
 * Shows dealer locations stored in an AMap cloud table on a map centred on the device, and lets
 * the user browse them by panning or by keyword search. When a camera move ends,
 * onCameraChangeFinish may call operateUI, which pages a bound search over the visible region at
 * zoom 15.8 or closer. Pressing Enter in the search field pages a keyword search over a fixed
 * point list, and the refresh list's load-more fetches later pages. Both kinds of result arrive in
 * onCloudSearched, which uses searchAll to route them to operateQuery or operateCloud; these fill
 * the shared lists, redraw the marker overlay and call initData to rebuild the dealer rows.
 * Location updates and the orientation sensor move and rotate an animated position marker, and
 * both are stopped in onPause.
 */
package com.huawei.ebgpartner.mobile.main.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.huawei.ebgpartner.mobile.main.map.ui.RefreshView;
import com.huawei.ebgpartner.mobile.main.map.util.AMapUtil;
import com.huawei.ebgpartner.mobile.main.map.util.MapUtils;
import com.huawei.ebgpartner.mobile.main.model.DealerInfo;
import com.huawei.ebgpartner.mobile.main.ui.activity.MapDealerDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.RootActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.DealerListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.MapDealerInfoListPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends RootActivity implements
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		CloudSearch.OnCloudSearchListener, AMap.OnInfoWindowClickListener,
		LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
		SensorEventListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener,
		AMap.OnMapTouchListener, RefreshView.OnRefreshListener {
	/**
	 * Backs the dropdown dealer popup; set to null on each new keyword search so initPopupView
	 * builds a fresh one.
	 */
	private DealerListAdapter adapter;
	/**
	 * Backs the keyword result list; created in initData's handler, then notified directly when
	 * load-more pages are appended in operateCloud.
	 */
	private DealerListAdapter searchAdapter;
	/**
	 * Public and static, so it is shared by every instance; the cancel button does nothing while
	 * it is false.
	 */
	public static boolean outSearchAble = true;
	private MapDealerInfoListPopupWindow infoListPopupWindow;

	private AMap mAMap;
	private CloudItem Clickitem;
	private Marker mCloudIDMarer;

	private MapView mapView;
	private PoiOverlay mPoiCloudOverlay;

	/**
	 * Title and address rows for the popup, rebuilt from cloud items by initData and cleared
	 * whenever the shown results change.
	 */
	private List<DealerInfo> dataList = new ArrayList<DealerInfo>();
	private LinearLayout loadLayOut;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocation mLocation;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Items the current overlay draws: pages added up during a bound search, or one keyword page
	 * or one tapped result in keyword mode.
	 */
	private List<CloudItem> mCloudItems = new ArrayList<CloudItem>();

	private List<CloudItem> mCloudItemsList;
	private CloudSearch.Query mQuery;
	private CloudSearch mCloudSearch;

	private Marker marker;
	private Marker currentMarker;

	private RelativeLayout searchResult;
	private RefreshView searchResultLv;
	private TextView searchResultTv;
	/**
	 * Deduplicated keyword results; initData refills it only while inputTime is true.
	 */
	private List<CloudItem> searchList = new ArrayList<CloudItem>();

	private String mTableID = "YOUR_AMAP_CLOUD_TABLE_ID";
	private String mLocalCityName = "";
	/**
	 * Every item received in the current search sequence, cleared when a new bound or keyword
	 * search starts.
	 */
	private ArrayList<CloudItem> items = new ArrayList<CloudItem>();
	/**
	 * Static paging state shared by bound paging and keyword load-more; pageAddAble keeps
	 * onLoadingMore from sending a new request until operateCloud has received a page.
	 */
	private static boolean pageAddAble = false;
	private static int page = 1;

	public String queryCityName = "";
	/**
	 * Set on the first Enter so later key events do not start the same search again; cleared by
	 * tapping the field or cancelling.
	 */
	private boolean inputTime = false;
	/**
	 * True while keyword results are shown; stops overlays being redrawn from empty result sets
	 * and lets the list menu open at any zoom.
	 */
	private boolean InputSearch = false;
	private boolean listMeunClickAble = false;

	private ImageView toLocal;
	/**
	 * Set by onLoadingMore so operateCloud appends the next page to searchList instead of
	 * rebuilding the list.
	 */
	private boolean LoadMoreFlag = false;
	private LatLng target;
	/**
	 * points is the fixed bound for keyword searches; searchPoints is rebuilt from the visible
	 * region by operateUI.
	 */
	private List<LatLonPoint> points;
	private List<LatLonPoint> searchPoints;

	private GeocodeSearch geocoderSearch;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Used with TIME_SENSOR to apply sensor readings at most once per 100 ms.
	 */
	private long lastTime = 0;
	private final int TIME_SENSOR = 100;
	private float mAngle, zoom, downX, downY;
	private String loadMoreKey;
	private String loadMoreCity;
	private DealerInfo bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_main);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// Keeps the zoom-in hint hidden until the map has once reached zoom 15.8 or closer, which
		// sets ToastFlage back to true.
		ToastFlage = false;

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Orientation readings drive the position marker's rotation; the listener is registered in
		// onResume and removed in deactivate.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		// Must follow mapView.onCreate, since init reads the map from mapView.
		init();
	}

	private void initTopbar() {
		searchResultLv = (RefreshView) findViewById(R.id.search_result_lv);
		searchResultLv.setOnRefreshListener(this);
		loadLayOut = (LinearLayout) findViewById(R.id.map_lyt_default_list_load);
		searchResult = (RelativeLayout) findViewById(R.id.map_search_result_rl);
		final TextView titleTv = (TextView) findViewById(R.id.map_tv_title);
		searchResultTv = (TextView) findViewById(R.id.map_search_result_tv);
		titleTv.setText(getResources().getString(R.string.map_search_sales));
		final ImageButton backBtn = (ImageButton) findViewById(R.id.map_btn_left);
		final ImageButton btnRightIv = (ImageButton) findViewById(R.id.map_iv_right);
		final TextView btnRightTv = (TextView) findViewById(R.id.map_tv_text_right);
		final EditText editTv = (EditText) findViewById(R.id.map_etv_title);
		// Tapping the field reopens the result panel only if a keyword search already produced
		// results.
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputTime = false;
				if ((searchList.size() >= 1) && (InputSearch)) {
					switchView(true);// 搜索结果页面可见
				}
			}
		});
		final ImageView listMeun = (ImageView) findViewById(R.id.list_meun_icon);
		final ImageView zoomMeunIn = (ImageView) findViewById(R.id.map_put_in);
		final ImageView zoomMeunOut = (ImageView) findViewById(R.id.map_put_out);
		// Each zoom button steps the camera one level; when the move ends, onCameraChangeFinish
		// may start or clear a bound search.
		zoomMeunIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUpdate zoomIn = CameraUpdateFactory.zoomIn();
				mAMap.moveCamera(zoomIn);
			}
		});
		zoomMeunOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUpdate zoomOut = CameraUpdateFactory.zoomOut();
				mAMap.moveCamera(zoomOut);
			}
		});
		toLocal = (ImageView) findViewById(R.id.local_icon);
		// Resets to map-browsing mode and clears the lists, but recentres only once a location fix
		// has arrived.
		toLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flage4 = true;
				searchAll = true;
				dataList.clear();
				InputSearch = false;
				searchList.clear();
				if (mLocation != null) {
					toLocal.setImageResource(R.drawable.map_local_icon);
					GotoLocal();
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MapActivity.this.finish();
				IChannelUtils.saveOpration(MapActivity.this, "p_063");
			}
		});
		// Needs a network; outside keyword mode, the list is offered only at zoom 15.8 or closer,
		// the same limit at which operateUI runs bound searches.
		listMeun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IChannelUtils.saveOpration(MapActivity.this, "p_064");
				IChannalInputUtils.hideIMM(MapActivity.this, editTv);
				// 先判断网络是否可用
				if (!NetworkUtils.isConnectivityAvailable(MapActivity.this)) {
					AppUtils.toast(MapActivity.this, R.string.no_network_txt);
				} else {
					if (InputSearch) {
						showPopupView();
					} else {
						if (zoom < 15.8) {
							AppUtils.toast(MapActivity.this, R.string.map_search);
						} else {
							showPopupView();
						}
					}
				}
			}
		});
		// Cancel leaves keyword mode, restores the title bar and map controls, and recentres on
		// the device.
		btnRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (outSearchAble) {
					IChannelUtils.saveOpration(MapActivity.this, "p_067");
					switchView(false);
					InputSearch = false;
					LoadMoreFlag = false;
					inputTime = false;
					Clickitem = null;
					searchAll = true;
					titleTv.setVisibility(View.VISIBLE);
					btnRightTv.setVisibility(View.GONE);
					btnRightIv.setVisibility(View.VISIBLE);
					editTv.setVisibility(View.GONE);
					searchList.clear();
					IChannalInputUtils.hideIMM(MapActivity.this, editTv);
					GotoLocal();
					dataList
							.clear();
				}
			}
		});
		// The search icon only reveals the text field; a search runs when Enter is pressed in
		// onKey.
		btnRightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(MapActivity.this, "p_065");
				LoadMoreFlag = false;
				titleTv.setVisibility(View.GONE);
				btnRightTv.setVisibility(View.VISIBLE);
				btnRightIv.setVisibility(View.GONE);
				editTv.setVisibility(View.VISIBLE);
			}
		});
		editTv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean input = true;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// The listener sees both the down and the up event of Enter; the first sets
					// inputTime, so the second falls through to return false.
					if (!inputTime) {
						switchView(true);
						inputTime = true;
						InputSearch = true;
						// searchAll false makes onCloudSearched send the keyword results to
						// operateCloud.
						searchAll = false;
						flage = false;
						LoadMoreFlag = false;
						dataList
								.clear();
						items.clear();
						mCloudItems.clear();
						searchList.clear();
						// Keyword paging restarts at page 0; nulling the popup and adapter makes
						// the next list-menu tap rebuild them.
						MapActivity.page = 0;
						infoListPopupWindow = null;
						adapter = null;
						String tmpCityName = "";
						// Length is taken before trimming: "a" is refused with a toast, while " a"
						// passes and searches for "a".
						if (editTv.getText().length() > 1) {
							String keyName = editTv.getText().toString().trim();
							// Falls back to the city reported by the last location update when no
							// query city is set.
							if (TextUtils.isEmpty(queryCityName)) {
								tmpCityName = mLocalCityName;
								queryCityName = tmpCityName;
							}
							loadMoreCity = queryCityName;
							loadMoreKey = keyName;

							searchByPage(0, loadMoreKey);
							IChannalInputUtils.hideIMM(MapActivity.this, editTv);
							return input;
						} else {
							AppUtils.toast(MapActivity.this,
									R.string.map_search_input);
							loadLayOut.setVisibility(View.GONE);
						}
					}

				}
				// Returning false leaves other keys, and an ignored Enter, to the EditText's
				// normal handling.
				return false;
			}
		});
	}

	private void GotoLocal() {
		if (InputSearch) {

		}
		// Uses the map's own location-layer fix rather than mLocation; nothing moves when it is
		// null.
		Location location = mAMap.getMyLocation();
		if (location != null) {
			double x = location.getLatitude();// 纬度
			double y = location.getLongitude();// 经度
			LatLng latlng = new LatLng(x, y);
			// 15.8 is the zoom at which operateUI starts bound searches, so recentring can refresh
			// the dealers around the user.
			CameraPosition neededTarget = new CameraPosition(latlng, 15.8f, 0,
					0);
			CameraUpdate update = CameraUpdateFactory
					.newCameraPosition(neededTarget);
			mAMap.moveCamera(update);
		}
	}

	private void init() {
		initTopbar();
		initPoints();
		// The map and its settings are set up once; the listeners below are attached on every
		// call.
		if (mAMap == null) {
			mAMap = mapView.getMap();
			mUiSettings = mAMap.getUiSettings();
			mUiSettings.setScaleControlsEnabled(true);
			mUiSettings.setZoomControlsEnabled(false);
			setUpMap();
		}
		mCloudSearch = new CloudSearch(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		mCloudSearch.setOnCloudSearchListener(this);
		mAMap.setOnMarkerClickListener(this);
		mAMap.setOnInfoWindowClickListener(this);
		mAMap.setInfoWindowAdapter(this);
		mAMap.setOnMapTouchListener(this);
		mAMap.setOnMapClickListener(this);
		mAMap.setOnInfoWindowClickListener(this);
		// Starts at the search threshold zoom; the camera listener is attached after this move.
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(15.8f));
		mAMap.setOnCameraChangeListener(this);
	}

	private void initPoints() {
		LatLng southwestLatLng = new LatLng(53.306054, 120.773561);
		LatLng southeastLatLng = new LatLng(51.492385, 61.162804);
		LatLng northeastLatLng = new LatLng(15.771443, 114.299387);
		LatLng northwestLatLng = new LatLng(48.28485, 136.962562);
		// This fixed list is the bound for every keyword search in searchByPage.
		points = MapUtils.getPoints(southwestLatLng, southeastLatLng,
				northwestLatLng, northeastLatLng);
	}

	private void setMapLocalPoint() {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
		// Six frames cycled every 10 ms, centred so rotation turns the icon about the device
		// position.
		MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
				.icons(giflist).period(10);
		markerOptions.perspective(true);
		marker = mAMap.addMarker(markerOptions);

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		// No outline and a faint translucent fill for the accuracy circle.
		myLocationStyle.strokeColor(0);
		myLocationStyle.radiusFillColor(Color.argb(30, 0, 0, 80));
		myLocationStyle.strokeWidth(0.01f);
		mAMap.setMyLocationStyle(myLocationStyle);
		mAMap.setMyLocationRotateAngle(180);
		mAMap.setLocationSource(this);// 设置定位资源
	}

	/**
	 * Pages a search of the cloud table with an empty keyword, so it returns every item inside the
	 * bound.
	 */
	public void searchByBound(int page) {
		searchAll = true;
		flage = false;
		CloudSearch.SearchBound bound = null;
		// Page 0 starts a new sequence, so earlier accumulated items are dropped.
		if (page == 0) {
			items.clear();
		}
		// After a camera move, the visible-region polygon is used; otherwise a 2500 m circle
		// around the last fix, which is 0,0 until a fix arrives.
		if ((target != null) && (moveFlage)) {
			bound = new CloudSearch.SearchBound(searchPoints);
		} else {
			bound = new CloudSearch.SearchBound(new LatLonPoint(goLatitude,
					goLongitude), 2500);
		}

		try {
			// Replacing mQuery makes onCloudSearched ignore responses to any earlier query.
			mQuery = new CloudSearch.Query(mTableID, "", bound);
			mQuery.setPageSize(30);
			mQuery.setPageNum(page);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keyword search within the fixed points bound; when the given key is empty, the current text
	 * of the search field is used.
	 */
	public void searchByPage(int page, String loadMoreKey) {
		flage = true;
		if (TextUtils.isEmpty(loadMoreKey)) {
			EditText editTv = (EditText) findViewById(R.id.map_etv_title);
			loadMoreKey = editTv.getText().toString().trim();
		}
		CloudSearch.SearchBound bounds = new CloudSearch.SearchBound(
				points);
		try {
			mQuery = new CloudSearch.Query(mTableID, loadMoreKey, bounds);
			mQuery.setPageSize(30);
			mQuery.setPageNum(page);
			mCloudSearch.searchCloudAsyn(mQuery);
		} catch (AMapCloudException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading indicator; operateQuery and operateCloud hide it when a result set ends.
	 */
	public void setView() {
		loadLayOut.setVisibility(View.VISIBLE);
	}


	private void setUpMap() {
		// The animated position marker and location style are set before the location layer is
		// enabled.
		setMapLocalPoint();
		mAMap.setLocationSource(this);// 设置定位监听
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
	}

	private UiSettings mUiSettings;

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Sensor listening restarts here because deactivate, called from onPause, unregisters it.
		registerSensorListener();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Dismissing triggers the popup's dismiss listener, which nulls infoListPopupWindow.
		if ((infoListPopupWindow != null) && (infoListPopupWindow.isShowing())) {
			infoListPopupWindow.dismiss();
		}
		// Stops location updates and sensor listening while the activity is not visible.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view keeps its own state, which it needs when it is created again.
		mapView.onSaveInstanceState(outState);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onCloudItemDetailSearched(CloudItemDetail item, int rCode) {
	}

	private boolean ToastFlage = true;

	@Override
	public void onCloudSearched(CloudResult result, int rCode) {
		if (searchAll) {
			if ((rCode == 0) && (result != null)
					&& (result.getQuery() != null)
					&& (result.getQuery().equals(mQuery))) {
				operateQuery(result);
			}
		} else {
			// netError is true when rCode is 0, which is the path that shows results.
			boolean netError = rCode == 0;
			if (netError) {
				if ((result != null) && (result.getQuery() != null)) {
					if (result.getQuery().equals(mQuery)) {
						operateCloud(result);
					}
				} else {
					AppUtils.toast(this, R.string.no_result);
				}
			} else {
				AppUtils.toast(this, R.string.error_network);
			}
		}
	}

	private boolean onComeIn = true;

	/**
	 * Handles keyword results: mCloudItems keeps only the newest page, while items keeps all
	 * pages.
	 */
	private void operateCloud(CloudResult result) {
		if ((mCloudItems != null) && (mCloudItems.size() > 0)) {
			mCloudItems.clear();
		}
		mCloudItemsList = result.getClouds();
		if ((mCloudItemsList != null) && (mCloudItemsList.size() > 0)) {
			mCloudItems.addAll(mCloudItemsList);
			items.addAll(mCloudItemsList);
			// The first page rebuilds the lists through initData; load-more pages are appended to
			// searchList and the existing adapter.
			if (!LoadMoreFlag) {
				initData();
			} else {
				searchList.addAll(mCloudItemsList);
				searchAdapter.notifyDataSetChanged();
			}
			// Allows onLoadingMore to request the next page.
			pageAddAble = true;
		} else {
			if ((mCloudItems != null) && (mPoiCloudOverlay != null)) {
				mPoiCloudOverlay.removeFromMap();
			}
			if ((items != null) && (mPoiCloudOverlay != null)) {
				mPoiCloudOverlay.removeFromMap();
			}

			if (mCloudItems == null) {
				AppUtils.toast(this, R.string.no_result);
			}
			// Outside keyword mode, the overlay is redrawn from the now-empty mCloudItems.
			if (!InputSearch) {
				mPoiCloudOverlay = new PoiOverlay(mAMap, mCloudItems, this);
				mPoiCloudOverlay.addToMap();
			}
			dataList.clear();
			// Only an empty first page rebuilds the list, which then shows the no-result text; an
			// empty later page leaves the list as it is.
			if (page == 0) {

				initData();
			}
			loadLayOut.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles bound-search pages: while pages contain items, it adds them up and requests again,
	 * and it draws the overlay only once a page comes back empty.
	 */
	private void operateQuery(CloudResult result) {
		mCloudItemsList = result.getClouds();
		if ((mCloudItemsList != null) && (mCloudItemsList.size() > 0)) {
			mCloudItems.addAll(mCloudItemsList);
			items.addAll(mCloudItemsList);
			// Requests the page held in the static page field and then advances it; the new
			// request replaces mQuery.
			searchByBound(page);
			page++;
		} else {
			// The "nothing here" toast shows at most once, and only before any overlay has been
			// drawn.
			if ((onComeIn) && (mCloudItems != null) && (mCloudItems.size() < 1)
					&& (mPoiCloudOverlay == null)) {
				onComeIn = false;
				Toast.makeText(getApplicationContext(), R.string.info_null, Toast.LENGTH_SHORT)
						.show();
			}
			dataList.clear();
			if (!InputSearch) {
				mPoiCloudOverlay = new PoiOverlay(mAMap, mCloudItems, this);
				mPoiCloudOverlay.addToMap();
			}
			// Rebuilds dataList from everything gathered so the popup lists the drawn dealers.
			initData();
			loadLayOut.setVisibility(View.GONE);
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.map_markers_layout, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		toSeacrh = false;
		currentMarker = marker;
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		toSeacrh = false;
		String tile = marker.getTitle();
		String address = marker.getSnippet();
		Intent intent = new Intent(MapActivity.this,
				MapDealerDetailActivity.class);
		intent.putExtra("title", tile);
		intent.putExtra("address", address);
		startActivity(intent);
	}

	public void render(Marker marker, View view) {
		String title = marker.getTitle();
		String snippet = marker.getSnippet();
		TextView titleTv = (TextView) view.findViewById(R.id.map_mark_title);
		TextView addressTv = (TextView) view.findViewById(R.id.map_mark_address);
		// Full-width characters are converted so titles and addresses use normal ASCII widths.
		title = ToDBC(title);
		snippet = ToDBC(snippet);
		titleTv.setText(title);
		addressTv.setText(snippet);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MapActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void activate(
			LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(
					"lbs", 500, 5, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
		unRegisterSensorListener();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {
	}

	private double goLatitude = 0;
	private double goLongitude = 0;
	private boolean moveFlage = false;

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation != null) {
			// The city is recorded even while inactive; keyword searches use it as the default
			// query city.
			mLocalCityName = aLocation.getCity();
		}
		if ((mListener != null) && (aLocation != null)) {
			mLocation = aLocation;
			goLatitude = aLocation.getLatitude();
			goLongitude = aLocation.getLongitude();
			mListener.onLocationChanged(aLocation);
			marker.setPosition(new LatLng(aLocation.getLatitude(), aLocation
					.getLongitude()));
			// Aligns the location layer's rotation with the current camera bearing.
			float mSensorGradient = mAMap.getCameraPosition().bearing;
			mAMap.setMyLocationRotateAngle(mSensorGradient);
		}
	}

	private void initData() {
		// Created on the calling thread, which here is the UI thread, so both posted runnables and
		// messages run there.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 0:
						if (InputSearch) {
							if (searchList.size() >= 1) {
								searchAdapter = new DealerListAdapter(
										MapActivity.this, null, searchList);
								searchResultLv.setAdapter(searchAdapter);
								searchResultLv
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> adapter,
													View view, int position,
													long id) {
												// Row positions include the list's header views,
												// which are subtracted before indexing the adapter.
												position = position
														- searchResultLv
																.getHeaderViewsCount();
												if (position < searchAdapter
														.getCount()) {
													// A tapped result replaces the overlay with that
													// single item and moves the camera to it.
													if (mPoiCloudOverlay != null && mCloudItems != null) {
														mPoiCloudOverlay
																.removeFromMap();
														mCloudItems.clear();
													}
													Clickitem = (CloudItem) adapter
															.getAdapter()
															.getItem(position);
													mCloudItems
															.add(Clickitem);
													mPoiCloudOverlay = new PoiOverlay(
															mAMap, mCloudItems,
															MapActivity.this);
													mPoiCloudOverlay.addToMap();
													GoToPartnerPoint(Clickitem);
												}
											}
										});
							} else {
								searchResultTv.setVisibility(View.VISIBLE);
								searchResultTv.setText(R.string.no_result);
							}
						}
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
		dataList.clear();
		searchList.clear();
		// The worker gets a copy, so UI-thread changes to mCloudItems cannot disturb it.
		final List<CloudItem> source = new ArrayList<CloudItem>(mCloudItems);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<CloudItem> newList = getNewList(source);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// searchList is replaced only for keyword searches, which set inputTime on
						// Enter.
						if (inputTime) {
							searchList.clear();
							searchList.addAll(newList);
						}
						for (CloudItem item : newList) {
							bean = new DealerInfo();
							bean.setDealerInfoTitle(item.getTitle());
							bean.setDealerInfoAdress(item.getSnippet());
							dataList.add(bean);
						}
						// The message is handled after this runnable ends, so dataList and
						// searchList are already filled when the adapter is built.
						Message message = Message.obtain();
						message.what = 0;
						handler.sendMessage(message);
					}
				});
			}
		}).start();
	}

	/**
	 * true shows the result panel and hides the map controls; false restores the map controls.
	 */
	protected void switchView(boolean flage) {
		final ImageView listMeun = (ImageView) findViewById(R.id.list_meun_icon);
		final ImageView zoomMeunIn = (ImageView) findViewById(R.id.map_put_in);
		final ImageView zoomMeunOut = (ImageView) findViewById(R.id.map_put_out);
		ImageView toLocal = (ImageView) findViewById(R.id.local_icon);
		if (flage) {
			searchResult.setVisibility(View.VISIBLE);
			searchResultTv.setVisibility(View.GONE);
			listMeun.setVisibility(View.GONE);
			zoomMeunIn.setVisibility(View.GONE);
			zoomMeunOut.setVisibility(View.GONE);
			toLocal.setVisibility(View.GONE);
		} else {
			searchResult.setVisibility(View.GONE);
			listMeun.setVisibility(View.VISIBLE);
			zoomMeunIn.setVisibility(View.VISIBLE);
			zoomMeunOut.setVisibility(View.VISIBLE);
			toLocal.setVisibility(View.VISIBLE);
		}
	}

	private void GoToPartnerPoint(CloudItem item) {
		if (item != null) {
			// 15.82 sits just above the 15.8 search threshold.
			CameraPosition neededTarget = new CameraPosition(
					AMapUtil.convertToLatLng(item.getLatLonPoint()), 15.82f, 0,
					0);
			CameraUpdate update = CameraUpdateFactory
					.newCameraPosition(neededTarget);
			switchView(false);
			mAMap.moveCamera(update);
			EditText editTv = (EditText) findViewById(R.id.map_etv_title);
			IChannalInputUtils.hideIMM(MapActivity.this, editTv);
		}
	}

	/**
	 * Removes duplicates using CloudItem.equals and keeps first-seen order: [a, b, a, c] becomes
	 * [a, b, c].
	 */
	public static List<CloudItem> getNewList(List<CloudItem> li) {
		List<CloudItem> list = new ArrayList<CloudItem>();
		for (int i = 0; i < li.size(); i++) {
			CloudItem cd = li.get(i);
			if (!list.contains(cd)) {
				list.add(cd);
			}
		}
		return list;
	}

	private void showPopupView() {
		initPopupView();
		View convertView = findViewById(R.id.map_top_bar);
		infoListPopupWindow.showAsDropDown(convertView);
	}

	private void initPopupView() {
		// Reuses an existing popup; once a result has been tapped, the rebuilt list holds only
		// that dealer.
		if ((infoListPopupWindow == null) || (adapter == null)) {
			if (Clickitem != null) {
				dataList.clear();
				bean = new DealerInfo();
				bean.setDealerInfoTitle(Clickitem.getTitle());
				bean.setDealerInfoAdress(Clickitem.getSnippet());
				dataList.add(bean);
			}
			if (dataList != null) {
				adapter = new DealerListAdapter(this, dataList);
				infoListPopupWindow = new MapDealerInfoListPopupWindow(this,
						adapter, dataList);
				infoListPopupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								infoListPopupWindow = null;
							}
						});
			}
		}
	}

	public void setPageSearchFinish() {
		flage4 = true;
	}

	private boolean flage = false;
	private boolean flageback = false;
	private boolean flage4 = false;

	public void setPageSearchKey(String mkey) {
		loadMoreKey = mkey;
	}

	/**
	 * The same name serves as both the address and the city of the geocode query.
	 */
	public void getLatlon(String name) {
		GeocodeQuery query = new GeocodeQuery(name, name);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if ((result != null) && (result.getGeocodeAddressList() != null)
					&& (result.getGeocodeAddressList().size() > 0)) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				com.amap.api.services.core.LatLonPoint latLonPoint = address.getLatLonPoint();
				double x = latLonPoint.getLatitude(), y = latLonPoint
						.getLongitude();
				LatLng ll = new LatLng(x, y);
				// Moves to the first match at zoom 13, then hands a target zoom of 15 to
				// MapUtils.changMapViewZoom.
				CameraPosition neededTarget = new CameraPosition(ll, 13, 0, 0);
				CameraUpdate update = CameraUpdateFactory
						.newCameraPosition(neededTarget);
				mAMap.moveCamera(update);
				MapUtils.changMapViewZoom(mAMap, 15);
			} else {
				AppUtils.toast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			AppUtils.toast(this, R.string.error_network);
		} else if (rCode == 32) {
			AppUtils.toast(this, R.string.error_key);
		} else {
			// Any other code is appended to the generic error text.
			AppUtils.toast(this, getString(R.string.error_other) + rCode);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings within 100 ms of the last applied rotation are ignored.
		if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
			return;
		}
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION: {
				float x = event.values[0];
				// Adds screen rotation to the azimuth and wraps the sum into (-180, 180]: azimuth
				// 350 with rotation 90 gives 440, then 80; azimuth 300 with rotation 0 gives -60.
				x += getScreenRotationOnPhone(this);
				x %= 360.0F;
				if (x > 180.0F) {
					x -= 360.0F;
				} else if (x < -180.0F) {
					x += 360.0F;
				}
				// Changes under 5 degrees are ignored, and lastTime advances only when a rotation
				// is applied.
				if (Math.abs(mAngle - x) < 5.0f) {
					return;
				} else {
					mAngle = x;

					if (marker != null) {
						// The marker turns by the negated heading.
						marker.setRotateAngle(-mAngle);
					}
					lastTime = System.currentTimeMillis();
				}
			}
			default:
				break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@SuppressLint("NewApi")
	public static int getScreenRotationOnPhone(Context context) {
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		switch (display.getRotation()) {
			case Surface.ROTATION_0:
				return 0;

			case Surface.ROTATION_90:
				return 90;

			case Surface.ROTATION_180:
				return 180;

			case Surface.ROTATION_270:
				return -90;
		}
		return 0;
	}

	public void registerSensorListener() {
		// Fastest delivery; onSensorChanged throttles the readings itself.
		mSensorManager.registerListener(MapActivity.this, mSensor,
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	public void unRegisterSensorListener() {
		mSensorManager.unregisterListener(MapActivity.this, mSensor);
	}

	private boolean toSeacrh = true;

	@Override
	public void onCameraChange(CameraPosition arg0) {
		listMeunClickAble = false;
	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		target = arg0.target;
		if (mLocation != null) {
			Location location = mAMap.getMyLocation();
			String slatitude = String.valueOf(location.getLatitude());// 纬度
			String slongitude = String.valueOf(location.getLongitude());// 经度
			String latitude = String.valueOf(target.latitude);
			String longitude = String.valueOf(target.longitude);
			// With a zero fix, the method returns here, before zoom is recorded and before any
			// search.
			if (slatitude.equals("0.0") || slongitude.equals("0.0")) {
				toLocal.setImageResource(R.drawable.map_local_icon);
				return;
			}
			// The button shows the "at my location" icon when the first seven characters of both
			// coordinates match, e.g. "116.397428" and "116.3971" both become "116.397".
			if (firstSeven(slatitude).equals(firstSeven(latitude))
					&& firstSeven(slongitude).equals(
					firstSeven(longitude))) {
				toLocal.setImageResource(R.drawable.map_local_icon);
			} else {
				toLocal.setImageResource(R.drawable.map_point);
			}
		}
		CameraPosition cameraPosition = mAMap.getCameraPosition();
		float result = cameraPosition.describeContents();
		zoom = cameraPosition.zoom;
		LatLng latlnt = cameraPosition.target;
		// Runs only in map-browsing mode and when the gesture allowed a search; onTouch and
		// onMarkerClick set toSeacrh.
		if (searchAll && toSeacrh) {
			operateUI();
		}
	}

	/**
	 * Truncates to at most seven characters, so the decimals compared depend on how many integer
	 * digits there are.
	 */
	private static String firstSeven(String s) {
		return s.length() > 7 ? s.substring(0, 7) : s;
	}

	private boolean searchAll = true;

	private void operateUI() {
		listMeunClickAble = true;
		Clickitem = null;
		// Zoomed out too far: the hint toast shows once per drop below the threshold, and the
		// drawn dealers are cleared.
		if (zoom < 15.8) {
			if (ToastFlage) {
				ToastFlage = false;
				AppUtils.toast(this, R.string.map_search);
			}
			if ((mCloudItems != null) && (mPoiCloudOverlay != null)) {
				mPoiCloudOverlay.removeFromMap();
			}
			mCloudItems.clear();
			dataList.clear();
		} else if ((zoom >= 15.79) && (zoom <= 24)) {
			VisibleRegion region = mAMap.getProjection().getVisibleRegion();
			LatLng p1 = region.farLeft;
			LatLng p2 = region.farRight;
			LatLng p3 = region.nearLeft;
			LatLng p4 = region.nearRight;
			// The four visible-region corners become the polygon that searchByBound uses once
			// moveFlage is set.
			searchPoints = MapUtils.getPoints(p1, p2, p3, p4);
			ToastFlage = true;
			if ((mCloudItems != null) && (mPoiCloudOverlay != null)) {
				mPoiCloudOverlay.removeFromMap();
			}
			mCloudItems.clear();
			items.clear();
			dataList.clear();
			moveFlage = true;
			// Starts a new paging sequence at page 0.
			MapActivity.page = 0;
			searchByBound(page);
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		if (currentMarker != null && currentMarker.isInfoWindowShown()) {
			currentMarker.hideInfoWindow();
		}
	}

	/**
	 * Times of the last two touch-downs, oldest first.
	 */
	long[] mHits = new long[2];
	private boolean doubleClick = false;

	/**
	 * Shifts the times left and appends now; two downs at 1000 and 1300 ms give 1000 >= 800, so
	 * doubleClick is set. It is cleared only by a long drag in onTouch.
	 */
	public void doubleClick() {
		System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);

		mHits[mHits.length - 1] = SystemClock.uptimeMillis();

		if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
			doubleClick = true;
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				doubleClick();
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				downX = 0.0f;
				downY = 0.0f;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float moveX = event.getX();
				float moveY = event.getY();

				float diffX = Math.abs(moveX - downX);
				float diffY = Math.abs(moveY - downY);
				// A drag of more than 110 px on either axis allows a search; a shorter move allows
				// one only after a double tap.
				if ((diffX > 110) || (diffY > 110)) {
					toSeacrh = true;
					doubleClick = false;
				} else {
					if (doubleClick) {
						toSeacrh = true;
					} else {
						toSeacrh = false;
					}
				}
			}
			default:
				break;
		}
	}

	/**
	 * Maps full-width forms to ASCII: the ideographic space 12288 becomes 32, and 65281 to 65374
	 * drop by 65248, e.g. 65296 becomes 48, the digit zero.
	 */
	private String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	@Override
	public void onRefreshing() {
	}

	@Override
	public void onLoadingMore() {
		LoadMoreFlag = true;
		if (pageAddAble) {
			// From page 0, the first load-more requests page 1 and leaves page at 2; later calls
			// request page and then advance it.
			if (page == 0) {
				page++;
				searchByPage(page, loadMoreKey);
				searchResultLv.refreshFinish();
				page++;
				pageAddAble = false;
			} else {
				searchByPage(page, loadMoreKey);
				page++;
				searchResultLv.refreshFinish();
				pageAddAble = false;
			}
		}
		// The list's loading state always ends, even when no request was sent.
		searchResultLv.refreshFinish();
	}
}
