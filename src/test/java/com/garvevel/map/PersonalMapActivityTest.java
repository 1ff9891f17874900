/*
 * Checks PersonalMapActivity, which openMap of type "2" opens with a markers array. It draws each
 * marker's circle and pin over the map and adds a 100 m circle around the device fix. Otherwise it
 * picks places like MapActivity, through the same MapBridge helpers. The test searches, taps a
 * POI, confirms, and reads the chosen name from the picked callback.
 */
package com.garvevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.garvevel.jbt.home.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.MapBridge;

/** The page's openMap of type "2": the same picker over the customer's markers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMapActivityTest {

    /**
     * One marker: a 200 m circle at the given point with ARGB fill and stroke colours. Its type 0
     * gives the pin_usual icon.
     */
    private static final String OPEN = "{\"action\":\"openMap\",\"type\":\"2\",\"success\":\"picked\",\"fail\":\"failed\",\"markers\":["
            + "{\"longitude\":121.4904,\"latitude\":31.24,\"radius\":200,\"fillColor\":\"#806D9EEB\",\"strokeColor\":\"#FF6D9EEB\",\"type\":0}]}";

    @After
    public void reset() {
        MapBridge.reset();
    }

    @Test
    public void picksAPlaceOverTheMarkersAndReturnsIt() throws Exception {
        HomeActivity home = MapBridge.openHome();
        PersonalMapActivity screen = MapBridge.openMap(home, OPEN, PersonalMapActivity.class).get();

        AMap map = MapBridge.map(screen);
        List<Circle> circles = map.getCircles();
        // The marker's 200 m circle comes first. The second is a 100 m circle on the device fix,
        // in place of MapActivity's 300 m range.
        assertEquals(2, circles.size());
        assertEquals(200, circles.get(0).getRadius(), 0);
        assertEquals(100, circles.get(1).getRadius(), 0);
        assertEquals(MapBridge.LAT, circles.get(1).getCenter().latitude, 1e-9);
        assertEquals(R.drawable.pin_usual, map.getMapScreenMarkers().get(0).getIcons().get(0).getResourceId());
        assertEquals("陆家嘴(地铁站)", MapBridge.info(screen));
        assertEquals(10, MapBridge.pois(screen).getItemCount());

        ((TextView) screen.findViewById(R.id.map_search_view)).setText("银行");
        MapBridge.settle();
        assertEquals(3, MapBridge.pois(screen).getItemCount());
        // The bank tapped in the keyword results is the place that confirming returns.
        MapBridge.tapPoi(screen, "交通银行(陆家嘴支行)");
        assertEquals("交通银行(陆家嘴支行)", MapBridge.info(screen));
        MapBridge.click(screen, R.id.app_bar_right_view);
        assertTrue(screen.isFinishing());
        MapBridge.returnResult(home, screen);
        assertEquals("交通银行(陆家嘴支行)", new JSONObject(MapBridge.answer(home, "picked")).getString("name"));
    }

    @Test
    public void aNewKeywordAfterPagingListsItsPagesFromTheFirst() {
        MapBridge.searchAfterPagingListsFromTheFirstPage(MapBridge.openMap(MapBridge.openHome(), OPEN, PersonalMapActivity.class).get());
    }
}
