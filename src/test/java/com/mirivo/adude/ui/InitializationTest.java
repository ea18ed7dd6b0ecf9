/*
 * Runs each tab of the drawer's Initialization section against a FiscalDeviceStub, through an
 * AppDriver that each test builds and logs in, either as operator 1 or as the service man. The app
 * sends device commands from a background executor, so after each action that talks to the device
 * the test calls sync(), which drains that executor and lets the main looper run the posted
 * results before anything is asserted. Several tests then open a second client with probe() and
 * read device variables through command 255, to check what the device really stored rather than
 * what the page shows.
 */
package com.mirivo.adude.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mirivo.adude.R;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.ui.adapters.IdNameListModel;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The drawer's Initialization section and its service pages, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitializationTest {

    /**
     * Each test creates its own driver, so each gets a new stub on its own port, an empty print
     * file and a fresh activity.
     */
    private AppDriver app;

    /**
     * The service and FUVAS flags are static and the tests share one process, so they are cleared
     * here as well as at the next start; closing the driver settles queued device work before the
     * activity is destroyed.
     */
    @After
    public void tearDown() throws Exception {
        PageServiceFragment.isSERV = false;
        PageServiceFragment.isServiceActive = false;
        TaskFP.isFUVAS = false;
        app.close();
    }

    /**
     * The date field is cleared first so that the read from the device visibly refills it; the
     * stub answers with its running clock, compared against today in dd-MM-yy.
     */
    @Test
    public void dateTimeReadsBothClocksAndSetsTheDevices() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        app.open(R.id.nav_initialization);
        tab(0);
        app.type(R.id.ed_Date, "");
        app.click(R.id.btn_readDateTime_FiscalDevice);
        sync();
        assertEquals(new SimpleDateFormat("dd-MM-yy").format(new Date()), app.text(R.id.ed_Date));
        app.click(R.id.ed_Date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so the month argument 1 is read back later as 02 in
        // the dd-MM-yy date field.
        picker.updateDate(2031, 1, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        app.type(R.id.ed_Time, "10:20:30");
        app.click(R.id.btn_setDateTime);
        sync();
        // Reading the Android clock overwrites the field with today, so the device read that
        // follows must bring back the value set above for the next assertion to pass.
        app.click(R.id.btn_readDateTime_Android);
        assertEquals(new SimpleDateFormat("dd-MM-yy").format(new Date()), app.text(R.id.ed_Date));
        app.click(R.id.btn_readDateTime_FiscalDevice);
        sync();
        assertEquals("03-02-31", app.text(R.id.ed_Date));
        // Only the hour and the tens of minutes are compared, since the device clock keeps running
        // after the set and the seconds, or even the minute, can move on.
        assertTrue(app.text(R.id.ed_Time), app.text(R.id.ed_Time).startsWith("10:2"));
        // A yyyy/MM/dd text does not fit the field's format, so the app reports the parse failure
        // in a dialog, whose message lastMessage reads.
        app.type(R.id.ed_Date, "2031/02/03");
        app.click(R.id.btn_setDateTime);
        sync();
        assertTrue(lastMessage(), lastMessage().contains("Unparseable date"));
    }

    /**
     * A fresh stub allows 30 header changes, and the confirmed save of one edited line lowers the
     * counter to 29.
     */
    @Test
    public void headerAndFooterLinesAreReadAndSaved() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        app.open(R.id.nav_initialization);
        tab(1);
        sync();
        assertEquals("30", app.text(R.id.tvHeaderChangesRem));
        app.click(R.id.btn_readHeader);
        app.click(R.id.btn_readFooter);
        sync();
        ListView header = app.activity.findViewById(R.id.lvHeaderLines);
        assertEquals(10, header.getAdapter().getCount());
        clickItem(R.id.lvHeaderLines, 0);
        editAndConfirm("MY SHOP");
        app.click(R.id.btn_saveHeaderLines);
        confirm();
        sync();
        assertEquals("29", app.text(R.id.tvHeaderChangesRem));
        clickItem(R.id.lvFooterLines, 1);
        editAndConfirm("THANK YOU");
        clickItem(R.id.lvFooterLines, 1);
        editAndConfirm("");
        clickItem(R.id.lvFooterLines, 2);
        editAndConfirm("BYE");
        sync();
        // Both lists are read again from the device, so the assertions check values after a fresh
        // read rather than the rows just edited.
        app.click(R.id.btn_readHeader);
        app.click(R.id.btn_readFooter);
        sync();
        assertEquals("MY SHOP", line(R.id.lvHeaderLines, 0));
        assertEquals("", line(R.id.lvFooterLines, 1));
        assertEquals("BYE", line(R.id.lvFooterLines, 2));
    }

    /**
     * A 40 by 20 PNG is written to a temp file and handed back as the result of the app's
     * ACTION_GET_CONTENT request, since Robolectric only records the started activity.
     */
    @Test
    public void logoAndStampAreUploadedAndTheStampPrinted() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        app.open(R.id.nav_initialization);
        tab(2);
        File image = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Uploading before any image is chosen must be refused with a toast.
        app.click(R.id.btnLogoUpload);
        assertEquals("Image file missing…", ShadowToast.getTextOfLatestToast());
        app.click(R.id.btnOpenImage);
        Intent pick = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        app.idle();
        // The image's pixel size shows once the result has been handled; idle runs that callback
        // on the main looper.
        assertEquals("Size XY:40,20", app.text(R.id.tvImage));
        app.click(R.id.btnLogoUpload);
        sync();
        // A four-letter extension breaks the 8.3 rule and is refused with a toast; the next name,
        // stamp1.bmp, passes.
        app.type(R.id.edStampName, "stamp1.bitmap");
        app.click(R.id.btnStampUpload);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Use stamp filename in format 8.3"));
        app.type(R.id.edStampName, "stamp1.bmp");
        app.click(R.id.btnStampUpload);
        app.click(R.id.btnPrintStamp);
        sync();
        // The stub prints the stamp and the logo with their byte counts, so the file's length is
        // taken before the file is deleted.
        long size = image.length();
        image.delete();
        assertTrue(app.printed(), app.printed().contains("[STAMP stamp1.bmp " + size + " bytes]"));
        // The logo is printed from a second client: LogoPrint is set through command 255 and
        // command38Variant0Version0 is then sent, after which the print file must name the logo
        // with the same byte count.
        FiscalDevice probe = probe();
        probe.Command255Write(FiscalDevice.cmd255Name.LogoPrint, "", "1");
        probe.command38Variant0Version0();
        assertTrue(app.printed(), app.printed().contains("[LOGO " + size + " bytes]"));
    }

    /**
     * A fresh stub reports contrast position 2. After saving, the contrast spinner is disabled,
     * and the lines to feed must land both in the app preferences and in
     * MainActivity.fLinesToFeed.
     */
    @Test
    public void printConfigurationIsReadAndSaved() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        app.open(R.id.nav_initialization);
        tab(3);
        sync();
        Spinner contrast = app.activity.findViewById(R.id.sp_PrintContrast);
        assertEquals(2, contrast.getSelectedItemPosition());
        contrast.setSelection(7);
        app.type(R.id.edExchangeRate, "4.97500");
        app.click(R.id.chkbxAltCurrency);
        app.click(R.id.chkbxPrintLogo);
        select(R.id.sp_lines_to_feed, 3);
        app.click(R.id.btn_SavePrintConfiguration);
        sync();
        assertFalse(contrast.isEnabled());
        assertEquals(3, MainActivity.app_preferences.getInt(MainActivity.LINES_FEED_PAPER, 0));
        assertEquals(3, MainActivity.fLinesToFeed);
        // Switching to tab 4 and back, followed by a sync, lets the page load again, so the
        // assertions below check what was saved rather than widget state left from the edits.
        tab(4);
        tab(3);
        sync();
        assertEquals(7, contrast.getSelectedItemPosition());
        assertEquals("4.97500", app.text(R.id.edExchangeRate));
        assertTrue(((android.widget.CheckBox) app.activity.findViewById(R.id.chkbxAltCurrency)).isChecked());
        assertTrue(((android.widget.CheckBox) app.activity.findViewById(R.id.chkbxPrintLogo)).isChecked());
    }

    /**
     * A WP-65MX logged in as the service man has its logo and stamp page replaced by
     * NotSupportedFragment, and tab 3 holds the vending, sale server and time settings.
     */
    @Test
    public void vendingConfigurationInServiceMode() throws Exception {
        app = new AppDriver("WP-65MX");
        serviceLogin("1234");
        assertTrue(app.current().getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NotSupportedFragment));    // logo and stamp
        tab(3);
        sync();
        assertEquals("2", app.text(R.id.ed_time_zone));
        select(R.id.sp_vending_iface, 3);
        sync();
        app.type(R.id.ed_executive_ver, "2");
        app.click(R.id.btn_save_vending_iface);
        confirm();
        sync();
        app.click(R.id.btn_read_vending_interface);
        sync();
        // The spinner is moved to 0 locally before the read, so position 3 can only come from what
        // the device saved.
        select(R.id.sp_vending_iface, 0);
        app.click(R.id.btn_read_vending_interface);
        sync();
        assertEquals(3, ((Spinner) app.activity.findViewById(R.id.sp_vending_iface)).getSelectedItemPosition());

        select(R.id.sp_payment_metod, 1);
        sync();
        app.type(R.id.ed_price_limit, "5.50");
        // The price limit has no save button; it is sent on the editor's Done action, which done()
        // fires directly.
        done(R.id.ed_price_limit);
        select(R.id.sp_price_mul, 2);
        sync();
        app.type(R.id.et_ip_address1, "10.0.0.1:8080");
        app.type(R.id.ed_sale_server_period, "60");
        app.click(R.id.btn_save_sale_server_adr);
        app.type(R.id.ed_time_zone, "3");
        done(R.id.ed_time_zone);
        app.type(R.id.ed_time_server, "ntp.local");
        done(R.id.ed_time_server);
        sync();
        // The address is cleared before the read, so the value asserted next must come from the
        // device.
        app.type(R.id.et_ip_address1, "");
        app.click(R.id.btn_sale_servers_read);
        sync();
        assertEquals("10.0.0.1:8080", app.text(R.id.et_ip_address1));
        assertEquals("60", app.text(R.id.ed_sale_server_period));

        // The event manager opens as a dialog with its own buttons: a message is entered, then
        // synchronize is pressed, and a done toast is expected once the queued commands finish.
        app.click(R.id.btn_service_event_manager);
        Dialog events = ShadowDialog.getLatestDialog();
        ((EditText) events.findViewById(R.id.ed_edit_fuvas_event_msg)).setText("door opened");
        events.findViewById(R.id.btn_enter_fuvas_event).performClick();
        events.findViewById(R.id.btn_synchronize_fuvas_event).performClick();
        sync();
        assertEquals(app.activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());

        // The multiplier is stored as the text of the chosen entry, so the expected value is taken
        // from the same array resource at position 2.
        String mul = app.activity.getResources().getStringArray(R.array.array_0_5__100)[2];
        // Values are read back through a second client with command 255; the index is "1" for the
        // vending price values and empty for the others.
        FiscalDevice probe = probe();
        assertEquals("5.50", var(probe, FiscalDevice.cmd255Name.VendPriceLimit, "1"));
        assertEquals(mul, var(probe, FiscalDevice.cmd255Name.VendPriceMultp, "1"));
        assertEquals("2", var(probe, FiscalDevice.cmd255Name.VersionExecutive, ""));
        assertEquals("3", var(probe, FiscalDevice.cmd255Name.TimeZone, ""));
        assertEquals("ntp.local", var(probe, FiscalDevice.cmd255Name.TimeServerAddress, ""));
    }

    /**
     * A fresh stub reports a barcode mask of 27. The logical number is cleared and the tabs
     * switched away and back, so the 7 read back must come from the device.
     */
    @Test
    public void deviceConfigurationIsReadAndSaved() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        app.open(R.id.nav_initialization);
        tab(4);
        sync();
        assertEquals("27", app.text(R.id.ed_barcode_mask));
        app.type(R.id.ed_logical_number, "7");
        select(R.id.sp_BarcodeCnt, 2);
        app.click(R.id.chbLogRep);
        app.click(R.id.btn_SetDevSetting);
        sync();
        app.type(R.id.ed_logical_number, "");
        tab(5);
        tab(4);
        sync();
        assertEquals("7", app.text(R.id.ed_logical_number));
        assertEquals(2, ((Spinner) app.activity.findViewById(R.id.sp_BarcodeCnt)).getSelectedItemPosition());
        assertTrue(((android.widget.CheckBox) app.activity.findViewById(R.id.chbLogRep)).isChecked());
    }

    /**
     * A fresh stub allows 51 VAT changes and a successful set uses one, leaving 50.
     */
    @Test
    public void vatRatesAreReadAndSet() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        app.open(R.id.nav_initialization);
        tab(5);
        sync();
        // a fresh device is not VAT registered: A..D show 0.00, locked and disabled; only E stays open
        assertEquals("51", app.text(R.id.tvNumVatChanges));
        assertEquals("0.00", app.text(R.id.ed_VAT_A));
        assertFalse(app.activity.findViewById(R.id.sp_VAT_A).isEnabled());
        assertTrue(app.activity.findViewById(R.id.ed_VAT_E).isEnabled());
        app.type(R.id.ed_VAT_E, "5.00");
        app.click(R.id.btnSetVAT);
        sync();
        assertEquals("50", app.text(R.id.tvNumVatChanges));
        FiscalDevice probe = probe();
        // Rates A and E are read back at indexes 0 and 4 through a second client.
        assertEquals("10002", var(probe, FiscalDevice.cmd255Name.valVat, "0"));
        assertEquals("500", var(probe, FiscalDevice.cmd255Name.valVat, "4"));
    }

    /**
     * The service page starts in normal mode with service mode active, so its button reads
     * Deactivate and only the training mode button is enabled.
     */
    @Test
    public void serviceSettingsWithTheServicePassword() throws Exception {
        app = new AppDriver();
        serviceLogin("1234");
        tab(6);
        sync();
        // the page shows the active service mode, in normal mode
        assertEquals("Deactivate", app.text(R.id.btn_ActivatePassword));
        assertTrue(app.activity.findViewById(R.id.btn_TestReceipts).isEnabled());
        assertTrue(app.activity.findViewById(R.id.btn_EnterTrainingMode).isEnabled());
        assertFalse(app.activity.findViewById(R.id.btn_EnterNormalMode).isEnabled());
        app.type(R.id.ed_OldServPass, "1234");
        app.type(R.id.ed_NewServPass, "4321");
        app.click(R.id.btnSetPass);
        sync();
        assertEquals("4321", app.text(R.id.ed_ServPass));
        // With the page showing Deactivate, this button turns service mode off; pressing it again
        // with the new password turns it back on, as the isServiceActive checks show.
        app.click(R.id.btn_ActivatePassword);
        sync();
        assertFalse(PageServiceFragment.isServiceActive);
        app.type(R.id.ed_ServPass, "4321");
        app.click(R.id.btn_ActivatePassword);
        sync();
        assertTrue(PageServiceFragment.isServiceActive);
        app.click(R.id.btn_TestReceipts);
        sync();
        assertTrue(app.printed(), app.printed().contains("BON DE TEST"));
        // Entering training mode must enable the normal mode button, and entering normal mode must
        // enable the training mode button again.
        app.click(R.id.btn_EnterTrainingMode);
        sync();
        assertTrue(app.activity.findViewById(R.id.btn_EnterNormalMode).isEnabled());
        app.click(R.id.btn_EnterNormalMode);
        sync();
        assertTrue(app.activity.findViewById(R.id.btn_EnterTrainingMode).isEnabled());
        app.click(R.id.btn_CloseEJ);
        confirm();
        sync();
        assertTrue(app.printed(), app.printed().contains("JURNAL ELECTRONIC INCHIS"));
        // Factory reset passes when no error dialog titled with the app's title is left showing. A
        // second client then sends command253Variant0Version0 with 1234, the password from before
        // the change, and the test fails if that call throws.
        app.click(R.id.btn_FactoryReset);
        confirm();
        sync();
        assertNull(errorDialog());
        FiscalDevice probe = probe();
        probe.command253Variant0Version0("1234");
    }

    /**
     * A header line is saved first. The fiscalization page, opened from tab 6, then takes a serial
     * and afterwards the fiscal memory and tax numbers, each step asking for confirmation. The
     * stub prints a fiscalization receipt with the tax number, and the app keeps the fiscal memory
     * number in MainActivity.mFMnumber.
     */
    @Test
    public void fiscalizationSetsTheSerialAndFiscalizes() throws Exception {
        app = new AppDriver();
        serviceLogin("1234");
        tab(1);
        app.click(R.id.btn_readHeader);
        sync();
        clickItem(R.id.lvHeaderLines, 0);
        editAndConfirm("MY SHOP");
        app.click(R.id.btn_saveHeaderLines);
        confirm();
        tab(6);
        app.click(R.id.btn_fiscalization);
        sync();
        app.type(R.id.ed_Serial, "DT123456");
        app.click(R.id.btn_SetSerial);
        confirm();
        sync();
        app.type(R.id.ed_FMnumber, "12345678");
        app.type(R.id.ed_TAXNumber, "RO123");
        app.click(R.id.btn_Fiscalize);
        confirm();
        sync();
        assertTrue(app.printed(), app.printed().contains("FISCALIZARE"));
        assertTrue(app.printed(), app.printed().contains("CIF: RO123"));
        assertEquals("12345678", MainActivity.mFMnumber);
        FiscalDevice probe = probe();
        assertEquals("DT123456", var(probe, FiscalDevice.cmd255Name.IDnumber, ""));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as the service man with the given service password; returns when Initialization shows. */
    private void serviceLogin(String password) {
        // Ticking the service man box sends the login to the service password page. Waiting for
        // seven tabs makes sure the service settings tab at index 6 exists before a test selects
        // it.
        app.start();
        app.connect();
        app.click(R.id.chbxServiceMan);
        app.click(R.id.btnLogin);
        app.type(R.id.ed_ServPass, password);
        app.click(R.id.btn_ActivatePassword);
        app.waitFor(() -> app.current() instanceof TabsFragmentInitialization
                && ((TabLayout) app.activity.findViewById(R.id.tl_fm_rep)).getTabCount() == 7);
    }

    /**
     * Selecting a tab swaps its page fragment in, and idle runs that change so the page's views
     * can be found by id.
     */
    private void tab(int index) {
        ((TabLayout) app.activity.findViewById(R.id.tl_fm_rep)).getTabAt(index).select();
        app.idle();
    }

    /** Waits until every device task queued so far has run and posted its results. */
    private void sync() {
        // settle waits twice for the device executor, and frame then lets time pass, so delayed
        // posts such as spinner selection events run as well.
        app.settle();
        frame();
    }

    /** Lets a frame pass (layouts, spinner selection events). */
    private void frame() {
        // idleFor moves the paused main looper's clock on by 50 ms and runs every message due by
        // then, delayed ones included, which plain idle does not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The spinner's listener runs from the main looper, not inside setSelection, so a frame is let
     * pass.
     */
    private void select(int spinner, int position) {
        ((Spinner) app.activity.findViewById(spinner)).setSelection(position);
        frame();
    }

    /**
     * Fires the editor action directly, as the keyboard would on Done; the page reacts to
     * IME_ACTION_DONE.
     */
    private void done(int edit) {
        ((EditText) app.activity.findViewById(edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.idle();
    }


    private void clickItem(int list, int position) {
        ListView lv = app.activity.findViewById(list);
        // performItemClick calls the list's item listener even with a null view; the tests then
        // expect an edit dialog, which editAndConfirm fills.
        lv.performItemClick(null, position, position);
        app.idle();
    }

    private String line(int list, int position) {
        // The list rows are IdNameListModel items, and a line's text is their getpName.
        return ((IdNameListModel) ((ListView) app.activity.findViewById(list)).getItemAtPosition(position)).getpName();
    }

    /** Types into the open edit dialog and presses its positive button. */
    private void editAndConfirm(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        // firstEdit walks the dialog's decor view depth first, so for a dialog with several fields
        // this fills the first one.
        AppDriver.firstEdit(d.getWindow().getDecorView()).setText(value);
        confirm();
    }


    private void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a platform or an AppCompat AlertDialog, so the positive button
        // is taken from whichever of the two it is.
        View yes = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        app.idle();
    }

    /** The message of the latest dialog. */
    private String lastMessage() {
        TextView m = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // An empty text stands for a dialog without a message view, so an assertion on it fails
        // with a readable message.
        return m == null ? "" : m.getText().toString();
    }

    /** The message of an error dialog still showing, or null. */
    private String errorDialog() {
        // Error dialogs are recognised by an AppCompat title equal to the app's title; dialogs
        // already dismissed are skipped by isShowing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
            if (d.isShowing() && title != null && title.getText().toString().equals(app.activity.getString(R.string.app_title)))
                return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        }
        return null;
    }

    /** A second client on the stand-in (it takes the device over from the app). */
    private FiscalDevice probe() throws Exception {
        // A new socket to the stub is opened and the model detected over it; the empty anonymous
        // subclass lets the test build a FiscalDevice on the detected transport.
        Socket s = new Socket("127.0.0.1", app.device.getPort());
        FDModelDetector d = new FDModelDetector(s.getInputStream(), s.getOutputStream());
        d.detectConnectedModel();
        return new FiscalDevice(d.getTransportProtocol()) {};
    }

    private static String var(FiscalDevice fd, FiscalDevice.cmd255Name name, String index) throws Exception {
        return fd.Command255Read(name, index).get("VarValue");
    }
}
