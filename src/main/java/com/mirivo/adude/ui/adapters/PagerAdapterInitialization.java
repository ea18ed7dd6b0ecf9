/*
 * Builds the initialization tab pages for a ViewPager. It maps each position to a configuration
 * fragment. The choice depends on three static flags (MainActivity.isBlueCash50, TaskFP.isFUVAS,
 * PageServiceFragment.isSERV), read each time a page is created. A flag change therefore only
 * affects pages created afterwards.
 */
package com.mirivo.adude.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.ui.MainActivity;
import com.mirivo.adude.ui.NotSupportedFragment;
import com.mirivo.adude.ui.PageDateTimeFrg;
import com.mirivo.adude.ui.PageDeviceConfigFragment;
import com.mirivo.adude.ui.PageFUVASConfigFragment;
import com.mirivo.adude.ui.PageHeaderFooterFragment;
import com.mirivo.adude.ui.PageLogoStampFragment;
import com.mirivo.adude.ui.PagePrintConfigFragment;
import com.mirivo.adude.ui.PageServiceFragment;
import com.mirivo.adude.ui.PageVATSsFragment;
import com.mirivo.adude.ui.TabsFragmentServiceMode;

public class PagerAdapterInitialization extends FragmentStatePagerAdapter {

    private int mNumOfTabs;


    public PagerAdapterInitialization(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // BlueCash 50 has no date/time page, so tabs start one page later
        if(MainActivity.isBlueCash50){
            // With the shift, tab 0 maps to case 1 (header/footer) and tab 5 maps to case 6.
            position=position+1;
        }

        switch(position){
            case 0:
                return new PageDateTimeFrg();
            case 1:
                return new PageHeaderFooterFragment();
            case 2:
                if(!TaskFP.isFUVAS)
                    return new PageLogoStampFragment();
                else
                    return new NotSupportedFragment();
            // On FUVAS devices this slot shows the FUVAS config in service mode and a
            // not-supported page otherwise. On other devices it shows print config.
            case 3:
                if(TaskFP.isFUVAS) {
                    if (PageServiceFragment.isSERV)
                        return new PageFUVASConfigFragment();
                    else
                        return new NotSupportedFragment();
                }
                return new PagePrintConfigFragment();
            case 4:
                return new PageDeviceConfigFragment();
            case 5:
                return new PageVATSsFragment();
            // Outside service mode, case 6 leaves the switch and returns null, as does any
            // position above 6.
            case 6:
                if(PageServiceFragment.isSERV)
                    return new TabsFragmentServiceMode();
        }

        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
