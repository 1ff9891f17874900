/*
 * Lets the user pick a location on a map and returns it to the caller as a LocationInfo result. A
 * single-finger drag, the locate button or a tapped list item moves the camera with tracking on.
 * When the camera stops, search mode starts a refresh: onRefresh reverse-geocodes a point,
 * onRegeocodeSearched sets currentLocation and starts a paged AMap POI search around it, and
 * onPoiSearched ends search mode and fills the list. Typing in the search box reruns the POI
 * search around currentLocation with the trimmed text. Markers passed in the intent are drawn once
 * the map loads, and the last location fix is kept in MMKV between visits.
 */
package com.garvevel.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvevel.loc.LocationInfo;
import com.garvevel.map.camera.CameraStatus;
import com.garvevel.map.databinding.ActivityMapBinding;
import com.garvevel.map.model.Marker;
import com.garvevel.map.overlay.marker.IMarkerOptions;
import com.garvevel.map.poi.POIAdapter;
import com.garvevel.map.widget.PoiItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;

import app.common.BeanUtils;
import app.common.KeyboardHelper;
import app.common.LogUtils;
import app.common.SettingsNavigator;
import app.core.map.span.CenteredImageSpan;
import app.core.map.tracker.ActivityTracker;
import app.core.util.LocationConverter;
import app.shared.base.util.InsetsHelper;
import app.map.listener.CameraListener;
import app.map.listener.LocationListener;
import app.map.listener.MapLoadedListener;
import app.map.listener.TouchListener;
import app.overlay.base.Overlay;
import app.overlay.base.OverlayOptions;
import app.map.projection.MapProjection;
import app.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalMgrMapActivity extends AppCompatActivity
    implements View.OnClickListener,
    View.OnFocusChangeListener,
    LocationListener,
    MapLoadedListener,
    CameraListener,
    TouchListener,
    GeocodeSearch.OnGeocodeSearchListener,
    PoiSearch.OnPoiSearchListener,
    POIAdapter.ItemSelectListener,
    TextWatcher,
    OnRefreshListener,
    OnLoadMoreListener {
  /**
   * Key under which the chosen LocationInfo is returned in the result intent's extras.
   */
  public static final String EXTRAS_KEY = "com.garvevel.map.extras";
  /**
   * Key for the serializable marker list that start puts in and readMarkers reads back.
   */
  private static final String MARKERS_EXTRA_KEY = "com.garvevel.map.extras.markers";
  /**
   * MMKV key holding lastLocation, written in onDestroy and read back in onMapLoaded.
   */
  private static final String LOCATION_KV_KEY = "KV_LOCATION";
  /**
   * Pipe-separated category names passed as the type filter of every POI query.
   */
  private static final String POI_CATEGORIES =
      "公司企业|政府机构及社会团体|商务住宅|科教文化服务|金融保险服务|医疗保健服务|生活服务|体育休闲服务|购物服务|住宿服务|风景名胜|餐饮服务|交通设施服务|道路附属设施|地名地址信息|汽车服务|汽车销售|汽车维修|摩托车服务|通行设施";
  private static final int DEFAULT_ZOOM = 16;
  /**
   * Markers from the launching intent; when null or empty, none are drawn.
   */
  private ArrayList<Marker> markers;
  private ActivityMapBinding binding;
  private BridgeMapCtrl mapCtrl;
  private MapProjection projection;
  /**
   * Circle around the latest successful fix; created on the first fix and afterwards only moved.
   */
  private Overlay locationCircle;
  /**
   * Latest successful fix, or the stored one restored when the map loads.
   */
  private LocationInfo lastLocation;
  /**
   * Location the right app bar button returns; set by locateMe, a list tap or a reverse geocode,
   * and it gives the city and center of text searches.
   */
  private LocationInfo currentLocation;
  private GeocodeSearch geocodeSearch;
  private PoiSearch poiSearch;
  /**
   * Last query sent; replies for any other query are ignored in onPoiSearched, and load more
   * reuses its text and searchBound's center.
   */
  private PoiSearch.Query poiQuery;
  private PoiSearch.SearchBound searchBound;
  private PoiResult poiResult;
  private Drawable searchIcon;
  private CharSequence hintText;
  private LinearLayoutManager layoutManager;
  private POIAdapter poiAdapter;
  /**
   * Radius passed to the options of the location circle.
   */
  private int circleRadius = 100;
  /**
   * Reverse geocode radius, given to RegeocodeQuery, which takes meters.
   */
  private int regeocodeRadius = 49;
  /**
   * Radius in meters of the circle each POI search is bounded to.
   */
  private int searchBoundRadius = 500;
  private int pageSize = 10;
  /**
   * One-based page of the current POI search; onLoadMore raises it and a new search resets it to
   * 1.
   */
  private int pageNum = 1;
  private MMKV kvStore;
  private boolean bottomInsetVisible;
  /**
   * Set after the map loads so that the next successful fix centers the camera once more.
   */
  private boolean pendingLocate;
  /**
   * When true, the next finished camera move starts search mode; set by single-finger touches,
   * locateMe and list taps, cleared by a second finger or a zoom change.
   */
  private boolean trackingCamera;
  /**
   * True from a second finger down until the next first finger down.
   */
  private boolean multiTouch;
  /**
   * True between beginSearchMode and endSearchMode; it blocks text searches, item selection and
   * the locate button.
   */
  private boolean inSearch;
  private boolean mapLoaded;
  /**
   * Tells onRefresh to geocode the tapped POI's point instead of the camera center.
   */
  private boolean fromPoiSelection;
  /**
   * Zoom at the last first-finger down, compared against in onCameraChangeStart.
   */
  private float lastZoom = DEFAULT_ZOOM;

  private void stopTracking() {
    trackingCamera = false;
  }

  private void showResultsPanel() {
    binding.refreshLayout.setEnableLoadMore(true);
  }

  private void startTracking() {
    trackingCamera = true;
  }

  /**
   * Opens the encrypted single-process store on first use; later calls reuse the same instance.
   */
  private MMKV getKvStore() {
    if (kvStore == null) {
      kvStore = MMKV.mmkvWithID("jbt_map_library", MMKV.SINGLE_PROCESS_MODE, "MMKV_CRYPT_KEY");
    }
    return kvStore;
  }

  /**
   * Builds a hint made of a 16 dp square icon, two spaces and the hint text, with the whole hint
   * sized at 16 dp. The image span covers characters 0 to 6, exactly the six characters of the
   * placeholder.
   */
  private CharSequence buildSearchHint() {
    searchIcon = getResources().getDrawable(R.drawable.icon_map_search);
    int iconSize = ViewUtils.dpToPx(this, 16.0F);
    searchIcon.setBounds(0, 0, iconSize, iconSize);
    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
    CenteredImageSpan imgSpan = new CenteredImageSpan(searchIcon);
    String placeholder = getString(R.string.map_search_hint);
    CharSequence cs = new SpannableStringBuilder("[icon]").append("  ").append(placeholder);
    ((Spannable)cs).setSpan(sizeSpan, 0, cs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // the "[icon]" placeholder text is drawn as the search icon
    ((Spannable)cs).setSpan(imgSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return cs;
  }

  /**
   * True while the footer loads the next page; showPoiResults then appends instead of replacing.
   */
  private boolean isLoadingMore() {
    return binding.refreshLayout.isLoading();
  }

  /**
   * Busy while search mode runs or while the header still shows refreshing.
   */
  private boolean isSearchBusy() {
    return inSearch || binding.refreshLayout.isRefreshing();
  }

  /**
   * Does nothing when this screen is already the tracked top activity, so repeated calls do not
   * stack it twice. Otherwise it launches the screen for a result, passing the markers.
   */
  public static void start(@NonNull Activity activity, int reqCode, ArrayList<Marker> markers) {
    ActivityTracker.init(activity.getApplication());
    if (ActivityTracker.getActivityCount() > 0
            && ActivityTracker.getTopActivity() instanceof PersonalMgrMapActivity) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putSerializable(MARKERS_EXTRA_KEY, markers);
    SettingsNavigator.startActivityForResult(
        activity, PersonalMgrMapActivity.class, false, bundle, reqCode);
  }

  /**
   * Animates to the location at the default zoom; null is ignored.
   */
  private void moveCameraTo(LocationInfo locationInfo) {
    if (locationInfo == null) {
      return;
    }
    mapCtrl.animateCamera(locationInfo.getLngLat(), DEFAULT_ZOOM, 0);
  }

  private void readMarkers(Intent intent) {
    if (intent != null) {
      markers = (ArrayList<Marker>) intent.getSerializableExtra(MARKERS_EXTRA_KEY);
    }
  }

  private void removeLocationCircle() {
    if (locationCircle != null) {
      locationCircle.remove();
      locationCircle = null;
    }
  }

  /**
   * Prefers the last fix over the map's own location; with neither, nothing happens. Tracking is
   * turned on so that the finished camera move starts a search around the new spot.
   */
  private void locateMe() {
    LocationInfo locationInfo = lastLocation;
    if (locationInfo == null) {
      locationInfo = mapCtrl.getMyLocation();
    }
    if (locationInfo != null) {
      startTracking();
      currentLocation = locationInfo;
      moveCameraTo(locationInfo);
    }
  }

  private void bindListeners() {
    mapCtrl.setOnMapLoadedListener(this);
    mapCtrl.setOnCameraChangeListener(this);
    mapCtrl.setOnMapTouchListener(this);
    mapCtrl.setOnMyLocationChangeListener(this);
    geocodeSearch.setOnGeocodeSearchListener(this);
    poiSearch.setOnPoiSearchListener(this);
    poiAdapter.setListener(this);
    binding.appBar.leftView.setOnClickListener(this);
    binding.appBar.rightView.setOnClickListener(this);
    binding.locationBtn.setOnClickListener(this);
    binding.searchView.addTextChangedListener(this);
    binding.searchView.setOnFocusChangeListener(this);
    binding.refreshLayout.setOnRefreshListener(this);
    binding.refreshLayout.setOnLoadMoreListener(this);
    // Touching the list hides the keyboard; returning false lets the list still scroll and take
    // taps.
    binding.poiView.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            KeyboardHelper.hideKeyboardFromEditText(
                PersonalMgrMapActivity.this,
                PersonalMgrMapActivity.this.binding.searchView);
            return false;
          }
        });
  }

  private void initTitleBar() {
    binding.appBar.leftView.setVisibility(View.VISIBLE);
    binding.appBar.titleView.setText(R.string.map_title);
  }

  /**
   * Panning is the only gesture left enabled, since the zoom and rotate gestures and the controls
   * are turned off. If a search service cannot be built, the toast is shown and the activity
   * finishes before any listener is bound.
   */
  private void initMap() {
    float elevation = getResources().getDimension(R.dimen.elevation);
    ViewCompat.setElevation(binding.locationBtn, elevation);
    mapCtrl = binding.viewBridge.getMapCtrl();
    mapCtrl.setMyLocationEnabled(true);
    mapCtrl.setScaleControlsEnabled(false);
    mapCtrl.setZoomControlsEnabled(false);
    mapCtrl.setRotateGesturesEnabled(false);
    mapCtrl.setZoomGesturesEnabled(false);
    mapCtrl.setGestureScaleByMapCenter(true);
    mapCtrl.setMapType(0);
    mapCtrl.setLogoPosition(0);
    mapCtrl.setZoomLevel(DEFAULT_ZOOM, 0);
    projection = mapCtrl.getProjection();
    try {
      geocodeSearch = new GeocodeSearch(this);
      poiSearch = new PoiSearch(this, null);
    } catch (AMapException e) {
      // Without the searches the screen closes after the toast.
      Toast.makeText(this, "考勤打卡服务异常，请稍候重试", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
      finish();
    }
  }

  private void initPoiList() {
    poiAdapter = new POIAdapter();
    binding.poiView.setAdapter(poiAdapter);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    binding.poiView.setLayoutManager(layoutManager);
    PoiItemDecoration decoration =
        new PoiItemDecoration(
            this, DividerItemDecoration.VERTICAL, R.drawable.poi_item_divider);
    binding.poiView.addItemDecoration(decoration);
    binding.emptyLayout.getRoot().setVisibility(View.GONE);
  }

  private void initSearchHint() {
    hintText = buildSearchHint();
    binding.searchView.setHint(hintText);
    binding.searchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
  }

  private void initViews(Bundle savedInstanceState) {
    binding.viewBridge.onMapCreate(savedInstanceState);
    initTitleBar();
    initMap();
    initSearchHint();
    initPoiList();
  }

  /**
   * Hides the empty view first. Nothing is sent without currentLocation, whose city name scopes
   * the query. The query has no distance sort and pages of pageSize, and it is bounded to a
   * searchBoundRadius circle around the point. LatLonPoint takes latitude first, while this method
   * takes longitude first. The reply arrives in onPoiSearched.
   */
  private void searchPoi(int pageNum, double longitude, double latitude, @Nullable String query) {
    binding.emptyLayout.getRoot().setVisibility(View.GONE);
    if (currentLocation == null) {
      return;
    }
    poiQuery = new PoiSearch.Query(query, POI_CATEGORIES, currentLocation.getCityName());
    poiQuery.setDistanceSort(false);
    poiQuery.setExtensions("all");
    poiQuery.setPageSize(pageSize);
    poiQuery.setPageNum(pageNum);
    searchBound =
        new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), searchBoundRadius, false);
    poiSearch.setQuery(poiQuery);
    poiSearch.setBound(searchBound);
    poiSearch.searchPOIAsyn();
  }

  /**
   * Starts a fresh search from page 1 at the location.
   */
  private void searchPoiAround(@NonNull LocationInfo locationInfo, @Nullable String query) {
    pageNum = 1;
    searchPoi(1, locationInfo.getLongitude(), locationInfo.getLatitude(), query);
  }

  /**
   * Freezes panning and animates the pin while the spot is resolved. autoRefresh makes the refresh
   * layout call onRefresh, which starts the geocode and then the POI chain. Load more stays off
   * until results arrive.
   */
  private void beginSearchMode() {
    inSearch = true;
    resetSheet();
    mapCtrl.setScrollGesturesEnabled(false);
    binding.pinView.startJumping();
    binding.refreshLayout.autoRefresh();
  }

  /**
   * Sends the reverse geocode asynchronously; the reply comes to onRegeocodeSearched.
   */
  private void regeocode(LatLonPoint latLonPoint) {
    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, regeocodeRadius, GeocodeSearch.AMAP);
    geocodeSearch.getFromLocationAsyn(query);
  }

  /**
   * True closes the footer with more pages still allowed; false marks the list as having no more
   * data.
   */
  private void setLoadMoreEnabled(boolean enabled) {
    if (enabled) {
      binding.refreshLayout.finishLoadMore();
    } else {
      binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }
  }

  /**
   * Undoes beginSearchMode; the pin stops after its current cycle.
   */
  private void endSearchMode() {
    inSearch = false;
    mapCtrl.setScrollGesturesEnabled(true);
    binding.pinView.stopAfterCycle();
    binding.refreshLayout.finishRefresh();
  }

  /**
   * Each marker becomes a circle with its own radius and colors, plus a fixed pin at its center.
   * Type 0 gets the usual pin and any other type the alternate one. The colors go through
   * Color.parseColor, which throws on a string it cannot parse.
   */
  private void drawMarkers(ArrayList<Marker> markers) {
    for (Marker marker : markers) {
      LocationInfo.LngLat lngLat = new LocationInfo.LngLat(marker.longitude, marker.latitude);
      OverlayOptions options =
          mapCtrl
              .newCircleOptions()
              .center(lngLat)
              .radius(marker.radius)
              .fillColor(Color.parseColor(marker.fillColor))
              .strokeColor(Color.parseColor(marker.strokeColor))
              .strokeWidth(2.0f);
      mapCtrl.addCircle(options);
      int iconRes = marker.getType() == 0 ? R.drawable.pin_usual : R.drawable.pin_alternate;
      IMarkerOptions markerOptions =
          mapCtrl
              .createMarkerOptions()
              .setDraggable(false)
              .setIconResource(iconRes)
              .setPosition(lngLat);
      mapCtrl.addMarker(markerOptions);
    }
  }

  /**
   * A successful fix is stored and drawn, and if onMapLoaded left pendingLocate set, the camera is
   * moved there once. A failed fix is logged and toasted, and lastLocation keeps its value.
   */
  private void onLocationReceived(LocationInfo locationInfo) {
    if (locationInfo == null) {
      return;
    }
    if (locationInfo.isSuccess()) {
      lastLocation = locationInfo;
      showLocationCircle(locationInfo);
      if (pendingLocate) {
        pendingLocate = false;
        locateMe();
      }
    } else {
      String text = getString(R.string.map_get_location_fail);
      LogUtils.log(text);
      Toast.makeText(this, R.string.map_get_location_fail, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Without a chosen location the button does nothing; otherwise the location is returned with
   * RESULT_OK and the screen closes.
   */
  private void returnResult() {
    if (currentLocation == null) {
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putParcelable(EXTRAS_KEY, currentLocation);
    Intent intent = new Intent();
    intent.putExtras(bundle);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void showPoiResults(List<PoiItem> items) {
    // While loading more, a page is appended at the old count. For example, with 10 items,
    // 10 more are inserted at positions 10 to 19. Otherwise the data is replaced and the list
    // scrolls to the top.
    if (isLoadingMore()) {
      setLoadMoreEnabled(true);
      int itemCount = poiAdapter.getItemCount();
      poiAdapter.getDataList().addAll(items);
      poiAdapter.notifyItemRangeInserted(itemCount, items.size());
    } else {
      poiAdapter.replaceData(items);
      layoutManager.scrollToPosition(0);
    }
  }

  /**
   * Closes any footer loading and disables load more, leaving the list as it is.
   */
  private void resetSheet() {
    binding.refreshLayout.finishLoadMore();
    binding.refreshLayout.setEnableLoadMore(false);
  }

  /**
   * The fill is the stroke's blue at alpha 144 of 255.
   */
  private void showLocationCircle(LocationInfo locationInfo) {
    if (locationInfo == null || locationInfo.getLngLat() == null) {
      return;
    }
    LocationInfo.LngLat lngLat = locationInfo.getLngLat();
    if (locationCircle == null) {
      OverlayOptions options =
          mapCtrl
              .newCircleOptions()
              .center(lngLat)
              .radius(circleRadius)
              .fillColor(Color.argb(144, 109, 158, 235))
              .strokeColor(Color.argb(255, 109, 158, 235))
              .strokeWidth(2.0f);
      locationCircle = mapCtrl.addCircle(options);
    } else {
      locationCircle.setCenter(lngLat);
    }
  }

  /**
   * The color and flag hooks from here down feed the status bar and insets setup below; each
   * returns a fixed value here.
   */
  @ColorRes
  public int getNavigationBarColorRes() {
    return R.color.white;
  }

  @ColorRes
  public int getBackgroundColorRes() {
    return R.color.white;
  }

  public boolean isBottomInsetVisible() {
    return bottomInsetVisible;
  }

  public boolean shouldFitWindow() {
    return true;
  }

  public boolean isLightStatusBar() {
    return true;
  }

  /**
   * On API 21 and up the navigation bar takes the white color. On each insets change, the view
   * tagged activity_root_view_parent is padded by the insets, with top padding only when fitting
   * the window, and bottomInsetVisible records the helper's visible flag.
   */
  public void applyWindowInsets() {
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      int navColor = ContextCompat.getColor(this, getNavigationBarColorRes());
      window.setNavigationBarColor(navColor);
    }
    InsetsHelper.applyInsets(
            this,
            new InsetsHelper.OnInsetsChangedListener() {
              @Override
              public void onInsetsChanged(Insets insets, boolean visible) {
                bottomInsetVisible = visible;
                View rootView =
                        getWindow().getDecorView().findViewWithTag("activity_root_view_parent");
                if (rootView != null) {
                  int top = shouldFitWindow() ? insets.top : 0;
                  rootView.setPadding(insets.left, top, insets.right, insets.bottom);
                  rootView.setBackgroundResource(getBackgroundColorRes());
                }
              }
            });
  }

  /**
   * Draws the status bar in the background color in light mode, fitting the window.
   */
  public void applyStatusBar() {
    UltimateBarX.get(this)
        .fitWindow(shouldFitWindow())
        .colorRes(getBackgroundColorRes())
        .light(isLightStatusBar())
        .applyStatusBar();
  }

  @Override
  public void onLocation(LocationInfo locationInfo) {
    onLocationReceived(locationInfo);
  }

  @Override
  public boolean isSelectable() {
    // Items can be selected only while no search is running and no page is loading.
    return !isSearchBusy() && !isLoadingMore();
  }

  /**
   * Reached through autoRefresh in beginSearchMode. After a list tap, the tapped POI's point is
   * geocoded. Otherwise the selection is cleared, and the camera target is projected to a screen
   * point and back before it is geocoded.
   */
  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    LatLonPoint point;
    if (fromPoiSelection) {
      fromPoiSelection = false;
      point = new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
    } else {
      poiAdapter.setSelectedItem(null);
      Point pt = projection.toScreenPoint(mapCtrl.getCameraPosition().lngLat);
      LocationInfo.LngLat lngLat = projection.fromScreenLocation(pt);
      point = new LatLonPoint(lngLat.latitude, lngLat.longitude);
    }
    regeocode(point);
  }

  /**
   * Requests the next page around the same center and with the same text as the last query; if it
   * fails, onPoiSearched steps pageNum back.
   */
  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    pageNum++;
    LatLonPoint center = searchBound.getCenter();
    searchPoi(pageNum, center.getLongitude(), center.getLatitude(), poiQuery.getQueryString());
  }

  /**
   * The left button closes without a result, the right one returns the chosen location, and the
   * locate button is ignored during a search.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.app_bar_left_view) {
      finish();
    } else if (id == R.id.app_bar_right_view) {
      returnResult();
    } else if (id == R.id.map_location_btn && !isSearchBusy()) {
      locateMe();
    }
  }

  /**
   * The status bar and insets are set up before the content view is inflated.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyStatusBar();
    applyWindowInsets();
    binding = ActivityMapBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    readMarkers(getIntent());
    initViews(savedInstanceState);
    // Listeners are bound last, since mapCtrl, the searches and the adapter are created in
    // initViews; not at all when the screen closes for want of the searches.
    if (!isFinishing()) {
      bindListeners();
    }
  }

  /**
   * Stores lastLocation for the next visit. The search listeners are cleared so that late async
   * replies do not call into this activity.
   */
  @Override
  public void onDestroy() {
    getKvStore().encode(LOCATION_KV_KEY, lastLocation);
    if (geocodeSearch != null && poiSearch != null) {
      geocodeSearch.setOnGeocodeSearchListener(null);
      poiSearch.setOnPoiSearchListener(null);
    }
    super.onDestroy();
  }

  /**
   * Hides the keyboard when the search box loses focus.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (v.getId() == binding.searchView.getId() && !hasFocus) {
      KeyboardHelper.hideKeyboardFromEditText(this, binding.searchView);
    }
  }

  /**
   * Takes the tapped POI as currentLocation and animates there at the current zoom. Tracking and
   * fromPoiSelection make the finished move start search mode and geocode the POI's own point.
   * onRegeocodeSearched keeps the POI's name when the geocoded location equals it.
   */
  @Override
  public void onItemClick(int position) {
    PoiItem poiItem = poiAdapter.getItem(position);
    if (poiItem == null) {
      return;
    }
    currentLocation = LocationConverter.fromPoiItem(poiItem);
    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
    double longitude = latLonPoint.getLongitude();
    double latitude = latLonPoint.getLatitude();
    startTracking();
    fromPoiSelection = true;
    mapCtrl.animateCamera(
            new LocationInfo.LngLat(longitude, latitude), mapCtrl.getCameraPosition().zoom, 0);
  }

  /**
   * Sets 10 dp logo margins. The stored location is restored before locateMe so the camera can
   * move at once. pendingLocate then makes the first live fix recenter it again.
   */
  @Override
  public void onMapLoaded() {
    int margin = ViewUtils.dpToPx(this, 10.0F);
    mapCtrl.setLogoBottomMargin(margin);
    mapCtrl.setLogoLeftMargin(margin);
    mapLoaded = true;
    lastLocation = getKvStore().decodeParcelable(LOCATION_KV_KEY, LocationInfo.class);
    if (!BeanUtils.isCollectionEmpty(markers)) {
      drawMarkers(markers);
    }
    locateMe();
    pendingLocate = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    binding.pinView.onPause();
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int rCode) {
  }

  /**
   * A busy search mode ends on any reply, and pageNum goes back to 1. A reply with no query, or
   * with a query other than poiQuery, changes nothing more, so a late reply to an older search
   * cannot overwrite the list. A failed first page or zero pages resets load more, and zero pages
   * also shows the empty view.
   */
  @Override
  public void onPoiSearched(PoiResult result, int rCode) {
    if (isSearchBusy()) {
      pageNum = 1;
      endSearchMode();
    }
    if (result == null || result.getQuery() == null) {
      resetSheet();
      return;
    }
    if (result.getQuery().equals(poiQuery)) {
      if (rCode != AMapException.CODE_AMAP_SUCCESS) {
        if (pageNum > 1) {
          // The next load-more asks for the failed page again.
          pageNum--;
          binding.refreshLayout.finishLoadMore(false);
        } else {
          resetSheet();
        }
      } else {
        int pageCount = result.getPageCount();
        if (pageCount == 0) {
          resetSheet();
          binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        } else {
          showResultsPanel();
          poiResult = result;
          showPoiResults(poiResult.getPois());
          // On the last page (pageNum equal to or past the page count), loading more is turned
          // off, after the page is shown: it is appended only while the list is still loading.
          if (pageNum >= result.getPageCount()) {
            setLoadMoreEnabled(false);
          }
        }
      }
    }
  }

  @Override
  public void onGeocodeSearched(GeocodeResult result, int rCode) {
  }

  /**
   * On success, the geocoded location replaces currentLocation unless currentLocation already
   * equals it, is successful and has a name, which keeps a tapped POI's name. The name, or the
   * address when there is no name, is shown, and a POI search around currentLocation follows;
   * search mode ends when that search answers. On failure the error code is shown and search mode
   * ends here.
   */
  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    if (rCode == AMapException.CODE_AMAP_SUCCESS
        && result != null
        && result.getRegeocodeAddress() != null) {
      RegeocodeQuery query = result.getRegeocodeQuery();
      RegeocodeAddress regeocode = result.getRegeocodeAddress();
      LocationInfo location = LocationConverter.fromRegeocode(query, regeocode);
      if (currentLocation == null
          || !location.equals(currentLocation)
          || !currentLocation.isSuccess()
          || TextUtils.isEmpty(currentLocation.getName())) {
        currentLocation = location;
      }
      String address =
          TextUtils.isEmpty(currentLocation.getName())
              ? currentLocation.getAddress()
              : currentLocation.getName();
      binding.infoView.setText(address);
      searchPoiAround(currentLocation, null);
    } else {
      binding.infoView.setText(getString(R.string.map_error, String.valueOf(rCode)));
      endSearchMode();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void onResume() {
    super.onResume();
    binding.pinView.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    binding.viewBridge.onMapSaveState(outState);
  }

  /**
   * While no search mode runs and a location is known, each edit restarts the search from page 1
   * around currentLocation. Blank or whitespace-only text searches by category alone, and the list
   * is replaced rather than appended.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (isSearchBusy() || currentLocation == null) {
      return;
    }
    if (TextUtils.isEmpty(s.toString().trim())) {
      searchPoiAround(currentLocation, null);
    } else {
      searchPoiAround(currentLocation, s.toString().trim());
    }
  }

  /**
   * Every map touch hides the keyboard. ACTION_POINTER_DOWN falls through to default and only sets
   * multiTouch; other actions leave the flag unchanged. So once a second finger lands, tracking
   * stays off on every event until the next first-finger down, and lifting both fingers does not
   * start a search.
   */
  @Override
  public void onTouch(MotionEvent event) {
    KeyboardHelper.hideKeyboardFromEditText(this, binding.searchView);
    // a second finger means a zoom gesture, which must not start a search
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_POINTER_DOWN:
        multiTouch = true;
      default:
        break;
      case MotionEvent.ACTION_DOWN:
        multiTouch = false;
        lastZoom = mapCtrl.getCameraPosition().zoom;
        break;
    }
    if (multiTouch) {
      stopTracking();
    } else {
      startTracking();
    }
  }

  @Override
  public void onCameraChange(CameraStatus cameraStatus) {
  }

  /**
   * A zoom that differs from the one at the last touch down turns tracking off, so that move does
   * not start a search when it finishes.
   */
  @Override
  public void onCameraChangeStart(CameraStatus cameraStatus) {
    if (lastZoom != cameraStatus.zoom) {
      stopTracking();
    }
  }

  /**
   * Whenever tracking is on, starts search mode for the spot where the camera stopped.
   */
  @Override
  public void onCameraChangeFinish(CameraStatus cameraStatus) {
    if (trackingCamera) {
      beginSearchMode();
    }
  }
}
