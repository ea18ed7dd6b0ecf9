/*
 * Tab host for the six report pages. It reuses TabFragmentOtherBinding, so its strip tlFmRep and
 * pager vpOther come from the same layout as the other host's.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirivo.adude.R;
import com.mirivo.adude.databinding.TabFragmentOtherBinding;
import com.mirivo.adude.ui.adapters.PagerAdapterReports;

/**
 * Tab host for the report pages.
 */
public class TabsFragmentReports extends TabsFragment {

    private TabFragmentOtherBinding binder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = TabFragmentOtherBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The titles follow PagerAdapterReports' cases 0 to 5 in order. The count of 6 returned
        // here becomes getCount, so adding a title needs a matching case there.
        int tabs = bindTabs(binder.tlFmRep, binder.vpOther,
                R.string.tab_daily_closure, R.string.tab_fm_reports, R.string.tab_ej, R.string.tab_other_reports, R.string.tab_anaf, R.string.tab_je_sha);
        binder.vpOther.setAdapter(new PagerAdapterReports(getChildFragmentManager(), tabs));
    }
}
