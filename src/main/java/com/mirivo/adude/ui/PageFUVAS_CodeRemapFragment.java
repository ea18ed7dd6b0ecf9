/*
 * Shows the price-list codes (PLUs) and the vending code mapped to each one, as read from the
 * fiscal device, and lets the user change one mapping through a dialog. The read button empties
 * the list, then a device task reads one entry per programmable PLU and posts the whole batch to
 * the UI thread. Tapping a row opens DialogEnterVendingCode for that row. Confirming a different
 * number calls addRemapping, which writes the new code to the device and then replaces that row on
 * the UI thread. The row list `items` is shared by the adapter, the dialog and the device
 * callbacks, and it is changed only in UI-thread code.
 */
package com.mirivo.adude.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PagePluRemapFragBinding;
import com.mirivo.adude.ui.adapters.IdNameListAdapter;
import com.mirivo.adude.ui.adapters.IdNameListModel;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.ArrayList;

public class PageFUVAS_CodeRemapFragment extends Fragment {

    /**
     * View binding built in onCreateView; onViewCreated and the posted callbacks reach the list
     * and the buttons through it.
     */
    private PagePluRemapFragBinding binder;
    private IdNameListAdapter adapter;
    /**
     * Element i holds PLU i+1 as its id and the vending code as its name, so a row for PLU p is
     * always found at index p-1.
     */
    private ArrayList<IdNameListModel> items;

    // save our state
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses its own key, distinct from the one the price page uses for its rows.
        savedInstanceState.putSerializable("itemsPluCodeRemap", items);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binder = PagePluRemapFragBinding.inflate(inflater, container, false);
        // Every view creation starts from an empty list; the adapter wraps this same instance, so
        // a change to items followed by notifyDataSetChanged appears on screen.
        items = new ArrayList<>();
        adapter = new IdNameListAdapter(getContext(), items);
        binder.lvPluCodeRemap.setAdapter(adapter);
        return binder.getRoot();
    }

    /**
     * vendingCode is the new code and plu is 1-based; note the argument order is reversed compared
     * with the price page. For example, remapping PLU 3 to code 17 writes device slot 2 and sets
     * items[2] to ("3","17"). If the device call throws, the UI step is never posted and the row
     * keeps its old code.
     */
    private void addRemapping(final int vendingCode, final int plu) {

        MainActivity.myTask.runTask(new FiscalRunnable() {
            boolean res = false;

            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdConfig cfg = new cmdConfig(device);
                // Device slots are zero-based, while the PLU numbers shown in the list are
                // 1-based.
                cfg.setVendCodeRemap(plu-1, vendingCode);
                // The row change is posted to the UI thread because the adapter and ListView may
                // only be touched there.
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IdNameListModel it = new IdNameListModel(String.valueOf(plu), String.valueOf(vendingCode));
                        items.set(plu - 1, it);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.lvPluCodeRemap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DialogEnterVendingCode test;
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                // position matches the index in items, so the dialog receives exactly the row that
                // was tapped.
                test = new DialogEnterVendingCode(PageFUVAS_CodeRemapFragment.this.getActivity(), items.get(position));
                // Size is changed after show(): the window's current attributes are copied and
                // only width and height are altered, which stretches the themed dialog to full
                // screen width.
                test.show();
                lp.copyFrom(test.getWindow().getAttributes());
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                test.getWindow().setAttributes(lp);
            }
        });

        //READ vending code remapping
        binder.btnReadPluRemap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rows are collected in this separate list inside the task and only added to items
                // on the UI thread, so the list the adapter holds is not changed from the task.
                final ArrayList<IdNameListModel> mItems = new ArrayList<>();
                // Cleared before the read begins so that old rows vanish at once; if the read
                // throws, the list stays empty.
                items.clear();
                adapter.notifyDataSetChanged();

                MainActivity.myTask.runTask(new FiscalRunnable() {

                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        IdNameListModel it;
                        cmdConfig cfg = new cmdConfig(device);
                        // One row per programmable PLU reported by the device; if it reports 4,
                        // the rows are "1" to "4".
                        for (int i = 0; i < device.getMaxProgrammablePLU(); i++) {

                            it = new IdNameListModel(String.valueOf(i + 1), cfg.getVendCodeRemap(i));
                            mItems.add(it);
                        }

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                items.addAll(mItems);
                                // Installs a new adapter over the same items list and keeps it in
                                // the field, so later notifyDataSetChanged calls reach the adapter
                                // the ListView is actually using.
                                adapter = new IdNameListAdapter(getContext(), items);
                                binder.lvPluCodeRemap.setAdapter(adapter);
                            }
                        });
                    }
                });
            }

        });

    }

    /**
     * Both the row id and the row name must be integer text; otherwise parseInt throws
     * NumberFormatException in the constructor, before the dialog is ever shown.
     */
    private class DialogEnterVendingCode extends Dialog implements android.view.View.OnClickListener {

        private final int mPlu;
        private final int mOldCode;
        private ImageButton btnOK;
        private ImageButton btnCancel;
        private EditText   ed_code;

        public DialogEnterVendingCode(FragmentActivity activity, IdNameListModel it) {
            super(activity, android.R.style.Theme_Dialog);
            mPlu     = Integer.parseInt(it.getId());
            mOldCode = Integer.parseInt(it.getpName());
            String title = "PLU Remap: Vending Code " + mOldCode + " corresponds to PLU Code " + mPlu;
            this.setTitle(title);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_remap_input);
            btnOK     = (ImageButton) findViewById(R.id.btn_plu_remap_ok);
            btnCancel = (ImageButton) findViewById(R.id.btn_plu_remap_cancel);

            ed_code = findViewById(R.id.ed_value);
            // Pre-fills the input with the code currently mapped to this PLU.
            ed_code.setText(String.valueOf(mOldCode));
            btnOK.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int newCode;
            switch (v.getId()){
                case R.id.btn_plu_remap_cancel:
                    this.dismiss();
                    break;
                case R.id.btn_plu_remap_ok:
                    try {
                        newCode = Integer.parseInt(ed_code.getText().toString());
                    } catch (NumberFormatException e) {
                        // A blank or non-numeric entry keeps the dialog open.
                        break;
                    }
                    // An unchanged number sends nothing to the device, but the dialog still
                    // closes. For row ("5","12"), entering 12 only dismisses, while entering 30
                    // calls addRemapping(30, 5).
                    if (newCode != mOldCode ) {
                        addRemapping(newCode, mPlu);
                    }
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

}
