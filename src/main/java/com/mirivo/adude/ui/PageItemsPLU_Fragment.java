/*
 * Shows a list of items keyed by PLU and lets the user read, write, delete and add them on a
 * FiscalDevice, or move them to and from a semicolon-delimited CSV file. Each device operation is
 * a FiscalRunnable passed to MainActivity.myTask.runTask, which hands it the FiscalDevice. Results
 * are gathered into a local list off the UI thread and then applied to the shared static itemsPLU
 * through myTask.runOnUiThread, usually by clearing the table and binding a fresh PLUListAdapter.
 * Bottom-navigation popups dispatch to these operations, and the range dialog turns typed bounds
 * into ReadItemsRange, ReadAllItems, DeleteRange or DeleteAllItems. The item edit dialog reports
 * back through onItemEdit and onAddItem, and currentCursor decides which row that result replaces.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.ItemModel;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.cmd.cmdItems;
import com.mirivo.adude.databinding.PagePluItemsFragBinding;
import com.mirivo.adude.ui.adapters.PLUListAdapter;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

public class PageItemsPLU_Fragment extends Fragment implements OnItemModelListener {

    /**
     * Column names used in both directions: the parser takes them as the header so each record is
     * read by name, and the printer writes them as the first row. The value order in SaveFileCSV's
     * printRecord call follows this array, so adding or moving a column means changing both places
     * together.
     */
    private final String[] headerCSVfile = {"PLU", "Name", "VAT", "StockGr", "Dept", "PriceType","Price","Turnover","SoldQty","StockQty","AddQty","MUnit","Bar1","Bar2","Bar3","Bar4","AssociatedPLU","SGRBehaviour"};
    /**
     * Static, so the list outlives any one fragment instance and is reused by onCreateView when
     * there is no saved state.
     */
    public static ArrayList<ItemModel> itemsPLU;
    /**
     * Replaced by a fresh adapter after each bulk read, load or delete; onItemEdit and onAddItem
     * keep the existing one and call notifyDataSetChanged instead.
     */
    private PLUListAdapter adapter;
    private PagePluItemsFragBinding binder;

    /**
     * Row that the edit dialog's result is applied to in onItemEdit. It holds the tapped row's
     * index for edits, or itemsPLU.size() for a new item, so that the result is inserted at the
     * top instead of replacing a row.
     */
    private int currentCursor = 0;
    private final int SET_READ_RANGE = 0;
    private final int SET_DELETE_RANGE = 1;

    public PageItemsPLU_Fragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the list under "pluListItems", which onCreateView reads back after recreation.
        outState.putSerializable("pluListItems", itemsPLU);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binder = PagePluItemsFragBinding.inflate(inflater, container, false);

        // On a fresh start an existing static list is kept, so items read earlier still show when
        // the fragment is created again; only the first time is a new empty list made. After
        // recreation, the list saved by onSaveInstanceState replaces the static one.
        if(savedInstanceState==null)
        {
            if(itemsPLU==null) {
                itemsPLU = new ArrayList<>();

            }
        }
        else
        {
            itemsPLU = (ArrayList<ItemModel>)savedInstanceState.getSerializable("pluListItems");
        }
        // adapter belongs to this instance, so it is only non-null when the view is rebuilt for
        // the same fragment, for example on return from the back stack after a remap page replaced
        // it. In that case the existing adapter is rebound.
        if (adapter == null) {
            adapter = new PLUListAdapter(getContext(), itemsPLU);
        }
        binder.lvPluList.setAdapter(adapter);


        // BottomNavigationView
        BottomNavigationView naviBottomPlu = binder.naviBottomPlu;
        // The third bottom-navigation entry is shown only while TaskFP.isFUVAS is set.
        binder.naviBottomPlu.getMenu().getItem(2).setVisible(TaskFP.isFUVAS);
        naviBottomPlu.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Multi-choice mode: each check change updates the action bar title with the checked count
        // and mirrors the change into the adapter's selected ids. onActionItemClicked later reads
        // those ids as list positions.
        binder.lvPluList.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                try {
                    mode.setTitle(String.valueOf(binder.lvPluList.getCheckedItemCount()) + getString(R.string.title_item_selected));
                    adapter.toggleSelection(position);
                }catch (Exception e)
                {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.popup_item_selection, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the action menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // Both actions ask for confirmation first. The device work runs only on Yes, using
                // the selected positions captured here.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final SparseBooleanArray selected = adapter.getSelectedIds();
                switch (item.getItemId()) {

                    case R.id.delete_selected_items:
                    {
                        builder.setMessage(R.string.delete_selected);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.myTask.runTask(new FiscalRunnable() {
                                    @Override
                                    public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {
                                        cmdItems items = new cmdItems(mFiscalDevice);
                                        // The keys of a SparseBooleanArray are the checked
                                        // positions in ascending order, so walking from the last
                                        // index down handles the highest position first.
                                        for (int i = (selected.size() - 1); i >= 0; i--) {
                                            if (selected.valueAt(i)) {
                                                // The PLU is stored as text and must parse as an
                                                // integer; otherwise NumberFormatException leaves
                                                // run before the UI update is posted. Each PLU is
                                                // deleted as a one-item range.
                                                int plu = Integer.parseInt(adapter.getItem(selected.keyAt(i)).getPLU());
                                                items.delItemsInRange(plu, plu);
                                            }
                                        }
                                        MainActivity.myTask.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Removing from the highest position down keeps the
                                                // lower positions still to be removed pointing at
                                                // the same rows. For example, with rows 2 and 5
                                                // checked, row 5 is removed first, so row 2 is still
                                                // at index 2.
                                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                                    if (selected.valueAt(i)) {
                                                        ItemModel deleteditem = adapter.getItem(selected.keyAt(i));
                                                        adapter.remove(deleteditem);
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        break;
                    }
                    case R.id.save_selected_items:
                    {
                        builder.setMessage(R.string.save_selected);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.myTask.runTask(new FiscalRunnable() {
                                    @Override
                                    public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {
                                        cmdItems items = new cmdItems(mFiscalDevice);
                                        for (int i = (selected.size() - 1); i >= 0; i--) {
                                            if (selected.valueAt(i)) {
                                                // Each selected row is written to the device as it
                                                // currently is in the list. No rows are added or
                                                // removed, so the UI step only refreshes.
                                                items.setItem(adapter.getItem(selected.keyAt(i)));
                                            }
                                        }
                                        MainActivity.myTask.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        break;
                    }
                    default:
                        // Unknown menu items return false, so no dialog is shown and the action
                        // mode stays open.
                        return false;
                }
                builder.setNegativeButton(R.string.no, null);
                builder.show();
                // This runs right after the confirmation is shown, not after it is answered, so
                // the action mode ends and onDestroyActionMode runs while the dialog is still
                // open.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                try {
                    // Clears the adapter's selection whenever the action mode ends, whether
                    // through finish() or because the user backs out.
                    adapter.removeSelection();
                }catch (Exception e)
                {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        return binder.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping a row opens the edit dialog for itemsPLU at that position and records the
        // position, so onItemEdit later replaces that same row.
        binder.lvPluList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StartItemEditDialog(i, itemsPLU.get(i));
                currentCursor = i;
            }
        });
    }

    /**
     * Opens DialogItemEdit for the item, passing this fragment as its OnItemModelListener so the
     * dialog can report back through onItemEdit and onAddItem. The window is then sized to full
     * width and content height after show(), once the dialog window exists. Any failure is
     * reported by toast.
     */
    private void StartItemEditDialog(int position, ItemModel itemModel) {
        final DialogItemEdit item;
        try {
            item = new DialogItemEdit(getActivity(), itemModel, this);
            item.show();
            item.setTitle("Item on Position: " + position + "1");
            item.show();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            item.getWindow().setLayout(width, height);

        }catch (Exception e)
        {
            postToast(e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Asks the device for the first unprogrammed PLU counting from 0, then opens the edit dialog
     * with a new ItemModel that carries that PLU, preset values and the ITEM_NOT_SAVED state.
     * Setting currentCursor to the list size first makes onItemEdit insert the result at index 0;
     * for example, with 5 rows the cursor is 5, which is not below size 5.
     */
    private void addNewItem()
    {
        currentCursor = itemsPLU.size();
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {
                cmdItems items = new cmdItems(mFiscalDevice);
                // Queried on the worker thread; the result is kept final so the UI runnable can
                // use it.
                final int firstFreePLU = items.getFirstNotProgrammed(0);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StartItemEditDialog(currentCursor, new ItemModel(String.valueOf(firstFreePLU), "2", "1", "1", "1", "0.01", "A", "1", "", "", "", "", "New Item", "", "", "0", "0", "0", ItemModel.ItemState.ITEM_NOT_SAVED));
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Empties the static list and the adapter, each only if it exists. Callers that refill the
     * list afterwards bind a new adapter to it.
     */
    private void clearTable()
    {
        if(itemsPLU != null)
            itemsPLU.clear();
        if(adapter != null)
            adapter.clear();
    }

    /**
     * Each handled entry opens a popup anchored on its own bottom-navigation view and returns
     * true. Unhandled ids fall through and return false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_items_read:
                    final PopupMenu menage_items = new PopupMenu(getContext(), getView().findViewById(R.id.navigation_items_read));
                    menage_items.getMenuInflater().inflate(R.menu.popup_menage_plu, menage_items.getMenu());
                    // Delete all, write all and clear are disabled while the list is empty.
                    // mnu_delete_all depends on this because it reads the first and last list
                    // entries.
                    menage_items.getMenu().findItem(R.id.mnu_delete_all).setEnabled(itemsPLU.size() > 0);
                    menage_items.getMenu().findItem(R.id.mnu_write_all_items).setEnabled(itemsPLU.size() > 0);
                    menage_items.getMenu().findItem(R.id.mnu_clear_table).setEnabled(itemsPLU.size() > 0);
                    menage_items.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem items) {
                            switch (items.getItemId()) {
                                case R.id.mnu_delete_all: {
                                    // Opens the range dialog in erase mode (type 1), prefilled
                                    // with the PLUs of the first and last rows; for example, rows
                                    // holding PLUs 3 through 40 prefill 3 and 40. The list order
                                    // sets these bounds, not the smallest and largest PLU.
                                    final Dialog_setRangeOfPLU range = new Dialog_setRangeOfPLU(getActivity(), 1, itemsPLU.get(0).getPLU(), itemsPLU.get(itemsPLU.size() - 1).getPLU());
                                    range.show();
                                    range.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    break;
                                }
                                case R.id.mnu_read_range_items: {
                                    // Read mode (type 0) with default bounds 1 to 100; the
                                    // with-sales box is enabled only in this mode.
                                    final Dialog_setRangeOfPLU range = new Dialog_setRangeOfPLU(getActivity(), 0, "1", "100");
                                    range.show();
                                    range.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    break;
                                }
                                case R.id.mnu_read_all_items: {
                                    // Reads every programmed item without sales data.
                                    ReadAllItems(false);
                                    break;
                                }
                                // Writing all items overwrites the programming on the device, so
                                // the user is asked first.
                                case R.id.mnu_write_all_items: {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(R.string.msg_q_item_overwrite);
                                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            WritingAllItems();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.no, null);
                                    builder.show();
                                    break;
                                }
                                case R.id.mnu_add_item: {
                                    addNewItem();
                                    break;
                                }
                                case R.id.mnu_clear_table: {
                                    clearTable();
                                    break;
                                }

                            }
                            return true;
                        }
                    });
                    menage_items.show();
                    return true;
                case R.id.navigation_export_items: {
                    final PopupMenu menu = new PopupMenu(getContext(), getView().findViewById(R.id.navigation_export_items));
                    menu.getMenuInflater().inflate(R.menu.popup_csv_in_ex, menu.getMenu());
                    // Export is disabled while the list is empty; import is always available.
                    menu.getMenu().findItem(R.id.csv_export).setEnabled(itemsPLU.size() > 0);
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem tem) {
                            switch (tem.getItemId()) {
                                case R.id.csv_export: {
                                    ExportItemsToCSV();
                                    break;
                                }
                                case R.id.csv_import: {
                                    ImportItemsFromCSV();
                                    break;
                                }
                            }
                            return true;
                        }
                    });
                    menu.show();
                    return true;
                }
                case R.id.navigation_rempap_items:{
                    final PopupMenu menu = new PopupMenu(getContext(), getView().findViewById(R.id.navigation_rempap_items));
                    menu.getMenuInflater().inflate(R.menu.popup_remap_items_ex, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem tem) {
                            switch (tem.getItemId()) {
                                case R.id.mnu_plu_remap: {
                                    // Both remap entries replace this page in fragment_container
                                    // and add the transaction to the back stack, so Back returns
                                    // to this page.
                                    FragmentTransaction fl = getActivity().getSupportFragmentManager().beginTransaction();
                                    PageFUVAS_CodeRemapFragment tt = new PageFUVAS_CodeRemapFragment();
                                    fl.replace(R.id.fragment_container, tt, "PageFUVAS_PluCodeRemap");
                                    fl.addToBackStack("PageFUVAS_CodeRemapFragment");
                                    fl.commit();
                                    break;
                                }
                                case R.id.mnu_price_remap: {
                                    FragmentTransaction fl = getActivity().getSupportFragmentManager().beginTransaction();
                                    PageFUVAS_PriceRemapFragment tt = new PageFUVAS_PriceRemapFragment();
                                    fl.replace(R.id.fragment_container, tt, "PageFUVAS_PluPriceRemap");
                                    fl.addToBackStack("PageFUVAS_PluPriceRemap");
                                    fl.commit();
                                    break;
                                }

                            }
                            return true;
                        }
                    });
                    menu.show();
                    return true;
                }
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * The launchers are registered as field initializers, during construction, because
     * registerForActivityResult must be called before the fragment is created. Only RESULT_OK goes
     * on; a cancelled picker does nothing.
     */
    ActivityResultLauncher<Intent> mSaveToFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        SaveFileCSV(data);
                    }
                }
            });

    /**
     * Same pattern for the import picker: a chosen document is passed to LoadFileCSV.
     */
    ActivityResultLauncher<Intent> mLoadCSV = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        LoadFileCSV(data);
                    }
                }
            });
    
    /**
     * Lets the user choose where to create the file. The suggested name is MainActivity.mFMnumber
     * followed by .csv, and the chosen URI reaches SaveFileCSV through mSaveToFile.
     */
    public void ExportItemsToCSV(){

        Intent takeFile = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        takeFile.addCategory(Intent.CATEGORY_OPENABLE);
        takeFile.setType("*/*");
        takeFile.putExtra(Intent.EXTRA_TITLE, MainActivity.mFMnumber+".csv");
        mSaveToFile.launch(takeFile);
    }

    /**
     * Opens any text document; the result goes through mLoadCSV to LoadFileCSV.
     */
    public void ImportItemsFromCSV(){
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");
        mLoadCSV.launch(intent);
    }



    /**
     * Parses the chosen document on the task runner's worker thread, without using the
     * FiscalDevice argument, and then replaces the whole table with the parsed rows. If parsing
     * fails partway, the error is toasted and the rows read before the failure still replace the
     * table; a file with no data rows leaves the table empty.
     */
    private void LoadFileCSV(final Intent data){
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {
                final ArrayList<ItemModel> mItems = new ArrayList<>();
                InputStream inputStream = null;
                try
                {
                    inputStream = getContext().getContentResolver().openInputStream(data.getData());
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,
                            Charset.forName(StandardCharsets.UTF_8.name())));
                    // Excel CSV with ';' as the delimiter, read as UTF-8. Passing the header names
                    // makes every row, including the file's own header line, a data record, and
                    // lets fields be read by name in any order.
                    final CSVParser parser = CSVFormat.EXCEL.withDelimiter(';').withHeader(headerCSVfile).parse(br);
                    for(CSVRecord record : parser)
                    {
                        // Skips the header line written by SaveFileCSV, which would otherwise
                        // become an item whose PLU is the text PLU.
                        if(record.get("PLU").equals("PLU"))
                            continue;
                        final ItemModel model = new ItemModel();
                        model.setPLU(record.get("PLU"));
                        model.setTaxGr(record.get("VAT"));
                        model.setDep(record.get("Dept"));
                        model.setGroup(record.get("StockGr"));
                        model.setPriceType(record.get("PriceType"));
                        model.setPrice(record.get("Price"));
                        model.setAddQty(record.get("AddQty"));
                        model.setQuantity(record.get("StockQty"));
                        model.setBar1(record.get("Bar1"));
                        model.setBar2(record.get("Bar2"));
                        model.setBar3(record.get("Bar3"));
                        model.setBar4(record.get("Bar4"));
                        model.setName(record.get("Name"));
                        model.setTurnover(record.get("Turnover"));
                        model.setSoldQty(record.get("SoldQty"));
                        model.setUnit(record.get("MUnit"));
                        model.setAssociatedPLU(record.get("AssociatedPLU"));
                        model.setSgrBehaviour(record.get("SGRBehaviour"));
                        // Nothing here writes to the device; each imported row is marked
                        // ITEM_NOT_SAVED.
                        model.setState(ItemModel.ItemState.ITEM_NOT_SAVED);
                        mItems.add(model);

                    }
                }catch (Exception e)
                {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            clearTable();
                            itemsPLU.addAll(mItems);
                            adapter = new PLUListAdapter(getContext(), itemsPLU);
                            binder.lvPluList.setAdapter(adapter);
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
    }

    /**
     * Writes the current list to the chosen document on a plain background thread while an
     * indeterminate progress dialog is shown. The dialog is dismissed on the UI thread after the
     * attempt whether it succeeded or not, and a failure is reported by toast.
     */
    private void SaveFileCSV(final Intent data){
        final ProgressDialog progress = ProgressDialog.show(getContext(), getString( R.string.title_export), getString(R.string.msg_please_wait), true);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opened for writing with mode "w"; printer.close() closes the writer chain
                    // built on this descriptor.
                    ParcelFileDescriptor pfd = getContext().getContentResolver().openFileDescriptor(data.getData(), "w");
                    FileOutputStream fileOutputStream =
                            new FileOutputStream(pfd.getFileDescriptor());
                    OutputStreamWriter ow = new OutputStreamWriter(fileOutputStream);
                    // withHeader makes the printer emit headerCSVfile as the first row, which
                    // LoadFileCSV later recognises and skips.
                    CSVPrinter printer = new CSVPrinter(ow, CSVFormat.EXCEL.withDelimiter(';').withHeader(headerCSVfile));
                    for(ItemModel item : itemsPLU)
                    {

                        // Values follow the column order of headerCSVfile; for example, the third
                        // value is the tax group, written under the VAT column.
                        printer.printRecord(item.getPLU(), item.getName(), item.getTaxGr(), item.getGroup(), item.getDep(), item.getPriceType(), item.getPrice(), item.getTurnover(), item.getSoldQty(), item.getQuantity(), item.getAddQty(), item.getUnit(), item.getBar1(), item.getBar2(), item.getBar3(), item.getBar4(), item.getAssociatedPLU(), item.getSgrBehaviour());
                    }
                    // Closing flushes the buffered text; it does not run if an exception is thrown
                    // earlier.
                    printer.close();
                }catch (Exception e)
                {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }
                // Posted after the try block, so the progress dialog closes on both success and
                // failure.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        });
    t.start();
    }

    /**
     * Writes every item in the list to the device one by one, with a horizontal progress bar and a
     * Cancel button that only sets a flag. The flag is a one-element array so the anonymous
     * listener can change it and the worker can read it. It is checked after each write, so Cancel
     * stops the run before the next item, not in the middle of one.
     */
    private void WritingAllItems() {
        // vars
        final boolean[] runTh = {true};
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setTitle(R.string.title_write_items);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // stop thread...
                runTh[0] = false;
                dialog.dismiss();
            }
        });
        // The dialog is handed to myTask before runTask; ReadItemsRange, ReadAllItems and
        // DeleteRange use the same order.
        MainActivity.myTask.setProgressDialog(progress);

        final int[] itemsCont = {0};
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {

                cmdItems items = new cmdItems(mFiscalDevice);
                // Maximum is the list size at the moment the worker starts.
                progress.setMax(itemsPLU.size());
                for (ItemModel item : itemsPLU) {
                    items.setItem(item);
                    // The post-increment reports the count before this item. After the first write
                    // the bar shows 0 and itemsCont becomes 1, so a full run of 10 items ends with
                    // the bar at 9 and itemsCont at 10.
                    progress.setProgress(itemsCont[0]++);
                    if (!runTh[0]) {
                        break;
                    }
                }

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rebinds the existing adapter and scrolls to the position equal to
                            // the number of items written.
                            binder.lvPluList.setAdapter(adapter);
                            binder.lvPluList.setSelection(itemsCont[0]);
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Reads each PLU from fromPlu to toPlu inclusive, one device call per number, then replaces
     * the table with the items found. A fresh list is assigned to the static field first. Cancel
     * stops the loop before the next PLU, and items already read are still shown.
     */
    private void ReadItemsRange(final int fromPlu, final int toPlu)
    {
        itemsPLU = new ArrayList<ItemModel>();
        // vars
        final boolean[] isRead = {true};
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setTitle(R.string.title_reading_items);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // stop thread...
                isRead[0] = false;
                dialog.dismiss();
            }
        });
        MainActivity.myTask.setProgressDialog(progress);
    final ArrayList<ItemModel> mItems = new ArrayList<>();
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {

                String errorsRepoort = "";
                cmdItems items = new cmdItems(mFiscalDevice);
                // Any exception other than a per-PLU FiscalException ends the whole loop; it is
                // toasted and the items read so far are still applied.
                try {
                    int p = fromPlu;
                    // The maximum is toPlu and the value is the PLU just tried, so the bar shows
                    // position in the numbering rather than a count. For example, a range of 50 to
                    // 100 starts at about half.
                    progress.setMax(toPlu);
                    while (p <= toPlu && isRead[0]) {
                        try {
                            // A FiscalException for one PLU counts as not found: its number is
                            // appended to the report as ':p' and the loop goes on. For example,
                            // missing PLUs 2 and 4 give ':2:4', which is toasted after the read
                            // together with the not-found message.
                            ItemModel item = items.readItem(p);
                            // A null reply is skipped without a report.
                            if (item != null) {
                                mItems.add(item);
                            }
                        } catch (FiscalException fe) {
                            // skip not found items collect erorrs...
                            errorsRepoort += ":" + p;
                        }
                        progress.setProgress(p++);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    postToast(e.getMessage());
                }

                final String finalErrorMessage = errorsRepoort;
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalErrorMessage.length() > 0) {
                            postToast(getString(R.string.msg_item_not_found) + finalErrorMessage);
                        }
                        // refresh list
                        try {
                            clearTable();
                            itemsPLU.addAll(mItems);
                            adapter = new PLUListAdapter(getContext(), itemsPLU);
                            binder.lvPluList.setAdapter(adapter);
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the device how many items are programmed, reads the first from PLU 1, then walks
     * forward with getNextProgrammed, so the device rather than a range decides which PLUs come
     * back. ReadSales is passed to both calls. The loop stops early on a null reply or on cancel,
     * and the item read just before a cancel is still kept. The result replaces the table on the
     * UI thread.
     */
    private void ReadAllItems(final boolean ReadSales) {
        // vars
        final boolean[] isRead = {true};
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setTitle(R.string.title_reading_items);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // stop thread...
                isRead[0] = false;
                dialog.dismiss();
            }
        });

        // execute
        MainActivity.myTask.setProgressDialog(progress);
    final ArrayList<ItemModel> mItems = new ArrayList<>();
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {
                cmdItems items = new cmdItems(mFiscalDevice);
                // get programmed items and sales...
                final int itemsCountAll = items.getItemsInformation().getTotalCountOfProgrammedItems();
                progress.setMax(itemsCountAll);
                // read first programmed item...
                ItemModel itm;
                itm = items.getFirstFoundProgrammed(1, ReadSales);
                mItems.add(itm);
                // read next ALL PROGRAMMED ITEMS...
                for (int i = 1; i < itemsCountAll; i++) { // start index from 1 because first is readed with prev command
                    itm = items.getNextProgrammed(ReadSales);
                    if (itm == null)
                        break;
                    mItems.add(itm);
                    if (!isRead[0])
                        break;
                    progress.setProgress(i);
                }

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // refresh list
                        try {
                            clearTable();
                            itemsPLU.addAll(mItems);
                            adapter = new PLUListAdapter(getContext(), itemsPLU);
                            binder.lvPluList.setAdapter(adapter);
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes each PLU from from to to inclusive on the device, one single-PLU range at a time. A
     * copy of the list is kept in step by removing the first row whose PLU equals the number just
     * handled. Cancel stops the loop before the next PLU. The copy then replaces the table, so
     * rows deleted before a cancel or an error are gone from the list too.
     */
    private void DeleteRange(final int from, final int to) {
        // vars
        final boolean[] runTh = {true};
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setTitle(R.string.title_delete_items);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // stop thread...
                runTh[0] = false;
                dialog.dismiss();
            }
        });
        // The maximum is the upper bound and the value is the PLU just handled, as in
        // ReadItemsRange.
        progress.setMax(to);
        MainActivity.myTask.setProgressDialog(progress);

        final ArrayList<ItemModel> mItems = new ArrayList<>();
        // The copy is made on the UI thread before the worker starts, so the worker edits only its
        // own list.
        mItems.addAll(itemsPLU);
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {

                cmdItems items = new cmdItems(mFiscalDevice);
                try {
                    int p = from;
                    while (p <= to && runTh[0]) {
                        // A false result only toasts not found; the matching row, if any, is still
                        // removed from the copy.
                        if (!items.delItemsInRange(p, p)) {
                            postToast(getString(R.string.msg_item_not_found));
                        }
                        int l = 0;
                    while (l < mItems.size())
                    {
                        // The PLU text is parsed on each comparison, and a row whose PLU is not a
                        // number throws and ends the loop through the outer catch. For example,
                        // rows 1, 2 and 5 with range 1 to 3 delete 1 and 2, toast for 3 if the
                        // device returns false, and leave row 5.
                        if (p == Integer.valueOf(mItems.get(l).getPLU())) {
                            mItems.remove(l);
                            break;
                        }
                        ++l;
                    }
                        progress.setProgress(p++);
                    }
                } catch (Exception e) {
                    postToast(e.getMessage());
                    e.printStackTrace();

                }

                // refresh list
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            clearTable();
                            itemsPLU.addAll(mItems);
                            adapter = new PLUListAdapter(getContext(), itemsPLU);
                            binder.lvPluList.setAdapter(adapter);
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies an edited item to the list only; nothing is sent to the device here. Below the list
     * size, currentCursor selects the row to replace; otherwise the item is inserted at the top.
     * For example, after tapping row 2 of 5, row 2 is replaced; after addNewItem on 5 rows, the
     * cursor is 5 and the item goes to index 0. A Snackbar confirms the change.
     */
    @Override
    public void onItemEdit(ItemModel itemModel) {
        try {
            if(currentCursor< itemsPLU.size())
                itemsPLU.set(currentCursor, itemModel);
            else itemsPLU.add(0, itemModel);
            if(adapter==null)
                adapter = new PLUListAdapter(getContext(), itemsPLU);
            else adapter.notifyDataSetChanged();
            binder.lvPluList.setAdapter(adapter);
            String snacktext = getString(R.string.msg_set);
            Snackbar.make(getView(), snacktext, Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
        }catch (Exception e)
        {
            postToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes the item to the device first and inserts it at the top of the list only after setItem
     * returns, so an exception from setItem leaves the list unchanged.
     */
    @Override
    public void onAddItem(ItemModel itemModel) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {
                cmdItems items = new cmdItems(mFiscalDevice);
                items.setItem(itemModel);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // refresh list
                        try {
                            itemsPLU.add(0, itemModel);
                            if(adapter==null)
                                adapter = new PLUListAdapter(getContext(), itemsPLU);
                            else adapter.notifyDataSetChanged();
                            binder.lvPluList.setAdapter(adapter);
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        
    }


    /**
     * Erases every item on the device in one call, then empties the table. It is reached from the
     * range dialog in erase mode when the all box is checked.
     */
    private void DeleteAllItems()
    {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice mFiscalDevice) throws FiscalException, IOException {
                cmdItems items = new cmdItems(mFiscalDevice);
                items.delAllItems();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            clearTable();
                            adapter = new PLUListAdapter(getContext(), itemsPLU);
                            binder.lvPluList.setAdapter(adapter);
                        }catch (Exception e)
                        {
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Posts the toast to the UI thread so that worker threads and background callbacks can report
     * errors through it.
     */
    private void postToast(final String text)
    {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    // dialog for items range
    public class Dialog_setRangeOfPLU extends Dialog implements View.OnClickListener {
        private Button yes;
        private Button no;
        private EditText edFrom;
        private EditText edTo;
        private CheckBox chbAll;
        CheckBox chbWithSales;
        /**
         * Initial texts for the from and to fields; onCreate applies them once the views exist.
         */
        private String fItem = "";
        private String lItem = "";
        private int typeOfDialog = 0; // 0 - read; 1 - erase;
        /**
         * Set once from the dialog type, so the with-sales box can only be used when reading.
         */
        private final boolean isEnableChbxWitSales;


        /**
         * Stores the values only; the views are created and filled in onCreate.
         */
        public Dialog_setRangeOfPLU(Activity a, int typeOfDialogGUI, String from, String to) {
            super(a);

            typeOfDialog = typeOfDialogGUI;
            fItem = from;
            lItem = to;
            isEnableChbxWitSales = (typeOfDialogGUI == 0);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must be called before setContentView, as the window feature cannot be requested
            // afterwards.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_items_range);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            edFrom = findViewById(R.id.ed_FromItem);
            edTo = findViewById(R.id.ed_ToItem);
            chbAll = findViewById(R.id.chbxAll);
            chbWithSales = findViewById(R.id.chbxWithSales);
            chbWithSales.setEnabled(isEnableChbxWitSales);

            edFrom.setText(fItem);
            edTo.setText(lItem);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes: {
                    dismiss();
                    // do action
                    // With "all" checked the range fields are not read. A range that is not a
                    // number is refused with a toast.
                    final int fromInt;
                    final int toInt;
                    try {
                        // Both fields are parsed before any action, so a bad value in either one
                        // cancels the whole action.
                        fromInt = chbAll.isChecked() ? 0 : Integer.valueOf(edFrom.getText().toString().trim());
                        toInt = chbAll.isChecked() ? 0 : Integer.valueOf(edTo.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        postToast(e.getMessage());
                        break;
                    }

                    // Read mode: a range goes to ReadItemsRange; the all box goes to ReadAllItems
                    // with the with-sales choice.
                    if (typeOfDialog == 0) {
                        if(!chbAll.isChecked())
                            ReadItemsRange(fromInt, toInt);
                        else
                            ReadAllItems(chbWithSales.isChecked());
                    }
                    // Erase mode asks again before deleting. The parsed bounds are held in final
                    // locals so the confirm listener can use them.
                    if (typeOfDialog == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.delete_selected);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!chbAll.isChecked())
                                    DeleteRange(fromInt, toInt);
                                else
                                    DeleteAllItems();
                            }
                        });
                        builder.setNegativeButton(R.string.no, null);
                        builder.show();
                    }
                    break;
                }
                case R.id.btn_no: {
                    dismiss();
                    break;
                }
            }
            // Closes the dialog for any clicked view, including ids not handled above; for the two
            // buttons this repeats the earlier dismiss().
            dismiss();
        }
    }

}
