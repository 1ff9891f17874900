/*
 * Lets the user pick a place on a map and returns it as a parcelable LocationInfo result under
 * EXTRAS. When a camera move ends while following is on, a refresh reverse-geocodes the map
 * centre. That result starts a paged nearby POI search, and its pages fill the list. Shared flags
 * (followCamera, multiTouch, pendingItemMove, inSearch) and pageNum tie these callbacks together.
 * setupMap must run before bindListeners, because it creates the search clients. Confirming is
 * refused when the pick is more than maxDistance from the last fix, and that fix is kept in MMKV
 * across visits.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garvevel.loc.LocationInfo;
import com.garvevel.map.camera.CameraStatus;
import com.garvevel.map.databinding.ActivityMapBinding;
import com.garvevel.map.poi.POIAdapter;
import com.garvevel.map.widget.PoiItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;

import app.common.KeyboardHelper;
import app.common.LogUtils;
import app.common.SettingsNavigator;
import app.core.util.LocationConverter;
import app.map.listener.CameraListener;
import app.map.listener.LocationListener;
import app.map.listener.MapLoadedListener;
import app.map.listener.TouchListener;
import app.overlay.base.Overlay;
import app.overlay.base.OverlayOptions;
import app.map.projection.MapProjection;
import app.core.map.span.CenteredImageSpan;
import app.core.map.tracker.ActivityTracker;
import app.shared.base.util.InsetsHelper;
import app.ui.util.ViewUtils;

import java.util.List;

/**
 * 选址页面
 */
public class MapActivity extends AppCompatActivity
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
   * 页面返回参数
   *
   * @see LocationInfo
   */
  public static final String EXTRAS = "com.garvevel.map.extras";

  /**
   * Category filter for every PoiSearch.Query built in searchPoi; categories are separated by '|'.
   */
  private static final String POI_TYPES = "公司企业|政府机构及社会团体|商务住宅|科教文化服务|金融保险服务|医疗保健服务|生活服务|体育休闲服务|购物服务|住宿服务|风景名胜|餐饮服务|交通设施服务|道路附属设施|地名地址信息|汽车服务|汽车销售|汽车维修|摩托车服务|通行设施";

  /**
   * MMKV key under which onDestroy saves currentLocation and onMapLoaded reads it back.
   */
  private static final String LOCATION_KEY = "KV_LOCATION";

  private static final int DEFAULT_ZOOM = 16;

  private MMKV kvStore;

  private ActivityMapBinding binding;

  /**
   * Taken from the bridge view in setupMap; null before that.
   */
  private BridgeMapCtrl mapCtrl;
  private MapProjection projection;

  /**
   * The allowed-range circle; built on the first successful fix, then only re-centred.
   */
  private Overlay circle;
  /**
   * Last successful fix, or the fix restored from MMKV; the origin for the distance check in
   * confirmSelection.
   */
  private LocationInfo currentLocation;
  /**
   * The place being chosen; set by locateMe, list taps and reverse geocoding, and returned on
   * confirm.
   */
  private LocationInfo selectedLocation;
  private GeocodeSearch geocodeSearch;
  private PoiSearch poiSearch;
  /**
   * Latest POI query; onLoadMore reuses its keyword, and onPoiSearched drops results whose query
   * differs from it.
   */
  private PoiSearch.Query poiQuery;
  /**
   * Latest search centre and radius; onLoadMore searches the next page around the same centre.
   */
  private PoiSearch.SearchBound searchBound;
  private PoiResult poiResult;
  private Drawable searchIcon;
  private CharSequence searchHint;
  private LinearLayoutManager layoutManager;
  private POIAdapter poiAdapter;

  private boolean keyboardVisible;

  private boolean mapLoaded;

  /** 需要定位，一般在地图加载完成后 */
  private boolean needLocate;
  /** 跟随地图 */
  private boolean followCamera;
  /** 多指触摸地图，此时不跟随相机 */
  private boolean multiTouch;
  /** 点击列表项后移动地图，刷新时使用选中的位置 */
  private boolean pendingItemMove;

  /**
   * Metres; the radius of the drawn circle and the distance limit in confirmSelection.
   */
  private int maxDistance = 300;
  /**
   * Radius handed to RegeocodeQuery in regeocode.
   */
  private int geocodeRadius = 49;
  /**
   * Radius of the SearchBound around each POI search centre.
   */
  private int poiSearchRadius = 500;
  private int pageSize = 10;

  /**
   * 1-based page of the current POI search: reset to 1 on each new search, raised by load-more,
   * and lowered again when a page fails.
   */
  private int pageNum = 1;
  /**
   * True from beginSearchMode until endSearchMode.
   */
  private boolean inSearch;

  /**
   * Zoom captured at each ACTION_DOWN; onCameraChangeStart compares against it to spot a zoom
   * change.
   */
  private float lastZoom = DEFAULT_ZOOM;

  @ColorRes
  public int getNavBarColor() {
    return R.color.white;
  }

  @ColorRes
  public int getBackgroundColor() {
    return R.color.white;
  }

  public boolean isLightStatusBar() {
    return true;
  }

  /**
   * Controls both the status bar fit and whether the top inset is applied as padding.
   */
  public boolean isFitWindow() {
    return true;
  }

  public boolean isKeyboardVisible() {
    return keyboardVisible;
  }

  /** 获取KV存储 */
  private MMKV getKvStore() {
    // Created lazily on first use, in the single-process mode.
    if (kvStore == null) {
      kvStore = MMKV
          .mmkvWithID("jbt_map_library", MMKV.SINGLE_PROCESS_MODE, "MMKV_CRYPT_KEY_PLACEHOLDER");
    }
    return kvStore;
  }

  /** 启动页面 */
  public static void start(@NonNull Activity activity, int requestCode) {
    ActivityTracker.init(activity.getApplication());
    // Does nothing when a MapActivity is already on top, so repeated calls don't stack copies of
    // the screen.
    if (ActivityTracker.getActivityCount() > 0
        && ActivityTracker.getTopActivity() instanceof MapActivity) {
      return;
    }
    // The picked place comes back in the result data under EXTRAS.
    SettingsNavigator.startActivityForResult(activity, MapActivity.class, false, null, requestCode);
  }

  /** 移动到位置 */
  private void moveToLocation(LocationInfo location) {
    if (location == null) {
      return;
    }
    // Resets the zoom to DEFAULT_ZOOM. When the move finishes, onCameraChangeFinish starts a
    // search if following is on.
    mapCtrl.animateCamera(location.getLngLat(), DEFAULT_ZOOM, 0);
  }

  private void showMapOverlay() {
    // Re-enables load-more, which resetPoiList turned off, once a result page is shown.
    binding.refreshLayout.setEnableLoadMore(true);
  }

  /** 移除圆形覆盖物 */
  private void removeCircle() {
    if (circle != null) {
      circle.remove();
      circle = null;
    }
  }

  /** 禁用相机的跟随 */
  private void disableFollowCamera() {
    followCamera = false;
  }

  /** 启用相机的跟随 */
  private void enableFollowCamera() {
    followCamera = true;
  }

  /** 定位到本地位置 */
  private void locateMe() {
    // Prefers the stored fix and falls back to the map's own; with neither, nothing moves.
    LocationInfo location = currentLocation;
    if (location == null) {
      location = mapCtrl.getMyLocation();
    }
    if (location != null) {
      // Following must be on so that the finished move starts an address search.
      enableFollowCamera();
      selectedLocation = location;
      moveToLocation(selectedLocation);
    }
  }

  /** 绑定监听 */
  private void bindListeners() {
    // Needs mapCtrl, geocodeSearch and poiSearch from setupMap and poiAdapter from setupList;
    // calling it earlier would hit null fields.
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

    binding.poiView.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            KeyboardHelper.hideKeyboardFromEditText(MapActivity.this, binding.searchView);
            // Returning false lets the list still handle the touch after the keyboard is hidden.
            return false;
          }
        });
  }

  /** 标题栏初始化 */
  private void setupTitle() {
    binding.appBar.leftView.setVisibility(View.VISIBLE);
    binding.appBar.titleView.setText(R.string.map_title);
  }

  /** 设置地图的状态 */
  private void setupMap() {
    ViewCompat.setElevation(binding.locationBtn, this
        .getResources()
        .getDimension(R.dimen.elevation));
    // 设置底层地图的控制
    mapCtrl = binding.viewBridge.getMapCtrl();
    // Zoom gestures and rotation are off below, so the camera changes zoom only through calls from
    // this class.
    mapCtrl.setMyLocationEnabled(true);
    // 不显示比例尺
    mapCtrl.setScaleControlsEnabled(false);
    // 不显示缩放按钮
    mapCtrl.setZoomControlsEnabled(false);
    // 不允许旋转
    mapCtrl.setRotateGesturesEnabled(false);
    // 不允许手势缩放
    mapCtrl.setZoomGesturesEnabled(false);
    // 缩放以地图中心点为准
    mapCtrl.setGestureScaleByMapCenter(true);
    mapCtrl.setMapType(0);
    mapCtrl.setLogoPosition(0);
    // 默认缩放级别
    mapCtrl.setZoomLevel(DEFAULT_ZOOM, 0);
    // 初始化地图的坐标投影
    projection = mapCtrl.getProjection();

    // The search clients are created only here. A failure shows a toast and closes the screen
    // instead of crashing.
    try {
      // 初始化搜索
      geocodeSearch = new GeocodeSearch(this);
      // Created with no query; searchPoi sets the query and bound before each search.
      poiSearch = new PoiSearch(this, null);
    } catch (AMapException ex) {
      Toast.makeText(this, "考勤打卡服务异常，请稍候重试", Toast.LENGTH_SHORT).show();
      ex.printStackTrace();
      finish();
    }
  }

  /** 设置地址列表 */
  private void setupList() {
    // poi适配器
    poiAdapter = new POIAdapter();
    binding.poiView.setAdapter(poiAdapter);

    // poi布局管理器
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    binding.poiView.setLayoutManager(layoutManager);

    // poi装饰器
    RecyclerView.ItemDecoration divider =
        new PoiItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.poi_item_divider);
    binding.poiView.addItemDecoration(divider);

    // Hidden until a search returns zero pages.
    binding.emptyLayout.getRoot().setVisibility(View.GONE);
  }

  /** 设置搜索框，有个小放大镜 */
  private void setupSearchHint() {
    // 搜索框的提示
    searchHint = buildSearchHint();
    binding.searchView.setHint(searchHint);
    // 文字垂直居中、靠左
    binding.searchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
  }

  private CharSequence buildSearchHint() {
    // The icon is sized to 16dp, matching the 16dp text size set below.
    searchIcon = getResources().getDrawable(R.drawable.icon_map_search);
    int iconSize = ViewUtils.dpToPx(this, 16.0F);
    searchIcon.setBounds(0, 0, iconSize, iconSize);

    AbsoluteSizeSpan size = new AbsoluteSizeSpan(16, true);
    CenteredImageSpan image = new CenteredImageSpan(searchIcon);

    String hint = getString(R.string.map_search_hint);

    // "[icon]" is a placeholder token; the image span drawn over it shows the icon, followed by
    // two spaces and the hint text.
    SpannableStringBuilder ssb = new SpannableStringBuilder("[icon]").append("  ").append(hint);

    ssb.setSpan(size, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // Indices 0 to 6 cover exactly the six characters of "[icon]"; the size span covers the whole
    // hint.
    ssb.setSpan(image, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    return ssb;
  }

  public void setupWindowInsets() {
    // Window.setNavigationBarColor exists only from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setNavigationBarColor(ContextCompat.getColor(this, getNavBarColor()));
    }

    InsetsHelper.applyInsets(
        this,
        new InsetsHelper.OnInsetsChangedListener() {
          @Override
          public void onInsetsChanged(Insets insets, boolean visible) {
            keyboardVisible = visible;
            // Padding is applied only if a view tagged as the root parent exists; otherwise only
            // the keyboard flag updates.
            View parentView =
                getWindow().getDecorView().findViewWithTag("activity_root_view_parent");
            if (parentView != null) {
              parentView.setPadding(
                  insets.left, isFitWindow() ? insets.top : 0, insets.right, insets.bottom);
              parentView.setBackgroundResource(getBackgroundColor());
            }
          }
        });
  }

  public void setupStatusBar() {
    UltimateBarX.get(this)
        .fitWindow(isFitWindow())
        .colorRes(getBackgroundColor())
        .light(isLightStatusBar())
        .applyStatusBar();
  }

  /** 初始化视图 */
  private void initViews(Bundle savedInstanceState) {
    // The map bridge gets its create call before setupMap reads its control and projection.
    binding.viewBridge.onMapCreate(savedInstanceState);
    setupTitle();
    setupMap();
    setupSearchHint();
    setupList();
  }

  /** 根据经纬度，逆地址编码获取名称 */
  private void regeocode(LatLonPoint point) {
    // 设置逆地址编码，查询经纬度在地图上的地址等信息，坐标系为高德
    RegeocodeQuery query = new RegeocodeQuery(point, geocodeRadius, GeocodeSearch.AMAP);
    // 发送逆地址编码查询请求
    geocodeSearch.getFromLocationAsyn(query);
  }

  /** 根据经纬度周边查询POI */
  private void searchPoi(int pageNum, double longitude, double latitude, @Nullable String keyword) {

    // Hides the empty view at the start of every search, including load-more pages.
    binding.emptyLayout.getRoot().setVisibility(View.GONE);

    if (selectedLocation == null) {
      return;
    }

    String city = selectedLocation.getCityName();

    // The search is limited to the selected place's city; a null keyword searches by category and
    // location alone.
    PoiSearch.Query query = new PoiSearch.Query(keyword, POI_TYPES, city);
    query.setDistanceSort(false);
    query.setExtensions("all");
    query.setPageSize(pageSize);
    query.setPageNum(pageNum);

    PoiSearch.SearchBound bound =
        new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), poiSearchRadius, false);

    // Saved so onLoadMore can repeat the same keyword and centre, and so onPoiSearched can
    // recognise results for this query.
    poiQuery = query;
    searchBound = bound;

    // 设置查询条件
    poiSearch.setQuery(poiQuery);
    // 设置周边搜索的中心点以及半径
    poiSearch.setBound(searchBound);
    // 异步搜索
    poiSearch.searchPOIAsyn();
  }

  /** 根据坐标周边查询POI */
  private void searchPoiAt(@NonNull LocationInfo center, @Nullable String keyword) {
    // Each new search restarts at page 1; only onLoadMore asks for later pages.
    pageNum = 1;
    searchPoi(1, center.getLongitude(), center.getLatitude(), keyword);
  }

  /** 开始发起逆地址编码 */
  private void beginSearchMode() {
    // 标记搜索中
    inSearch = true;

    // Load-more stays off until results arrive.
    resetPoiList();
    // 搜索期间禁止拖动地图
    mapCtrl.setScrollGesturesEnabled(false);
    binding.pinView.startJumping();

    // Starts the refresh animation; the refresh calls onRefresh, which reverse-geocodes, and the
    // chain ends in onPoiSearched or on a geocode error.
    binding.refreshLayout.autoRefresh();
  }

  /** 发起加载更多 */
  private void setLoadMoreEnabled(boolean enabled) {
    // true completes the current load and keeps load-more available; false marks the list as
    // having no more data.
    if (enabled) {
      binding.refreshLayout.finishLoadMore();
    } else {
      binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }
  }

  /** 搜索地址完成 */
  private void endSearchMode() {
    // Reverses beginSearchMode: clears the flag and restores map dragging.
    inSearch = false;
    mapCtrl.setScrollGesturesEnabled(true);
    // Ends the pin animation at the end of its current cycle.
    binding.pinView.stopAfterCycle();
    binding.refreshLayout.finishRefresh();
  }

  /** 处理定位 */
  private void handleLocation(LocationInfo location) {
    // A null report is ignored. Failures toast each time, and currentLocation keeps its previous
    // value.
    if (location == null) {
      return;
    }
    if (location.isSuccess()) {
      currentLocation = location;
      updateCircle(location);
      // needLocate is set in onMapLoaded, so the first successful fix after the map loads
      // re-centres the map once.
      if (needLocate) {
        needLocate = false;
        locateMe();
      }
    } else {
      int fail = R.string.map_get_location_fail;
      LogUtils.logError(getString(fail));
      Toast.makeText(this, fail, Toast.LENGTH_SHORT).show();
    }
  }

  /** 重置地址列表 */
  private void resetPoiList() {
    // Ends any pending load-more and disables it until a fresh result page arrives.
    binding.refreshLayout.finishLoadMore();
    binding.refreshLayout.setEnableLoadMore(false);
  }

  /** 加载更多时追加，否则重置 */
  private void showPois(List<PoiItem> pois) {
    // While loading more, results are appended after the current items. For example, 10 items
    // plus a page of 10 insert at positions 10 to 19.
    if (isLoadingMore()) {
      setLoadMoreEnabled(true);
      int count = poiAdapter.getItemCount();
      poiAdapter.getDataList().addAll(pois);
      poiAdapter.notifyItemRangeInserted(count, pois.size());
    } else {
      // A new search replaces the list and scrolls it back to the top.
      poiAdapter.replaceData(pois);
      layoutManager.scrollToPosition(0);
    }
  }

  /** 搜索中 */
  private boolean isSearching() {
    // Also true while a refresh runs that was started by autoRefresh or by the user's pull.
    return inSearch || binding.refreshLayout.isRefreshing();
  }

  /** 列表正在加载更多 */
  private boolean isLoadingMore() {
    return binding.refreshLayout.isLoading();
  }

  /** 更新圆形覆盖物, 有位置时才显示正确的圆 */
  private void updateCircle(LocationInfo location) {
    if (location == null  || location.getLngLat() == null) {
      return;
    }
    LocationInfo.LngLat lngLat = location.getLngLat();
    if (circle == null) {
      // 地图上画出可选范围的圆
      OverlayOptions options =
          mapCtrl
              .newCircleOptions()
              .center(lngLat)
              .radius(maxDistance)
              // 填充颜色
              .fillColor(Color.argb(0x90, 0x6D, 0x9E, 0xEB))
              .strokeColor(Color.argb(0xFF, 0x6D, 0x9E, 0xEB))
              .strokeWidth(2F);
      circle = mapCtrl.addCircle(options);
    } else {
      circle.setCenter(lngLat);
    }
  }

  // ---------------------------------------------
  // 地理位置变化监听
  // ---------------------------------------------
  @Override
  public void onLocation(LocationInfo location) {
    handleLocation(location);
  }

  /** 未在搜索，也未在加载更多 */
  @Override
  public boolean isSelectable() {
    // Tells the adapter that items may be chosen only when neither a search nor a load-more is
    // running.
    return !isSearching() && !isLoadingMore();
  }

  // ---------------------------------------------
  // 下拉刷新：逆地址编码地图中心点
  // ---------------------------------------------
  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    LatLonPoint point;
    // After a list tap, the tapped item's coordinates are reverse-geocoded and its highlight is
    // kept. Otherwise the highlight is cleared and the map centre is used.
    if (pendingItemMove) {
      pendingItemMove = false;
      point = new LatLonPoint(selectedLocation.getLatitude(), selectedLocation.getLongitude());
    } else {
      poiAdapter.setSelectedItem(null);
      // Round-trips the camera target through the projection to screen pixels and back to get the
      // coordinates to reverse-geocode.
      Point screenPoint = projection.toScreenPoint(mapCtrl.getCameraPosition().lngLat);
      LocationInfo.LngLat lngLat = projection.fromScreenLocation(screenPoint);
      point = new LatLonPoint(lngLat.latitude, lngLat.longitude);
    }
    regeocode(point);
  }

  // ---------------------------------------------
  // 上拉加载下一页
  // ---------------------------------------------
  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // Goes up before the request; for example, after page 1 this asks for page 2, and a failure
    // sets it back to 1 in onPoiSearched.
    pageNum++;
    LatLonPoint center = searchBound.getCenter();
    searchPoi(pageNum, center.getLongitude(), center.getLatitude(), poiQuery.getQueryString());
  }

  // ---------------------------------------------
  // 地图加载完成
  // ---------------------------------------------
  @Override
  public void onMapLoaded() {

    // Places the map logo 10dp from the bottom and left edges.
    int logoMargin = ViewUtils.dpToPx(this, 10.0F);
    // 设置logo距离底部的距离
    mapCtrl.setLogoBottomMargin(logoMargin);
    // 设置logo距离左边的距离
    mapCtrl.setLogoLeftMargin(logoMargin);

    mapLoaded = true;
    // May be null on the first visit, when nothing is saved yet.
    currentLocation = getKvStore().decodeParcelable(LOCATION_KEY, LocationInfo.class);
    locateMe();
    // Set after the immediate locateMe, so the next successful fix centres the map again with
    // fresh coordinates.
    needLocate = true;
  }

  // ---------------------------------------------
  // 触摸地图监听
  // ---------------------------------------------
  @Override
  public void onTouch(MotionEvent event) {
    KeyboardHelper.hideKeyboardFromEditText(this, binding.searchView);
    // ACTION_MASK drops the pointer index, so ACTION_POINTER_DOWN matches for any extra finger.
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        multiTouch = false;
        // Saved at the start of each gesture for the zoom check in onCameraChangeStart.
        lastZoom = mapCtrl.getCameraPosition().zoom;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        multiTouch = true;
        break;
      default:
        break;
    }
    // multiTouch stays true until the next ACTION_DOWN, so the rest of a multi-finger gesture keeps
    // following off.
    if (multiTouch) {
      disableFollowCamera();
    } else {
      enableFollowCamera();
    }
  }

  // ---------------------------------------------
  // 相机变化监听
  // ---------------------------------------------
  @Override
  public void onCameraChange(CameraStatus status) {}

  @Override
  public void onCameraChangeFinish(CameraStatus status) {
    // Moves made while following is off do not start a new search: multi-finger gestures, and
    // moves where the zoom changed.
    if (followCamera) {
      beginSearchMode();
    }
  }

  @Override
  public void onCameraChangeStart(CameraStatus status) {
    // For example, with lastZoom at 16, a move that starts at zoom 17 turns following off, so no
    // search runs when it finishes.
    if (lastZoom != status.zoom) {
      disableFollowCamera();
    }
  }

  // ---------------------------------------------
  // 点击事件监听
  // ---------------------------------------------
  @Override
  public void onClick(View v) {
    final int id = v.getId();
    if (id == R.id.app_bar_left_view) {
      finish();
    } else if (id == R.id.app_bar_right_view) {
      confirmSelection();
    } else if (id == R.id.map_location_btn) {
      // Ignored while a search runs, since the move would start another one.
      if (isSearching()) return;
      locateMe();
    }
  }

  // ---------------------------------------------
  // 确认选择
  // ---------------------------------------------
  private void confirmSelection() {
    // Both a fix and a pick are needed to measure the distance.
    if (currentLocation == null || selectedLocation == null) {
      return;
    }
    LatLng origin =
        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
    LatLng selected =
        new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
    float distance = AMapUtils.calculateLineDistance(origin, selected);
    // The limit is inclusive: with maxDistance 300, a pick 300.0 m away is accepted and one 300.5
    // m away is refused.
    if (Float.compare(distance, maxDistance) > 0) {
      Toast.makeText(this, R.string.map_out_of_range, Toast.LENGTH_SHORT).show();
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putParcelable(EXTRAS, selectedLocation);

    Intent intent = new Intent();
    intent.putExtras(bundle);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The status bar and inset handling are set up before the content view is created.
    setupStatusBar();
    setupWindowInsets();
    binding = ActivityMapBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initViews(savedInstanceState);
    // Runs after initViews because it uses mapCtrl, the search clients and the adapter created
    // there; skipped when the screen closes for want of the search clients.
    if (!isFinishing()) {
      bindListeners();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The pin view follows the activity's resume and pause calls.
    binding.pinView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    binding.pinView.onPause();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // The map bridge gets its save call after the activity's own.
    binding.viewBridge.onMapSaveState(outState);
  }

  @Override
  public void onDestroy() {
    // May save null, in which case the next onMapLoaded restores no fix.
    getKvStore().encode(LOCATION_KEY, currentLocation);
    // Both search clients exist only if setupMap succeeded; when they do, this activity is removed
    // as their listener.
    if (geocodeSearch != null && poiSearch != null) {
      geocodeSearch.setOnGeocodeSearchListener(null);
      poiSearch.setOnPoiSearchListener(null);
    }
    super.onDestroy();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (v.getId() == binding.searchView.getId()) {
      // The keyboard is hidden whenever the search box loses focus.
      if (!hasFocus) {
        KeyboardHelper.hideKeyboardFromEditText(this, binding.searchView);
      }
    }
  }

  // ---------------------------------------------
  // 列表项点击
  // ---------------------------------------------
  @Override
  public void onItemClick(int position) {
    PoiItem item = poiAdapter.getItem(position);
    // A position with no item is ignored.
    if (item == null) {
      return;
    }
    // The pick becomes the tapped POI at once. onRefresh later reverse-geocodes its coordinates
    // rather than the map centre.
    selectedLocation = LocationConverter.fromPoiItem(item);

    LatLonPoint latLon = item.getLatLonPoint();

    enableFollowCamera();

    // 地址点到中心位
    pendingItemMove = true;
    // Centres the map on the item at the current zoom. Following is on, so the end of this move
    // starts a search.
    mapCtrl.animateCamera(
        new LocationInfo.LngLat(latLon.getLongitude(), latLon.getLatitude()),
        mapCtrl.getCameraPosition().zoom,
        0);
  }

  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  // ---------------------------------------------
  // 输入框文字改变事件
  // ---------------------------------------------
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Typing is ignored while a search runs or before a place is chosen. A blank or
    // whitespace-only text searches with no keyword.
    if (isSearching() || selectedLocation == null) {
      return;
    }
    // Each change starts a fresh page-1 search at the selected place; blank text searches by
    // category only.
    if (TextUtils.isEmpty(s.toString().trim())) {
      searchPoiAt(selectedLocation, null);
    } else {
      searchPoiAt(selectedLocation, s.toString().trim());
    }
  }

  // ---------------------------------------------
  // 逆地址编码监听
  // ---------------------------------------------
  @Override
  public void onGeocodeSearched(GeocodeResult result, int rCode) {}

  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    // Success needs the success code, a result and an address; anything else shows the code and
    // ends the search.
    if (rCode == AMapException.CODE_AMAP_SUCCESS
        && result != null
        && result.getRegeocodeAddress() != null) {

      LocationInfo location =
          LocationConverter.fromRegeocode(result.getRegeocodeQuery(), result.getRegeocodeAddress());

      // The current pick is kept only when it equals the new result, is a success and has a name;
      // otherwise the geocoded place replaces it.
      if (selectedLocation == null
          || !location.equals(selectedLocation)
          || !selectedLocation.isSuccess()
          || TextUtils.isEmpty(selectedLocation.getName())) {
        selectedLocation = location;
      }
      // Shows the place's name, or its address when the name is empty.
      String text =
          (TextUtils.isEmpty(selectedLocation.getName())
              ? selectedLocation.getAddress()
              : selectedLocation.getName());
      binding.infoView.setText(text);
      // 根据地址标点检索
      searchPoiAt(selectedLocation, null);
    } else {
      binding.infoView.setText(getString(R.string.map_error, String.valueOf(rCode)));
      // Ends the search without a POI search, so dragging and the pin return to normal.
      endSearchMode();
    }
  }

  /**
   * POI搜索监听
   *
   * @param result 结果
   * @param rCode 响应码
   */
  @Override
  public void onPoiSearched(final PoiResult result, int rCode) {
    // The first answer after a refresh-driven search ends search mode and resets the page to 1.
    if (isSearching()) {
      pageNum = 1; // 重置页码
      endSearchMode();
    }
    // A missing result or query clears the load-more state and leaves the list as it is.
    if (result == null || result.getQuery() == null) {
      resetPoiList();
      return;
    }
    // Answers to older queries are dropped, since poiQuery always holds the latest one.
    if (result.getQuery().equals(poiQuery)) {
      if (rCode != AMapException.CODE_AMAP_SUCCESS) {
        // 搜索失败
        if (pageNum > 1) {
          // The next load-more asks for the failed page again.
          pageNum--;
          // Reports the load as failed; the list keeps the pages it already has.
          binding.refreshLayout.finishLoadMore(false);
        } else {
          resetPoiList();
        }
        return;
      }

      // Zero pages means nothing matched: load-more is disabled and the empty view is shown.
      if (result.getPageCount() == 0) {
        // 搜索无结果
        resetPoiList();
        binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
        return;
      }

      // Re-enables load-more, which resetPoiList turned off when the search began.
      showMapOverlay();

      poiResult = result;
      showPois(result.getPois());

      // For example, with 3 pages, load-more is turned off once page 3 is shown. This comes after
      // showPois, which appends only while the list is still loading.
      if (pageNum >= result.getPageCount()) {
        setLoadMoreEnabled(false);
      }
    }
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {}

}
