/*
 * Maps the two service tab positions to new page fragments; getCount echoes the tab count that the
 * host passes in.
 */
package com.mirivo.adude.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirivo.adude.ui.PageServiceFragment;
import com.mirivo.adude.ui.PageFiscalizationFragment;

/**
 * Pages of the service settings tab: the service page, then fiscalization.
 */
public class PagerAdapterServiceMode extends FragmentStatePagerAdapter {

    /**
     * Comes from bindTabs in TabsFragmentServiceMode: two titles, matching the two cases.
     */
    private int mNumOfTabs;

    public PagerAdapterServiceMode(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch(position){
            case 0: return new PageServiceFragment(false);
            case 1: return new PageFiscalizationFragment();
        }

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
