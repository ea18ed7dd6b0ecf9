/*
 * Supplies the ViewPager pages for the other settings. Positions 0 to 6 are item groups,
 * departments, operators, payments, currency, measure units and cash flow. Any other position gets
 * null. The page count comes from the constructor, so a count above 7 gives null pages.
 */
package com.mirivo.adude.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirivo.adude.ui.PageCashFlowFragment;
import com.mirivo.adude.ui.PageCurrencyFragment;
import com.mirivo.adude.ui.PageDepartmentsFragment;
import com.mirivo.adude.ui.PageItemGroupsFragment;
import com.mirivo.adude.ui.PageMeasureUnitsFragment;
import com.mirivo.adude.ui.PageOperatorsFragment;
import com.mirivo.adude.ui.PagePaymentsFragment;

public class PagerAdapterOthers extends FragmentStatePagerAdapter {

    private int mNumOfTabs;

    /**
     * numOfTabs is returned unchanged by getCount, with no check against the seven pages defined.
     */
    public PagerAdapterOthers(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs=numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch(position){
            case 0: return new PageItemGroupsFragment();
            case 1: return new PageDepartmentsFragment();
            case 2: return new PageOperatorsFragment();
            case 3: return new PagePaymentsFragment();
            case 4: return new PageCurrencyFragment();
            case 5: return new PageMeasureUnitsFragment();
            case 6: return new PageCashFlowFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
