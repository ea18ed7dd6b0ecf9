/*
 * Robolectric tests of the drawer's Reports section. setUp logs in, runs a 9.00 cash sale on
 * MainActivity.myTask and opens Reports. A test moves to a tab with tab(), which keeps page
 * pointing at the visible child fragment, then drives that page's views through v, click, select
 * and type. click and run end in drain, which fails the test on any error dialog still showing.
 * Results are checked on the page's fields, on the text app.printed() returns, and on files
 * written after picker answers. These include folders served as document trees by FolderProvider.
 */
package com.mirivo.adude.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.FiscalSale;
import com.mirivo.adude.cmd.FiscalSale.DiscountType;
import com.mirivo.adude.cmd.NonFiscalReceipt;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.cmd.cmdReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's Reports section, from the app's start against the fiscal device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Created in setUp and closed in tearDown.
     */
    private AppDriver app;
    /**
     * Set by tab to the visible child page; v reads views from it, so tab must run before the view
     * helpers.
     */
    private Fragment page;

    /** An invoice: tea 3.00 in group A, paid by card. */
    private static final FiscalRunnable INVOICE = fd -> {
        FiscalSale invoice = new FiscalSale(fd);
        invoice.open("1", "1", "1", true, "RO123");
        invoice.add("Tea", "1", "1", "3.00", "1.000", DiscountType.noDiscount, "0.00", "buc");
        invoice.saleTotal(FiscalSale.PaymentType.CARD, "");
        invoice.close(0);
    };

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        // Bread 2 x 2.50 in group A, milk 4.00 in group B, paid in cash: 9.00
        run(fd -> {
            FiscalSale sale = new FiscalSale(fd);
            sale.open("1", "1", "1", false, "");
            // Bread 2 × 2.50 = 5.00, plus milk 4.00, gives the day's 9.00 that later reports and
            // exports expect.
            sale.add("Bread", "1", "1", "2.50", "2.000", DiscountType.noDiscount, "0.00", "buc");
            sale.add("Milk", "2", "1", "4.00", "1.000", DiscountType.noDiscount, "0.00", "l");
            sale.saleTotal(FiscalSale.PaymentType.CASH, "");
            sale.close(0);
        });
        app.open(R.id.nav_reports);
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** Runs a job on the app's device task and waits for it. */
    private void run(FiscalRunnable job) {
        // runTask only queues the job; drain waits for it and for what it posted to the UI.
        MainActivity.myTask.runTask(job);
        drain();
    }

    /** Waits for the tasks queued so far and runs what they posted; fails on an error dialog. */
    private void drain() {
        // After settle and idle, the latest dialog is checked. An AlertDialog still showing means
        // the device reported an error, and its message becomes the failure.
        app.settle();
        app.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog && d.isShowing())
            fail(((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    /** Swipes tab by tab to the page (so it is resumed before it shows, as its refresh needs). */
    private void tab(int position) {
        // Only moves forward from the selected tab, one tab at a time, with a layout pass and a
        // drain at each step. A position at or before the current tab selects nothing and only
        // rescans for page.
        TabLayout tabs = app.activity.findViewById(R.id.tl_fm_rep);
        for (int i = tabs.getSelectedTabPosition() + 1; i <= position; i++) {
            tabs.getTabAt(i).select();
            layout();
            drain();
        }
        // Takes the child fragment whose user-visible hint is set; if several had it, the last one
        // found wins.
        Fragment tabsFragment = app.current();
        for (Fragment f : tabsFragment.getChildFragmentManager().getFragments())
            if (f.getUserVisibleHint())
                page = f;
    }

    private <T extends View> T v(int id) {
        // requireView throws if page has no view yet.
        return page.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        v(id).performClick();
        drain();
    }

    private void select(int spinner, int position) {
        ((Spinner) v(spinner)).setSelection(position);
        // The layout pass lets the spinner deliver its new selection to its listener.
        layout();
    }

    private void type(int id, String text) {
        ((TextView) v(id)).setText(text);
    }

    private void layout() {
        // Measures and lays out the whole window at exactly 1080 by 1920, then idles for the
        // posted work.
        View root = app.activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        app.idle();
    }

    private void zReport() {
        run(fd -> new cmdReport(fd).PrintReport(cmdReport.TypeOfReport.ReportZ));
    }

    /** Answers the document screen the page started with the given Uri; returns the request. */
    private Intent answer(Uri uri) {
        // Answers the next activity the page started for a result with RESULT_OK and the Uri. The
        // request is returned so callers can check the file name it suggested.
        ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        drain();
        return request.intent;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void dailyClosureShowsTheDayAndZStartsANewOne() throws Exception {
        // The card invoice of 3.00 raises the day to 12.00.
        run(INVOICE);
        tab(0);
        click(R.id.btnReportX);
        // the invoice counts once, in the total only
        assertEquals("5.00 4.00 12.00 1", text(R.id.tvTaxA) + " " + text(R.id.tvTaxB) + " " + text(R.id.tvTotal)
                + " " + text(R.id.tvReportNumber));
        click(R.id.btnItemGroupReport);
        click(R.id.btnDepartmentReport);
        // The Z report closes day 1 with the 12.00 total.
        click(R.id.btnReportZ);
        assertEquals("12.00 1", text(R.id.tvTotal) + " " + text(R.id.tvReportNumber));
        click(R.id.btnReportX);
        // The next X starts the new day: a total of 0.00 and report number 2.
        assertEquals("0.00 2", text(R.id.tvTotal) + " " + text(R.id.tvReportNumber));
        String printed = app.printed();
        // The printed reports must come in this order, with the department report's line for DEPT
        // 1 showing 12.00.
        assertTrue(printed, printed.matches("(?s).*RAPORT GRUPE ARTICOLE\n.*RAPORT DEPARTAMENTE\nDEPT 1 +3 / 12\\.00\n"
                + ".*RAPORT Z\n.*"));
    }

    @Test
    public void fiscalMemoryPrintsByZAndByDatesReadsAndSaves() throws Exception {
        // A Z report is made first so Z 1 exists in fiscal memory.
        zReport();
        tab(1);
        type(R.id.edFromZ, "1");
        type(R.id.edToZ, "1");
        click(R.id.btnPrintFMReport);
        select(R.id.sp_fm_report_type, 1);
        click(R.id.btnPrintFMReport);
        // Splitting on the title counts its occurrences: one for each print.
        assertEquals(2, app.printed().split("RAPORT MEMORIE FISCALA SUMAR").length - 1);
        select(R.id.sp_fm_report_type, 0);
        click(R.id.btnReportToFile);
        String lines = text(R.id.ed_TextMonitor);
        // Report to file shows the text in the monitor field, and the day's 9.00 must be in it.
        assertTrue(lines, lines.startsWith("RAPORT MEMORIE FISCALA SUMAR\n") && lines.contains("9.00"));
        File file = File.createTempFile("report", ".mf");
        click(R.id.btn_SaveReprtToMF_File);
        answer(Uri.fromFile(file));
        // The saved file must hold exactly the monitor's text.
        assertEquals(lines, read(file));
        file.delete();
    }

    @Test
    public void journalReadsAndPrintsEachTypeByNumberAndByDateAndSaves() throws Exception {
        // documents 2 to 4: an invoice, a non-fiscal receipt, a cash-in
        run(fd -> {
            INVOICE.run(fd);
            NonFiscalReceipt note = new NonFiscalReceipt(fd);
            note.openNonFiscalReceipt(true);
            note.printNonFiscalText("Note", false, false, false, false, false, 0);
            note.closeNonFiscalReceipt(true, 0);
            note.cashInCashOut(5.0, false);
        });
        zReport();
        tab(2);
        // by number (of document, or of Z report for the Z types): the receipt is document 1 of Z 1
        StringBuilder seen = new StringBuilder();
        // Each of the 11 document types is read and printed by number from Z 1.
        for (int docType = 0; docType < 11; docType++) {
            select(R.id.sp_ej_doc_type, docType);
            type(R.id.ed_from_z_num, "1");
            type(R.id.ed_from_num, "1");
            // The printed length is taken first, so later checks see only what this step added.
            int printed = app.printed().length();
            readAndPrint(docType, seen);
            if (docType == 5) // every document of Z 1 is printed, as it is read
                for (String doc : new String[] {"Bread", "FACTURA", "Note", "SUMA INTRODUSA", "RAPORT Z"})
                    assertTrue(doc, app.printed().substring(printed).contains(doc));
        }
        // the fiscal receipts of Z 1
        select(R.id.sp_ej_doc_type, 1);
        click(R.id.chbxAllForThisZreport);
        int printed = app.printed().length();
        click(R.id.btn_PrintDoc);
        assertTrue(app.printed().substring(printed).contains("Bread"));
        File file = File.createTempFile("journal", ".je");
        click(R.id.btn_SaveReprtToEJ_File);
        // A journal read by number is offered with a .je file name.
        assertTrue(answer(Uri.fromFile(file)).getStringExtra(Intent.EXTRA_TITLE).endsWith(".je"));
        assertEquals(text(R.id.ed_TextMonitor), read(file));
        // by date: from the tax rates' date to now
        click(R.id.chkbx_range_by_num);
        for (int docType = 0; docType < 10; docType++) {
            select(R.id.sp_ej_doc_type, docType);
            readAndPrint(docType, seen);
        }
        // Each entry is "type:marks" followed by "+" when printing added text. The first 11 are by
        // number and the next 10 by date. For example, "8: " read nothing and printed nothing by
        // number, while "8:R+" by date read the receipt and printed.
        assertEquals("0:RINCZ+ 1:R+ 2:Z+ 3:I+ 4:NC+ 5:RINCZ+ 6:ZS+ 7:+ 8: 9:NC+ 10:RINCZ+ "
                + "0:RINCZ+ 1:R+ 2:Z+ 3:I+ 4:NC+ 5:RINCZ 6:ZS+ 7: 8:R+ 9:+ ", seen.toString());
        select(R.id.sp_ej_doc_type, 1);
        click(R.id.btn_ReadEJ);
        file.delete();
        click(R.id.btn_SaveReprtToEJ_File);
        // A journal read by date is offered with a .txt name instead.
        assertTrue(answer(Uri.fromFile(file)).getStringExtra(Intent.EXTRA_TITLE).endsWith(".txt"));
        assertEquals(text(R.id.ed_TextMonitor), read(file));
        file.delete();
    }

    /**
     * Notes what was read (R receipt, I invoice, N non-fiscal receipt, C cash-in, Z report, S checksum) and
     * whether printing printed.
     */
    private void readAndPrint(int docType, StringBuilder seen) throws Exception {
        // Reads the selected type into the monitor field before its text is checked for each
        // document.
        click(R.id.btn_ReadEJ);
        String read = text(R.id.ed_TextMonitor);
        seen.append(docType).append(':');
        for (String mark : new String[] {"RBread", "IFACTURA", "NNote", "CSUMA INTRODUSA", "ZRAPORT Z"})
            if (read.contains(mark.substring(1)))
                seen.append(mark.charAt(0));
        // S is added when the text ends in 32 hexadecimal characters and optional whitespace.
        seen.append(read.matches("(?s).*[0-9A-F]{32}\\s*") ? "S" : "");
        int printed = app.printed().length();
        click(R.id.btn_PrintDoc);
        seen.append(app.printed().length() > printed ? "+ " : " ");
    }

    @Test
    public void otherReportsPrintPluOperatorAndEachEcrReport() throws Exception {
        tab(3);
        // Prints each of the three PLU report types, then operators 1 to 2 and the eight ECR
        // reports.
        for (int pluType = 0; pluType < 3; pluType++) {
            select(R.id.sp_PLUrepType, pluType);
            click(R.id.btn_PLUreport);
        }
        type(R.id.ed_FromOperID, "1");
        type(R.id.ed_ToOperID, "2");
        click(R.id.btn_OperReport);
        for (int report = 0; report < 8; report++) {
            select(R.id.spECRReports, report);
            click(R.id.btnPrintOtherReports);
        }
        String printed = app.printed();
        // Each title is searched from where the previous one was found, so order matters and
        // RAPORT OPERATORI must occur twice. The 9.0 in the safe comes from setUp's cash sale.
        int at = 0;
        for (String title : new String[] {"RAPORT ARTICOLE", "RAPORT STOCURI", "RAPORT VANZARI ARTICOLE",
                "RAPORT OPERATORI", "2 OPERATOR 2", "INFORMATII GENERALE", "METODE DE PLATA", "COTE TVA",
                "BON NEFISCAL\nCash in/Cash out\nCash in safe sum:                 9.0 LEI", "RAPORT COTE TVA",
                "RAPORT ORAR", "RAPORT OPERATORI", "RAPORT PLATI"}) {
            at = printed.indexOf(title, at);
            assertTrue(title + " in " + printed, at >= 0);
        }

        // The Z range dialog's "To" shows the device's current Z number once it has answered.
        String[] z = new String[1];
        run(fd -> z[0] = new cmdInfo(fd).getCurrentZreport());
        Dialog range = ((PageOtherReportsFragment) page).new PrintRangeOfNonFiscalRec(app.activity);
        range.show();
        drain();
        // Parsing and printing the number drops any leading zeros, so the field is compared with
        // the plain number.
        assertEquals(String.valueOf(Integer.valueOf(z[0])), ((TextView) range.findViewById(R.id.ed_ToZ)).getText().toString());
        range.dismiss();

        // The page is left while a report still waits for the device: its "done" has no page to show on.
        CountDownLatch busy = new CountDownLatch(1);
        // The latch blocks the device task, so the PLU report queues behind it while the page is
        // left. Releasing it lets the report finish with no page to show on, and the status
        // fragment must still be current.
        MainActivity.myTask.runTask(fd -> busy.await());
        v(R.id.btn_PLUreport).performClick();
        app.open(R.id.nav_dev_status);
        busy.countDown();
        drain();
        assertTrue(app.current() instanceof DeviceStatusFragment);
    }

    @Test
    public void journalShaCheckPassesSavesAndFailsWhenChanged() throws Exception {
        zReport();
        tab(5);
        type(R.id.ed_ZreporTtoValidate, "1");
        click(R.id.btn_ValidateZ);
        // Z 1 from zReport checks as valid.
        assertEquals(app.activity.getString(R.string.msg_valid_report), text(R.id.tvValidateResult));
        File file = File.createTempFile("journal", ".je");
        click(R.id.btn_SaveValidZ);
        // The saved journal is offered with a name ending in _Z_0001.je.
        assertTrue(answer(Uri.fromFile(file)).getStringExtra(Intent.EXTRA_TITLE).endsWith("_Z_0001.je"));
        String journal = read(file);
        assertEquals(text(R.id.ed_ValidateMonitor), journal);
        // Changing 9.00 to 8.00 in the saved file must make the check from file fail.
        Files.write(file.toPath(), journal.replace("9.00", "8.00").getBytes(StandardCharsets.UTF_8));
        click(R.id.btn_ValidFromFile);
        answer(Uri.fromFile(file));
        assertEquals(app.activity.getString(R.string.msg_invalid_report), text(R.id.tvValidateResult));
        file.delete();
    }

    @Test
    public void anafExportsByDatesAndByZIntoAFolderAndServiceUploadsCertificateAndProfile() throws Exception {
        zReport();
        // log in again as the service man
        app.open(R.id.nav_login);
        app.click(R.id.chbxServiceMan);
        app.click(R.id.btnLogin);
        app.type(R.id.ed_ServPass, "1234");
        app.click(R.id.btn_ActivatePassword);
        app.waitFor(() -> app.current() instanceof TabsFragmentInitialization);
        app.open(R.id.nav_reports);
        tab(4);
        ProviderInfo info = new ProviderInfo();
        info.authority = FolderProvider.AUTHORITY;
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Registers FolderProvider under its authority, exported and guarded by MANAGE_DOCUMENTS,
        // so tree Uris built on that authority resolve to it.
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        File byDates = Files.createTempDirectory("anaf").toFile(), byZ = Files.createTempDirectory("anaf").toFile();
        type(R.id.ed_ANAFstartDate, "01-01-20");
        type(R.id.ed_ANAFstartTime, "00:00:00");
        click(R.id.btn_ANAF_Download);
        // The first download is by start date and time and is written into the byDates folder.
        answer(DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, byDates.getPath()));
        // Spinner position 1 switches the range to Z numbers, here Z 1 to Z 1.
        select(R.id.sp_anaf_range_tyep, 1);
        type(R.id.edANAF_FromZ, "1");
        type(R.id.edANAF_ToZ, "1");
        click(R.id.btn_ANAF_Download);
        answer(DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, byZ.getPath()));
        String[] names = byDates.list();
        assertEquals(1, names.length);
        String xml = read(new File(byDates, names[0]));
        // One XML file, named with Z0001 and eight digits. Its total counts the single 9.00
        // receipt of this test.
        assertTrue(names[0] + xml, names[0].matches(".*_Z0001_\\d{8}\\.xml") && xml.contains("<total receipts=\"1\">9.00</total>"));
        // Both ranges must produce the same file name and content.
        assertEquals(xml, read(new File(byZ, names[0])));

        File cert = File.createTempFile("cert", ".pem"), profile = File.createTempFile("profile", ".txt");
        Files.write(cert.toPath(), new byte[] {1, 2, 3, 4, 5});
        Files.write(profile.toPath(), "ProfileType=1\nProfile_startDate=01-01-26\nProfile_endDate=31-12-26\nisMresetFileActivated=1\n"
                .getBytes(StandardCharsets.UTF_8));
        // The certificate and profile area is visible after the service login.
        assertEquals(View.VISIBLE, v(R.id.lay_cert_profile).getVisibility());
        click(R.id.btnUploadCERT);
        answer(Uri.fromFile(cert));
        click(R.id.btnUploadPROF);
        answer(Uri.fromFile(profile));
        drain();
        // ProfileType 1 is shown as "online", with the profile's start and end dates.
        assertEquals("online 01-01-26 31-12-26", text(R.id.tv_ProfileType) + " " + text(R.id.tv_ProfileActivationDate)
                + " " + text(R.id.tv_ProfileExpirationDate));
        cert.delete();
        profile.delete();
    }

    /** Stand-in for the system's document storage: folders on disk, document ids are their paths. */
    public static class FolderProvider extends DocumentsProvider {
        /**
         * Must match the authority given when the provider is registered in the ANAF test.
         */
        static final String AUTHORITY = "com.mirivo.adude.test.documents";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String createDocument(String parent, String mimeType, String name) {
            // The new document's id is its path inside the parent folder.
            return new File(parent, name).getPath();
        }

        @Override
        public boolean isChildDocument(String parent, String child) {
            // A child is any path under the parent followed by "/".
            return child.startsWith(parent + "/");
        }

        @Override
        public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal)
                throws FileNotFoundException {
            // Opens the file at the id's path in the requested mode.
            return ParcelFileDescriptor.open(new File(id), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor queryRoots(String[] projection) {
            // Returns an empty cursor with no columns; the test needs only folder paths and file
            // opening.
            return new MatrixCursor(new String[0]);
        }

        @Override
        public Cursor queryDocument(String id, String[] projection) {
            return new MatrixCursor(new String[0]);
        }

        @Override
        public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder) {
            return new MatrixCursor(new String[0]);
        }
    }
}
