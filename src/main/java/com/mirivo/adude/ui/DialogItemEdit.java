/*
 * Shows a dialog for editing one fiscal-device item (PLU): onCreate inflates the binding, fills
 * the spinners from shared lists, then copies the supplied ItemModel into the fields through
 * updateView. Three buttons act on it: one reads an item from the device by the typed ID, one
 * hands the edited model to the listener and closes, and one asks the device for the first free
 * PLU slot and offers to add the item there. updateView and updateItem map between ItemModel
 * strings and widget states in opposite directions, so an index offset changed in one must be
 * changed in the other. While the dialog is started, scanned barcodes arrive by broadcast and fill
 * the four barcode fields in turn.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.ItemModel;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.cmd.cmdItems;
import com.mirivo.adude.databinding.DialogItemEditBinding;
import com.mirivo.adude.tools.BarcodeManager;
import com.mirivo.adude.ui.adapters.PLUListAdapter;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

public class DialogItemEdit extends Dialog implements View.OnClickListener {

    /**
     * Registered in onStart and unregistered in onStop, so the same instance must be kept for both
     * calls.
     */
    private final BarcodeReceiver mBarcodeReceiver = new BarcodeReceiver();
    /**
     * Used as the context for toasts, string lookups and the confirmation AlertDialog, and for
     * posting toasts to its UI thread.
     */
    private Activity activity;
    /**
     * Read only once, in onCreate, to fill the fields; edits are never written back into it, since
     * updateItem builds a new model.
     */
    private ItemModel itemToEdit;
    /**
     * May be null; both callers check it before passing the new model on.
     */
    private final OnItemModelListener listener;
    private BarcodeManager mBarcodeManager;
    /**
     * Assigned in onCreate, so updateView, updateItem and the barcode receiver can only work after
     * onCreate has run.
     */
    private DialogItemEditBinding binder;

    /**
     * The activity both owns the dialog and serves as the context for its UI work; item supplies
     * the starting field values.
     */
    public DialogItemEdit(Activity edit, ItemModel item, OnItemModelListener listener) {
        super(edit);
        activity = edit;
        itemToEdit = item;

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binder = DialogItemEditBinding.inflate(getLayoutInflater());

        // Only one of the two sections stays visible: the barcode rows, or the associated PLU and
        // behaviour section used when TaskFP.isFUVAS is set.
        if (TaskFP.isFUVAS) {
            binder.llBarcodes.setVisibility(View.GONE);
        } else {
            binder.llFuvasEdit.setVisibility(View.GONE);
        }

        // Spinner adapters must be set before updateView, otherwise its setSelection calls would
        // have no items to select.
        initializeDepartmentsSpinner();
        initializeStockGroupSpinner();
        intiUnitNamesSpinner();
        initializeSVAT();

        updateView(itemToEdit);

        // Obtained here because onStart, which runs after onCreate, calls enableSymbology on it.
        mBarcodeManager = BarcodeManager.getInstance(getContext());

        View mDialogView = binder.getRoot();
        setContentView(mDialogView);


        binder.spBehaviourSgr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 is refused: a toast is shown and the spinner is put back to position
                // 0, so a user choice of 1 never reaches updateItem.
                if (i == 1) {
                    postToast("Disabled for WP65MX");
                    binder.spBehaviourSgr.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        binder.btnReadItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The device read runs through MainActivity.myTask, and the result is applied to
                // the views only inside runOnUiThread.
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(final FiscalDevice device) throws FiscalException, IOException {
                        ItemModel finalReadedItem;
                        try {
                            // A non-numeric or empty ID makes Integer.valueOf throw, which lands
                            // in the same catch as a failed device read.
                            finalReadedItem = new cmdItems(device).readItem(Integer.valueOf(binder.edItemID.getText().toString()));
                        } catch (Exception ee) {
                            Snackbar.make(mDialogView, R.string.msg_item_not_found, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            postToast(ee.getMessage());
                            ee.printStackTrace();
                            // With a null result the UI step below leaves every field as it was.
                            finalReadedItem = null;
                        }
                        final ItemModel finalReadedItem1 = finalReadedItem;
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalReadedItem1 != null) {
                                    updateView(finalReadedItem1);
                                    Snackbar.make(mDialogView, R.string.msg_item_was_found, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                }
                            }
                        });
                    }
                });
            }
        });
        binder.btnSetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives a new model built from the current fields; if building it
                // or the listener throws, the error is toasted and the dialog stays open.
                try {
                    if (listener != null) {
                        listener.onItemEdit(updateItem());
                    }
                    dismiss();
                } catch (Exception e) {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        binder.btnItemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        // Searches for a free slot starting from 0; the number is then written
                        // into the ID field so that updateItem uses it as the new PLU.
                        final String freePLUslot = String.valueOf(new cmdItems(device).getFirstNotProgrammed(0));
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binder.edItemID.setText(freePLUslot);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(activity.getString(R.string.new_item_with_plu) + freePLUslot);
                                // Only on yes is the item reported as new and are both the
                                // confirmation and this dialog closed; no leaves this dialog open
                                // with the ID field already showing the free slot.
                                builder.setPositiveButton(R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (listener != null) {
                                                    listener.onAddItem(updateItem());
                                                }
                                                dialogInterface.dismiss();
                                                closeThis();
                                            }
                                        });
                                builder.setNegativeButton(R.string.no, null);
                                builder.show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Lets the confirmation's inner click listener close the outer dialog, where a bare dismiss()
     * there would not name this dialog.
     */
    private void closeThis() {
        dismiss();
    }

    /**
     * Posts to the activity's UI thread, so it can be called from the device task thread as well
     * as from UI callbacks.
     */
    private void postToast(String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * All fields are filled inside one try, so a value that fails to parse stops the copy at that
     * point: fields set before it show the new item, the rest keep their old contents, and a toast
     * shows the error.
     */
    private void updateView(ItemModel item) {
        try {
            String plu = item.getPLU();
            binder.edItemID.setText(plu.trim());
            binder.edItemName.setText(item.getName());
            binder.edItemPrice.setText(item.getPrice().trim());

            String price_type = item.getPriceType();
            binder.spItemPriceType.setSelection(Integer.valueOf(price_type));

            binder.edStockQTY.setText(item.getQuantity().trim());
            binder.chkAddQTY.setChecked(item.getAddQty().equals("A"));
            binder.edItemSoldQTY.setText(item.getSoldQty());
            binder.edItemTurnover.setText(item.getTurnover());
            // Stock groups are numbered from 1 while spinner positions start at 0, so group "3"
            // selects position 2; updateItem adds the 1 back.
            binder.spStockGr.setSelection(Integer.valueOf(item.getGroup()) - 1);
            binder.spItemDept.setSelection(Integer.valueOf(item.getDep()));
            binder.spUnitName.setSelection(Integer.valueOf(item.getUnit()));

            // The tax group uses the same offset: tax group "2" selects position 1, and updateItem
            // turns id 1 back into "2".
            int sel = Integer.parseInt(item.getTaxGr()) - 1;
            binder.spItemVAT.setSelection(sel);
            binder.edBarcode1.setText(item.getBar1());
            binder.edBarcode2.setText(item.getBar2());
            binder.edBarcode3.setText(item.getBar3());
            binder.edBarcode4.setText(item.getBar4());

            if (TaskFP.isFUVAS) {
                binder.edAssociatedPlu.setText(item.getAssociatedPLU());
                binder.spBehaviourSgr.setSelection(Integer.parseInt(item.getSgrBehaviour()));
            }

        } catch (Exception e) {
            postToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh model from the widgets; sold quantity and turnover are shown by updateView
     * but not copied back, and the state is marked as not saved.
     */
    private ItemModel updateItem() {
        ItemModel itemNew = new ItemModel();
        itemNew.setPLU(binder.edItemID.getText().toString().trim());
        // For an ArrayAdapter the item id equals its position, so this mirrors the minus one in
        // updateView.
        itemNew.setTaxGr(String.valueOf(binder.spItemVAT.getSelectedItemId() + 1));
        itemNew.setDep(String.valueOf(binder.spItemDept.getSelectedItemPosition()));
        itemNew.setGroup(String.valueOf(binder.spStockGr.getSelectedItemPosition() + 1));
        itemNew.setPriceType(String.valueOf(binder.spItemPriceType.getSelectedItemPosition()));

        itemNew.setPrice(binder.edItemPrice.getText().toString().trim());
        // "A" is the only value updateView treats as checked, so the two directions agree.
        itemNew.setAddQty(binder.chkAddQTY.isChecked() ? "A" : "");
        itemNew.setQuantity(binder.edStockQTY.getText().toString().trim());

        itemNew.setBar1(binder.edBarcode1.getText().toString());
        itemNew.setBar2(binder.edBarcode2.getText().toString());
        itemNew.setBar3(binder.edBarcode3.getText().toString());
        itemNew.setBar4(binder.edBarcode4.getText().toString());

        itemNew.setName(binder.edItemName.getText().toString());
        itemNew.setUnit(String.valueOf(binder.spUnitName.getSelectedItemId()));

        // The associated PLU and behaviour are set only when the section holding them is shown.
        if (TaskFP.isFUVAS) {
            itemNew.setAssociatedPLU(binder.edAssociatedPlu.getText().toString());
            itemNew.setSgrBehaviour(String.valueOf(binder.spBehaviourSgr.getSelectedItemId()));
        }

        itemNew.setState(ItemModel.ItemState.ITEM_NOT_SAVED);
        return itemNew;
    }

    private void initializeDepartmentsSpinner() {
        ArrayAdapter adapter_sizes = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, MainActivity.mDepartmentName);
        adapter_sizes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binder.spItemDept.setAdapter(adapter_sizes);
        // Default selection before updateView runs; it stays only if updateView stops before
        // reaching the department.
        binder.spItemDept.setSelection(1);
    }

    private void initializeStockGroupSpinner() {
        ArrayAdapter adapter_sizes = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, MainActivity.mStockGr);
        adapter_sizes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binder.spStockGr.setAdapter(adapter_sizes);
    }

    private void initializeSVAT() {
        ArrayAdapter adapter_sizes = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, PLUListAdapter.arrayTaxRatesValues);
        adapter_sizes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binder.spItemVAT.setAdapter(adapter_sizes);
    }

    private void intiUnitNamesSpinner() {
        try {
            ArrayAdapter adapter_sad = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, MainActivity.mUnitNames);
            adapter_sad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binder.spUnitName.setAdapter(adapter_sad);
        } catch (Exception e) {
            postToast(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver only gets broadcasts between onStart and onStop, so a scan while the dialog
        // is stopped fills nothing.
        getContext().registerReceiver(mBarcodeReceiver, new IntentFilter("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST"));
        mBarcodeManager.enableSymbology(0, true);
    }

    @Override
    protected void onStop() {
        getContext().unregisterReceiver(mBarcodeReceiver);
        super.onStop();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Registered without a handler, it runs on the main thread and so can touch the views
     * directly.
     */
    private class BarcodeReceiver extends BroadcastReceiver {

        public BarcodeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST".equals(action)) {
                String symbol = intent.getStringExtra("EXTRA_BARCODE_DECODING_SYMBOLE");
                // Leading and trailing spaces are removed before the code goes into a field.
                String data = intent.getStringExtra("EXTRA_BARCODE_DECODING_DATA").trim();

                // Fill the focused barcode field and move focus to the next one
                if (binder.edBarcode1.isFocused()) {
                    binder.edBarcode1.setText(data);
                    binder.edBarcode2.requestFocus();
                } else if (binder.edBarcode2.isFocused()) {
                    binder.edBarcode2.setText(data);
                    binder.edBarcode3.requestFocus();
                } else if (binder.edBarcode3.isFocused()) {
                    binder.edBarcode3.setText(data);
                    binder.edBarcode4.requestFocus();
                } else if (binder.edBarcode4.isFocused()) {
                    binder.edBarcode4.setText(data);
                    binder.edBarcode1.requestFocus();
                } else {
                    // If no barcode field has focus, the scan is dropped and the user is asked to
                    // select one.
                    postToast(context.getString(R.string.select_bc_on_bc));
                }
            }
        }
    }
}
