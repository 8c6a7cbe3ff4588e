/*
 * Supplies room page fragments to a ViewPager from a list that updateData swaps in whole, with
 * titles taken from a parallel room list. Each update brings new fragment instances, so
 * getItemPosition reports every previously shown fragment as removed and the pager rebuilds all
 * pages. saveState returns null, so the adapter restores no page fragment state. updateData must
 * be called before the adapter is attached, because getCount and getItem read the fragment list
 * directly.
 */
package com.tellaza.aiot.ui.main.home;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tellaza.aiot.data.bean.DeviceRoomBean;

import java.util.List;

public class RoomPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<DeviceRoomBean> roomNames;

    public RoomPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * fragments and roomNames must have the same order and length, because index i gives both the
     * page and its title.
     */
    public void updateData(List<Fragment> fragments, List<DeviceRoomBean> roomNames) {
        this.fragments = fragments;
        this.roomNames = roomNames;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (roomNames != null) {
            return roomNames.get(position).getName();
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A fragment still in the current list keeps its page. Any other fragment, such as one from
     * before the last updateData, is dropped and created again through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        // -1: position unchanged, -2: page removed
        if (fragments.contains(object))
            return -1;
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the fragment already has a view, that view is added to the container here, and
        // destroyItem removes it again.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        View view = fragment.getView();
        if (view != null) {
            container.addView(view);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Looks for the view on the destroyed object first, then on the current list's fragment at
        // that position if the position is still in range.
        View view = null;
        if (object instanceof Fragment) {
            view = ((Fragment) object).getView();
        }
        if (view == null && position < fragments.size()) {
            view = fragments.get(position).getView();
        }
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
