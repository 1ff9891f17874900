/*
 * Lets the user pick a place on a map and returns it to the caller as a result. Each time the
 * camera stops after a one-finger drag, a list tap or a locate action, a search starts. The
 * refresh layout then reverse-geocodes the camera target, shows its name, and loads the nearby
 * points of interest a page at a time into the list. Several fields are shared across these
 * asynchronous callbacks: selectedLocation, cameraMoveFlag, inSearch, pageNum, poiQuery and
 * searchBound. Circles and pins passed in by start are drawn once the map loads. The last fix is
 * kept in MMKV between launches.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.garvevel.map.databinding.PersonalActivityMapBinding;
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
import app.map.listener.CameraListener;
import app.map.listener.LocationListener;
import app.map.listener.MapLoadedListener;
import app.map.listener.TouchListener;
import app.overlay.base.Overlay;
import app.map.projection.MapProjection;
import app.core.map.span.CenteredImageSpan;
import app.core.map.tracker.ActivityTracker;
import app.core.util.LocationConverter;
import app.shared.base.util.InsetsHelper;
import app.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalMapActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener,
        LocationListener, MapLoadedListener, CameraListener, TouchListener,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, POIAdapter.ItemSelectListener,
        TextWatcher, OnRefreshListener, OnLoadMoreListener {

    /**
     * Key of the Parcelable LocationInfo that returnLocationResult puts in the result intent.
     */
    public static final String EXTRA_LOCATION = "com.garvevel.map.extras";
    /**
     * Derived from EXTRA_LOCATION, which gives "com.garvevel.map.extras.markers".
     */
    private static final String EXTRA_MARKERS = EXTRA_LOCATION + ".markers";

    // 默认缩放层级
    private static final int defaultZoom = 16;

    /**
     * Pipe-separated category names passed as the type filter of every PoiSearch.Query built in
     * searchPoi, so results are limited to these categories.
     */
    private static final String poiTypeFilter = "公司企业|政府机构及社会团体|商务住宅|科教文化服务|金融保险服务|医疗保健服务|" +
            "生活服务|体育休闲服务|购物服务|住宿服务|风景名胜|餐饮服务|" +
            "交通设施服务|道路附属设施|地名地址信息|汽车服务|汽车销售|汽车维修|" +
            "摩托车服务|通行设施";

    private PersonalActivityMapBinding binding;
    private BridgeMapCtrl mapCtrl;
    private MapProjection projection;
    private GeocodeSearch geocodeSearch;
    private PoiSearch poiSearch;
    private CharSequence searchHint;
    private POIAdapter poiAdapter;
    private LinearLayoutManager layoutManager;

    private Drawable searchIcon;
    private boolean navBarVisible;
    private PoiResult poiResult;

    // 地图加载完毕
    private boolean mapLoaded;
    // 地图加载完毕，等待定位结果
    private boolean pendingLocate;
    /**
     * True from beginSearchMode until endSearchMode; with the refresh layout's refreshing state it
     * makes up isSearchBusy, which blocks the locate button, text search and list selection.
     */
    private boolean inSearch;

    // 是否处于地图移动中
    private boolean cameraMoveFlag;

    /**
     * Read from the launching intent; drawn once in onMapLoaded, and only when not empty.
     */
    private ArrayList<Marker> markers;

    private LocationInfo currentLocation;       // 定位位置
    private LocationInfo selectedLocation;      // 选中位置

    // 蓝点标记
    private Overlay locationOverlay;
    /**
     * Radius of the blue location circle. The reverse-geocode radius (49) and the search-bound
     * radius (500) are the meters the AMap query and bound take.
     */
    private int overlayRadius = 100;
    private int regeocodeRadius = 49;
    private int searchRadius = 500;
    private PoiSearch.Query poiQuery;
    private PoiSearch.SearchBound searchBound;
    /**
     * pageNum is 1-based like PoiSearch.Query pages: searchPoiAround and the end of a search reset
     * it to 1, onLoadMore adds one, and a failed later page takes it back.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Set by onItemClick so the next onRefresh reverse-geocodes the tapped point of interest
     * instead of the camera target; onRefresh clears it.
     */
    private boolean isLocatingPending;
    /**
     * Zoom recorded at each ACTION_DOWN; onCameraChangeStart compares against it to tell a zoom
     * from a drag.
     */
    private float lastZoom =  defaultZoom;
    private boolean multiTouch;

    private static final String KEY_LOCATION = "KV_LOCATION";

    private MMKV kv;

    /**
     * Opens the MMKV store on first use and reuses it afterwards. onDestroy writes currentLocation
     * into it and onMapLoaded reads it back, so a fix outlives the screen.
     */
    private MMKV getKv() {
        if (kv == null) {
            kv = MMKV.mmkvWithID("jbt_map_library", MMKV.SINGLE_PROCESS_MODE, "YOUR_CRYPT_KEY");
        }
        return kv;
    }

    /**
     * The text starts with the six characters "[icon]", then two spaces and the hint. The image
     * span over 0–6 draws the 16dp search icon in place of those characters, and the size span
     * covers the whole text. For a 4-character hint the text has 12 characters: the size span
     * covers 0–12 and the icon covers 0–6.
     */
    private CharSequence buildSearchHint() {
        searchIcon = getResources().getDrawable(R.drawable.icon_map_search);
        int iconSize = ViewUtils.dpToPx(this, 16.0F);
        searchIcon.setBounds(0, 0, iconSize, iconSize);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
        CenteredImageSpan iconSpan = new CenteredImageSpan(searchIcon);

        String hintText = getString(R.string.map_search_hint);
        SpannableStringBuilder span = new SpannableStringBuilder("[icon]")
                .append("  ")
                .append(hintText);

        span.setSpan(sizeSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(iconSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * True while the refresh layout is loading more; showPoiItems then appends instead of
     * replacing.
     */
    private boolean isLoadingMore() {
        return binding.refreshLayout.isLoading();
    }

    /**
     * A text search started from onTextChanged sets neither flag, so it does not count as busy.
     */
    private boolean isSearchBusy() {
        return inSearch || binding.refreshLayout.isRefreshing();
    }

    /**
     * Starts this screen for a result with the given markers. It returns without starting when the
     * tracker reports that this screen is already on top.
     */
    public static void start(final @NonNull Activity context, int requestCode, ArrayList<Marker> markers) {
        ActivityTracker.init(context.getApplication());

        // 如果当前已有地图在显示，则不处理这次请求
        if (ActivityTracker.getActivityCount() > 0 && ActivityTracker.getTopActivity() instanceof PersonalMapActivity) {
            return;
        }

        Bundle args = new Bundle();
        // May be null; readIntentMarkers reads it back with a cast to ArrayList<Marker>.
        args.putSerializable(EXTRA_MARKERS, markers);
        SettingsNavigator.startActivityForResult(context, PersonalMapActivity.class, false, args, requestCode);
    }

    private void moveToLocation(LocationInfo location) {
        if (location == null) return;

        LocationInfo.LngLat target = location.getLngLat();
        // Always zooms to defaultZoom (16), replacing whatever zoom level the user had.
        mapCtrl.animateCamera(target, defaultZoom, 0);
    }

    private void readIntentMarkers(Intent intent) {
        if (intent != null) {
            // markers stays unchanged when the intent is null, and becomes null when the extra is
            // absent.
            markers = (ArrayList<Marker>) intent.getSerializableExtra(EXTRA_MARKERS);
        }
    }

    private void removeLocationOverlay() {
        if (locationOverlay != null) {
            locationOverlay.remove();
            locationOverlay = null;
        }
    }

    /**
     * Prefers currentLocation (last fix or the value restored from MMKV) over the map's own
     * location, and does nothing if neither exists. selectedLocation is set before the camera
     * moves so searchPoi has a city name when the search begins.
     */
    private void locateMe() {
        // 如果有缓存的信息，则直接移动到缓存的位置
        LocationInfo location = currentLocation;
        // 如果缓存中没有定位信息，则尝试从地图中获取定位信息
        if (location == null) {
            location = mapCtrl.getMyLocation();
        }

        if (location != null) {
            // Flagging the move before animating makes onCameraChangeFinish start a search at the
            // new spot.
            markCameraMoving();
            selectedLocation = location;
            moveToLocation(location);
        }
    }

    /**
     * Called only when setupMap did not finish the activity, since geocodeSearch and poiSearch
     * would otherwise be null here.
     */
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
        // Any touch on the list hides the keyboard; returning false lets the list still scroll.
        binding.poiView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardHelper.hideKeyboardFromEditText(PersonalMapActivity.this, binding.searchView);
                return false;
            }
        });
    }

    private void setupTitleBar() {
        // 显示左侧按钮并设置标题
        binding.appBar.leftView.setVisibility(View.VISIBLE);
        binding.appBar.titleView.setText(R.string.map_title);
    }

    /**
     * Rotation and zoom gestures are turned off, so scrolling is the only gesture left; search
     * mode toggles scrolling. projection is kept for onRefresh.
     */
    private void setupMap() {
        ViewCompat.setElevation(binding.locationBtn, getResources().getDimension(R.dimen.elevation));

        mapCtrl = binding.viewBridge.getMapCtrl();

        // 定位图层显示配置
        mapCtrl.setMyLocationEnabled(true);

        // 地图设置
        mapCtrl.setScaleControlsEnabled(false);
        mapCtrl.setZoomControlsEnabled(false);
        mapCtrl.setRotateGesturesEnabled(false);
        mapCtrl.setZoomGesturesEnabled(false);
        mapCtrl.setGestureScaleByMapCenter(true);
        mapCtrl.setMapType(0);
        mapCtrl.setLogoPosition(0);
        mapCtrl.setZoomLevel(defaultZoom, 0);

        projection = mapCtrl.getProjection();

        // On failure a toast is shown and the screen closes, as it can't search without them.
        try {
            // Both searches are needed by every search flow, so the toast and finish on failure
            // leave bindListeners unrun.
            geocodeSearch = new GeocodeSearch(this);
            poiSearch = new PoiSearch(this, null);
        } catch (AMapException e) {
            Toast.makeText(this, "考勤打卡服务异常，请稍候重试", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }
    }

    private void setupPoiList() {
        poiAdapter = new POIAdapter();
        binding.poiView.setAdapter(poiAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.poiView.setLayoutManager(layoutManager);
        binding.poiView.addItemDecoration(new PoiItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.poi_item_divider));
        // Stays hidden until onPoiSearched reports zero pages; searchPoi hides it again on each
        // new search.
        binding.emptyLayout.getRoot().setVisibility(View.GONE);
    }

    private void setupSearchBox() {
        searchHint = buildSearchHint();
        binding.searchView.setHint(searchHint);
        binding.searchView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * The map view is created from the saved state before setupMap configures its controller.
     */
    private void initMapView(Bundle savedInstanceState) {
        // 加载地图视图
        binding.viewBridge.onMapCreate(savedInstanceState);
        // 初始化地图标题
        setupTitleBar();
        // 初始化地图控制器
        setupMap();
        setupSearchBox();
        setupPoiList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setupNavBar();
        // 初始化活动视图
        binding = PersonalActivityMapBinding.inflate(getLayoutInflater());
        // 设置布局
        setContentView(binding.getRoot());
        // 获取初始化信息
        readIntentMarkers(getIntent());
        // 初始化地图视图
        initMapView(savedInstanceState);
        // 绑定事件, unless the screen closes for want of the searches
        if (!isFinishing()) {
            bindListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pin's jumping animation is paused and resumed along with the activity.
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
        // 保存地图状态
        binding.viewBridge.onMapSaveState(outState);
    }

    @Override
    public void onDestroy() {
        // Saved before super.onDestroy; currentLocation may be null if no fix or cached value
        // existed.
        getKv().encode(KEY_LOCATION, currentLocation);
        // Both are non-null only when setupMap succeeded; removing the listeners stops any pending
        // async results from reaching this activity.
        if (geocodeSearch != null && poiSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(null);
            poiSearch.setOnPoiSearchListener(null);
        }
        super.onDestroy();
    }

    /**
     * hidePanel ends any load-more in progress and turns load-more off; showPanel only turns it
     * back on, after a non-empty result.
     */
    private void hidePanel() {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.setEnableLoadMore(false);
    }

    private void showPanel() {
        binding.refreshLayout.setEnableLoadMore(true);
    }

    private void markCameraMoving() {
        cameraMoveFlag = true;
    }

    private void clearCameraMoving() {
        cameraMoveFlag = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_bar_left_view) {     // 标题左按钮
            finish();
        } else if (id == R.id.app_bar_right_view) {     // 标题右按钮
            returnLocationResult();

        } else if (id == R.id.map_location_btn) {      // 定位按钮
            // The locate button is ignored while a search runs, because scrolling is locked and
            // the camera target is being resolved.
            if (isSearchBusy()) return;

            locateMe();
        }
    }

    /**
     * Returns quietly when nothing is selected, because the city name comes from selectedLocation.
     * text is null for a plain nearby search. The query and bound are stored so that onPoiSearched
     * can ignore results for older queries and onLoadMore can reuse the center and text.
     */
    private void searchPoi(int pageNo, double lng, double lat, @Nullable String text) {
        binding.emptyLayout.getRoot().setVisibility(View.GONE);

        LocationInfo location = selectedLocation;
        if (location == null) {
            return;
        }

        PoiSearch.Query query = new PoiSearch.Query(text, poiTypeFilter, location.getCityName());
        // Results keep the service's own ordering instead of being sorted by distance.
        query.setDistanceSort(false);
        query.setExtensions("all");
        query.setPageSize(pageSize);
        query.setPageNum(pageNo);

        // LatLonPoint takes latitude first, while this method takes longitude first.
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(lat, lng), searchRadius, false);

        this.poiQuery = query;
        this.searchBound = searchBound;

        poiSearch.setQuery(query);
        poiSearch.setBound(searchBound);
        poiSearch.searchPOIAsyn();
    }

    private void searchPoiAround(@NonNull LocationInfo location, @Nullable String text) {
        // A new search always starts from page 1, so a later load-more asks for page 2.
        pageNum = 1;
        searchPoi(1, location.getLongitude(), location.getLatitude(), text);
    }

    /**
     * Ends what beginSearchMode started: scrolling is unlocked, the pin finishes its current jump,
     * and the refresh indicator closes.
     */
    private void endSearchMode() {
        inSearch = false;
        mapCtrl.setScrollGesturesEnabled(true);
        binding.pinView.stopAfterCycle();
        binding.refreshLayout.finishRefresh();
    }

    private void beginSearchMode() {
        inSearch = true;
        hidePanel();
        mapCtrl.setScrollGesturesEnabled(false);
        binding.pinView.startJumping();
        // autoRefresh calls onRefresh through the listener, which starts the reverse geocode; this
        // is how a camera stop leads to a search.
        binding.refreshLayout.autoRefresh();
    }

    private void regeocode(LatLonPoint latLonPoint) {
        // GeocodeSearch.AMAP marks the point as being in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, regeocodeRadius, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * true ends the current load-more and leaves more pages loadable; false marks that no more
     * data remains, so the layout stops offering load-more.
     */
    private void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            // 结束本次加载更多
            binding.refreshLayout.finishLoadMore();
        } else {
            // 已没有更多数据
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Each marker gets a circle with its own radius and colors plus a pin: type 0 uses pin_usual
     * and any other type uses pin_alternate. Color.parseColor throws IllegalArgumentException on a
     * color string it cannot parse.
     */
    private void drawMarkers(ArrayList<Marker> markers) {
        for (Marker marker : markers) {
            LocationInfo.LngLat coord = new LocationInfo.LngLat(marker.longitude, marker.latitude);
            mapCtrl.addCircle(mapCtrl.newCircleOptions()
                    .center(coord)
                    .radius(marker.radius)
                    .fillColor(Color.parseColor(marker.fillColor))
                    .strokeColor(Color.parseColor(marker.strokeColor))
                    .strokeWidth(2));
            int resId = marker.getType() == 0 ? R.drawable.pin_usual : R.drawable.pin_alternate;
            IMarkerOptions markerOptions = mapCtrl.createMarkerOptions()
                    .setDraggable(false)
                    .setIconResource(resId)
                    .setPosition(coord);
            mapCtrl.addMarker(markerOptions);
        }
    }

    /**
     * A failed fix only logs and shows a toast, keeping the previous currentLocation. The first
     * successful fix after the map loads clears pendingLocate and re-centers the camera on that
     * fix.
     */
    private void handleLocation(LocationInfo location) {
        if (location == null) return;

        if (location.isSuccess()) {
            // 更新当前定位信息
            currentLocation = location;
            drawLocationOverlay(location);

            // 地图已加载完成，定位成功后进行定位
            if (pendingLocate) {
                pendingLocate = false;
                locateMe();
            }
        } else {
            int resId = R.string.map_get_location_fail;
            LogUtils.logError(getString(resId));
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While loading more, the page is appended after the existing rows. With 10 rows and a page
     * of 10, rows 10–19 are inserted. Otherwise the list is replaced and scrolled to the top.
     */
    private void showPoiItems(List<PoiItem> pois) {
        if (isLoadingMore()) {
            setLoadMoreEnabled(true);
            int startPos = poiAdapter.getItemCount();
            poiAdapter.getDataList().addAll(pois);
            poiAdapter.notifyItemRangeInserted(startPos, pois.size());
        } else {
            poiAdapter.replaceData(pois);
            layoutManager.scrollToPosition(0);
        }
    }

    private void drawLocationOverlay(LocationInfo location) {
        if (location == null || location.getLngLat() == null) {
            return;
        }

        LocationInfo.LngLat coord = location.getLngLat();
        // The circle is created once and only moved afterwards, so repeated fixes do not stack
        // circles. Fill and stroke share one blue; the fill alpha is 144 and the stroke is opaque.
        if (locationOverlay == null) {
            locationOverlay = mapCtrl.addCircle(mapCtrl.newCircleOptions()
                    .center(coord)
                    .radius(overlayRadius)
                    .fillColor(Color.argb(144, 109, 158, 235))
                    .strokeColor(Color.argb(255, 109, 158, 235))
                    .strokeWidth(2));
        } else {
            locationOverlay.setCenter(coord);
        }
    }

    @Override
    public void onLocation(LocationInfo location) {
        handleLocation(location);
    }

    @Override
    public boolean isSelectable() {
        // The list asks this before selecting a row; selection is refused while a search or a
        // load-more is running.
        return !isSearchBusy() && !isLoadingMore();
    }

    public @ColorRes int getNavBarColorRes() {
        return R.color.white;
    }

    public boolean isNavBarVisible() {
        return navBarVisible;
    }

    /**
     * Sets the navigation bar color on API 21 and later. On each insets change it records nav bar
     * visibility and pads the tagged root parent by the insets. Top padding applies only when
     * isFitWindow is true, which it always is here.
     */
    public void setupNavBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int navBarColor = ContextCompat.getColor(this, getNavBarColorRes());
            getWindow().setNavigationBarColor(navBarColor);
        }

        InsetsHelper.applyInsets(this, new InsetsHelper.OnInsetsChangedListener() {
            @Override
            public void onInsetsChanged(Insets insets, boolean visible) {
                navBarVisible = visible;

                // If no view carries this tag, nothing is padded or colored.
                View rootParentView = getWindow().getDecorView().findViewWithTag("activity_root_view_parent");
                if (rootParentView != null) {
                    int top = isFitWindow() ? insets.top : 0;

                    rootParentView.setPadding(
                            insets.left,
                            top,
                            insets.right,
                            insets.bottom
                    );

                    int statusBarColorRes = getStatusBarColorRes();
                    rootParentView.setBackgroundResource(statusBarColorRes);
                }
            }
        });
    }

    public boolean isFitWindow() {
        return true;
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public @ColorRes int getStatusBarColorRes() {
        return R.color.white;
    }

    public void setupStatusBar() {
        UltimateBarX.get(this)
                .fitWindow(isFitWindow())
                .colorRes(getStatusBarColorRes())
                .light(isLightStatusBar())
                .applyStatusBar();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == binding.searchView.getId()) {
            // Losing focus hides the keyboard; gaining focus changes nothing.
            if (!hasFocus) {
                KeyboardHelper.hideKeyboardFromEditText(this, binding.searchView);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LatLonPoint latLonPoint;
        // selectedLocation is non-null here, because onItemClick sets it before raising the flag.
        if (isLocatingPending) {
            isLocatingPending = false;
            latLonPoint = new LatLonPoint(selectedLocation.getLatitude(), selectedLocation.getLongitude());
        } else {
            // The list selection is cleared because the new center comes from a drag or a locate,
            // not a tapped row.
            poiAdapter.setSelectedItem(null);
            // The camera target is converted to a screen point and back through the projection to
            // get the coordinate that is searched.
            Point screenPoint = projection.toScreenPoint(mapCtrl.getCameraPosition().lngLat);
            LocationInfo.LngLat lngLat = projection.fromScreenLocation(screenPoint);
            latLonPoint = new LatLonPoint(lngLat.latitude, lngLat.longitude);
        }
        regeocode(latLonPoint);
    }

    private void returnLocationResult() {
        LocationInfo location = selectedLocation;
        // Without a selection the button does nothing and the screen stays open.
        if (location == null) return;

        Bundle ret = new Bundle();
        ret.putParcelable(EXTRA_LOCATION, location);

        Intent resultIntent = new Intent();
        resultIntent.putExtras(ret);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The geocoded place replaces the selection unless it equals the current selection, that
        // selection succeeded, and it has a name. This keeps a row picked from the list when the
        // geocode resolves to an equal location. The shown text falls back to the address when the
        // name is empty. Search mode continues until onPoiSearched; on failure the error code is
        // shown and search mode ends here.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
            LocationInfo location = LocationConverter.fromRegeocode(result.getRegeocodeQuery(), result.getRegeocodeAddress());
            if (selectedLocation == null || !location.equals(selectedLocation)
                    || !selectedLocation.isSuccess()
                    || TextUtils.isEmpty(selectedLocation.getName())) {
                selectedLocation = location;
            }

            String name = TextUtils.isEmpty(selectedLocation.getName()) ? selectedLocation.getAddress() : selectedLocation.getName();
            binding.infoView.setText(name);

            // 搜索坐标附近Poi
            searchPoiAround(selectedLocation, null);

        } else {
            binding.infoView.setText(getString(R.string.map_error, String.valueOf(rCode)));
            endSearchMode();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onCameraChangeStart(CameraStatus cameraPosition) {
        // 地图移动主要分为 「放大缩小」 和 「拖动」两种操作，在此处通过缩放级别检测是否由缩放引起的地图移动
        if (lastZoom != cameraPosition.zoom) {
            clearCameraMoving();
        }
    }

    @Override
    public void onCameraChange(CameraStatus cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraStatus cameraPosition) {
        // Only a move made by a one-finger drag, a list tap or locateMe starts a search.
        if (cameraMoveFlag) {
            beginSearchMode();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A result that arrives during search mode ends it and resets paging to page 1.
        if (isSearchBusy()) {
            pageNum = 1;
            endSearchMode();
        }

        // A result without a query cannot be matched, so load-more is turned off.
        if (result == null || result.getQuery() == null) {
            hidePanel();
            return;
        }
        // Results for any query other than the last one sent are dropped, so an older, slower
        // search cannot overwrite the list.
        if (result.getQuery().equals(poiQuery)) {
            if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                // A failed later page only marks load-more as failed and keeps the rows already
                // shown; the next load-more asks for it again.
                if (pageNum > 1) {
                    pageNum--;
                    binding.refreshLayout.finishLoadMore(false);
                } else {
                    hidePanel();
                }
                return;
            }

            // Zero pages means nothing matched: load-more is turned off and the empty view is
            // shown.
            if (result.getPageCount() == 0) {
                hidePanel();
                binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                return;
            }

            showPanel();
            poiResult = result;
            showPoiItems(result.getPois());
            // For example, with 3 pages the third page marks that no more data remains, once it
            // is shown: it is appended only while the list is still loading.
            if (pageNum >= result.getPageCount()) {     // 已加载完全部的POI
                setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onItemClick(int position) {
        // Returns when the adapter gives no item for the position.
        PoiItem item = poiAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Selects the tapped row, raises both flags and animates to it at the current zoom. The
        // camera stop then starts search mode, and onRefresh reverse-geocodes this point.
        selectedLocation = LocationConverter.fromPoiItem(item);
        LatLonPoint point = item.getLatLonPoint();
        markCameraMoving();
        isLocatingPending = true;
        mapCtrl.animateCamera(new LocationInfo.LngLat(point.getLongitude(), point.getLatitude()), mapCtrl.getCameraPosition().zoom, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit starts a first-page search around the selected location unless a search is
        // running. Text that is empty after trimming searches nearby with no keyword. The results
        // replace the list because load-more is not active.
        if (isSearchBusy() || selectedLocation == null) return;

        if (TextUtils.isEmpty(s.toString().trim())) {
            searchPoiAround(selectedLocation, null);
        } else {
            searchPoiAround(selectedLocation, s.toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onMapLoaded() {
        // 设置地图logo边距
        float logoOffsetDp = 10.0F;
        // The map logo sits 10dp from the bottom and left edges, converted to pixels.
        int logoOffsetPx = ViewUtils.dpToPx(this, logoOffsetDp);
        mapCtrl.setLogoBottomMargin(logoOffsetPx);
        mapCtrl.setLogoLeftMargin(logoOffsetPx);
        // 地图加载完成
        mapLoaded = true;
        // Restores the fix saved by onDestroy; this may be null on a first launch.
        currentLocation = getKv().decodeParcelable(KEY_LOCATION, LocationInfo.class);
        // 绘制背景圆
        if (!BeanUtils.isCollectionEmpty(markers)) {
            drawMarkers(markers);
        }
        // 地图加载完成后执行定位
        locateMe();
        pendingLocate = true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next page reuses the center and text of the last query. Load-more is only turned on
        // by showPanel after a result, so searchBound and poiQuery are already set; a failed page
        // takes pageNum back.
        pageNum++;

        LatLonPoint center = searchBound.getCenter();

        searchPoi(pageNum, center.getLongitude(), center.getLatitude(), poiQuery.getQueryString());
    }

    @Override
    public void onTouch(MotionEvent ev) {
        // Every map touch hides the keyboard. ACTION_MASK removes the pointer index, so a second
        // finger is seen as ACTION_POINTER_DOWN.
        KeyboardHelper.hideKeyboardFromEditText(this, binding.searchView);

        int action = ev.getAction();
        action &= MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // multiTouch stays true from a second finger going down until the next
                // ACTION_DOWN.
                multiTouch = false;
                lastZoom = mapCtrl.getCameraPosition().zoom;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
        }

        // 多指触控（缩放）与单指拖动分别处理
        if (multiTouch) {
            clearCameraMoving();
        } else {
            markCameraMoving();
        }
    }
}
