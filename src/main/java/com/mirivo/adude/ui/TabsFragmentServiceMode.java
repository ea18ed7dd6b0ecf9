/*
 * Two-page tab host built on the sale mode layout, so its pager carries that layout's IDs.
 * bindTabs links the strip and pager, and its count sizes PagerAdapterServiceMode.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirivo.adude.R;
import com.mirivo.adude.databinding.TabFragmentSaleModeBinding;
import com.mirivo.adude.ui.adapters.PagerAdapterServiceMode;

/**
 * Tab host for the service settings: the service page and fiscalization. PageServiceFragment turns to the fiscalization page through R.id.pageSaleMode.
 */
public class TabsFragmentServiceMode extends TabsFragment {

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
                R.string.tab_service, R.string.tab_fiscalization);
        // No offscreen limit is set, unlike the sale mode host. The pager's default keeps one page
        // on each side, which with two pages already holds both.
        binder.pageSaleMode.setAdapter(new PagerAdapterServiceMode(getChildFragmentManager(), tabs));
    }
}
