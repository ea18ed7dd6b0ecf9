/*
 * Maps sale mode tab positions to new page fragments. The host sets an offscreen limit equal to
 * the tab count, so the pager keeps all four pages alive instead of rebuilding them as the user
 * swipes.
 */
package com.mirivo.adude.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirivo.adude.ui.PageSalesFragment;
import com.mirivo.adude.ui.PageFreeSaleFragment;
import com.mirivo.adude.ui.PageSaleSettingsFragment;
import com.mirivo.adude.ui.PagePinpadFragment;

/**
 * Pages of the sale mode screen, in the order of PageSalesFragment's FRG_ constants.
 */
public class PagerAdapterSaleMode extends FragmentStatePagerAdapter {

    /**
     * Tab count from the host: four for the sale titles.
     */
    private int mNumOfTabs;

    public PagerAdapterSaleMode(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch(position){
            case 0: return new PageSalesFragment();
            case 1: return new PageFreeSaleFragment();
            case 2: return new PageSaleSettingsFragment();
            case 3: return new PagePinpadFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
