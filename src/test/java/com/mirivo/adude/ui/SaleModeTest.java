/*
 * Drives the app's Sale mode screens through AppDriver against a device that is first given PLU 5
 * directly over a socket, then checks the text the device prints, the shown total and the stored
 * preferences. Each test calls startSale or builds its own AppDriver, and tearDown closes it.
 * dialog() keeps the dialog it last returned in last, so each call waits for one that differs from
 * it. The other helpers fill and press dialogs, pick popup menu items and wait for printed text.
 * Printed text is matched as a regex over the whole output, so literal dots and plus signs in the
 * patterns match loosely.
 */
package com.mirivo.adude.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.caltaTia.pinpad.PinpadActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirivo.adude.R;
import com.mirivo.adude.cmd.cmdItems;
import com.mirivo.fiscalprinter.SDK.model.rou.DP25MX_ROU;
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;

/** The drawer's Sale mode section, from the app's start, against the stand-in fiscal device. */
@RunWith(RobolectricTestRunner.class)
public class SaleModeTest {

    private AppDriver app;
    /**
     * The dialog dialog() last returned; it starts null, so the first call accepts any showing
     * dialog.
     */
    private Dialog last;

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** PLU 5 BREAD 2.50 (VAT A, barcode 1234567) on the device, then login and Sale mode. */
    private void startSale() throws Exception {
        startSale(false);
    }

    /**
     * Gives PLU 5 to the device before the app runs, then starts logged in and opens the Sale mode
     * drawer entry. When blueCash is true, the start goes through startBlueCash and an explicit
     * login as operator 1, and the test waits until TabsFragmentInitialization is current.
     */
    private void startSale(boolean blueCash) throws Exception {
        app = new AppDriver();
        // A separate connection to the device's port, closed by try-with-resources before the app
        // starts.
        try (Socket s = new Socket("127.0.0.1", app.device.getPort())) {
            // detectConnectedModel supplies the transport protocol that the DP25MX_ROU command
            // object is built on.
            FDModelDetector d = new FDModelDetector(s.getInputStream(), s.getOutputStream());
            d.detectConnectedModel();
            new cmdItems(new DP25MX_ROU(d.getTransportProtocol())).setItem("5", "1", "1", "1", "0", "2.50", "", "",
                    "1234567", "", "", "", "BREAD", "0", "", "");
        }
        if (blueCash) {
            app.startBlueCash();
            app.login("1");
            app.waitFor(() -> app.current() instanceof TabsFragmentInitialization);
        } else {
            app.startLoggedIn();
        }
        app.open(R.id.nav_sale_mode);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Waits for a new dialog to show and returns it. */
    private Dialog dialog() {
        // Copied to a local so the lambda can compare against the dialog that was current before
        // this call.
        Dialog before = last;
        // Waits for a different dialog that is also showing. A call made when no new dialog
        // appears ends in waitFor's failure.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return last = ShadowDialog.getLatestDialog();
    }

    private void press(Dialog d, int which) {
        // The androidx and framework AlertDialog classes are unrelated, so each needs its own
        // cast. Any other Dialog type would fail the second cast with ClassCastException.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        app.idle();
    }

    /**
     * Assumes the view with this id in the dialog is an EditText. A missing id would throw
     * NullPointerException.
     */
    private static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }


    private String total() {
        return app.text(R.id.tvSalesTotal);
    }

    private int page() {
        return ((ViewPager) app.activity.findViewById(R.id.pageSaleMode)).getCurrentItem();
    }

    /**
     * The (?s) flag lets .* cross newlines, so the regex may match anywhere in the full printed
     * output. On timeout, the printed text becomes the assertion message.
     */
    private void waitPaper(String regex) {
        try {
            app.waitFor(() -> app.printed().matches("(?s).*" + regex + ".*"));
        } catch (AssertionError e) {
            throw new AssertionError(app.printed(), e);
        }
    }

    /** PLU 5 typed by its digits, then the quantity dialog. */
    private void sellPlu(String qty) {
        app.type(R.id.ed_AddSale, "5");
        app.click(R.id.btn_add_PLU);
        Dialog d = dialog();
        fill(d, R.id.ed_setNewQTY, qty);
        d.findViewById(R.id.btn_setQTYOK).performClick();
        app.idle();
    }

    /** Chooses an item of the sale list's popup menu. */
    private void menu(int itemId) {
        app.click(R.id.btn_SaleMenu);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) list.performItemClick(null, i, i);
        }
        app.idle();
    }


    /** On a WP-65MX the drawer's Sale mode is not supported. */
    @Test
    public void saleModeIsNotSupportedOnAWp65mx() throws Exception {
        // The model name passed to AppDriver decides what open returns for the Sale mode entry.
        app = new AppDriver("WP-65MX");
        app.startLoggedIn();
        assertTrue(app.open(R.id.nav_sale_mode) instanceof NotSupportedFragment);
    }

    /** PLU by digits with quantity and discount, a free sale line; SALE prints both. */
    @Test
    public void pluAndFreeSaleLinesPrintInAFiscalReceipt() throws Exception {
        startSale();
        app.type(R.id.ed_AddSale, "5");
        app.click(R.id.btn_add_PLU);
        Dialog qty = dialog();
        fill(qty, R.id.ed_setNewQTY, "2");
        // The 10 in the discount field gives 2 × 2.50 = 5.00 less 10% (0.50) = 4.50. With COFFEE
        // at 3.00, the expected total is 7.50.
        fill(qty, R.id.ed_AddToSaleDiscSur, "10");
        qty.findViewById(R.id.btn_setQTYOK).performClick();
        // Clearing the PLU field makes btn_add_PLU switch to the free sale page, where COFFEE is
        // entered with quantity left at its default.
        app.type(R.id.ed_AddSale, "");
        app.click(R.id.btn_add_PLU);
        app.type(R.id.ed_freeSaleName, "COFFEE");
        app.type(R.id.ed_FreeSalePrice, "3");
        app.click(R.id.btn_SaleSetItem);
        app.waitFor(() -> total().equals("7.50"));
        app.click(R.id.btn_Sale);
        waitPaper("BREAD\n2.000 x 2.50 +5.00 A\nREDUCERE 10.0% +-0.50\nCOFFEE\n1.000 x 3.00 +3.00 B");
        // After SALE prints the lines, the total stays 7.50 while its colour changes to black.
        app.waitFor(() -> total().equals("7.50")
                && ((TextView) app.activity.findViewById(R.id.tvSalesTotal)).getCurrentTextColor() == Color.BLACK);
    }

    /** A subtotal with a surcharge; the total is the device's subtotal plus unprinted lines. */
    @Test
    public void subtotalWithSurchargeAndTotalOfDeviceAndUnprintedLines() throws Exception {
        startSale();
        sellPlu("1");
        app.click(R.id.btn_Sale);
        waitPaper("BREAD");
        menu(R.id.mnu_SaleSetDiscSur);
        Dialog stl = dialog();
        ((Switch) stl.findViewById(R.id.sw_STLDiscSur)).setChecked(true);
        fill(stl, R.id.edSTLDiscSur, "10");
        stl.findViewById(R.id.btnSTLDiscSurOK).performClick();
        assertEquals("STL +10.00%", app.text(R.id.btn_SaleSTL));
        app.click(R.id.btn_SaleSTL);
        // Subtotal 2.50 plus 10% (0.25) gives 2.75 on the device.
        waitPaper("SUBTOTAL +2.50\nADAOS 10.0% +0.25\nSUBTOTAL +2.75");
        sellPlu("1");
        // Device subtotal 2.75 plus the new unprinted 2.50 line gives 5.25.
        app.waitFor(() -> total().equals("5.25"));
    }

    /** TOTAL takes 2.00 on credit (3.00 left), then 10.00 cash (7.00 change), closes and feeds. */
    @Test
    public void totalTakesTwoPaymentsThenClosesAndFeeds() throws Exception {
        // commit() writes synchronously before the app starts, so three feed lines are in place
        // when the receipt closes.
        prefs().edit().putInt(MainActivity.LINES_FEED_PAPER, 3).commit();
        startSale();
        sellPlu("2");
        Spinner type = app.activity.findViewById(R.id.sp_payment_type);
        // Index 2 is the payment type that the receipt prints as CREDIT.
        type.setSelection(2);
        app.click(R.id.btn_SaleTotal);
        Dialog pay = dialog();
        // The tendered amount starts at the full due: 2 × 2.50 = 5.00.
        assertEquals("5.00", ((EditText) pay.findViewById(R.id.ed_setPayment_Tendered)).getText().toString());
        fill(pay, R.id.ed_setPayment_Tendered, "2");
        pay.findViewById(R.id.btn_setPaymentOK).performClick();
        pay = dialog();
        // The spinner moves to index 0 while the second dialog is open, before its OK. The 10.00
        // is then printed as NUMERAR.
        type.setSelection(0);
        // The second dialog offers the remaining 5.00 − 2.00 = 3.00.
        assertEquals("3.00", ((EditText) pay.findViewById(R.id.ed_setPayment_Tendered)).getText().toString());
        fill(pay, R.id.ed_setPayment_Tendered, "10");
        pay.findViewById(R.id.btn_setPaymentOK).performClick();
        // The closing line's newline plus the three configured feed lines give four trailing
        // newlines.
        app.waitFor(() -> app.printed().endsWith("BON FISCAL\n\n\n\n"));
        // 10.00 tendered against the remaining 3.00 gives 7.00 REST.
        assertTrue(app.printed(), app.printed().matches("(?s).*CREDIT +2.00\nNUMERAR +10.00\nREST +7.00\nTOTAL +5.00\n.*"));
        ListView list = app.activity.findViewById(R.id.lv_sale_list);
        // After closing, the list empties and the total resets.
        app.waitFor(() -> list.getCount() == 0 && total().equals("0.00"));
    }

    /** A printed line is voided from the list; the receipt is cancelled once confirmed. */
    @Test
    public void printedLineIsVoidedAndTheReceiptCancelled() throws Exception {
        startSale();
        sellPlu("1");
        sellPlu("2");
        app.click(R.id.btn_Sale);
        // Both lines, 2.50 and 2 × 2.50, are printed: 7.50.
        app.waitFor(() -> total().equals("7.50")
                && ((TextView) app.activity.findViewById(R.id.tvSalesTotal)).getCurrentTextColor() == Color.BLACK);
        ListView list = app.activity.findViewById(R.id.lv_sale_list);
        // Position 1 is the quantity-2 line. Confirming voids it with a negative 5.00, leaving
        // 2.50.
        list.performItemClick(null, 1, 1);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitPaper("CORECTIE BREAD\n2.000 x 2.50 +-5.00 A");
        app.waitFor(() -> total().equals("2.50"));
        app.click(R.id.btn_SaleCancel);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitPaper("ANULAT +2.50\n.*BON FISCAL ANULAT");
        app.waitFor(() -> list.getCount() == 0 && total().equals("0.00"));
    }

    /** Cash in and out, a client invoice with a free fiscal text; no cashier change while open. */
    @Test
    public void menuCashInvoiceAndFreeTextAndNoCashierChangeWhileOpen() throws Exception {
        startSale();
        menu(R.id.mnu_SaleSetCashInOut);
        Dialog cash = dialog();
        fill(cash, R.id.ed_set_cio_sum, "20");
        cash.findViewById(R.id.btn_set_cio_OK).performClick();
        Dialog out = dialog();
        // The cash-in total is shown with a trailing ".0". After the 20 is paid in, the dialog
        // reopens showing it.
        app.waitFor(() -> ((TextView) out.findViewById(R.id.tvCashIn)).getText().toString().equals("20.0"));
        ((RadioButton) out.findViewById(R.id.btnrad_set_cash_out)).setChecked(true);
        fill(out, R.id.ed_set_cio_sum, "5");
        out.findViewById(R.id.btn_set_cio_OK).performClick();
        Dialog shown = dialog();
        // 20 paid in minus 5 paid out gives 15.0 in the register.
        app.waitFor(() -> ((TextView) shown.findViewById(R.id.tvCashInsafe)).getText().toString().equals("15.0"));
        shown.findViewById(R.id.btn_set_cio_cancel).performClick();
        waitPaper("SUMA INTRODUSA +20.00 .*SUMA SCOASA +5.00 ");

        menu(R.id.mnu_SaleSetClientCIF);
        Dialog cif = dialog();
        // The tax number and the invoice checkbox make the next receipt print the FACTURA header
        // with this CIF, followed by the free text.
        fill(cif, R.id.ed_clientTaxNumber, "RO123");
        ((CheckBox) cif.findViewById(R.id.chk_clientPrintInvoice)).setChecked(true);
        cif.findViewById(R.id.btn_clientOK).performClick();
        menu(R.id.mnu_SaleSetFreeFiscText);
        Dialog txt = dialog();
        fill(txt, R.id.ed_FreeFiscalText, "THANK YOU");
        txt.findViewById(R.id.btn_freetxtOK).performClick();
        sellPlu("1");
        app.click(R.id.btn_Sale);
        waitPaper("FACTURA\nCIF CLIENT: RO123\n.*THANK YOU\nBREAD");

        menu(R.id.mnu_SaleSetCashier);
        Dialog warning = dialog();
        // android.R.id.message is the standard message view of an AlertDialog. The warning names
        // the operator whose receipt is still open.
        String message = ((TextView) warning.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("You have an open document from an operator:1"));
        press(warning, DialogInterface.BUTTON_NEGATIVE);
        menu(R.id.mnu_FreeSale);
        // Free sale is page 1 of the pager and the PIN pad settings are page 3.
        assertEquals(1, page());
        menu(R.id.mnu_Pinpad);
        assertEquals(3, page());
        app.click(R.id.chkbx_use_pinpad);
        // The default of true means this only passes if the click stored false. While it is false,
        // the receipt-copy switch is disabled.
        assertFalse(prefs().getBoolean(PagePinpadFragment.USE_PINPAD, true));
        assertFalse(app.activity.findViewById(R.id.sw_print_pinpad_rec_copy).isEnabled());
    }

    /** Barcode search in the PLU table read on the PLU page; the cashier changes with no receipt open. */
    @Test
    public void barcodeFindsThePluAndCashierChanges() throws Exception {
        startSale();
        app.open(R.id.nav_plu_items);
        ((BottomNavigationView) app.activity.findViewById(R.id.navi_bottom_plu)).setSelectedItemId(R.id.navigation_items_read);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.mnu_read_all_items));
        // itemsPLU is a static list read from the device. The wait needs exactly the one PLU that
        // carries the barcode stored in startSale.
        app.waitFor(() -> PageItemsPLU_Fragment.itemsPLU.size() == 1
                && PageItemsPLU_Fragment.itemsPLU.get(0).getBar1().equals("1234567"));
        app.open(R.id.nav_sale_mode);

        menu(R.id.mnu_SaleSetCashier);
        Dialog cashier = dialog();
        ((Spinner) cashier.findViewById(R.id.sp_cashierOperator)).setSelection(1);
        fill(cashier, R.id.ed_cashierPass, "2");
        cashier.findViewById(R.id.btn_cashierOK).performClick();
        assertTrue(app.text(R.id.tv_toolbar), app.text(R.id.tv_toolbar).endsWith("OPERATOR 2"));

        menu(R.id.mnu_barcode);
        Dialog search = dialog();
        // The search dialog's text field is found through its decor view and given the barcode of
        // PLU 5.
        AppDriver.firstEdit(search.getWindow().getDecorView()).setText("1234567");
        press(search, DialogInterface.BUTTON_POSITIVE);
        Dialog qty = dialog();
        qty.findViewById(R.id.btn_setQTYOK).performClick();
        app.click(R.id.btn_Sale);
        waitPaper("OPERATOR 2 +OPERATOR 2\nBREAD");
    }

    /** Editing an earlier PLU line opens that line's article; a discount with two dots is refused. */
    @Test
    public void editingAnEarlierPluLineKeepsItsArticle() throws Exception {
        startSale();
        // PLU 6 goes to the device through the app's own task, and settle waits for it before
        // selling.
        MainActivity.myTask.runTask(fd -> new cmdItems(fd).setItem("6", "1", "1", "1", "0", "1.00", "", "",
                "", "", "", "", "MILK", "0", "", ""));
        app.settle();
        sellPlu("1");
        app.type(R.id.ed_AddSale, "6");
        app.click(R.id.btn_add_PLU);
        dialog().findViewById(R.id.btn_setQTYOK).performClick();
        app.idle();
        ((ListView) app.activity.findViewById(R.id.lv_sale_list)).performItemClick(null, 0, 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Dialog edit = dialog();
        fill(edit, R.id.ed_setNewQTY, "2");
        fill(edit, R.id.ed_AddToSaleDiscSur, "1..");
        edit.findViewById(R.id.btn_setQTYOK).performClick();
        // A discount of "1.." is refused, so the dialog stays open and nothing is changed.
        assertTrue(edit.isShowing());
        fill(edit, R.id.ed_AddToSaleDiscSur, "0");
        edit.findViewById(R.id.btn_setQTYOK).performClick();
        app.idle();
        app.click(R.id.btn_Sale);
        // The edited BREAD line keeps PLU 5 with quantity 2 and prints before MILK.
        waitPaper("BREAD\n2.000 x 2.50 +5.00 A\nMILK");
    }

    /** The free-sale editor refuses a wrong price and quantity, then sends new and edited lines back. */
    @Test
    public void freeSaleEditorValidatesAndSendsTheLineBack() throws Exception {
        startSale();
        app.click(R.id.btn_add_PLU);
        assertEquals(1, page());
        app.type(R.id.ed_freeSaleName, "TEA");
        // "1.2.3" is not a valid price. The line is refused with a toast, and the page stays 1.
        app.type(R.id.ed_FreeSalePrice, "1.2.3");
        app.click(R.id.btn_SaleSetItem);
        assertEquals(app.activity.getString(R.string.wrong_price_msg), ShadowToast.getTextOfLatestToast());
        app.type(R.id.ed_FreeSalePrice, "4");
        // A quantity of 0 is refused the same way.
        app.type(R.id.ed_FreeSaleQTY, "0");
        app.click(R.id.btn_SaleSetItem);
        assertEquals(app.activity.getString(R.string.wrong_qty_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, page());
        app.type(R.id.ed_FreeSaleQTY, "2");
        // Valid input returns to page 0 and adds 2 × 4.00 = 8.00.
        app.click(R.id.btn_SaleSetItem);
        assertEquals(0, page());
        app.waitFor(() -> total().equals("8.00"));

        ListView list = app.activity.findViewById(R.id.lv_sale_list);
        // Confirming on the free line reloads its name and values into page 1 for editing.
        list.performItemClick(null, 0, 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("TEA", app.text(R.id.ed_freeSaleName));
        app.type(R.id.ed_FreeSalePrice, "5");
        // Saving the edit replaces the line rather than adding one: 2 × 5.00 = 10.00 with one list
        // entry.
        app.click(R.id.btn_SaleSetItem);
        app.waitFor(() -> total().equals("10.00"));
        assertEquals(1, list.getCount());
        app.click(R.id.btn_Sale);
        waitPaper("TEA\n2.000 x 5.00 +10.00 B");
    }

    /** The settings page shows the open receipt, pays the rest in cash and closes; cancels another. */
    @Test
    public void settingsPageShowsTheReceiptClosesItWithCashAndCancels() throws Exception {
        startSale();
        sellPlu("2");
        app.click(R.id.btn_Sale);
        waitPaper("BREAD");
        menu(R.id.mnu_SaleSettings);
        app.waitFor(() -> app.text(R.id.tvMessage).equals("Receipt is open"));
        // Item count, total and amount paid are joined into one string, read from the open receipt
        // of one line, 2 × 2.50.
        assertEquals("1 5.00 0.00", app.text(R.id.tvItemCnt) + " " + app.text(R.id.tvTotalAmount) + " " + app.text(R.id.tvSumPayed));
        app.click(R.id.btn_close_rec);
        // Confirming closes the receipt, paying the unpaid 5.00 in cash.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        app.waitFor(() -> app.text(R.id.tvMessage).equals("Receipt is closed"));
        assertTrue(app.printed(), app.printed().matches("(?s).*NUMERAR +5.00\nTOTAL +5.00\n.*BON FISCAL\n"));

        ViewPager pager = app.activity.findViewById(R.id.pageSaleMode);
        // Returns to the sale page (0) to sell again. Page 2 is the settings page.
        pager.setCurrentItem(0);
        sellPlu("1");
        app.click(R.id.btn_Sale);
        // Waits for the line to print, so the settings page finds an open receipt.
        app.waitFor(() -> app.printed().endsWith("2.50 A\n"));
        pager.setCurrentItem(2);
        app.waitFor(() -> app.text(R.id.tvMessage).equals("Receipt is open"));
        app.click(R.id.btnCancelRec);
        app.waitFor(() -> app.text(R.id.tvMessage).equals("Receipt is closed"));
        assertTrue(app.printed(), app.printed().endsWith("BON FISCAL ANULAT\n"));
    }

    /** On the BlueCash product the PIN-pad page stores its settings, and a card TOTAL goes to the PIN pad. */
    @Test
    public void pinpadPageStoresItsSettingsOnBlueCash() throws Exception {
        startSale(true);
        menu(R.id.mnu_Pinpad);
        app.click(R.id.chkbx_use_pinpad);
        assertTrue(app.activity.findViewById(R.id.sw_print_pinpad_rec_copy).isEnabled());
        // The receipt-copy switch is enabled only once the PIN pad checkbox is on. These clicks
        // turn on the copy and header options.
        app.click(R.id.sw_print_pinpad_rec_copy);
        app.click(R.id.sw_pinpadNonFiscHeader);
        ((Spinner) app.activity.findViewById(R.id.spPinpadRec)).setSelection(0);
        app.idle();
        // Each read defaults to false, so the check only passes if true was stored for all four
        // keys.
        assertTrue(prefs().getBoolean(PagePinpadFragment.USE_PINPAD, false)
                && prefs().getBoolean(PagePinpadFragment.PRINT_PINPAD_REC_COPY, false)
                && prefs().getBoolean(PagePinpadFragment.PRINT_PINPAD_REC_HEADER, false)
                && prefs().getBoolean(PagePinpadFragment.PRINT_PINPAD_REC_IN_FISC_REC, false));

        // Leaving and reopening Sale mode shows the checkbox rebuilt from the stored preference.
        app.open(R.id.nav_plu_items);
        app.open(R.id.nav_sale_mode);
        assertTrue(((CheckBox) app.activity.findViewById(R.id.chkbx_use_pinpad)).isChecked());
        sellPlu("1");
        ((Spinner) app.activity.findViewById(R.id.sp_payment_type)).setSelection(1);
        app.click(R.id.btn_SaleTotal);
        app.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        Intent pinpad = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(PinpadActivity.class.getName(), pinpad.getComponent().getClassName());
        // The 2.50 due is sent in hundredths: 250.
        assertEquals(250, pinpad.getIntExtra("EXTRA_AMOUNT_TO_PAY", 0));
    }
}
