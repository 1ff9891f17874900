/*
 * Feeds a view pager from a replaceable list of fragments, one page per list entry in list order.
 * setFragments swaps in a whole new list and notifies the pager. Because getItemPosition always
 * answers POSITION_NONE, every notification makes the pager discard and rebuild its pages instead
 * of reusing them. Each page title is taken from its fragment's tag.
 */
package com.garvevel.jbt.im.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.common.BeanUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {


    private List<Fragment> fragments = new ArrayList<>();

    public PagerAdapter(FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state and the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        // A list that the helper reports as empty is ignored, which leaves the current pages in
        // place.
        if (!BeanUtils.isCollectionEmpty(fragments)) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 每次 notifyDataSetChanged 时都重新创建页面
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        Fragment fragment = getItem(position);

        if (fragment == null) {
            return null;
        }

        return fragment.getTag();
    }
}
