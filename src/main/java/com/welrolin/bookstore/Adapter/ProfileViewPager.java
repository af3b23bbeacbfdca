/*
 * Supplies the two pages of a tabbed pager: position 0 is WishListFragment and position 1 is
 * RecentlyViewFragment. The page count and titles come from isTabList, so its size and order must
 * match these two positions. Any other position makes getItem return null.
 */
package com.welrolin.bookstore.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welrolin.bookstore.Fragment.RecentlyViewFragment;
import com.welrolin.bookstore.Fragment.WishListFragment;

import java.util.ArrayList;

public class ProfileViewPager extends FragmentStatePagerAdapter {

    /**
     * Tab titles by position; its size is the page count.
     */
    private ArrayList<String> isTabList;

    public ProfileViewPager(@NonNull FragmentManager fm, ArrayList<String> isTabList) {
        super(fm);

        this.isTabList = isTabList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            // A new fragment is built each time; FragmentStatePagerAdapter decides when to call
            // for one.
            return new WishListFragment();
        } else if (position == 1) {
            return new RecentlyViewFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return isTabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return isTabList.get(position);
    }
}
