/*
 * Robolectric tests of the PLU items page, driven through its bottom-navigation popups, item edit
 * dialogs and range dialogs. The item table is checked through rows(). Each test first calls open
 * with a device model. open clears the static PageItemsPLU_Fragment.itemsPLU table, builds an
 * AppDriver for that model and opens the page; tearDown closes the driver and resets
 * TaskFP.isFUVAS. The tests cover adding, writing, reading, editing and deleting items, CSV export
 * and import, the edit dialog's checks and barcode input, and the remap pages of the WP-65MX
 * model. Helpers that may queue device work end with app.settle, so the assertions after them see
 * finished results.
 */
package com.mirivo.adude.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirivo.adude.R;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.tools.BarcodeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluItemsTest {

    /**
     * Set by open; every helper and tearDown use it, so open must run first in each test.
     */
    private AppDriver app;

    /**
     * The model name is passed to the driver, so one test class can cover models with different
     * menus.
     */
    private void open(String model) throws Exception {
        // The PLU table is static and outlives the previous test's activity.
        PageItemsPLU_Fragment.itemsPLU = null;
        app = new AppDriver(model);
        app.startLoggedIn();
        app.open(R.id.nav_plu_items);
    }

    @After
    public void tearDown() throws Exception {
        app.close();
        // Set once a WP-65MX is seen and never cleared by the app.
        TaskFP.isFUVAS = false;
    }

    @Test
    public void itemsAreAddedWrittenReadEditedAndDeleted() throws Exception {
        // The first Add dialog is dismissed after checking its defaults, so addToDevice opens a
        // fresh one. Tea then lands on PLU 1.
        open("DP-25MX");
        // Add: the dialog opens on the first free PLU with the template; the item is written.
        manage(R.id.mnu_add_item);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("1 New Item", text(edit, R.id.ed_ItemID) + " " + text(edit, R.id.ed_ItemName));
        edit.dismiss();
        addToDevice("Tea", "2.50");
        // A second item edited into the table only, then the whole table written.
        manage(R.id.mnu_add_item);
        edit = ShadowDialog.getLatestDialog();
        assertEquals("2", text(edit, R.id.ed_ItemID));
        type(edit, R.id.ed_ItemName, "Cake");
        click(edit, R.id.btn_set_item);
        // Cake was set in the table only. It is listed above the written Tea and keeps the 0.01
        // price the dialog started with, since only its name was typed.
        assertEquals("2 Cake 0.01|1 Tea 2.50", rows());
        manage(R.id.mnu_write_all_items);
        // Writing the whole table waits for a confirmation; the positive button sends both rows.
        answer(DialogInterface.BUTTON_POSITIVE);

        // Reading PLUs 1 to 5 rebuilds the table in PLU order. Both rows coming back proves both
        // were written.
        range(R.id.mnu_read_range_items, "1", "5", false);
        assertEquals("1 Tea 2.50|2 Cake 0.01", rows());

        // Edit row 2 and save it as the selected row.
        ListView list = app.activity.findViewById(R.id.lv_plu_list);
        // Position 1 is Cake; Set changes its price in the table only.
        list.performItemClick(null, 1, 1);
        edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.ed_ItemPrice, "3.10");
        click(edit, R.id.btn_set_item);
        // Checking the row starts the list's multi-choice action mode. Its mode and callback are
        // private ListView fields, read by reflection so the Save-selected action can be invoked
        // directly.
        list.setItemChecked(1, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        AbsListView.MultiChoiceModeListener cab = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        cab.onActionItemClicked(mode, mode.getMenu().findItem(R.id.save_selected_items));
        answer(DialogInterface.BUTTON_POSITIVE);

        range(R.id.mnu_read_range_items, "", "", true);  // "all" needs no range
        assertEquals("1 Tea 2.50|2 Cake 3.10", rows());
        range(R.id.mnu_read_range_items, "", "3", false);  // refused, the table stays
        assertEquals("1 Tea 2.50|2 Cake 3.10", rows());

        range(R.id.mnu_delete_all, "1", "1", false);
        assertEquals("1 Tea 2.50|2 Cake 3.10", rows());  // nothing erased before the answer
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting range 1 to 1 removed only Tea.
        assertEquals("2 Cake 3.10", rows());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());  // the progress is gone
        // With both checkboxes set, the delete covers everything whatever the range says, so the
        // table ends empty.
        range(R.id.mnu_delete_all, "2", "2", true);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", rows());
        // Reading the device afterwards also gives an empty table, so the deletes reached the
        // device, not only the table.
        range(R.id.mnu_read_range_items, "1", "3", false);
        assertEquals("", rows());
    }

    @Test
    public void csvExportIsImportedBackAndAMalformedRowIsRefused() throws Exception {
        open("DP-25MX");
        addToDevice("Tea", "2.50");
        // A temporary file serves as the document the picker answers with.
        File csv = File.createTempFile("items", ".csv");
        csvMenu(R.id.csv_export, csv);
        // Export may finish after settle returns, so the test waits for two lines: the header and
        // one item.
        app.waitFor(() -> lines(csv).size() == 2);
        assertEquals("PLU;Name;VAT;StockGr;Dept;PriceType;Price;Turnover;SoldQty;StockQty;AddQty;MUnit;Bar1;Bar2;Bar3;Bar4;AssociatedPLU;SGRBehaviour", lines(csv).get(0));
        // The values follow the header order: PLU 1, name Tea, then VAT, StockGr, Dept and
        // PriceType, then price 2.50.
        assertTrue(lines(csv).get(1), lines(csv).get(1).startsWith("1;Tea;2;1;1;1;2.50;"));

        // Appends a Cake row with as many values as the header, and a row "3;Bad" with only two.
        Files.write(csv.toPath(), "2;Cake;1;1;1;0;1.20;0;0;0;;0;;;;;;\n3;Bad\n".getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
        // The table is cleared so the import alone fills it.
        manage(R.id.mnu_clear_table);
        csvMenu(R.id.csv_import, csv);
        // Cake is taken. The short row is refused with a toast naming its count, and the valid
        // rows are kept.
        assertEquals("1 Tea 2.50|2 Cake 1.20", rows());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("only has 2 values"));
        // Writing the imported table and reading it back shows the imported rows reached the
        // device.
        manage(R.id.mnu_write_all_items);
        answer(DialogInterface.BUTTON_POSITIVE);
        range(R.id.mnu_read_range_items, "1", "3", false);
        assertEquals("1 Tea 2.50|2 Cake 1.20", rows());
        // The table is kept when the screen is recreated, as on rotation.
        app.recreate();
        assertEquals("1 Tea 2.50|2 Cake 1.20", rows());
        csv.delete();
    }

    @Test
    public void editDialogReadsByPluRefusesBadValuesAndTakesAScannedBarcode() throws Exception {
        open("DP-25MX");
        // The malformed price is refused by the device. assertError expects the error dialog and
        // an empty table.
        addToDevice("Tea", "1.2.3");
        assertError();
        // A 33-character name is refused the same way.
        addToDevice("T".repeat(33), "2.50");
        assertError();
        addToDevice("Tea", "2.50");
        assertEquals("1 Tea 2.50", rows());

        manage(R.id.mnu_add_item);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Typing PLU 1 and pressing Read fills the dialog's fields from the device.
        type(edit, R.id.ed_ItemID, "1");
        click(edit, R.id.btn_ReadItem);
        assertEquals("Tea", text(edit, R.id.ed_ItemName));
        assertEquals("2.50", text(edit, R.id.ed_ItemPrice));

        // The scanned text goes to the focused barcode field. The trailing space in the broadcast
        // data is dropped, and focus moves on to Barcode2.
        edit.findViewById(R.id.ed_Barcode1).requestFocus();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BarcodeManager.SCAN_DECODING_BROADCAST)
                .putExtra(BarcodeManager.SCAN_DECODING_DATA, "5940000000017 "));
        // idle delivers the broadcast to the app's receiver.
        app.idle();
        assertEquals("5940000000017", text(edit, R.id.ed_Barcode1));
        assertTrue(edit.findViewById(R.id.ed_Barcode2).isFocused());
    }

    @Test
    public void vendingModelRemapsCodesAndPrices() throws Exception {
        // Each remap call sets and rereads the value of PLU 5 on one page.
        open("WP-65MX");
        remap(R.id.mnu_plu_remap, "42");
        assertEquals("5 42", app.row(R.id.lv_plu_code_remap, 4));
        // Back leaves the first remap page before the second is chosen from the bottom navigation.
        app.activity.onBackPressed();
        app.idle();
        remap(R.id.mnu_price_remap, "1.50");
        assertEquals("5 1.50", app.row(R.id.lv_plu_code_remap, 4));
    }

    /** Opens a remap page, reads it, sets PLU 5's value and reads the page again. */
    private void remap(int page, String value) {
        // The remap entry, item 2 of the bottom menu, must be visible for this model; the
        // assertion fails otherwise.
        BottomNavigationView nav = app.activity.findViewById(R.id.navi_bottom_plu);
        assertTrue(nav.getMenu().getItem(2).isVisible());
        nav.setSelectedItemId(R.id.navigation_rempap_items);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(page));
        app.idle();
        app.click(R.id.btn_read_plu_remap);
        app.settle();
        ListView list = app.activity.findViewById(R.id.lv_plu_code_remap);
        // A page read shows 100 rows; index 4 is PLU 5, hence the expected "5 ..." row.
        assertEquals(100, list.getAdapter().getCount());
        list.performItemClick(null, 4, 4);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.ed_value, value);
        click(d, R.id.btn_plu_remap_ok);
        // Rereading after OK makes the row show what the device kept.
        app.click(R.id.btn_read_plu_remap);
        app.settle();
    }

    /** Add an item: the dialog's Add button writes it on the first free PLU once confirmed. */
    private void addToDevice(String name, String price) {
        // The Add button asks for confirmation, and the positive answer writes the item. When the
        // device refuses it, the error dialog is left for assertError.
        manage(R.id.mnu_add_item);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.ed_ItemName, name);
        type(edit, R.id.ed_ItemPrice, price);
        click(edit, R.id.btn_ItemAdd);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The device's refusal shows as an error dialog; the table keeps no new row. */
    private void assertError() {
        // Relies on the error being the latest dialog opened.
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.dismiss();
        assertEquals("", rows());
    }

    /** Chooses export or import and answers the document picker with the given file. */
    private void csvMenu(int item, File file) {
        // Selecting the export item opens a popup whose listener is called directly. The started
        // picker request is then answered with the file's Uri.
        BottomNavigationView nav = app.activity.findViewById(R.id.navi_bottom_plu);
        nav.setSelectedItemId(R.id.navigation_export_items);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Intent picker = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        shadowOf(app.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        app.settle();
    }

    /**
     * IOException is wrapped unchecked so the call fits inside the waitFor lambda.
     */
    private static List<String> lines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Chooses an entry of the Manage popup. */
    private void manage(int item) {
        // Selecting Manage shows its popup. The entry must be enabled, since calling the listener
        // directly would otherwise skip the menu's own state.
        BottomNavigationView nav = app.activity.findViewById(R.id.navi_bottom_plu);
        nav.setSelectedItemId(R.id.navigation_items_read);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(item).isEnabled());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        app.settle();
    }

    /** Opens the range dialog of a Manage entry, fills it and presses OK. */
    private void range(int item, String from, String to, boolean all) {
        manage(item);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.ed_FromItem, from);
        type(d, R.id.ed_ToItem, to);
        ((CheckBox) d.findViewById(R.id.chbxAll)).setChecked(all);
        ((CheckBox) d.findViewById(R.id.chbxWithSales)).setChecked(all);
        click(d, R.id.btn_yes);
    }

    /**
     * Presses a button of the latest AlertDialog and waits for the device work it starts.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        app.settle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Only sets the text, with no settle, since typing starts no device work.
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Clicking may start device work, so it settles before returning.
     */
    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        app.settle();
    }

    /** The table's rows as "PLU name price", joined by "|". */
    private String rows() {
        // Each row view is built with getView, so rows off screen are read too; an empty table
        // gives "".
        ListView list = app.activity.findViewById(R.id.lv_plu_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_plu_id)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_plu_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_plu_prc)).getText());
        }
        return sb.toString();
    }
}
