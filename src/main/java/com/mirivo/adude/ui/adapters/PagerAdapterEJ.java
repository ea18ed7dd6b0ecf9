/*
 * Supplies pages to the electronic-journal ViewPager. Position 0 gets a new read page, and every
 * other position gets null. The page count is the number given to the constructor.
 */
package com.mirivo.adude.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirivo.adude.ui.PageEJReadFragment;

public class PagerAdapterEJ extends FragmentStatePagerAdapter {

    private int mNumOfTabs;
    public PagerAdapterEJ(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs=numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch(position){
            case 0: return new PageEJReadFragment();
            case 1: return null;
        }

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
