/*
 * Checks PersonalMgrMapActivity, which openMap of type "1" opens with two markers. Each marker's
 * circle is drawn with its own radius and colours, its pin icon follows the marker's type, and a
 * 100 m circle marks the device fix. Unlike MapActivity, confirming returns the tapped place
 * whatever its distance from the device. Opening, result delivery and reset run through MapBridge
 * as in the other map tests.
 */
package com.garvevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.garvevel.jbt.home.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.MapBridge;

/** The page's openMap of type "1": the manager's markers, and a place picked at any distance. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMgrMapActivityTest {

    /**
     * Two markers, of type 0 at 200 m and type 1 at 500 m. Their colours are ARGB hex strings,
     * read the way Color.parseColor reads them.
     */
    private static final String OPEN = "{\"action\":\"openMap\",\"type\":\"1\",\"success\":\"picked\",\"fail\":\"failed\",\"markers\":["
            + "{\"longitude\":121.4904,\"latitude\":31.24,\"radius\":200,\"fillColor\":\"#806D9EEB\",\"strokeColor\":\"#FF6D9EEB\",\"type\":0},"
            + "{\"longitude\":121.544,\"latitude\":31.2186,\"radius\":500,\"fillColor\":\"#80EB9E6D\",\"strokeColor\":\"#FFEB9E6D\",\"type\":1}]}";

    @After
    public void reset() {
        MapBridge.reset();
    }

    @Test
    public void drawsTheMarkersAndReturnsAPlaceAtAnyDistance() throws Exception {
        HomeActivity home = MapBridge.openHome();
        PersonalMgrMapActivity screen = MapBridge.openMap(home, OPEN, PersonalMgrMapActivity.class).get();

        AMap map = MapBridge.map(screen);
        List<Circle> circles = map.getCircles();
        // Circles follow marker order, with the device's 100 m circle last, giving three in all.
        assertEquals(3, circles.size());
        assertEquals(200, circles.get(0).getRadius(), 0);
        assertEquals(Color.parseColor("#806D9EEB"), circles.get(0).getFillColor());
        assertEquals(Color.parseColor("#FFEB9E6D"), circles.get(1).getStrokeColor());
        assertEquals(100, circles.get(2).getRadius(), 0);
        assertEquals(MapBridge.LAT, circles.get(2).getCenter().latitude, 1e-9);
        List<Marker> pins = map.getMapScreenMarkers();
        // Type 0 maps to pin_usual and type 1 to pin_alternate, and each pin sits on its marker's
        // point.
        assertEquals(R.drawable.pin_usual, pins.get(0).getIcons().get(0).getResourceId());
        assertEquals(R.drawable.pin_alternate, pins.get(1).getIcons().get(0).getResourceId());
        assertEquals(31.2186, pins.get(1).getPosition().latitude, 1e-9);
        assertEquals("陆家嘴(地铁站)", MapBridge.info(screen));
        assertEquals(10, MapBridge.pois(screen).getItemCount());

        // 325 m from the device: MapActivity would refuse it.
        MapBridge.tapPoi(screen, "东方明珠广播电视塔");
        // Confirming finishes the screen even though the place lies outside MapActivity's 300 m
        // range.
        MapBridge.click(screen, R.id.app_bar_right_view);
        assertTrue(screen.isFinishing());
        MapBridge.returnResult(home, screen);
        assertEquals("东方明珠广播电视塔", new JSONObject(MapBridge.answer(home, "picked")).getString("name"));
    }

    @Test
    public void aNewKeywordAfterPagingListsItsPagesFromTheFirst() {
        MapBridge.searchAfterPagingListsFromTheFirstPage(MapBridge.openMap(MapBridge.openHome(), OPEN, PersonalMgrMapActivity.class).get());
    }
}
