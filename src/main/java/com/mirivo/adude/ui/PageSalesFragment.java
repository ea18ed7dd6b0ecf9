/*
 * Runs a cashier's sale screen on a fiscal printer. It keeps a local list of sale lines: PLU
 * sales, free sales, free fiscal text and subtotal rows. It prints the unprinted lines to a fiscal
 * receipt, voids printed ones, and takes payment by a blocking dialog or by an external pinpad
 * activity. Device work runs as FiscalRunnable tasks on MainActivity.myTask, and each task hands
 * its results back through runOnUiThread to refresh the list and the total. The sign of a line's
 * sItemID chooses how it is printed, clicked and counted, and its printed flag chooses between
 * edit and void. Worker code that needs an answer from the user shows a dialog on the UI thread
 * and blocks with wait/notify until a button is pressed.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.FiscalSale;
import com.mirivo.adude.cmd.FiscalTransaction;
import com.mirivo.adude.cmd.ItemModel;
import com.mirivo.adude.cmd.NonFiscalReceipt;
import com.mirivo.adude.cmd.SaleReceipt;
import com.mirivo.adude.cmd.cmdItems;
import com.mirivo.adude.cmd.cmdReceipt;
import com.mirivo.adude.databinding.PageSaleListBinding;
import com.mirivo.adude.tools.BarcodeManager;
import com.mirivo.adude.tools.RegExpr;
import com.mirivo.adude.ui.adapters.FiscalReceiptParam;
import com.mirivo.adude.ui.adapters.PLUListAdapter;
import com.mirivo.adude.ui.adapters.SaleItemModel;
import com.mirivo.adude.ui.adapters.SalesListAdapter;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.caltaTia.pinpad.PinpadActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The list, its adapter and recParam live as long as the fragment instance, while the binding and
 * the toolbar title view are looked up again each time the view is created.
 */
public class PageSalesFragment extends Fragment {

    /**
     * Local broadcast action for sending a SaleItemModel, under the extra "saleData", to the sale
     * editor page.
     */
    public static final String ITEM_TO_EDITOR = "ITEM_TO_EDITOR";
    /**
     * Local broadcast action on which the edited SaleItemModel comes back; mSaleEditorMsgReceiver
     * listens for it.
     */
    public static final String EDITOR_TO_ITEM = "EDITOR_TO_ITEM";

    /**
     * Page indexes passed to setCurrentItem of the ViewPager R.id.pageSaleMode to move between the
     * list, free-sale editor, settings and pinpad pages.
     */
    public static final int FRG_SALES_LIST = 0;
    private static final int FRG_SALE_EDIT = 1;
    public static final int FRG_SALES_SETTINGS = 2;
    public static final int FRG_PINPAD = 3;
    /**
     * View binding, rebuilt in every onCreateView.
     */
    private PageSaleListBinding binder;
    /**
     * The activity's toolbar title view, found through getActivity() rather than in this
     * fragment's layout.
     */
    private TextView tvTitle;
    /**
     * Adapter built once over the items list, so the list's contents show after
     * notifyDataSetChanged.
     */
    private SalesListAdapter adapter;
    /**
     * Sale lines in display order. A line's item number is its index plus one, which
     * calcTOTAL(true) restores after lines are added or removed.
     */
    private ArrayList<SaleItemModel> items;
    /**
     * Menu and mode of the contextual action bar, stored when the bar is created.
     */
    private Menu myMnu;
    private ActionMode myMode;
    /**
     * Pending subtotal discount or surcharge, applied by the next STL print and then reset to no
     * discount with value 0.
     */
    private SaleCorrection mCorrectionSTL = new SaleCorrection(0, FiscalSale.DiscountType.noDiscount, 0);
    /**
     * Label such as "-10.00%" or "+5.00" written by every getCorrectionType call, including the
     * one from the PLU dialog. It is shown on the STL button and becomes the name of the subtotal
     * row.
     */
    private String fAdjString = "";
    /**
     * PLU read from the device on the worker thread and read again on the UI thread to fill the
     * quantity dialog.
     */
    private ItemModel pluItemToSale;
    /**
     * Operator id (1-based), password, till number, invoice flag and client tax number passed to
     * each fiscal receipt opening.
     */
    private FiscalReceiptParam recParam;
    /**
     * Static text of the last slip returned by the pinpad activity, split into lines when printed.
     */
    public static String mLastPinpadReceipt = "";
    /**
     * Written by the payment dialog's OK button on the UI thread and read by the worker after its
     * wait returns. It is empty when the typed amount fails the pattern.
     */
    private String fTenderedAmount;
    private BarcodeManager mBarcodeManager;
    /**
     * Scanner receiver, registered in onResume and unregistered in onPause.
     */
    private final BarcodeReceiver mBarcodeReceiver = new BarcodeReceiver();
    /**
     * Symbology and data of the last scan. The barcode menu item reopens the search dialog with
     * them, so before any scan it shows these initial values.
     */
    private String mBCsymbology = "Search Barcode";
    private String mData = "";

//      ---------- MAIN PAGE FRAGMENT SALES-----------------------------------------------

    private void dialogBarcode(String data, String bcSymbology) {
        // Builds a dialog whose text field holds the scanned code for correction. Search matches
        // the trimmed text against getBar1() of each loaded PLU and, on a hit, feeds that PLU
        // number into the normal add-PLU path.
        final EditText editData = new EditText(getContext());
        editData.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editData.setSelectAllOnFocus(true);
        editData.setText(data);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(editData);
        alertDialogBuilder.setTitle(getString(R.string.bc_scanned) + bcSymbology);
        // Only the two buttons can close the dialog; a tap outside or the back key does nothing.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.search_plu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The PLU table comes from the PLU page's static list, so a search before that
                // list is loaded ends here.
                if (PageItemsPLU_Fragment.itemsPLU == null || PageItemsPLU_Fragment.itemsPLU.size() < 1) {
                    postToast(getString(R.string.empty_plu_table));
                    return;
                }
                String barcodeData = editData.getText().toString().trim();
                // Codes shorter than seven characters after trimming, for example "12345", are
                // refused without searching.
                if (barcodeData.length() < 7) {
                    postToast(getString(R.string.wrong_barcode));
                    return;
                }

                // The first PLU whose bar code equals the text wins; later duplicates are not
                // reached.
                for (ItemModel itemModel : PageItemsPLU_Fragment.itemsPLU) {
                    if (itemModel.getBar1().equals(barcodeData)) {
                        // The PLU number must be in the field before the click, because the add
                        // handler reads the field and then reads that PLU from the device.
                        binder.edAddSale.setText(itemModel.getPLU());
                        binder.btnAddPLU.callOnClick();
                        dialog.dismiss();
                        return;
                    }
                }

                // Reached only when no PLU matched; the toast shows the untrimmed text.
                postToast((editData.getText().toString()) + getString(R.string.bc_not_found));
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Restores or creates the list, builds the adapter once, copies setting flags from preferences
     * and subscribes to editor messages.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, final Bundle savedInstanceState) {
        binder = PageSaleListBinding.inflate(layoutInflater, viewGroup, false);
        // The title view is in the activity's toolbar, so this needs the fragment to be attached.
        tvTitle = getActivity().findViewById(R.id.tv_toolbar);// access to toolbar title

        // On a first creation an existing list is kept; on a recreation the list saved under
        // "saleListItems" replaces it, or an empty list does if none was saved.
        if (savedInstanceState == null) {
            if (items == null) items = new ArrayList<>();
        } else {
            items = (ArrayList<SaleItemModel>) savedInstanceState.getSerializable("saleListItems");
            if (items == null) items = new ArrayList<>();
        }
        // Runs only on the first view creation of this instance. The receipt parameters start from
        // the login values with invoice off and an empty tax number.
        if (adapter == null) {
            adapter = new SalesListAdapter(getContext(), items);
            recParam = new FiscalReceiptParam(
                    UserLoginFragment.getSelectedOpId(),
                    UserLoginFragment.getUserPassword(),
                    UserLoginFragment.getTillNumber(),
                    false,
                    "");
        }
        binder.lvSaleList.setAdapter(adapter);
        mBarcodeManager = BarcodeManager.getInstance(getContext());
        // The pinpad can only be used on a BlueCash50 model with USE_PINPAD on; other models get
        // false whatever the preference says.
        PagePinpadFragment.fUsePinpadFlag = //this flag not saved in memory ,but coming from settings
                MainActivity.isBlueCash50 &&
                        MainActivity.app_preferences.getBoolean("USE_PINPAD", false);
        // These static flags are read by the settings and pinpad pages and by the sale handlers,
        // and are refreshed from preferences on every view creation.
        PageSaleSettingsFragment.fAddToSaleFlg = MainActivity.app_preferences.getBoolean("ADD_TO_SALE_BTN", false);
        PageSaleSettingsFragment.fSTL_PrintFlg = MainActivity.app_preferences.getBoolean("STL_BTN", false);
        PagePinpadFragment.fPrintHeaderInNonFiscalRec = MainActivity.app_preferences.getBoolean("PRINT_PINPAD_REC_HEADER", false);
        PagePinpadFragment.fPrintFooterInNonFiscalRec = MainActivity.app_preferences.getBoolean("PRINT_PINPAD_REC_FOOTER", false);
        PagePinpadFragment.fPrintPinpadRecCopy = MainActivity.app_preferences.getBoolean("PRINT_PINPAD_REC_COPY", false);
        PagePinpadFragment.fPrintPinpadRecInFiscal = MainActivity.app_preferences.getBoolean("PRINT_PINPAD_REC_IN_FISC_REC", false);
//======================LOCAL BROADCAST MAILBOX=========================================
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSaleEditorMsgReceiver);
        // Unregistering just before this keeps a single registration when the view is created
        // again, so each editor message is handled once.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mSaleEditorMsgReceiver, new IntentFilter(EDITOR_TO_ITEM));
//========================================================================================
        if (!recParam.isInvoice())
            tvTitle.setText((getString(R.string.sale_mode) + UserLoginFragment.mOperators[recParam.getOperatorID() - 1]));
        else MainActivity.sb(getView(), (getString(R.string.cif) + recParam.getTAXN()));

        // Modal multiple choice lets a long press start the contextual bar used to void several
        // lines at once.
        binder.lvSaleList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        return binder.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole list goes into the bundle, which requires SaleItemModel to be Serializable.
        outState.putSerializable("saleListItems", items);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without renumbering, this adds the subtotal of a receipt still open on the device to the
        // unprinted lines, so the total is right after a restart.
        calcTOTAL(false);//for refresh after fRestarted
//ITEM CLICK LISTENER********************************************************
        binder.lvSaleList.setOnItemClickListener((parent, view1, position, id) -> {
            // Click handling by line kind: ids below -1 are read-only, -1 is free text, and 0 or
            // above is a sale line.
            SaleItemModel selectedItem = items.get(position);
            // -2 is a subtotal row and -3 a line already voided; neither can be changed.
            if (selectedItem.getsItemID() < -1)
                return;//forbidden lines -3<=id<=-2 =STL ,already printed VOID sale
            // Free fiscal text can only be edited before it is printed; once printed a click does
            // nothing, since there is no void for text.
            if (selectedItem.getsItemID() == -1) {
                //FREE PRINT TXT
                if (!selectedItem.isItemPrinted()) dialogEditFiscalText(selectedItem, position);
                return;
            }
            // A printed PLU or free sale line can only be voided on the receipt, not edited.
            if (selectedItem.isItemPrinted()) {
                //for PLU or FREE sale
                dialogVoidItem(selectedItem);
                return;
            }
            //for unprinted PLU or free sale: edit or delete
            dialogItemAction(selectedItem);
        });

/*
ALLOW MULTI-SELECTION FEATURE FOR MULTIPLE VOID SELECTED ITEMS*********************/
        //CAB *CONTEXTUAL ACTIONS BAR FOR AbsListView
        binder.lvSaleList.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The bar's menu offers one action, which voids or removes the checked lines.
                mode.getMenuInflater().inflate(R.menu.popup_plu_selection, menu);
                myMnu = menu;
                myMode = mode;
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's own highlight set when the bar closes, whether by the
                // action or by the user.
                adapter.removeSelection();//remove color from selected views
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title shows how many rows ListView reports as checked, for example "3"
                // followed by the selected-items text.
                mode.setTitle(String.valueOf(binder.lvSaleList.getCheckedItemCount()) + getString(R.string.title_item_selected));
                // The adapter keeps its own selection set, and that set is what the delete action
                // reads.
                adapter.toggleSelection(position);//light the selected item
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete_selected_items:
                        // Keys are list positions and values their checked state; only true
                        // entries are acted on.
                        SparseBooleanArray markedItems = adapter.getSelectedIds();
                        voidSelectedItems(markedItems);
                        // Finishing the mode clears the highlights through onDestroyActionMode.
                        mode.finish(); // Finish action mode
                        return true;
                    default:
                        return false;
                }
            }

            // Nothing in the bar changes after creation, so false reports no update.
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

        });

//**********************************************************************************
/*
ADD PLU TO SALE **************************************************************/
        binder.btnAddPLU.setOnClickListener(view12 -> {
            //free sale
            if (!binder.edAddSale.getText().toString().matches("^\\d+$")) {
                // Any text that is not only digits, an empty field included, opens the free-sale
                // editor with a blank item instead of looking up a PLU.
                editFreeSale();//plu.status=2 & plu.name="free sale"
                return;
            }

            //PLU sale
            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                    // The PLU is read from the device by its number on the worker thread, because
                    // a device call cannot run on the UI thread.
                    cmdItems cmdItems = new cmdItems(fiscalDevice);
                    pluItemToSale = cmdItems.readItem(Integer.parseInt(binder.edAddSale.getText().toString()));
                    // The dialog must be built on the UI thread. Passing items.size() as the index
                    // makes the confirmed line an append.
                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogEditPLU(pluItemToSale, items.size());
                        }
                    });
                }
            });
        });
//**********************************************************************************
/*
OPEN RECEIPT AND ADD ALL PRINTABLE ITEMS FROM ITEMS LIST ==========================*/
        binder.btnSale.setOnClickListener(view13 -> {
            // With an empty list nothing is sent to the device.
            if (!validateRows()) return;
            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                    final SaleReceipt myRec = new SaleReceipt(fiscalDevice);
                    final FiscalSale mySale = new FiscalSale(fiscalDevice);
                    final NonFiscalReceipt myNonFiscRec = new NonFiscalReceipt(fiscalDevice);
                    // An open non-fiscal receipt is closed before fiscal printing. The first
                    // argument is the flag printPinpadRec uses for the footer.
                    if (myNonFiscRec.isOpen()) myNonFiscRec.closeNonFiscalReceipt(true, MainActivity.fLinesToFeed);
                    // A receipt already open on the device is reused, so repeated Sale presses add
                    // to the same receipt.
                    if (!myRec.isOpen()) openFiscalReceipt(myRec);
                    // Lines already printed are skipped, so only new lines reach the receipt.
                    printItems(mySale);
                    // IF PRINTING SUCCESS, ALL ITEMS WILL CHANGE THE FLAG TO "PRINTED" *********
                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Renumbering keeps item numbers equal to index plus one, which the
                            // editor message and the PLU edit dialog rely on.
                            calcTOTAL(true); //renumber items
                        }
                    });
                }
            });
        });
//**********************************************************************************
/*
CLOSE SALE RECEIPT OR CHOOSE OTHER PAYMENT OPTION FOR SAVED SALES===============*/
        binder.btnSaleTotal.setOnClickListener(view14 ->
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                        // Total: closes any non-fiscal receipt, prints pending lines, then pays
                        // and closes the fiscal receipt.
                        NonFiscalReceipt myNonFiscRec = new NonFiscalReceipt(fiscalDevice);
                        final SaleReceipt myRec = new SaleReceipt(fiscalDevice);
                        final FiscalSale mySale = new FiscalSale(fiscalDevice);
                        // Here the non-fiscal receipt is closed with false, unlike the Sale and
                        // STL buttons.
                        if (myNonFiscRec.isOpen()) myNonFiscRec.closeNonFiscalReceipt(false, MainActivity.fLinesToFeed);
                        // Goes on when there are local lines or a receipt is already open on the
                        // device, so a receipt left open with an empty list can still be paid and
                        // closed.
                        if (validateRows() || myRec.isOpen()) {
                            if (!myRec.isOpen()) openFiscalReceipt(myRec);
                            printItems(mySale);
                            // A null result means the payment dialog was cancelled or payment was
                            // handed to the pinpad, and no closing message is shown.
                            final HashMap<String, Double> storeResult = tryToPayAndClose(mySale);
                            MainActivity.myTask.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The printed flags changed during printing, so the list is
                                    // redrawn before the total is recomputed without renumbering.
                                    adapter.notifyDataSetChanged();
                                    calcTOTAL(false);
                                    // Printed lines are removed only when the result shows the
                                    // receipt was closed.
                                    if (storeResult != null) closeReceiptMessage(storeResult);
                                }
                            });
                        }//end if validate rows___________________________________
                    }
                }));

//**********************************************************************************
/*
CANCEL IMAGE BUTTON FEATURE ITEMS PRINT STOP ,VOID RECEIPT,POS CANCEL===================*/
        binder.btnSaleCancel.setOnClickListener(view12 -> {
            // A one-element array lets the inner task store the user's answer for the UI step.
            final boolean[] res = {false};
            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                    NonFiscalReceipt myNonFiscRec = new NonFiscalReceipt(fiscalDevice);
                    SaleReceipt myRec = new SaleReceipt(fiscalDevice);
                    // Closed with false, as in the Total handler.
                    if (myNonFiscRec.isOpen()) myNonFiscRec.closeNonFiscalReceipt(false, MainActivity.fLinesToFeed);
                    boolean RecIsOpen = myRec.isOpen();
                    // With an empty list and no open receipt there is nothing to cancel, so no
                    // question is asked.
                    if (!validateRows() && !RecIsOpen)return;
                    if (validateRows() || RecIsOpen)
                        res[0] = doCancelRequest(); //show YesNo dialog
                    // The device receipt is cancelled only when one was open. With only local
                    // lines, a Yes just clears the list.
                    if (res[0] && RecIsOpen) myRec.cancel();
                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After Yes every local line is dropped, printed or not.
                            if (res[0]) clearTable();
                            calcTOTAL(false);
                        }
                    });
                }
            });
        });
//**********************************************************************************
/*
STL PRINTING FEATURE WITH OPTIONAL DISCOUNT/SURCHARGE ====================*/
        binder.btnSaleSTL.setOnClickListener(view1 -> {
            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                    // Subtotal: with the STL-print setting on, it first opens a receipt if needed
                    // and prints pending lines; then it prints the subtotal with the pending
                    // correction.
                    SaleReceipt myRec = new SaleReceipt(fiscalDevice);
                    FiscalSale mySale = new FiscalSale(fiscalDevice);
                    NonFiscalReceipt myNonFiscRec = new NonFiscalReceipt(fiscalDevice);
                    if (myNonFiscRec.isOpen()) myNonFiscRec.closeNonFiscalReceipt(true, MainActivity.fLinesToFeed);
                    boolean isOpenFiscalReceipt = myRec.isOpen();
                    // With the setting off, the subtotal goes onto whatever receipt is open and
                    // unprinted lines stay unprinted.
                    if (PageSaleSettingsFragment.fSTL_PrintFlg) {
                        if (!isOpenFiscalReceipt) openFiscalReceipt(myRec); //open new fiscal receipt
                        printItems(mySale);
                    }
                    // The first argument is true here, while calcTOTAL reads the subtotal with
                    // false. The value comes back as a string, for example "23.50", and is parsed
                    // on the UI thread.
                    String sSTL = mySale.printSubtotal(true, mCorrectionSTL.getDiscountType(), String.valueOf(mCorrectionSTL.getDiscountValue()));
                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The subtotal row is stored as printed with id -2, so clicks ignore
                            // it and the total does not count it.
                            addSTLtoList(Double.valueOf(sSTL));
                            calcTOTAL(false);
                            // Each subtotal uses the correction once; afterwards the button label
                            // and the pending correction return to none.
                            mCorrectionSTL = new SaleCorrection(0, FiscalSale.DiscountType.noDiscount, 0);
                            binder.btnSaleSTL.setText((getString(R.string.subtotal)));
                            fAdjString = "";
                        }
                    });
                }
            });
        });
//**********************************************************************************
/*
OPEN SETTINGS MENU FOR POPUP CALLING FUNCTION =======================*/
        binder.btnSaleMenu.setOnClickListener(view15 -> {
            try {
                // The popup is built from a MenuBuilder with MenuPopupHelper, anchored to the menu
                // button, so icons can be forced to show.
                MenuBuilder menuBuilder = new MenuBuilder(getContext());  // crate menubuilder instance
                MenuInflater inflater = new MenuInflater(getContext());   // crate menu inflater
                inflater.inflate(R.menu.popup_sales_menu, menuBuilder);   // inflate menu with elements
                MenuPopupHelper optionsMenu = new MenuPopupHelper(getContext(), menuBuilder, binder.btnSaleMenu);// create menu popup helper
                optionsMenu.setForceShowIcon(true);  // for show icon
                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder arg0, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.mnu_SaleSettings://open Settings FRG
                            {
                                ((ViewPager) getActivity().findViewById(R.id.pageSaleMode)).setCurrentItem(FRG_SALES_SETTINGS);//change FRG to Settings
                                break;
                            }
                            case R.id.mnu_SaleSetCashInOut:
                                dialogSetCashInOut();
                                break;

                            case R.id.mnu_SaleSetFreeFiscText:
                                // Passing items.size() as the position makes the new free text an
                                // append.
                                dialogEditFiscalText(null, items.size());
                                break;

                            case R.id.mnu_SaleSetDiscSur: {
                                // Window attributes are copied and changed after show() and then
                                // written back, so the dialog spans the screen width. The same
                                // pattern is used for the other dialogs.
                                DialogSTLCorrection dialogPLUCorrection = new DialogSTLCorrection(getActivity());
                                dialogPLUCorrection.show();
                                final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                layoutParams.copyFrom(dialogPLUCorrection.getWindow().getAttributes());
                                layoutParams.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialogPLUCorrection.getWindow().setAttributes(layoutParams);
                                break;
                            }
                            case R.id.mnu_Pinpad: {
                                ((ViewPager) getActivity().findViewById(R.id.pageSaleMode)).setCurrentItem(FRG_PINPAD);
                                break;
                            }
                            case R.id.mnu_SaleSetClientCIF: {
                                Dialog_setClentCIF setClentCIF = new Dialog_setClentCIF(getActivity());
                                setClentCIF.show();
                                final WindowManager.LayoutParams cifParams = new WindowManager.LayoutParams();
                                cifParams.copyFrom(setClentCIF.getWindow().getAttributes());
                                cifParams.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                                cifParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                setClentCIF.getWindow().setAttributes(cifParams);
                                break;
                            }
                            case R.id.mnu_SaleSetCashier:
                                // Whether a receipt is open is asked from the device on the worker
                                // thread. If one is open, the cashier can't be changed and the
                                // user is offered to close it first.
                                MainActivity.myTask.runTask(new FiscalRunnable() {
                                    @Override
                                    public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                                        boolean isReceiptOpen = new SaleReceipt(fiscalDevice).isOpen();
                                        MainActivity.myTask.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isReceiptOpen) warningMessageAboutOpenReceipt();
                                                else {
                                                    Dialog_setCashier dialogSetCashier = new Dialog_setCashier(getActivity());
                                                    dialogSetCashier.show();
                                                    final WindowManager.LayoutParams cashierParams = new WindowManager.LayoutParams();
                                                    cashierParams.copyFrom(dialogSetCashier.getWindow().getAttributes());
                                                    cashierParams.width = (ViewGroup.LayoutParams.MATCH_PARENT);
                                                    cashierParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    dialogSetCashier.getWindow().setAttributes(cashierParams);
                                                }
                                            }
                                        });
                                    }
                                });
                                break;
                            case R.id.mnu_barcode:
                                // Opens the search dialog with the last scan, or with the initial
                                // values if nothing has been scanned.
                                dialogBarcode(mData, mBCsymbology);
                                break;

                            case R.id.mnu_FreeSale:
                                ((ViewPager) getActivity().findViewById(R.id.pageSaleMode)).setCurrentItem(FRG_SALE_EDIT);//go to FreeSale
                                break;
                        }//endSwitch
                        // Every item counts as handled, including ids not listed in the switch.
                        return true;
                    }//end onMenuItemSelected

                    @Override
                    public void onMenuModeChange(MenuBuilder menuBuilder) {
                    }
                });
                optionsMenu.show();  // show menu popup
            } catch (Exception ex) {
                // Any failure while building or showing the popup becomes a long toast with the
                // exception message.
                showErrorDialog(ex.getMessage());
                ex.printStackTrace();
            }
        });
    }//end on View Created

    /**
     * Shows the free fiscal text dialog at full width. A null item creates a new text line. The
     * position is either the index of an existing line to replace or items.size() to append.
     */
    private void dialogEditFiscalText(final SaleItemModel fFreeText, final int pos) {
        final WindowManager.LayoutParams windowLayout = new WindowManager.LayoutParams();
        DialogFiscalTextEdit dialogFiscalTextEdit = new DialogFiscalTextEdit(getActivity(), fFreeText, pos);
        dialogFiscalTextEdit.show();
        windowLayout.copyFrom(dialogFiscalTextEdit.getWindow().getAttributes()); //apply the features
        windowLayout.width = (ViewGroup.LayoutParams.MATCH_PARENT);//set size of window on devise screen
        windowLayout.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogFiscalTextEdit.getWindow().setAttributes(windowLayout);
    }

    /**
     * Walks the checked positions from the highest key down. Unprinted lines are gathered for
     * removal on the UI thread. Printed PLU and free-sale lines are voided on the device by
     * printing them in void mode, and then get id -3. Printed text and lines with id below -1 are
     * left as they are.
     */
    private void voidSelectedItems(final SparseBooleanArray markedItems) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                FiscalSale mySale = new FiscalSale(fiscalDevice);
                SaleItemModel myItem;
                final ArrayList<SaleItemModel> toRemove = new ArrayList<>();
                for (int i = markedItems.size() - 1; i >= 0; i--) {
                    if (markedItems.valueAt(i)) {
                        // keyAt gives the list position of the checked row.
                        myItem = items.get(markedItems.keyAt(i));
                        if (myItem.getsItemID() >= -1) {//forbidden lines is item_ID <-1
                            if (!myItem.isItemPrinted()) toRemove.add(myItem);
                            else {
                                if (myItem.getsItemID() != -1) {//not print free fiscal text
                                    try {
                                        // The print methods return early on printed lines, so the
                                        // flag is cleared just for the void print.
                                        myItem.setItemPrinted(false);
                                        // Id 0 is voided with the free-sale command and a positive
                                        // id with the PLU command, both with VOID mode on.
                                        if (myItem.getsItemID() == 0) printFreeSale(mySale, myItem, true);
                                        else if (myItem.getsItemID() > 0)
                                            printPLUSale(mySale, myItem, true);
                                    } catch (FiscalException e) {
                                        e.printStackTrace();
                                        postToast(e.getErrorMessage());
                                        // A failed void shows the device message and moves on. The
                                        // finally block still marks the line printed, but it keeps
                                        // its id and can be voided again.
                                        continue;
                                    } finally {
                                        myItem.setItemPrinted(true);
                                    }
                                    // -3 marks a voided line, which the total, the item click and
                                    // this loop all skip afterwards.
                                    myItem.setsItemID(-3);
                                }
                            }
                        }
                    }
                }//end for_______________________________________________________________
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal happens on the UI thread through the adapter; calcTOTAL(true)
                        // then renumbers the lines that remain.
                        for (SaleItemModel removed : toRemove) adapter.remove(removed);
                        calcTOTAL(true);
                        adapter.notifyDataSetChanged();
                    }
                });
            }//end run
        });
    }//end METHOD

    @Override
    public void onResume() {
        super.onResume();
        // The scanner broadcast receiver is active only while the fragment is resumed, so scans on
        // other screens do not open the dialog here.
        getActivity().registerReceiver(mBarcodeReceiver,
                new IntentFilter("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // would throw.
        getActivity().unregisterReceiver(mBarcodeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the editor subscription made in onCreateView when the fragment is destroyed.
        if (mSaleEditorMsgReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSaleEditorMsgReceiver);
    }

    //*******BROADCAST MAILBOX TO RECEIVE MESSAGES FROM EDITOR****************************
    private BroadcastReceiver mSaleEditorMsgReceiver = new BroadcastReceiver() {
        // Handles an edited line from the editor page. Item number 0 means a new line to append;
        // otherwise it replaces index number minus one, so item 3 replaces index 2. Then it either
        // prints at once or only recomputes the total.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action; this check guards against any other action
            // reaching the receiver.
            if (!intent.getAction().equals(EDITOR_TO_ITEM))//the mailBox Catch message
                return;
            try {
                SaleItemModel model = (SaleItemModel) intent.getSerializableExtra("saleData");
                if (model.getiItemNum() == 0)
                    items.add(items.size(), model);//simple add new sale item, allow duplicates by Name or PLU
                else items.set(model.getiItemNum() - 1, model);
                adapter.notifyDataSetChanged();//Update the user interface elements that display the live data
                // With add-to-sale on, the line is printed at once through the Sale button
                // handler, which also renumbers.
                if (PageSaleSettingsFragment.fAddToSaleFlg) binder.btnSale.callOnClick();
                else calcTOTAL(true); //re-calculate total amount and number items
            } catch (Exception e) {
                e.printStackTrace();
                // A missing or wrong extra, or an item number outside the list, ends here as a
                // toast instead of a crash.
                showErrorDialog(e.getMessage());
            }
        }
    };

    /**
     * Despite its name, shows a long toast. Posting to the UI thread lets worker tasks call it.
     */
    public void showErrorDialog(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

//=========PRIVATE SECTION METHODS FOR ALL PRINT FRESALE,PLUSALE AND OPEN DIGITAL RECEIPT==========
    private void calcTOTAL(boolean fRemovePrintedItems) {
        // Sums the totals of unprinted lines with id 0 or above, then on the worker thread adds
        // the subtotal of any open device receipt. For example, unprinted lines of 10.00 and 5.50
        // with an open receipt at 20.00 show "35.50". With true it also renumbers every line from
        // 1 in list order.
        final int[] num = {1};
        final Double[] res = {0.0};
        for (SaleItemModel itemModel : items) {
            // Text lines (-1), subtotal rows (-2) and voided lines (-3) never add to the total,
            // and printed lines are counted through the device subtotal instead.
            if (!itemModel.isItemPrinted() && itemModel.getsItemID() > -1)
                res[0] += itemModel.getdItemTotal();//add unprinted items in total
            if (fRemovePrintedItems) {//for all items buttons action(sale,cancel,salTOT,stl)
                itemModel.setiItemNum(num[0]++);//renumbered as pos left for proper handle items void
            }
        }// END FOR EACH_________________________________________________________
        // Red marks a total with no open fiscal receipt; the task turns it black once the device
        // reports one open.
        binder.tvSalesTotal.setTextColor(Color.RED);//For non fiscal receipt
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                final FiscalSale mySale = new FiscalSale(fiscalDevice);
                // The open-receipt state is read on the worker thread and passed as a final local
                // to the UI step.
                final boolean fOpenFiscalReceipt = mySale.isOpen(); //check if there are open fiscal receipt
                if (fOpenFiscalReceipt)
                    res[0] += Double.valueOf(mySale.readSubtotal(false, FiscalSale.DiscountType.noDiscount, ""));
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fOpenFiscalReceipt) binder.tvSalesTotal.setTextColor(Color.BLACK);
                        // Locale.US keeps a dot as the decimal separator whatever the device
                        // locale.
                        binder.tvSalesTotal.setText(String.format(Locale.US, "%.2f", res[0]));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Walks from the end so that removing a line doesn't shift lines not yet checked; unprinted
     * lines stay for the next receipt.
     */
    private void removePrintedItems() {//clean to print button after successfully sale
        int size = items.size();
        while (size > 0) {
            size--;
            if (items.get(size).isItemPrinted()) items.remove(size);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from a worker thread: it posts a Yes/No dialog to the UI thread and blocks on the res
     * monitor until a button calls notify. Calling it on the UI thread would block the thread that
     * has to show the dialog.
     */
    private boolean doCancelRequest() {
        final boolean[] res = {false};
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Cancel…");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Do you want to VOID selling ?");
                alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is stored before notify, so the waiting thread reads it once
                        // woken.
                        res[0] = true;
                        synchronized (res) {
                            res.notify();
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        res[0] = false;
                        synchronized (res) {
                            res.notify();
                        }
                    }
                });
                alertDialogBuilder.show();
            }
        });
        // The worker sleeps here without using CPU until one of the buttons notifies.
        synchronized (res) {//wait for the dialog answer
            try {
                res.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return res[0];
    }

    /**
     * Asks whether to stop printing after an item fails. It returns true for Stop and false for
     * Ignore, and blocks the calling worker thread like doCancelRequest.
     */
    private boolean warningMessageSaleError(final String fItemName, final String errorMsg) {
        //. Method to pause the execution of the two threads, and waiting the UI input
        final boolean[] res = {false};
        try {//we use the mutex object "res" for sync of two threads using wait and notify
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("PLU cannot be sold");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("The item:" + fItemName + " cannot be added to the receipt :" + errorMsg);
                    alertDialogBuilder.setPositiveButton(R.string.stop, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            res[0] = true;
                            synchronized (res) {
                                res.notify();
                            }
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            res[0] = false;
                            synchronized (res) {
                                res.notify();
                            }
                        }
                    });
                    alertDialogBuilder.show();
                }
            });
        } catch (Exception e) {
            showErrorDialog(e.getMessage());
            e.printStackTrace();
        }
        synchronized (res) {
            try {
                res.wait();//put  thread in waiting mode without cpu Time lose
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return res[0];
    }

    /**
     * Blocking payment prompt used by tryToPayAndClose: it shows the amount already paid and
     * offers the unpaid amount as the tendered value. OK stores the typed value in fTenderedAmount
     * and returns true; Cancel returns false.
     */
    private boolean paymentDialog(final double VATamountToPay, final double VATpayed) {
        //. Method to pause the execution of the two threads, and waiting the UI input
        final boolean[] res = {false};
        try {//we use the mutex object "res" for sync of two threads using wait and notify
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater mInflater = LayoutInflater.from(getActivity());
                    View mView = mInflater.inflate(R.layout.dialog_set_payment, null);
                    AlertDialog myDialog = new AlertDialog.Builder(getContext()).create();
                    myDialog.setView(mView);
                    myDialog.setCancelable(false);
                    myDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    TextView tvMessage = mView.findViewById(R.id.tv_SetPaymentMessage);
                    final EditText edTendered = mView.findViewById(R.id.ed_setPayment_Tendered);
                    edTendered.setRawInputType(Configuration.KEYBOARD_12KEY);
                    // Pre-filled with the full unpaid amount to two decimals, so pressing OK at
                    // once pays exactly what is owed.
                    edTendered.setText(String.format(Locale.US, "%.2f", VATamountToPay));

                    myDialog.setTitle("Payment started.");
                    tvMessage.setText("Payed: " + VATpayed);
                    //deal with buttons*************************************
                    mView.findViewById(R.id.btn_setPaymentOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The pattern allows up to seven digits and then one to three digits
                            // or dots. "100.5" and "12.50" pass, while "12.505" and an empty field
                            // fail and leave fTenderedAmount empty.
                            if (!edTendered.getText().toString().matches("^[\\d]{0,7}([.\\d]{1,3})$"))
                                fTenderedAmount = "";
                            else fTenderedAmount = edTendered.getText().toString();
                            // OK reports true even when the amount was rejected, so the payment is
                            // still attempted with an empty tendered string.
                            res[0] = true;
                            synchronized (res) {
                                res.notify();
                            }
                            myDialog.dismiss();
                        }
                    });// END OK_CLICK********************************
                    mView.findViewById(R.id.btn_setPaymentCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            res[0] = false;
                            myDialog.dismiss();
                            synchronized (res) {
                                res.notify();
                            }
                        }
                    });// end onClick_btn_Cancel_****************************
                    myDialog.create();
                    myDialog.show();
                }//end run
            });//end_UI_Thread
        } catch (Exception e) {
            showErrorDialog(e.getMessage());
            e.printStackTrace();
        }//end catch
        synchronized (res) {//wait for the payment dialog answer
            try {
                res.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return res[0];//UI thread reply as result for "Continue or cancel" booleanVariable
    }

    /**
     * Shows a PLU's stock quantity, price, price type and unit, and asks for a quantity (default
     * 1.00) and an optional discount or surcharge. The index is either items.size() to append or
     * the position of the line to replace.
     */
    private void dialogEditPLU(ItemModel selectedPLUItem, final int iItemNum) {

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View mView = mInflater.inflate(R.layout.dialog_set_plu_sale, null);
        final AlertDialog myDialog = new AlertDialog.Builder(getContext()).create();
        myDialog.setView(mView);
        myDialog.setCancelable(false);
        myDialog.setIcon(android.R.drawable.ic_menu_add);
        final TextView tvPLUPrice = mView.findViewById(R.id.tvAdjPLU_Price);
        TextView tvPLUPriceType = mView.findViewById(R.id.tvAdjPLU_PriceType);
        TextView tvPLUUnit = mView.findViewById(R.id.tvAdjPLU_MUnit);
        TextView tvPLUQty = mView.findViewById(R.id.tvAdjPLU_StockQTY);
        final EditText edNewQty = mView.findViewById(R.id.ed_setNewQTY);
        final EditText edNewAdjValue = mView.findViewById(R.id.ed_AddToSaleDiscSur);
        final Switch swSurcDisc = mView.findViewById(R.id.sw_PLUDiscSur);
        final Switch swAdjAbsPercent = mView.findViewById(R.id.sw_PLUAbsPerc);
        edNewQty.setRawInputType(Configuration.KEYBOARD_12KEY);
        edNewAdjValue.setRawInputType(Configuration.KEYBOARD_12KEY);
        edNewQty.setText("1.00");
        myDialog.setTitle(selectedPLUItem.getPLU() + " " + selectedPLUItem.getName());
        tvPLUQty.setText(selectedPLUItem.getQuantity());
        tvPLUPrice.setText(selectedPLUItem.getPrice());
        // Price type and unit codes from the device are used as indexes into the app's name
        // arrays.
        tvPLUPriceType.setText(PLUListAdapter.arrayPriceTypeValues[(Integer.parseInt(selectedPLUItem.getPriceType()))]);
        tvPLUUnit.setText(MainActivity.mUnitNames[(Integer.parseInt(selectedPLUItem.getUnit()))]);
        //deal with buttons*************************************
        mView.findViewById(R.id.btn_setQTYOK).setOnClickListener(new View.OnClickListener() {//add plu to sale listV
            @Override
            public void onClick(View view) {
                String testAdjValue = edNewAdjValue.getText().toString();
                String testNewQty = edNewQty.getText().toString();
                // Quantity must match the shared pattern; the message gives the range 0.001 to
                // 999999.999.
                if (!testNewQty.matches(RegExpr._0_000__999999_999)) {
                    showErrorDialog("Wrong quantity value.Use 0.001 to 999999.999");
                    edNewQty.requestFocus();
                    return;
                }
                // An empty field fails this pattern, so at least "0" must be typed for no
                // correction.
                if (!testAdjValue.matches("^[\\d]{0,7}([.\\d]{1,3})$")) {
                    showErrorDialog("Wrong discount/surcharge value.Use 0.00 to 9999999.99.");
                    edNewAdjValue.requestFocus();
                    return;
                }

                // Tax groups are numbered from 1, so group "2" checks element 1 of disabledVAT.
                if (MainActivity.disabledVAT[Integer.parseInt(selectedPLUItem.getTaxGr()) - 1]) {
                    showErrorDialog(getString(R.string.disabled_vat));
                    return;
                }
                // The adjustment text matched the pattern above. Text that still is not a number
                // is rejected here.
                double fAdjValue;
                // For example "1..5" passes the pattern as "1" followed by "..5", but parsing it
                // throws.
                try {
                    fAdjValue = Double.valueOf(testAdjValue);
                } catch (NumberFormatException e) {
                    showErrorDialog("Wrong discount/surcharge value.Use 0.00 to 9999999.99.");
                    edNewAdjValue.requestFocus();
                    return;
                }
                // getCorrectionType turns a value of 0 into no discount whatever the switches say,
                // and also overwrites fAdjString.
                addPLUToSaleList(selectedPLUItem,
                        new SaleCorrection(Double.valueOf(testNewQty), getCorrectionType(fAdjValue, swSurcDisc.isChecked(), swAdjAbsPercent.isChecked()), fAdjValue),// new SaleCorrection(newQty, discountType,adjValue)
                        iItemNum);//above code prepare the adjValue and Qty and sent to addPLU method
                // The dialog closes only after every check passed; a failed check leaves it open
                // with focus on the bad field.
                myDialog.dismiss();
            }

        });// END OK_CLICK********************************
        mView.findViewById(R.id.btn_setQTYCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });// end onClick_btn_Cancel_****************************
        myDialog.create();
        myDialog.show();
    }//end dialog_PLU_new_Qty

    /**
     * Shown when the cashier is to be changed while a receipt is open. Yes runs the Total button,
     * which pays and closes that receipt; No leaves things as they are.
     */
    private void warningMessageAboutOpenReceipt() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.operator_change));
        alertDialogBuilder.setMessage("You have an open document from an operator:" + recParam.getOperatorID() + "\n please close the document.\n [YES-Close]");
        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                binder.btnSaleTotal.callOnClick();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.no, null);
        alertDialogBuilder.show();
    }

    /**
     * Sends a blank free-sale template with item number 0 to the editor page and then switches to
     * it, so the edited item comes back as a new line. The broadcast is synchronous, so the editor
     * has the template before the page change.
     */
    private void editFreeSale() {
        // send broadcast intent to FreeSale frg to edit item status=2 equal with ^\d$ RegEx
        sendBroadCastToPageEditSalefrg(new SaleItemModel(0, 0, "Free sale",
                2, 0, 1, 0D, Double.valueOf(1),
                0, Double.valueOf(0),
                FiscalSale.DiscountType.noDiscount, 0D, false));
        ((ViewPager) getActivity().findViewById(R.id.pageSaleMode)).setCurrentItem(FRG_SALE_EDIT);
    }

    /**
     * Adds the printed subtotal as a read-only row with id -2, the next item number, the current
     * correction label as its name and the device's subtotal value.
     */
    private void addSTLtoList(Double resSTL) {
        SaleItemModel itemToAdd = new SaleItemModel(
                items.size() + 1,
                -2, // STL
                fAdjString,
                mCorrectionSTL.getDiscountType(),
                mCorrectionSTL.getDiscountValue(),
                resSTL,
                true);
        items.add(items.size(), itemToAdd); // simple stack
    }

    /**
     * Clears both the list and the adapter; either may still be null if the view was never
     * created.
     */
    private void clearTable() {
        if (items != null) items.clear();
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a fiscal receipt with the current operator, password, till, invoice flag and client
     * tax number. Callers ignore the returned value.
     */
    private int openFiscalReceipt(final SaleReceipt myRec) throws IOException, FiscalException {
        return myRec.open(String.valueOf(recParam.getOperatorID()), recParam.getOperatorPass(),
                String.valueOf(recParam.getTillNmb()), recParam.isInvoice(), recParam.getTAXN());
    }

    private void sendBroadCastToPageEditSalefrg(final SaleItemModel freeSaleItem) {
        //for intent purpose the SaleItem class must implements Serializable
        Intent msgIntent1 = new Intent(ITEM_TO_EDITOR);// in editor registered same line
        msgIntent1.putExtra("saleData", freeSaleItem); //defined fields put as message
        // sendBroadcastSync runs the matching receivers before returning, unlike the asynchronous
        // sendBroadcast.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(msgIntent1);
    }

    /**
     * Computes the line total with PageFreeSaleFragment.calcTotalAdjustment from price, quantity
     * and correction. A negative result is refused with a message. Otherwise the line is stored
     * unprinted at the given index.
     */
    private void addPLUToSaleList(ItemModel newSaleItem, SaleCorrection correction, int iItemNum) {
        //add and recalculate the fItemTotal
        double fItemTotal = PageFreeSaleFragment.calcTotalAdjustment(Double.valueOf(newSaleItem.getPrice()),
                correction.getQuantity(),
                correction.getDiscountValue(),
                correction.getDiscountType());
        if (fItemTotal < 0) {
            MainActivity.sb(getView(), R.string.zero_total_error);
            return;
        }
        SaleItemModel item = new SaleItemModel(
                iItemNum, //add to list end
                Integer.valueOf(newSaleItem.getPLU()),
                newSaleItem.getName(),
                Integer.parseInt(newSaleItem.getTaxGr()),
                Integer.parseInt(newSaleItem.getDep()),
                Integer.parseInt(newSaleItem.getPriceType()),
                Double.valueOf(newSaleItem.getPrice()),
                correction.getQuantity(),
                Integer.parseInt(newSaleItem.getUnit()),
                correction.getDiscountValue(),
                correction.getDiscountType(),
                fItemTotal,
                false);
        // An index equal to the list size appends; any other index replaces the line being edited.
        if (iItemNum == items.size()) items.add(items.size(), item);
        else items.set(iItemNum, item);

        adapter.notifyDataSetChanged();
        // Same follow-up as an editor message: print at once when add-to-sale is on, else renumber
        // and recompute.
        if (PageSaleSettingsFragment.fAddToSaleFlg) binder.btnSale.callOnClick();
        else calcTOTAL(true); //re-calculate total amount and number items
    }

    /**
     * Voids one printed line on the open device receipt by printing it in void mode. On success
     * its price and total are negated and it becomes a read-only -3 line. With no open receipt
     * nothing happens and the line stays as it is.
     */
    private void voidSale(final SaleItemModel selectedItem) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                SaleReceipt myRec = new SaleReceipt(fiscalDevice);
                FiscalSale mySale = new FiscalSale(fiscalDevice);
                if (!myRec.isOpen()) return;
                else {
                    try {
                        // Cleared only so the print methods don't skip the line; the finally block
                        // sets it back whether or not the void worked.
                        selectedItem.setItemPrinted(false);
                        if (selectedItem.getsItemID() == 0)
                            printFreeSale(mySale, selectedItem, true);
                        else if (selectedItem.getsItemID() > 0)
                            printPLUSale(mySale, selectedItem, true);
                        // Negating the stored values shows the void as negative amounts in the
                        // list.
                        selectedItem.setdItemPrice(selectedItem.getdItemPrice() * -1);
                        selectedItem.setdItemTotal(selectedItem.getdItemTotal() * -1);
                    } catch (FiscalException e) {
                        e.printStackTrace();
                        postToast(e.getErrorMessage());
                        // On a device error the line keeps its id and values, so it can be voided
                        // again.
                        return;
                    } finally {
                        selectedItem.setItemPrinted(true);
                    }
                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            calcTOTAL(true);
                            // The id is set after calcTOTAL starts, so the line is still counted
                            // as a sale line until the next redraw.
                            selectedItem.setsItemID(-3);
                            adapter.notifyDataSetChanged(); //refresh items
                        }
                    });
                }
            }
        });
    }

    /**
     * Print the unprinted sale items to the open fiscal receipt.
     *
     * @param mySale The sale object used for printing.
     **/
    private void printItems(final FiscalSale mySale) {
        // Lines with id -2 or -3 fall to the default branch. printPLUSale returns at once for them
        // because they are stored as printed.
        for (SaleItemModel model : items) {
            try {
                switch (model.getsItemID()) {
                    case -1:
                        printFiscalText(mySale, model);
                        break;
                    case 0:
                        printFreeSale(mySale, model, false);
                        break;
                    default:
                        printPLUSale(mySale, model, false);
                        break;
                } //END SWITCH_______________________________________________________________
            }//end TRY
            catch (Exception e) {
                e.printStackTrace();
                // A failed line stays unprinted. Stop ends the loop, leaving later lines
                // unprinted; Ignore goes on with the next line.
                if (warningMessageSaleError(model.getsItemName(), (e.getMessage())))
                    break;
            }
        }//END FOR EACH ________________________________________________________________
    }

    /**
     * Prints a text line once, with its bold, italic, double-height, underline and alignment
     * settings, then marks it printed.
     */
    private void printFiscalText(FiscalSale mySale, SaleItemModel model) throws IOException, FiscalException {
        if (model.isItemPrinted()) return;//no print printed lines
        mySale.printFreeText(
                model.getsItemName(),
                model.isBold(),
                model.isItalic(),
                model.isDoubleH(),
                model.isUnderline(),
                model.getAlignment());
        model.setItemPrinted(true);
    }

    /**
     * True when the list has any line, printed or not.
     */
    private boolean validateRows() {
        return items.size() > 0;
    }

    /**
     * Adds a line to the receipt by its PLU number with quantity, optional price and correction,
     * then marks it printed. Printed lines are skipped.
     */
    private void printPLUSale(FiscalSale mySale, SaleItemModel model, boolean VOIDmode) throws IOException, FiscalException {
        if (model.isItemPrinted()) return;//already printed
        // A negative price flips the signs of both id and price before printing. For example id 12
        // with price -4.50 is sent as PLU -12 at 4.50.
        if (model.getdItemPrice() < 0) {
            model.setsItemID(model.getsItemID() * -1);
            model.setdItemPrice(model.getdItemPrice() * -1);
        }
        final String price = String.format(Locale.US, "%.2f", model.getdItemPrice());
        // Price type 0 sends an empty price string; any other price type sends the formatted line
        // price.
        final String priceType = model.getiItemPriceType() == 0 ? "" : price;
        int itemId = model.getsItemID();
        // Void mode negates the PLU number sent, so PLU 12 goes out as "-12".
        mySale.addByPLU(String.valueOf(VOIDmode ? itemId * (-1) : itemId),
                String.valueOf(model.getdItemQTY()),
                priceType,
                model.getCorrectionType(),
                String.valueOf(model.getdItemDiscount()));
        model.setItemPrinted(true);
    }

    /**
     * Adds a free sale with name, VAT group, department, price, quantity, correction and unit
     * name, then marks it printed. In void mode the price sent is negated, so 4.50 goes out as
     * "-4.50".
     */
    private void printFreeSale(FiscalSale mySale, SaleItemModel model, boolean VOIDmode) throws IOException, FiscalException {
        if (model.isItemPrinted()) return;//already printed
        mySale.add(model.getsItemName(),
                String.valueOf(model.getiItemVAT()),
                String.valueOf(model.getiItemDept()),
                String.format(Locale.US, "%.2f", VOIDmode ? model.getdItemPrice() * -1.0 : model.getdItemPrice()),
                String.format(Locale.US, "%.3f", model.getdItemQTY()),
                model.getCorrectionType(),
                String.format(Locale.US, "%.2f", model.getdItemDiscount()),
                String.valueOf(MainActivity.mUnitNames[model.getiItemMU()]).length() < 1 ? "_" : MainActivity.mUnitNames[model.getiItemMU()]);//unit name, "_" if empty
        model.setItemPrinted(true);
    }

    /**
     * Confirms voiding a printed line, showing its price and total with a leading minus. OK calls
     * voidSale, which needs an open device receipt.
     */
    private void dialogVoidItem(final SaleItemModel selectedItem) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(selectedItem.getsItemName());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(("VOID item :" + selectedItem.getiItemNum()));
        alertDialogBuilder.setMessage(selectedItem.getsItemName() + "\n\r" + "Price: -" + selectedItem.getdItemPrice()
                + " X " + selectedItem.getdItemQTY()
                + "\n\r------------------" + "\n\rTOTAL: -" + selectedItem.getdItemTotal());
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                voidSale(selectedItem);
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();//end_dialogVoidSale()
    }

    /**
     * Offers Edit, Delete or Cancel for an unprinted sale line. Edit sends a free sale to the
     * editor page, or reloads a PLU from the device and reopens the quantity dialog on the same
     * line. Delete drops the line locally.
     */
    private void dialogItemAction(final SaleItemModel selectedItem) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle("Do you want Take Action?");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(selectedItem.getsItemName() + "\n\r" + "Price:"
                + String.format(Locale.US, "%.2f", selectedItem.getdItemPrice())
                + " X " + String.format(Locale.US, "%.3f", selectedItem.getdItemQTY())
                + "\n\r------------------" + "\n\rTOTAL:" + String.format(Locale.US, "%.2f", selectedItem.getdItemTotal()));

        dialogBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedItem.getsItemID() == 0) {
                    sendBroadCastToPageEditSalefrg(selectedItem);//SAVE THE ITEM TO EDITABLE
                    ((ViewPager) getActivity().findViewById(R.id.pageSaleMode)).setCurrentItem(FRG_SALE_EDIT);
                }
                // if plu id > 0
                else if (selectedItem.getsItemID() > 0) {
                    MainActivity.myTask.runTask(new FiscalRunnable() {
                        @Override
                        public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                            final ItemModel pluItem = new cmdItems(fiscalDevice).readItem(selectedItem.getsItemID());
                            MainActivity.myTask.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Item numbers start at 1 and list indexes at 0, so item 3 is
                                    // edited at index 2.
                                    dialogEditPLU(pluItem, selectedItem.getiItemNum() - 1);//items pos in list start from zero
                                }
                            });
                        }
                    });
                }
            }
        });

        dialogBuilder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the local list changes, since an unprinted line was never sent to the
                // device.
                items.remove(selectedItem);
                calcTOTAL(true);
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Runs on the worker thread. It returns null when payment goes to the pinpad or the payment
     * dialog is cancelled. It returns an empty map when no receipt is open, and otherwise the last
     * payment result after closing the receipt.
     */
    private HashMap<String, Double> tryToPayAndClose(FiscalSale mySale) throws IOException, FiscalException {
        HashMap<String, Double> result = new HashMap<>();
        FiscalTransaction trans = mySale.getStatusOfFiscalReceipt();
        // With spinner item id 1 and the pinpad enabled, the unpaid amount goes to the pinpad
        // activity and closing happens later in mStartPinpad's callback. This check comes before
        // the open-receipt check.
        if (binder.spPaymentType.getSelectedItemId() == 1L && PagePinpadFragment.fUsePinpadFlag) {
            // Rounding instead of a plain cast matters: a product such as 1233.9999… becomes 1234,
            // where a cast would give 1233.
            int amountToPay = (int) Math.round(trans.getNotPaid() * 100); //amount in hundredths
            startPinpadForPayment(amountToPay);
            return null;
        }
        // An empty map reaches closeReceiptMessage as neither change nor residual, so the user
        // sees that the receipt was not closed.
        if (!trans.isOpen()) return result;//exit if no open fiscal receipt
        //*************************************
        if (trans.getNotPaid() == 0)
            result = mySale.saleTotal(null, ""); //default payment
        else //if SAVE button used to list and need payment
        {
            // Asks again while any amount is unpaid, so a partial tender leads to another dialog
            // with the new paid and unpaid amounts.
            while (trans.getNotPaid() > 0) {
                final boolean statusOK = paymentDialog(trans.getNotPaid(), trans.getPaid());
                if (statusOK) {
                    // The spinner's selected item id is turned into the payment type with
                    // fromOrdinal.
                    result = mySale.saleTotal(FiscalSale.PaymentType.fromOrdinal(binder.spPaymentType.getSelectedItemId()), fTenderedAmount);
                    trans = mySale.getStatusOfFiscalReceipt();
                } else return null;
            }
        }
        // Reached only once nothing is left unpaid.
        mySale.close(MainActivity.fLinesToFeed);
        return result;
    }

//================PINPAD SECTION==============

    private void startPinpadForPayment(int amountToPay) {
        // The amount travels as an int in hundredths; the result comes back to mStartPinpad.
        Intent intent = new Intent(getActivity(), PinpadActivity.class);
        intent.putExtra("EXTRA_AMOUNT_TO_PAY", amountToPay); //amount in hundredths
        mStartPinpad.launch(intent);
    }

    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the fragment is started.
     */
    ActivityResultLauncher<Intent> mStartPinpad = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Any result other than RESULT_OK is ignored and the fiscal receipt stays open
                    // for another payment.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent myIntent = result.getData();
                        if (myIntent == null) {
                            MainActivity.sb(getView(), "Error:There is no receipt on this transaction…");
                            return;
                        }
                        try {
                            mLastPinpadReceipt = myIntent.getStringExtra("EXTRA_RECEIPT");
                            // Integer.MIN_VALUE is the default if the activity sent no authorized
                            // amount.
                            int fAmountAuthorized = myIntent.getIntExtra("EXTRA_AMOUNT_AUTHORIZED", Integer.MIN_VALUE);
                            // Authorization id, reference number and amount are kept on the pinpad
                            // page for a later void of the card payment.
                            PagePinpadFragment.setAuthorizationID(myIntent.getStringExtra("EXTRA_AUTHORIZATION_ID"));
                            PagePinpadFragment.setReferenceNumber(myIntent.getStringExtra("EXTRA_REFERENCE_NUMBER"));
                            PagePinpadFragment.setAmountToVoid(fAmountAuthorized);
                            // Either the slip goes inside the fiscal receipt before it closes, or
                            // the receipt closes first and the slip follows as a non-fiscal
                            // receipt.
                            if (PagePinpadFragment.fPrintPinpadRecInFiscal)
                                printPinpadReceipt_CloseFiscalReceipt(mLastPinpadReceipt, fAmountAuthorized);
                            else closeFiscalReceipt_PrintPinpadRec(mLastPinpadReceipt, fAmountAuthorized);
                            // The extra copy is a separate non-fiscal receipt, on top of any slip
                            // already printed.
                            if (PagePinpadFragment.fPrintPinpadRecCopy)
                                printPinpadRec(mLastPinpadReceipt);
                        } catch (Exception e) {
                            MainActivity.sb(getView(), e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });

    /**
     * Prints the pinpad slip as left-aligned free text between dashed lines and two-line feeds. It
     * then pays the authorized amount by card and closes the receipt. Any device error ends that
     * sequence with a toast but still refreshes the total.
     */
    private void printPinpadReceipt_CloseFiscalReceipt(final String fReceipt, final int fAmountAuthorized) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                FiscalSale mySale = new FiscalSale(fiscalDevice);
                SaleReceipt mySaleReceipt = new SaleReceipt(fiscalDevice);
                HashMap<String, Double> finalRes = null;
                try {
                    mySaleReceipt.paperFeed(2);
                    mySaleReceipt.printSeparatingLine(cmdReceipt.SeparatingLine.dash);
                    String[] myLines = fReceipt.split("\n");
                    for (String str : myLines) {
                        mySaleReceipt.printFreeText(str, false, false, false, false, 0);// left aligned
                    }
                    mySaleReceipt.printSeparatingLine(cmdReceipt.SeparatingLine.dash);
                    mySaleReceipt.paperFeed(2);
                    // Hundredths become a two-decimal string, so 1250 is sent as "12.50".
                    finalRes = mySale.saleTotal(FiscalSale.PaymentType.CARD, String.format(Locale.US, "%.2f", (double) fAmountAuthorized / 100));
                    mySaleReceipt.close(MainActivity.fLinesToFeed);
                } catch (Exception e) {
                    e.printStackTrace();
                    postToast(e.getMessage());
                }
                final HashMap<String, Double> finalRes1 = finalRes;
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalRes1 != null) closeReceiptMessage(finalRes1);
                        calcTOTAL(false);
                    }
                });
            }
        });
    }

    /**
     * "change" means the receipt closed with change given, and a "residual" of 0 means it closed
     * exactly; both remove printed lines. A non-zero residual shows nothing, and a map with
     * neither key reports that the receipt did not close.
     */
    private void closeReceiptMessage(HashMap<String, Double> finalRes) {
        if (finalRes.containsKey("change")) {
            MainActivity.sb(getView(), "Receipt closed…Change: " + finalRes.get("change"));
            removePrintedItems();
        } else if (finalRes.containsKey("residual")) {
            if (finalRes.get("residual") == 0) {
                MainActivity.sb(getView(), "Receipt closed….");
                removePrintedItems();
            }
        } else MainActivity.sb(getView(), "Receipt not closed…");
    }

    /**
     * Pays the authorized amount by card and closes the receipt, then prints mLastPinpadReceipt as
     * a non-fiscal receipt if the device reports no fiscal receipt open. That last check runs even
     * after an error.
     */
    private void closeFiscalReceipt_PrintPinpadRec(final String fReceipt, final int fAmountAuthorized) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                FiscalSale mySale = new FiscalSale(fiscalDevice);
                HashMap<String, Double> finalRes = null;
                try {
                    finalRes = mySale.saleTotal(FiscalSale.PaymentType.CARD, String.format(Locale.US, "%.2f", (double) fAmountAuthorized / 100));
                    mySale.close(MainActivity.fLinesToFeed);
                } catch (Exception e) {
                    e.printStackTrace();
                    postToast(e.getMessage());
                } finally {
                    if (!mySale.isOpen()) printPinpadRec(mLastPinpadReceipt);
                }
                final HashMap<String, Double> finalRes1 = finalRes;
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When payment failed the UI is left as it is, total included.
                        if (finalRes1 != null) {
                            closeReceiptMessage(finalRes1);
                            calcTOTAL(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Prints a slip as a non-fiscal receipt with the pinpad header and footer settings. Any
     * non-fiscal receipt already open is closed first, and each line is cut to 31 characters, so a
     * 40-character line keeps its first 31.
     */
    private void printPinpadRec(final String fReceipt) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                NonFiscalReceipt myRec = new NonFiscalReceipt(fiscalDevice);
                String[] myLines = fReceipt.split("\n");
                if (myRec.isOpen()) myRec.closeNonFiscalReceipt(PagePinpadFragment.fPrintFooterInNonFiscalRec, MainActivity.fLinesToFeed);
                myRec.openNonFiscalReceipt(PagePinpadFragment.fPrintHeaderInNonFiscalRec);
                for (String str : myLines) {
                    if (str.length() > 31) str = str.substring(0, 31);// cut to the line width
                    myRec.printNonFiscalText(str, false, false, false, false, false, 0);
                }
                myRec.closeNonFiscalReceipt(PagePinpadFragment.fPrintFooterInNonFiscalRec, MainActivity.fLinesToFeed);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Long toast posted to the UI thread so worker tasks can call it.
     */
    private void postToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    //================WORK WITH OPERATOR CASH IN-OUT ====================================
    private void printCashINOUT(final Double value, final boolean isFiscalCash) {
        // Sends a signed cash amount to the device, negative for cash out, then reopens the cash
        // dialog so the new sums are shown.
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                new cmdReceipt(fiscalDevice).cashInCashOut(value, isFiscalCash);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogSetCashInOut();
                    }
                });
            }
        });
    }

    /**
     * Shows the cash in/out dialog at screen width.
     */
    private void dialogSetCashInOut() {
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Dialog_setCashInOut dialog_setCashInOut = new Dialog_setCashInOut(getActivity());
        dialog_setCashInOut.show();
        layoutParams.copyFrom(dialog_setCashInOut.getWindow().getAttributes()); //apply the features
        layoutParams.width = (ViewGroup.LayoutParams.MATCH_PARENT);//set size of window on devise screen
        layoutParams.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_setCashInOut.getWindow().setAttributes(layoutParams);
    }

    /**
     * Cash in/out dialog: radio buttons choose the direction, the check box chooses which cash is
     * used, and the labels show sums read from the device.
     */
    public class Dialog_setCashInOut extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private RadioButton btnradSetCashIn;
        private RadioButton btnradSetCashOut;
        private EditText edSetCioSum;
        private CheckBox chkSetCioForeign;
        private ImageButton yes;
        private ImageButton no;
        private TextView tvCashInsafe;
        private TextView tvCashIn;
        private TextView tvCashOut;

        private Dialog_setCashInOut(Activity frgActivity) {
            super(frgActivity);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_set_cio);
            btnradSetCashIn = findViewById(R.id.btnrad_set_cash_In);
            btnradSetCashOut = findViewById(R.id.btnrad_set_cash_out);
            edSetCioSum = findViewById(R.id.ed_set_cio_sum);
            edSetCioSum.setRawInputType(Configuration.KEYBOARD_12KEY);
            chkSetCioForeign = findViewById(R.id.chk_set_cio_Foreign);
            btnradSetCashOut = findViewById(R.id.btnrad_set_cash_out);
            tvCashInsafe = findViewById(R.id.tvCashInsafe);
            tvCashIn = findViewById(R.id.tvCashIn);
            tvCashOut = findViewById(R.id.tvCashOut);
            yes = findViewById(R.id.btn_set_cio_OK);
            no = findViewById(R.id.btn_set_cio_cancel);
            yes.setOnClickListener(this);//register for click listener
            no.setOnClickListener(this);
            chkSetCioForeign.setOnCheckedChangeListener(this);
            // The totals are read first with the check box off, matching its initial state.
            readCashInSafe(false);//make init reads from safe as default CashFlg
        }

        private void readCashInSafe(boolean isFiscalCash) {
            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                    // An amount of 0 is passed only to obtain the CashInfo sums shown below.
                    final cmdReceipt.CashInfo cashInfo = new cmdReceipt(fiscalDevice).cashInCashOut(0D, isFiscalCash);
                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCashInsafe.setText(String.valueOf(cashInfo.getCashSum()));
                            tvCashIn.setText(String.valueOf(cashInfo.getCashIn()));
                            tvCashOut.setText(String.valueOf(cashInfo.getCashOut()));
                        }
                    });
                }
            });
        }

        @Override
        public void onClick(View clickedButton) {//UI thread
            switch (clickedButton.getId()) {
                case R.id.btn_set_cio_OK: {
                    // The dialog closes first; printCashINOUT then opens a new one with fresh
                    // sums.
                    dismiss();
                    try {
                        Double sum = Double.valueOf(edSetCioSum.getText().toString());
                        // Cash out is sent as a negative amount, so 25 out becomes -25.0 and is
                        // sent as -25.00.
                        if (btnradSetCashOut.isChecked()) sum *= -1;
                        printCashINOUT(Double.valueOf(String.format(Locale.US, "%.2f", sum)), chkSetCioForeign.isChecked());
                    } catch (Exception e) {
                        showErrorDialog(e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.btn_set_cio_cancel: {//PosCancel
                    dismiss();
                    break;
                }
            }
            dismiss();
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // Changing the check box reloads the sums for the chosen kind of cash.
            readCashInSafe(checked);
        }
    }

    /**
     * Maps the switches to a discount type and writes the label into fAdjString. Zero or less
     * gives no discount and an empty label. For example 10 as a percentage discount gives
     * discountPercentage and "-10.00%", while 5 as a sum surcharge gives surchargeSum and "+5.00".
     */
    private FiscalSale.DiscountType getCorrectionType(double adjValue, boolean fSurcharge, boolean fAdjAbsPercent) {//Set the Editable number format
        FiscalSale.DiscountType desiredDiscountType = FiscalSale.DiscountType.noDiscount;
        fAdjString = "";
        if (adjValue > 0D) {
            String sAdjValue = String.format(Locale.US, "%.2f", adjValue);
            if (!fSurcharge) {//discount
                if (!fAdjAbsPercent) {
                    desiredDiscountType = FiscalSale.DiscountType.discountPercentage;
                    fAdjString = "-" + sAdjValue + "%";
                } else {
                    desiredDiscountType = FiscalSale.DiscountType.discountSum;
                    fAdjString = "-" + sAdjValue;
                }
            } else {//surcharge
                if (!fAdjAbsPercent) {
                    desiredDiscountType = FiscalSale.DiscountType.surchargePercentage;
                    fAdjString = "+" + sAdjValue + "%";
                } else {//surcharge sum
                    desiredDiscountType = FiscalSale.DiscountType.surchargeSum;
                    fAdjString = "+" + sAdjValue;
                }
            }
        }
        return desiredDiscountType;
    }


    //*****************************************************************************************
//=====================PRIVATE CLASSES============DIALOG SECTION===========================
//*****************************************************************************************

    private class Dialog_setCashier extends Dialog implements View.OnClickListener {
        /**
         * Cashier dialog fields: password, till number and the operator list; OK writes them into
         * recParam.
         */
        private EditText edPass, edPOSNum;
        private ImageButton yes;
        private ImageButton no;
        private Spinner spOpID;

        private Dialog_setCashier(Activity frgActivity) {
            super(frgActivity);
        }

        /**
         * The operator spinner is filled from the login page's names and starts on the current
         * operator, whose 1-based id becomes index id minus one.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_set_cshier);
            yes = findViewById(R.id.btn_cashierOK);
            no = findViewById(R.id.btn_cashierCancel);
            edPOSNum = findViewById(R.id.ed_cashierPOSNumber);
            edPass = findViewById(R.id.ed_cashierPass);
            spOpID = findViewById(R.id.sp_cashierOperator);
            ArrayAdapter<String> Op_adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, UserLoginFragment.mOperators);
            Op_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spOpID.setAdapter(Op_adapter);
            spOpID.setSelection(recParam.getOperatorID() - 1);//set def value
            edPOSNum.setText((String.valueOf(recParam.getTillNmb())));
            edPass.setText(recParam.getOperatorPass());
            yes.setOnClickListener(this);// set on click listener for buttons
            no.setOnClickListener(this);
        }

        @Override
        public void onClick(View clickedButton) {//UI thread
            switch (clickedButton.getId()) {
                case R.id.btn_cashierOK: {
                    // An ArrayAdapter's item id equals its position, so adding 1 gives the 1-based
                    // operator id.
                    recParam.setOperatorID((int) (spOpID.getSelectedItemId() + 1));
                    recParam.setOperatorPass(edPass.getText().toString());
                    try {
                        recParam.setTillNmb(Integer.valueOf(edPOSNum.getText().toString()));
                    } catch (NumberFormatException e) {
                        showErrorDialog(e.getMessage());
                        // A till number that is not a whole number keeps the dialog open, but the
                        // operator and password are already stored at this point.
                        return;
                    }
                    tvTitle.setText((getString(R.string.sale_mode) + UserLoginFragment.mOperators[recParam.getOperatorID() - 1]));//rewrite Title header
                    break;
                }
                case R.id.btn_cashierCancel: {//PosCancel
                    break;
                }
            }
            dismiss();
        }
    }


    /**
     * Edits the pending subtotal correction. The switches choose surcharge versus discount and sum
     * versus percentage, and OK stores the new type, value and label.
     */
    private class DialogSTLCorrection extends Dialog implements View.OnClickListener {
        private ImageButton yes;
        private ImageButton no;
        private Switch swSTLDiscSur;
        private Switch swPercentSum;
        private EditText edSTLDiscSur;

        private DialogSTLCorrection(Activity activity) {
            super(activity);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_set_disc_surch);
            yes = findViewById(R.id.btnSTLDiscSurOK);
            no = findViewById(R.id.btnSTLDiscSurCancel);
            swSTLDiscSur = findViewById(R.id.sw_STLDiscSur);
            swPercentSum = findViewById(R.id.sw_STLAbsPerc);
            edSTLDiscSur = findViewById(R.id.edSTLDiscSur);
            // The surcharge switch starts on for either surcharge type, and the sum switch starts
            // on for either sum type.
            swSTLDiscSur.setChecked(((mCorrectionSTL.getDiscountType() == FiscalSale.DiscountType.surchargePercentage) || (mCorrectionSTL.getDiscountType() == FiscalSale.DiscountType.surchargeSum)));
            swPercentSum.setChecked(((mCorrectionSTL.getDiscountType() == FiscalSale.DiscountType.discountSum) || (mCorrectionSTL.getDiscountType() == FiscalSale.DiscountType.surchargeSum)));
            edSTLDiscSur.setText(String.format(Locale.US, "%.2f", mCorrectionSTL.getDiscountValue()));
            // Sums may be up to 12 characters and percentages up to 5, such as "99.99".
            edSTLDiscSur.setFilters(new InputFilter[]{new InputFilter.LengthFilter(swPercentSum.isChecked() ? 12 : 5)});
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
            swPercentSum.setOnClickListener(this);
            swSTLDiscSur.setOnClickListener(this);
        }

        @Override
        public void onClick(View clickedButton) {//UI thread
            switch (clickedButton.getId()) {
                case R.id.btnSTLDiscSurOK: {
                    try {
                        // getCorrectionType also sets fAdjString, which becomes the button label
                        // here and the subtotal row's name later.
                        FiscalSale.DiscountType desiredDiscountType = getCorrectionType(Double.valueOf(edSTLDiscSur.getText().toString()), swSTLDiscSur.isChecked(), swPercentSum.isChecked());
                        mCorrectionSTL.setDiscountType(desiredDiscountType);
                        // The value is rounded to two decimals through format and parse. A Double
                        // argument selects the boxed setter overload.
                        mCorrectionSTL.setDiscountValue(Double.valueOf(String.format(Locale.US, "%.2f", Double.valueOf(edSTLDiscSur.getText().toString()))));
                        binder.btnSaleSTL.setText("STL " + fAdjString);
                        dismiss();
                    } catch (Exception e) {
                        showErrorDialog(e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                }
                // Cancel removes any pending correction rather than just closing.
                case R.id.btnSTLDiscSurCancel: {
                    mCorrectionSTL.setDiscountType(FiscalSale.DiscountType.noDiscount);
                    mCorrectionSTL.setDiscountValue(0D);
                    fAdjString = "";
                    binder.btnSaleSTL.setText(getString(R.string.subtotal));
                    dismiss();
                    break;
                }
                // Clicks on the switches land here and only update the input length limit.
                default: //switches: update the input length limit
                     {
                    edSTLDiscSur.setFilters(new InputFilter[]{new InputFilter.LengthFilter(swPercentSum.isChecked() ? 12 : 5)});
                    break;
                }
            }
        }
    }

    /**
     * Sets the client tax number and invoice flag that the next fiscal receipt opens with.
     */
    private class Dialog_setClentCIF extends Dialog implements View.OnClickListener {
        private EditText edTaxNo;
        private ImageButton yes;
        private ImageButton no;
        private CheckBox chkPrintInvo;

        private Dialog_setClentCIF(Activity frgActivity) {
            super(frgActivity);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_set_client_cif);
            yes = findViewById(R.id.btn_clientOK);
            no = findViewById(R.id.btn_clientCancel);
            edTaxNo = findViewById(R.id.ed_clientTaxNumber);
            chkPrintInvo = findViewById(R.id.chk_clientPrintInvoice);
            yes.setOnClickListener(this);//register for click listener
            no.setOnClickListener(this);
            // Pre-filled with the stored tax number; the invoice box is not pre-set from recParam.
            edTaxNo.setText(recParam.getTAXN());
        }

        @Override
        public void onClick(View clickedButton) {//UI thread
            switch (clickedButton.getId()) {
                case R.id.btn_clientOK: {
                    // Surrounding spaces are trimmed before storing.
                    recParam.setTAXN(edTaxNo.getText().toString().trim());
                    recParam.setInvoice(chkPrintInvo.isChecked());
                    if (chkPrintInvo.isChecked())
                        MainActivity.sb(getView(), getString(R.string.cif) + recParam.getTAXN());
                    break;
                }
                case R.id.btn_clientCancel: {//PosCancel
                    break;
                }
            }
            dismiss();
        }
    }

    private class DialogFiscalTextEdit extends Dialog implements View.OnClickListener {
        private CheckBox chbxB, chbxI, chbxDH, chbxU;
        private RadioGroup radioGroup;
        private EditText edFreeFiscalText;
        private ImageButton yes;
        private ImageButton no;
        /**
         * Alignment code sent with the text: 0 left, 1 centre, 2 right, set by the radio listener.
         */
        private int al = 0;  // default align left
        private final int pos;
        private final SaleItemModel itemFreeText;

        private DialogFiscalTextEdit(Activity frgActivity, SaleItemModel fFreeText, int ipos) {
            super(frgActivity);
            pos = ipos;
            // An existing line is edited in place. A new line gets id -1, a placeholder text, no
            // formatting and the target position as its item number.
            if (fFreeText != null) itemFreeText = fFreeText;
            else// build the new item __ constructor   will set item id=-1,item Type ONE Line,without formatting,etc
                itemFreeText = new SaleItemModel(ipos, -1, "Free fiscal text", false, false, false, false, al, false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_set_free_fiscal_text);
            yes = findViewById(R.id.btn_freetxtOK);
            no = findViewById(R.id.btn_freetxtCancel);
            yes.setOnClickListener(this);//register for click listener
            no.setOnClickListener(this);
            edFreeFiscalText = findViewById(R.id.ed_FreeFiscalText);
            chbxB = findViewById(R.id.chbxBold);
            chbxI = findViewById(R.id.chbxItalic);
            chbxDH = findViewById(R.id.chbxDouble);
            chbxU = findViewById(R.id.chbxUnder);
            radioGroup = findViewById(R.id.radioGrAl);
            // The text and style boxes start from the line's current values.
            edFreeFiscalText.setText(itemFreeText.getsItemName());
            //**====fill the switch==========
            chbxB.setChecked(itemFreeText.isBold());
            chbxI.setChecked(itemFreeText.isItalic());
            chbxDH.setChecked(itemFreeText.isDoubleH());
            chbxU.setChecked(itemFreeText.isUnderline());
            //**==== for call aligner for changing data in editable text====
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {
                        case R.id.rbL: {
                            al = 0;
                            edFreeFiscalText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                            break;//end crate LEFT
                        }
                        case R.id.rbC: {
                            al = 1;
                            edFreeFiscalText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            break;// end create CENTER;
                        }
                        case R.id.rbR: {
                            al = 2;
                            edFreeFiscalText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                            break;//end crate RIGHT
                        }
                    }//end switch
                }
            });
        }

        @Override
        public void onClick(View clickedButton) {//UI thread
            switch (clickedButton.getId()) {
                case R.id.btn_freetxtOK: {
                    itemFreeText.setAlignment(al);
                    itemFreeText.setBold(chbxB.isChecked());
                    itemFreeText.setItalic(chbxI.isChecked());
                    itemFreeText.setDoubleH(chbxDH.isChecked());
                    itemFreeText.setUnderline(chbxU.isChecked());
                    itemFreeText.setAlignment(al);
                    // Marked unprinted so the next printItems call prints it.
                    itemFreeText.setItemPrinted(false);
                    itemFreeText.setsItemName(edFreeFiscalText.getText().toString());
                    // A position equal to the list size appends; otherwise the line at that index
                    // is replaced.
                    if (pos == items.size()) {
                        items.add(items.size(), itemFreeText);//simple stack
                    } else
                        items.set(pos, itemFreeText);


                    adapter.notifyDataSetChanged();//Update the user interface elements that display the live data
                    break;//DONE
                }
                case R.id.btn_freetxtCancel: {//PosCancel
                    break;//OUT from Dialog
                }
            }
            dismiss();
        }//end ONCLICK
    }//end DIALOG EditFreeFiscText


    /**
     * Takes the decoded symbology and data from the scanner's broadcast and opens the search
     * dialog with them. Receivers registered this way run on the main thread, so the dialog can be
     * built directly.
     */
    private class BarcodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST".equals(intent.getAction())) {
                mBCsymbology = intent.getStringExtra("EXTRA_BARCODE_DECODING_SYMBOLE");
                // The data is trimmed before it is stored and shown.
                mData = intent.getStringExtra("EXTRA_BARCODE_DECODING_DATA").trim();
                dialogBarcode(mData, mBCsymbology);

            }//end barcode service
        }
    }

    /**
     * Quantity, discount type and value of one correction. It is used for the pending subtotal
     * correction and to carry the PLU dialog's input into addPLUToSaleList.
     */
    private class SaleCorrection {
        private FiscalSale.DiscountType discountType = FiscalSale.DiscountType.noDiscount;
        private double quantity = 1;
        private double discountValue;

        /**
         * The constructor overwrites both field defaults, so every instance holds exactly what it
         * was built with.
         */
        public SaleCorrection(double quantity, FiscalSale.DiscountType discountType, double discountValue) {
            this.quantity = quantity;
            this.discountType = discountType;
            this.discountValue = discountValue;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public FiscalSale.DiscountType getDiscountType() {
            return discountType;
        }

        public void setDiscountType(FiscalSale.DiscountType discountType) {
            this.discountType = discountType;
        }

        /**
         * setDiscountValue(0D) picks this primitive overload and a Double argument the boxed one;
         * both write the same field.
         */
        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        /**
         * Getters return boxed values, unboxed by callers that do arithmetic.
         */
        public Double getQuantity() {
            return quantity;
        }

        public Double getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(Double discountValue) {
            this.discountValue = discountValue;
        }
    }
}//__________ END ___PageSalesFragment
