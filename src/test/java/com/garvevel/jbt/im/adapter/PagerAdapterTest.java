/*
 * Tests that PagerAdapter keeps a ViewPager's fragments in step with its lifecycle. It hosts the
 * two IM tabs in a bare FragmentActivity, and only the current tab is resumed. Moving to a page
 * resumes that page. Passing a new list replaces the pages and removes the old fragments, while an
 * empty list leaves the current pages as they are.
 */
package com.garvevel.jbt.im.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.garvevel.jbt.im.contact.ContactFragment;
import com.garvevel.jbt.im.scenes.ScenesFragment;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.ImSession;

@RunWith(RobolectricTestRunner.class)
public class PagerAdapterTest {

    @After
    public void tearDown() {
        V2TIMManager.reset();
    }

    @Test
    public void pagerShowsTheImTabsResumingOnlyTheCurrentOne() {
        // The IM tabs read from the IM session, so it is logged in before they are created.
        ImSession.imLoggedIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A fragment pager adds its pages into the container with this id, so the pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        PagerAdapter adapter = new PagerAdapter(activity.getSupportFragmentManager());
        List<Fragment> tabs = Arrays.asList(ContactFragment.newInstance(), ScenesFragment.newInstance());
        adapter.setFragments(tabs);
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        assertEquals(Lifecycle.State.RESUMED, tabs.get(0).getLifecycle().getCurrentState());
        // The page next to the current one is created ahead of time but only started.
        assertEquals(Lifecycle.State.STARTED, tabs.get(1).getLifecycle().getCurrentState());

        // Passing false skips the scroll animation, so the switch is done after one idle.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(Lifecycle.State.RESUMED, tabs.get(1).getLifecycle().getCurrentState());
        assertNotNull(tabs.get(1).getView());

        // A new list replaces the pages; an empty one keeps them.
        List<Fragment> next = Arrays.asList(ScenesFragment.newInstance(), ContactFragment.newInstance());
        adapter.setFragments(next);
        ShadowLooper.idleMainLooper();
        assertEquals(Lifecycle.State.RESUMED, next.get(1).getLifecycle().getCurrentState());
        // The replaced fragment is removed from the fragment manager, not just hidden.
        assertFalse(tabs.get(1).isAdded());
        adapter.setFragments(Collections.<Fragment>emptyList());
        // Still 2, because the empty list kept the previous pages.
        assertEquals(2, adapter.getCount());
    }
}
