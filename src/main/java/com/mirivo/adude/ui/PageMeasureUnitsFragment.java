/*
 * Shows the measurement unit names as a numbered list and lets the user rename one unit or reload
 * all of them from the fiscal device. The list starts from MainActivity.mUnitNames, and the rows
 * are numbered from 1. Renames go through cmdConfig.setUnitName and reads go through
 * cmdInfo.getUnitName, each inside a FiscalRunnable passed to MainActivity.myTask.runTask. Results
 * are put into the shared items list, which backs the adapter, only on the UI thread through
 * runOnUiThread. A successful rename also writes the new name back into MainActivity.mUnitNames,
 * so the list will start from that name the next time it is built.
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
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.PageMeasureUnitsFragBinding;
import com.mirivo.adude.ui.adapters.IdNameListAdapter;
import com.mirivo.adude.ui.adapters.IdNameListModel;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.ArrayList;

public class PageMeasureUnitsFragment extends Fragment {

    private PageMeasureUnitsFragBinding binder;

    private IdNameListAdapter adapter;
    /**
     * Rows are stored in list order, so index i shows unit id i+1.
     */
    private ArrayList<IdNameListModel> items;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is saved under "mesUnitItems", but onCreateView rebuilds it from
        // MainActivity.mUnitNames without reading savedInstanceState.
        outState.putSerializable("mesUnitItems", items);
        super.onSaveInstanceState(outState);
    }

    public PageMeasureUnitsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binder = PageMeasureUnitsFragBinding.inflate(inflater, container, false);
        items = new ArrayList<IdNameListModel>();
        int cIdx = 0;

        // For example, mUnitNames {"pcs","kg"} gives the rows ("1","pcs") and ("2","kg").
        for(String v:MainActivity.mUnitNames){
            items.add(new IdNameListModel( String.valueOf(cIdx+ 1), v));
            cIdx++;
        }

        adapter=new IdNameListAdapter(getContext(),items);

        binder.lvMesureUnits.setAdapter(adapter);

        return binder.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.btnReadUnits.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                readMeasureUnits();
            }
        });

        binder.lvMesureUnits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage( getString(R.string.edit_measure_unit) + Integer.toString(position+1));
                // Use the Builder class for convenient dialog construction

                // Set up the input
                final EditText input = new EditText(getContext());
                builder.setView(input);

                input.setPadding(24,12,24,12);
                input.requestFocus();
                // Select-all-on-focus, together with the explicit selectAll, leaves the current
                // name selected so that typing replaces it.
                input.setSelectAllOnFocus(true);
                input.setText(items.get(position).getpName());
                input.selectAll();

                // Set up the buttons
                builder.setPositiveButton(R.string.okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the zero-based row index captured when the dialog was
                        // opened.
                        saveUnit(position,input.getEditableText().toString());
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
    }


    /**
     * id is zero-based and is sent as String.valueOf(id), while the row shows id+1. For example,
     * row 3 at index 2 sends "2".
     */
    private void saveUnit(final int id, final String name){
        MainActivity.myTask.runTask(new FiscalRunnable() {
            boolean res=false;
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                new cmdConfig(device).setUnitName(String.valueOf(id), name);
                // res becomes true only after setUnitName returns; if it throws, the UI runnable
                // is never posted.
                res=true;
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    public void run(){
                        if (!res) return;
                        IdNameListModel item = new IdNameListModel( String.valueOf(id+1), name);
                        items.set(id,item);
                        // Writing the name back into MainActivity.mUnitNames makes the next
                        // onCreateView start from the new name.
                        MainActivity.mUnitNames[id]=name;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    private void readMeasureUnits(){

        // The list is emptied at once, so no old rows are shown while the device is being read.
        items.clear();
        adapter.notifyDataSetChanged();

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                final cmdInfo info = new cmdInfo(device);

                final ArrayList<IdNameListModel> read = new ArrayList<IdNameListModel>();
                // Units are read with zero-based indexes 0 to 19, which makes 20 calls, and the
                // rows get ids 1 to 20.
                for (int i = 0; i < 20; i++) {
                    IdNameListModel item = new IdNameListModel( String.valueOf(i + 1), info.getUnitName(i));
                    // Rows are collected on the worker thread and put into items on the UI thread
                    // after all 20. If a read throws, the rows read so far are dropped.
                    read.add(item);
                }
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared again on the UI thread, so it ends up holding only
                        // this read's 20 rows.
                        items.clear();
                        items.addAll(read);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

 }
