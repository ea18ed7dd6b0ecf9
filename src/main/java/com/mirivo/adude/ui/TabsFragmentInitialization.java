/*
 * Builds the tabbed pager for the initialization settings, pairing a TabLayout with a ViewPager
 * fed by PagerAdapterInitialization. Three static flags shape the tab set:
 * MainActivity.isBlueCash50 drops the date/time tab, TaskFP.isFUVAS changes one tab label, and
 * PageServiceFragment.isSERV adds the service tab. The adapter receives the final tab count, so
 * tabs must be added before it is built. Two listeners keep swipes and tab taps in step.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.ui.adapters.PagerAdapterInitialization;
import com.google.android.material.tabs.TabLayout;

public class TabsFragmentInitialization extends Fragment {

    private View root;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @SuppressWarnings("FieldCanBeLocal")
    private PagerAdapterInitialization adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.tab_fragment_other, container, false);

        tabLayout = root.findViewById(R.id.tl_fm_rep);
        viewPager = root.findViewById(R.id.vp_other);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tab order must match the page order in PagerAdapterInitialization; removing date/time
        // here shifts every later tab down by one.
        if (!MainActivity.isBlueCash50)
            tabLayout.addTab(tabLayout.newTab().setText(R.string.date_time));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.header_footer));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.logo_and_stamp));
        tabLayout.addTab(tabLayout.newTab().setText(getString(TaskFP.isFUVAS ? R.string.fuvas : R.string.print_configuration)));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.device_configuration));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.vats));
        if (PageServiceFragment.isSERV)
            tabLayout.addTab(tabLayout.newTab().setText("Service settings"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        adapter = new PagerAdapterInitialization(getChildFragmentManager(), tabLayout.getTabCount());
        // The page limit ends up equal to the tab count: 6 or 7, minus 1 on BlueCash50. For
        // example, with the service tab on BlueCash50 there are 6 tabs and a limit of 6, so each
        // page stays alive once created.
        int tabNum = PageServiceFragment.isSERV ? 7 : 6;
        viewPager.setOffscreenPageLimit(tabNum);
        if (MainActivity.isBlueCash50)
            viewPager.setOffscreenPageLimit(viewPager.getOffscreenPageLimit() - 1);
        viewPager.setAdapter(adapter);
        // The pager moves the tab indicator on swipe, and the tab listener below moves the pager
        // on tap, so the two stay in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) { viewPager.setCurrentItem(tab.getPosition()); }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            @Override public void onTabReselected(TabLayout.Tab tab) { }
        });
    }
}
