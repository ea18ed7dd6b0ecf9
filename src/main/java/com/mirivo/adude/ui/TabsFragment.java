package com.mirivo.adude.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Base of the tab hosts whose tabs map one to one onto their pager's pages.
 */
public abstract class TabsFragment extends Fragment {

    /**
     * Adds a tab for each title and keeps the strip and the pager in step both ways. Returns the
     * tab count, which the pager adapter takes.
     */
    protected static int bindTabs(TabLayout tabLayout, final ViewPager viewPager, int... titles) {
        for (int title : titles)
            tabLayout.addTab(tabLayout.newTab().setText(title));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) { viewPager.setCurrentItem(tab.getPosition()); }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            @Override public void onTabReselected(TabLayout.Tab tab) { }
        });
        return tabLayout.getTabCount();
    }
}
