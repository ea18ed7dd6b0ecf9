/*
 * Shows the item group names as a numbered list and lets the user rename one group or reload all
 * of them from the fiscal device. The list starts from MainActivity.mStockGr, and the rows are
 * numbered from 1. Device calls run inside FiscalRunnable tasks passed to
 * MainActivity.myTask.runTask. Their results reach the shared items list, which backs the adapter,
 * only through runOnUiThread. Renaming a row and re-reading the list both change that same list in
 * place, and then refresh the adapter.
 */
package com.mirivo.adude.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageItemsGroupFragBinding;
import com.mirivo.adude.ui.adapters.IdNameListAdapter;
import com.mirivo.adude.ui.adapters.IdNameListModel;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.ArrayList;

public class PageItemGroupsFragment extends Fragment {
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is saved under "itemGrItems", but onCreateView never reads savedInstanceState,
        // so a recreated view is rebuilt from MainActivity.mStockGr instead.
        outState.putSerializable("itemGrItems", items);
        super.onSaveInstanceState(outState);
    }
    private IdNameListAdapter adapter;
    private PageItemsGroupFragBinding binder;
    /**
     * Rows are stored in list order, so the row at index i shows group id i+1.
     */
    private ArrayList<IdNameListModel> items;

    public PageItemGroupsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binder = PageItemsGroupFragBinding.inflate( inflater, container, false);

        int cIdx = 0;

        // For example, mStockGr {"Food","Drinks"} gives the rows ("1","Food") and ("2","Drinks").
        items=new ArrayList<IdNameListModel>();
        for(String v:MainActivity.mStockGr){
            items.add(new IdNameListModel( String.valueOf(cIdx+ 1), v));
            cIdx++;
        }

        adapter=new IdNameListAdapter(getContext(),items);
        binder.lvItemsGr.setAdapter(adapter);

        return binder.getRoot();
    }

    /**
     * idx is the zero-based list position, and it is sent to the device as String.valueOf(idx),
     * while the row shows idx+1. For example, position 0 sends "0" and the row shows "1".
     */
    private void saveItemGroupName(int idx, String name){
        MainActivity.myTask.runTask(new FiscalRunnable() {
            // res is set only after setItemGroupName returns, so if the call throws, the UI update
            // is never posted.
            boolean res=false;
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).setItemGroupName(String.valueOf(idx),name);
                res=true;

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The size check stops items.set from failing when the read button has
                        // emptied the list while this task was waiting.
                        if (!res || idx >= items.size()) return;
                        IdNameListModel item = new IdNameListModel( String.valueOf(idx+1), name);
                        items.set(idx,item);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.lvItemsGr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage( getString(R.string.edit_item_gr_name) + Integer.toString(position+1));

                final EditText input = new EditText(getContext());
                input.setSelectAllOnFocus(true);
                builder.setView(input);

                input.setPadding(24,12,24,12);
                // The dialog opens with the current name already filled in and selected, so the
                // user can type over it.
                input.setText(items.get(position).getpName());
                input.selectAll();

                // Set up the buttons
                builder.setPositiveButton(R.string.okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveItemGroupName(position,input.getEditableText().toString());
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.create().show();
            }
        });
        binder.btnReadGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows are gathered in this separate list on the worker thread, so items is only
                // changed on the UI thread.
                final ArrayList<IdNameListModel> mItems = new ArrayList<IdNameListModel>();
                // The visible list is emptied at once, before the device is read, so old rows are
                // not shown during the read.
                items.clear();
                adapter.notifyDataSetChanged();

                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final cmdConfig config = new cmdConfig(device);
                        // Groups are read with zero-based indexes 0 to 98, which makes 99 device
                        // calls, and the rows get ids 1 to 99.
                        for (int i = 0; i < 99; i++) {
                            IdNameListModel item = new IdNameListModel( String.valueOf(i + 1), config.getItemGroupName(i));
                            mItems.add(item);
                        }
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                items.addAll(mItems);
                                // A new adapter is built over the same items list and stored in
                                // the field, so later notifyDataSetChanged calls in
                                // saveItemGroupName reach the adapter that is now shown.
                                adapter=new IdNameListAdapter(getContext(),items);
                                binder.lvItemsGr.setAdapter(adapter);

                            }
                        });

                    }
                });

            }
        });
    }


}
