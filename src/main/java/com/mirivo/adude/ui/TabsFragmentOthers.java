/*
 * Hosts the tab strip and pager for the miscellaneous pages. bindTabs adds seven titled tabs and
 * links the strip and pager both ways, and the count it returns sizes PagerAdapterOthers, so page
 * i sits under the i-th title.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirivo.adude.R;
import com.mirivo.adude.databinding.TabFragmentOtherBinding;
import com.mirivo.adude.ui.adapters.PagerAdapterOthers;

/**
 * Tab host for item groups, departments, operators, payments, currency, measure units and cash flow.
 */
public class TabsFragmentOthers extends TabsFragment {

    /**
     * Assigned in onCreateView, so it is only usable once the view exists.
     */
    private TabFragmentOtherBinding binder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = TabFragmentOtherBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of the titles must match the page order in PagerAdapterOthers, since only the
        // count is passed on.
        int tabs = bindTabs(binder.tlFmRep, binder.vpOther,
                R.string.tab_item_groups, R.string.tab_departments, R.string.tab_operators, R.string.tab_payments, R.string.tab_currency, R.string.tab_measure_units, R.string.tab_cash_flow);
        binder.vpOther.setAdapter(new PagerAdapterOthers(getChildFragmentManager(), tabs));
    }
}
