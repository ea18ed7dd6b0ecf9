package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirivo.adude.R;
import com.mirivo.adude.databinding.TabFragmentSaleModeBinding;
import com.mirivo.adude.ui.adapters.PagerAdapterSaleMode;

/**
 * Tab host for sale mode. All four pages stay alive, since the sale list lives in page 0 and the other pages hand lines back to it.
 */
public class TabsFragmentSaleMode extends TabsFragment {

    private TabFragmentSaleModeBinding binder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = TabFragmentSaleModeBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int tabs = bindTabs(binder.tabSaleMode, binder.pageSaleMode,
                R.string.tab_sale, R.string.tab_free_sale, R.string.tab_sale_settings, R.string.tab_pinpad);
        binder.pageSaleMode.setOffscreenPageLimit(tabs);
        binder.pageSaleMode.setAdapter(new PagerAdapterSaleMode(getChildFragmentManager(), tabs));
    }
}
