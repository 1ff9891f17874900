/*
 * Drives the home page's map features under Robolectric. openHome starts the shared backend,
 * grants location permissions, gives the location SDK's privacy consent and simulates a GPS fix at
 * LAT/LNG, all before it builds HomeActivity. call hands JSON to the page's bridge object. openMap
 * then builds the screen the page started for a result and keeps its controller in OPENED so that
 * reset can destroy it. The other methods act on that screen and settle the looper between steps.
 * Tests must call reset afterwards, because OPENED and the consent are static and outlive the
 * test.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.webview.WebJavaScriptInterface;
import com.garvevel.jbt.webview.WebPageFragment;
import com.garvevel.map.R;
import com.garvevel.map.poi.POIAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays a page's map and location calls: the home page's bridge (__EBAO_JSSDK) with the location
 * permission granted, the user's agreement given and a device fix in Lujiazui, Shanghai; native's
 * answer is the last script the page was given.
 */
public final class MapBridge {

    /**
     * The coordinates of the fix openHome simulates. They are public so that tests can compare
     * against them.
     */
    public static final double LAT = 31.2381;
    public static final double LNG = 121.5026;

    /**
     * Every map screen opened through openMap, in order. The list is static, so it spans tests
     * until reset clears it.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private MapBridge() {
    }

    public static HomeActivity openHome() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric denies permissions that are not granted, so both fine and coarse location
        // are granted here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location SDK works only once the privacy notice is marked as both shown and agreed;
        // reset withdraws both.
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        setLocationOn(true);
        // The fix is simulated before the activity is built, so it is already known when the first
        // location request is made.
        setFix(LAT, LNG);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the main-thread work posted during setup, so callers get a settled home screen.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Turns the location service and both the GPS and network providers on or off together, so a
     * test can simulate location being switched off.
     */
    public static void setLocationOn(boolean on) {
        ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        manager.setLocationEnabled(on);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static void setFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A Location made without these has accuracy 0 and time 0. Setting them gives a fix with a
        // 10 m accuracy taken now.
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The page's window.__EBAO_JSSDK.callNative(json). */
    public static void call(HomeActivity home, String json) {
        ((WebJavaScriptInterface) shadowOf(webView(home)).getJavascriptInterface("__EBAO_JSSDK")).callNative(json);
        // Runs what callNative posted to the main thread, so an answer given there has been
        // evaluated when call returns. Work handed to other threads may still be running.
        ShadowLooper.idleMainLooper();
    }

    /** The page's openMap call: the screen it starts, opened as the app opens it and settled. */
    public static <T extends Activity> ActivityController<T> openMap(HomeActivity home, String json, Class<T> screen) {
        call(home, json);
        // Waits for the page's startActivityForResult. peek leaves the entry queued for the next
        // line to take.
        MainLooperWait.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // Robolectric does not launch the screen, so it is built here from the very intent the
        // page asked for, and setup brings it to resumed.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Added before settling, so reset still destroys the screen if settling fails.
        OPENED.add(controller);
        settle();
        return controller;
    }

    /**
     * Undoes what a test set that outlives it: the agreement, and the map screens it opened (the
     * screens' tracker, static, would otherwise take the last one for the screen on top and open
     * no other).
     */
    public static void reset() {
        for (ActivityController<?> controller : OPENED) {
            // Skips screens a test has already destroyed. pause, stop and destroy follow the
            // lifecycle order down from resumed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
        // Consent is withdrawn, so the next test starts without it unless it calls openHome.
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), false, false);
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), false);
    }

    /** The screen's result handed to the page as HomeActivity receives it. */
    public static void returnResult(HomeActivity home, Activity screen) {
        // The screen's own intent serves as the request, so Robolectric can match it to the
        // request code and call HomeActivity's onActivityResult. Idling then runs the answer
        // posted to the page.
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Lets the map load, locate, geocode and list (the searches answer at once, the list's refresh animates). */
    public static void settle() {
        // Advances the paused main looper's clock by 2 s and runs the tasks that fall due in that
        // time. Delays longer than that stay queued.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    public static AMap map(Activity screen) {
        return ((TextureMapView) screen.findViewById(R.id.map_view)).getMap();
    }

    /** One finger drags the map so that the given place comes under the centre pin (not yet settled). */
    public static void dragToCentre(Activity screen, double latitude, double longitude) {
        View view = screen.findViewById(R.id.map_view);
        // The finger goes down on the place's current screen point under the map's projection and
        // lifts at the view's centre, where the pin is. For example, a place 100 px right of
        // centre moves 100 px left.
        Point from = map(screen).getProjection().toScreenLocation(new LatLng(latitude, longitude));
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, with the move at t+50 and the lift at t+100, and
        // have no meta keys pressed, so they read as one quick drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Scrolls the list to its end and pulls it up, as a finger asks for the next page. */
    public static void pullUp(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.map_poi_view);
        // The list must sit at its end for the pull to count as asking for more. The idle lets the
        // scroll take effect before the touch.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View layout = screen.findViewById(R.id.map_refresh_layout);
        float x = layout.getWidth() / 2f;
        // The finger starts one pixel above the layout's bottom edge, just inside it.
        float y = layout.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms and 20 px apart, carry the finger 200 px up over 160 ms. The lift at
        // t+200 is at y−200, the last move's point.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 200, 0));
        settle();
    }

    /** Pages ahead, then types a keyword of 18 places (two pages): its list starts from its first page. */
    public static void searchAfterPagingListsFromTheFirstPage(Activity screen) {
        pullUp(screen);
        // One pull has added a second page: 20 rows, 10 on each page.
        assertEquals(20, pois(screen).getItemCount());
        ((TextView) screen.findViewById(R.id.map_search_view)).setText("服务");
        settle();
        assertEquals(10, pois(screen).getItemCount());
        pullUp(screen);
        // The keyword's second page holds 8 rows, 18 in all.
        assertEquals(18, pois(screen).getItemCount());
    }

    public static String info(Activity screen) {
        return ((TextView) screen.findViewById(R.id.map_info_view)).getText().toString();
    }

    public static POIAdapter pois(Activity screen) {
        return (POIAdapter) ((RecyclerView) screen.findViewById(R.id.map_poi_view)).getAdapter();
    }

    /** Taps the listed place with the given title, and lets the map move there. */
    public static void tapPoi(Activity screen, String title) {
        RecyclerView list = screen.findViewById(R.id.map_poi_view);
        for (int i = 0; i < pois(screen).getItemCount(); i++) {
            // Titles are matched exactly and the first match wins, so with duplicate titles the
            // earlier row is tapped.
            if (pois(screen).getItem(i).getTitle().equals(title)) {
                // Scrolling and idling lay the row out first, because
                // findViewHolderForAdapterPosition gives null for a row that is not laid out.
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The idle runs the work the click posted.
        ShadowLooper.idleMainLooper();
    }

    /** The text the page's function got in the last script native ran, or null if it ran another. */
    public static String answer(HomeActivity home, String function) {
        // Only the most recent evaluated script is read, so an answer is lost once native runs
        // another script.
        return WebBridgePage.answer(webView(home), function);
    }

    private static WebView webView(HomeActivity home) {
        // The home page's fragment is found under the tag "home". The platform WebView is the
        // webView field of what getWebView returns.
        return ((WebPageFragment) home.getSupportFragmentManager().findFragmentByTag("home")).getWebView().webView;
    }
}
