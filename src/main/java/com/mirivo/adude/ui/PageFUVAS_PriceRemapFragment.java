/*
 * Uses the same page layout as the vending-code page to show and edit a price for each PLU. The
 * read button empties the list, reads each programmable PLU's price from the device, formats it
 * with StringUtils.amountToString, and posts the rows to the UI thread. Tapping a row opens
 * DialogEnterPrice. On OK, the typed text is converted to an integer amount and passed to
 * addRemapping, which writes it to the device and then replaces the row at index PLU-1. Unlike the
 * vending-code page, OK writes to the device even when the price is unchanged.
 */
package com.mirivo.adude.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.mirivo.util.StringUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;


public class PageFUVAS_PriceRemapFragment extends Fragment {

    private PagePluRemapFragBinding binder;
    private IdNameListAdapter adapter;
    /**
     * Index i holds PLU i+1; the name is the formatted price text, not the raw integer.
     */
    private ArrayList<IdNameListModel> items;

    // save our state
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses a key separate from the vending-code page, so the two pages' rows are saved apart.
        savedInstanceState.putSerializable("itemsPluPriceRemap", items);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binder = PagePluRemapFragBinding.inflate(inflater, container, false);
        items = new ArrayList<>();
        adapter = new IdNameListAdapter(getContext(), items);
        binder.lvPluCodeRemap.setAdapter(adapter);
        // The layout is shared with the vending-code page, so its column label is replaced here
        // with the price string.
        binder.tvVendingCode.setText(R.string.price);   // override
        return binder.getRoot();
    }


    /**
     * Takes plu first and price second, the reverse of the vending-code page. price is the integer
     * amount produced by the dialog. For example, PLU 2 with price 150 writes device slot 1 and
     * sets items[1] to ("2", amountToString(150)).
     */
    private void addRemapping(final int plu, final int price) {

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdConfig cfg = new cmdConfig(device);
                // Device slot index is zero-based, one less than the PLU number shown.
                cfg.setVendPriceRemap(plu-1, price);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IdNameListModel it = new IdNameListModel(String.valueOf(plu), StringUtils.amountToString(price));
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
                DialogEnterPrice test;
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                test = new DialogEnterPrice(PageFUVAS_PriceRemapFragment.this.getActivity(), items.get(position));
                test.show();
                lp.copyFrom(test.getWindow().getAttributes());
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                test.getWindow().setAttributes(lp);
            }
        });

        //READ price remapping
        binder.btnReadPluRemap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ArrayList<IdNameListModel> mItems = new ArrayList<>();
                // Old rows are cleared before the read; if the device call throws, the list stays
                // empty.
                items.clear();
                adapter.notifyDataSetChanged();

                MainActivity.myTask.runTask(new FiscalRunnable() {

                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        IdNameListModel it;
                        cmdConfig cfg = new cmdConfig(device);
                        // The loop bound comes from the device, so the row count follows its
                        // programmable PLU count.
                        for (int i = 0; i < device.getMaxProgrammablePLU(); i++) {

                            // The device returns an integer amount; the row stores formatted text,
                            // which the dialog later parses back into an integer.
                            it = new IdNameListModel(String.valueOf(i + 1), StringUtils.amountToString(cfg.getVendPriceRemap(i)));
                            mItems.add(it);
                        }

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                items.addAll(mItems);
                                // Replaces the adapter over the same items list and stores it, so
                                // addRemapping's notify call reaches the one now attached to the
                                // ListView.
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
     * Only the PLU is parsed here, and a non-numeric id throws in the constructor. The price is
     * kept as the row's already-formatted text and is used for the title and the pre-filled input.
     */
    private class DialogEnterPrice extends Dialog implements android.view.View.OnClickListener {

        private final int mPlu;
        private final String mOldPrice;
        private ImageButton btnOK;
        private ImageButton btnCancel;
        private TextInputEditText edValue;

        public DialogEnterPrice(FragmentActivity activity, IdNameListModel it) {
            super(activity, android.R.style.Theme_Dialog);
            mPlu     = Integer.parseInt(it.getId());
            mOldPrice  = it.getpName();
            String title = "PLU Remap: Price " + mOldPrice + " corresponds to PLU Code " + mPlu;
            this.setTitle(title);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_remap_input);
            btnOK     = (ImageButton) findViewById(R.id.btn_plu_remap_ok);
            btnCancel = (ImageButton) findViewById(R.id.btn_plu_remap_cancel);

            edValue  = findViewById(R.id.ed_value);
            TextInputLayout txtIL = findViewById(R.id.lay_remap_value);
            // The range appears only as hint text; onClick passes on whatever
            // convertDecimalStringToInt returns.
            txtIL.setHint("Enter price 0.00 to 655.35");
            // mOldPrice is already a String, so valueOf leaves the displayed price text as it is.
            edValue.setText(String.valueOf(mOldPrice));
            btnOK.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int newPrice;
            switch (v.getId()){
                case R.id.btn_plu_remap_cancel:
                    this.dismiss();
                    break;
                case R.id.btn_plu_remap_ok:
                    // Price is entered as a decimal string and stored as cents
                    newPrice = StringUtils.convertDecimalStringToInt(edValue.getText().toString());
                    // Written unconditionally, so confirming an unchanged price still sends a
                    // device command and rewrites the row.
                    addRemapping(mPlu, newPrice);
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

}
