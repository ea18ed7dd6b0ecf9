/*
 * Supplies the report pages to the pager by position. getItem makes a new fragment for each
 * position it is asked for, and getCount returns the tab count given by the host.
 * FragmentStatePagerAdapter keeps only the saved state of pages that leave the pager's window and
 * rebuilds them through getItem.
 */
package com.mirivo.adude.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirivo.adude.ui.PageDailyClosureFragment;
import com.mirivo.adude.ui.PageFMReportsFragment;
import com.mirivo.adude.ui.PageEJReadFragment;
import com.mirivo.adude.ui.PageOtherReportsFragment;
import com.mirivo.adude.ui.PageAnafFragment;
import com.mirivo.adude.ui.PageExportJeSHAValidFragment;

/**
 * Report pages: daily closure, fiscal memory, electronic journal, other reports, ANAF export, journal export with its SHA-256 check.
 */
public class PagerAdapterReports extends FragmentStatePagerAdapter {

    /**
     * Comes from bindTabs' count in TabsFragmentReports: six for the titles there.
     */
    private int mNumOfTabs;

    public PagerAdapterReports(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions follow the order of the tab titles in TabsFragmentReports.
        switch(position){
            case 0: return new PageDailyClosureFragment();
            case 1: return new PageFMReportsFragment();
            case 2: return new PageEJReadFragment();
            case 3: return new PageOtherReportsFragment();
            case 4: return new PageAnafFragment();
            case 5: return new PageExportJeSHAValidFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
