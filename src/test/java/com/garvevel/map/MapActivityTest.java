/*
 * Covers MapActivity, the place picker that the page's openMap of type "0" opens, through the
 * MapBridge helpers. openHome starts HomeActivity and openMap sends the command and builds the
 * picker. settle lets searches and geocoding finish, and returnResult hands the picker's result
 * back to home, where answer reads what reached a page callback. The picker centres on the device
 * fix (MapBridge.LAT/LNG) at zoom 16 inside a 300 m circle. It reverse geocodes the centre into
 * the info line and lists nearby POIs ten per page. Confirming returns a place only when it lies
 * within range.
 */
package com.garvevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.map.widget.PinView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testsupport.MapBridge;

/** The page's openMap of type "0" (and any other): pick a place within 300 m of the device. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * Type "0" selects MapActivity. success and fail name the page callbacks, so a picked place is
     * read back under "picked".
     */
    private static final String OPEN = "{\"action\":\"openMap\",\"type\":\"0\",\"success\":\"picked\",\"fail\":\"failed\"}";

    @After
    public void reset() {
        MapBridge.reset();
    }

    @Test
    public void picksAPlaceNearTheDeviceAndReturnsItToThePage() throws Exception {
        HomeActivity home = MapBridge.openHome();
        MapActivity screen = MapBridge.openMap(home, OPEN, MapActivity.class).get();

        CameraPosition camera = MapBridge.map(screen).getCameraPosition();
        // The camera opens at zoom 16 on the device fix.
        assertEquals(16, camera.zoom, 0);
        assertEquals(MapBridge.LAT, camera.target.latitude, 1e-9);
        assertEquals(MapBridge.LNG, camera.target.longitude, 1e-9);
        // The only circle marks the 300 m range around the fix.
        Circle range = MapBridge.map(screen).getCircles().get(0);
        assertEquals(300, range.getRadius(), 0);
        assertEquals(MapBridge.LAT, range.getCenter().latitude, 1e-9);
        assertEquals("陆家嘴(地铁站)", MapBridge.info(screen));
        // The first page of POIs around the centre holds ten.
        assertEquals(10, MapBridge.pois(screen).getItemCount());
        View map = screen.findViewById(R.id.map_view_bridge);
        View pin = screen.findViewById(R.id.map_pin_view);
        // A non-zero height shows the pin is laid out, so its bottom can be compared with the
        // map's vertical middle, (top + bottom) / 2 in integer division.
        assertTrue(pin.getHeight() > 0);
        assertEquals((map.getTop() + map.getBottom()) / 2, pin.getBottom()); // the pin's foot on the centre

        // The right button confirms the centred place, which lies within range, and finishes the
        // screen.
        MapBridge.click(screen, R.id.app_bar_right_view);
        assertTrue(screen.isFinishing());
        MapBridge.returnResult(home, screen);
        // The place reaches the picked callback as JSON with name, city and coordinates.
        JSONObject place = new JSONObject(MapBridge.answer(home, "picked"));
        assertEquals("陆家嘴(地铁站)", place.getString("name"));
        assertEquals("上海市", place.getString("city"));
        assertEquals(MapBridge.LAT, place.getDouble("latitude"), 1e-9);
    }

    @Test
    public void panEndGeocodesTheCentreAndListsItsPoisPageByPageWhileThePinJumps() {
        HomeActivity home = MapBridge.openHome();
        MapActivity screen = MapBridge.openMap(home, OPEN, MapActivity.class).get();
        PinView pin = screen.findViewById(R.id.map_pin_view);

        // Ending a pan at a new centre starts a reverse geocode and a POI search there.
        MapBridge.dragToCentre(screen, 31.2369, 121.5034);
        // The pin jumps from the search's start (Robolectric ends an endless animation at once, so
        // each step is looked at).
        boolean jumped = false;
        // The cap of 20 tasks makes a pin that never jumps fail the assertion instead of looping
        // without end.
        for (int i = 0; i < 20 && !jumped; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            jumped = pin.isAnimating();
        }
        assertTrue(jumped);
        MapBridge.settle();
        assertEquals("交通银行(陆家嘴支行)", MapBridge.info(screen));
        assertEquals(10, MapBridge.pois(screen).getItemCount());

        // Each pull-up appends the next page of POIs: 10, then 20, then 24, because the last page
        // holds only 4.
        MapBridge.pullUp(screen);
        assertEquals(20, MapBridge.pois(screen).getItemCount());
        MapBridge.pullUp(screen);
        assertEquals(24, MapBridge.pois(screen).getItemCount());
    }

    @Test
    public void aNewKeywordAfterPagingListsItsPagesFromTheFirst() {
        // Runs the shared check from MapBridge against this picker. The other map screens' tests
        // make the same call.
        MapBridge.searchAfterPagingListsFromTheFirstPage(MapBridge.openMap(MapBridge.openHome(), OPEN, MapActivity.class).get());
    }

    @Test
    public void aTappedPoiBeyond300mIsOutOfRangeAndLocateComesBack() {
        HomeActivity home = MapBridge.openHome();
        MapActivity screen = MapBridge.openMap(home, OPEN, MapActivity.class).get();

        // A tapped POI moves the camera onto it and shows its name, even though it lies beyond 300
        // m.
        MapBridge.tapPoi(screen, "东方明珠广播电视塔");
        assertEquals(31.239703, MapBridge.map(screen).getCameraPosition().target.latitude, 1e-9);
        assertEquals("东方明珠广播电视塔", MapBridge.info(screen));
        MapBridge.click(screen, R.id.app_bar_right_view);
        // Out of range, confirming only shows a toast and leaves the screen open.
        assertEquals(screen.getString(R.string.map_out_of_range), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The locate button returns the camera to the device fix and geocodes it again.
        MapBridge.click(screen, R.id.map_location_btn);
        MapBridge.settle();
        assertEquals(MapBridge.LAT, MapBridge.map(screen).getCameraPosition().target.latitude, 1e-9);
        assertEquals("陆家嘴(地铁站)", MapBridge.info(screen));
    }

    @Test
    public void theSearchBoxListsThePoisMatchingTheKeyword() {
        HomeActivity home = MapBridge.openHome();
        MapActivity screen = MapBridge.openMap(home, OPEN, MapActivity.class).get();

        ((TextView) screen.findViewById(R.id.map_search_view)).setText("银行");
        MapBridge.settle();
        // The keyword lists three POIs, and each one's type description contains the keyword.
        assertEquals(3, MapBridge.pois(screen).getItemCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(MapBridge.pois(screen).getItem(i).getTypeDes().contains("银行"));
        }
    }

    @Test
    public void theLeftButtonClosesWithNoPlaceAndTheNextOpenStartsFromTheStoredFix() throws Exception {
        HomeActivity home = MapBridge.openHome();
        ActivityController<MapActivity> opened = MapBridge.openMap(home, OPEN, MapActivity.class);
        MapActivity first = opened.get();
        MapBridge.click(first, R.id.app_bar_left_view);
        // The left button closes with RESULT_CANCELED, and the picked callback then receives an
        // empty string.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).getResultCode());
        MapBridge.returnResult(home, first);
        assertEquals("", MapBridge.answer(home, "picked"));
        // Tears the first screen down so that the next open builds a fresh one.
        opened.pause().stop().destroy();

        // No fix this time: the map starts from the stored one.
        clearFix();
        // With no current fix, the new map still centres on the fix kept from the earlier open.
        AMap map = MapBridge.map(MapBridge.openMap(home, OPEN, MapActivity.class).get());
        assertEquals(MapBridge.LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(MapBridge.LNG, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void withNoFixItSaysSoAndTypingSearchesNothing() {
        HomeActivity home = MapBridge.openHome();
        clearFix();
        MapActivity screen = MapBridge.openMap(home, OPEN, MapActivity.class).get();
        // Thirty seconds of main-looper time pass before the failure toast is checked.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.map_get_location_fail), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.map_search_view)).setText("银行");
        MapBridge.settle();
        // Without a fix, the typed keyword lists no POIs.
        assertEquals(0, MapBridge.pois(screen).getItemCount());
    }

    @Test
    public void aFailedGeocodeShowsMapErrorWithItsCode() {
        HomeActivity home = MapBridge.openHome();
        // With no active network the reverse geocode fails, and the info line shows map_error
        // filled with the failure code "1804".
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MapActivity screen = MapBridge.openMap(home, OPEN, MapActivity.class).get();

        assertEquals(screen.getString(R.string.map_error, "1804"), MapBridge.info(screen));
    }

    /**
     * Sets the GPS provider's last known location to null, so the next map open finds no fix.
     */
    private static void clearFix() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }
}
