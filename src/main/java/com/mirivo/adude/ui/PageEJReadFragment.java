/*
 * Lets the user read, save or print documents from a fiscal device's electronic journal (EJ),
 * chosen by document type and by either a number range or a date and time period. Each read or
 * print runs as a FiscalRunnable on MainActivity.myTask, builds a fresh cmdEJ for the device, and
 * posts every widget update back through runOnUiThread. A read collects each document's text in
 * mReportAsText and ends by copying it into edTextMonitor, and saving writes that monitor text to
 * a file the user picks, so a read has to come before a save. initGUI first fetches the receipt
 * and Z report counters into nBon and nLastZ, and the spinner listener uses them as default upper
 * bounds. The spinner position drives every branch, and the same number is passed to
 * cmdEJ.DocTypeInEJ.fromOrdinal.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdEJ;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.PageEjReadFragmentBinding;
import com.mirivo.adude.tools.TextInputDatePicker;
import com.mirivo.adude.tools.TextInputTimePicker;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.material.snackbar.Snackbar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Holds the page state shared by the button listeners, the device tasks they start, and the UI
 * runnables those tasks post back.
 */
public class PageEJReadFragment extends Fragment {

    /**
     * View binding set in onCreateView; every listener and device task reaches the widgets through
     * it, so it must exist before onViewCreated wires the buttons.
     */
    private PageEjReadFragmentBinding binder;

    /**
     * Replaced at the start of every read or print task, so a cancel button's setUserBreak call
     * reaches the most recently started task's command object.
     */
    private cmdEJ myEJ;
    /**
     * Read dialog, created once in onCreateView and reused by every read; fixProgressTitleAndStyle
     * and a fresh cancel button reconfigure it per click, while printing builds its own local
     * dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Global receipt count minus one, as text, filled by initGUI and used as the default upper
     * number for the receipt-type entries.
     */
    private String nBon;
    /**
     * Rebuilt empty on each read click and appended to only inside UI-thread runnables posted by
     * onDocumentRead; the end of the read task copies it into edTextMonitor.
     */
    private StringBuilder mReportAsText;
    /**
     * Current Z report number as text, filled by initGUI and used as the default upper number for
     * the Z-based entries (daily Z, EJ content, LOG and JE files).
     */
    private String nLastZ;
    /**
     * Reset to zero per read; onDocumentRead passes the value before incrementing it, so after the
     * first document the bar shows 0, after the second 1.
     */
    private int mReadedDocsCount;

    // types of documents in EJ
    private static final int ALL_TYPES          = 0;
    private static final int FISC_REC           = 1;
    private static final int DAILY_Z            = 2;
    private static final int INVOICE_REC        = 3;
    private static final int NON_FISCAL_REC     = 4;
    private static final int EJ_CONTENT_BY_Z    = 5;
    private static final int LOG_FILES          = 6;
    private static final int CURRENCY_BUY_REC   = 8;
    private static final int CURRENCY_SELL_REC  = 9;
    /**
     * Position 10 exists only while range-by-number is checked, when rebuildDocTypeSpinner appends
     * "JE files" after the ten labels in docTypeToSearch.
     */
    private static final int JE_FILES           = 10;

    /**
     * Set on every read click: ".je" for daily Z reports and JE files, ".txt" for every other
     * type; only used in the file name suggested by the save button.
     */
    private String mFileExt = ".txt";
    /**
     * Set by the read task to describe what was read, for example a number range 5 to 9 gives
     * "_fromNo_5_toNo_9"; the save button puts it between MainActivity.mFMnumber and mFileExt.
     */
    private String fileNameSfx = "";

    /**
     * Registered as a field initializer so it exists before the fragment starts, which the
     * Activity Result API requires; the document picker's result arrives here.
     */
    ActivityResultLauncher<Intent> mSaveToFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled picker returns another code, and then nothing is written.
                    if (result.getResultCode() == Activity.RESULT_OK)
                        saveToJEFile(result.getData());
                }
            }
    );

    /**
     * Labels at index 0 to 9, whose index matches the constants above; index 7 has no constant and
     * "JE files" is added at index 10 only in number mode.
     */
    private final String[] docTypeToSearch = new String[] {
            "All types",
            "Fiscal receipts",
            "Daily Z reports",
            "Invoice receipts",
            "Nonfiscal receipts",
            "EJ content for Z report",
            "LOG file",
            "CashIn/CashOut receipts",
            "Currency buying receipts",
            "Currency selling receipts"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binder = PageEjReadFragmentBinding.inflate(inflater, container, false);

        // Needs binder, since it reads chkbxRangeByNum to decide whether "JE files" is listed.
        rebuildDocTypeSpinner();
        // Created here rather than per read so the cancel button and onZPeriodRead/onDocumentRead
        // all update the same dialog.
        progressDialog = new ProgressDialog(getContext());

        return binder.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts a device task that fills the counters and default dates; it runs asynchronously,
        // so the listeners below are wired before those defaults arrive.
        initGUI();

        // Opens the system "create document" picker so the user chooses where the last read's text
        // is written.
        binder.btnSaveReprtToEJFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Suggested name, for example the FM number followed by "_fromZNo_12_toZNo_15" and
                // ".je" after reading daily Z reports 12 to 15.
                intent.putExtra(Intent.EXTRA_TITLE, MainActivity.mFMnumber + fileNameSfx + mFileExt);
                // The chosen location comes back through mSaveToFile and is written by
                // saveToJEFile.
                mSaveToFile.launch(intent);
            }
        });

        // Reads the selected documents as text into the monitor, with a cancellable horizontal
        // progress dialog.
        binder.btnReadEJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the counter, buffer and monitor first keeps the output of an earlier
                // read from mixing into this one.
                mReadedDocsCount = 0;
                mReportAsText = new StringBuilder();
                binder.edTextMonitor.setText("");
                fixProgressTitleAndStyle();

                // Extension is decided on the UI thread before the task starts, from the same
                // spinner position the task later switches on.
                if (     (int) binder.spEjDocType.getSelectedItemId() == DAILY_Z
                      || (int) binder.spEjDocType.getSelectedItemId() == JE_FILES)
                    mFileExt = ".je";
                else
                    mFileExt = ".txt";

                // One-element array so the anonymous cancel listener can clear a flag that the
                // worker loops test before each next document request.
                final boolean[] runRead = {true};
                // The cancel button both stops the loops via runRead and calls setUserBreak on the
                // cmdEJ of the running task, then closes the dialog.
                progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        runRead[0] = false;
                        myEJ.setUserBreak(true);
                        dialog.dismiss();
                    }
                });
                // The dialog is handed to the task runner before runTask so the task is tied to
                // this read's dialog.
                MainActivity.myTask.setProgressDialog(progressDialog);
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws Exception {

                        // A fresh cmdEJ per read binds to the device the runner supplies, and the
                        // cancel button reaches it through the field.
                        myEJ = new cmdEJ(device);
                        // cmdEJ reports each Z period and each document through this listener from
                        // the worker thread; both callbacks hop to the UI thread, because the
                        // dialog and mReportAsText are only touched there.
                        myEJ.setProcessListener(new cmdEJ.ProcessListener() {
                            @Override
                            public void onZPeriodRead(int zNum) {
                                MainActivity.myTask.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setTitle("Read documents in Z period:" + zNum);
                                    }
                                });
                            }

                            @Override
                            public void onDocumentRead(String res) {
                                MainActivity.myTask.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A blank line separates consecutive documents in the
                                        // final report text.
                                        mReportAsText.append("\n\n");
                                        mReportAsText.append(res);
                                        progressDialog.setProgress(mReadedDocsCount++);
                                        // show() is called per document so the dialog becomes
                                        // visible with the first result.
                                        progressDialog.show();
                                    }
                                });
                            }

                            @Override
                            public void onError() {

                            }
                        });

                        // Number mode: the From/To fields hold document numbers or Z numbers
                        // depending on the type.
                        if (binder.chkbxRangeByNum.isChecked())
                        {
                            // parseInt throws NumberFormatException on an empty or non-numeric
                            // field; the exception leaves run and no document is requested.
                            int beginFromNum = Integer.parseInt(binder.edFromNum.getText().toString());
                            int endToNum = Integer.parseInt( binder.edToNum.getText().toString());

                            // A reversed range collapses to one item, for example From 9 and To 5
                            // becomes 9 to 9.
                            if (beginFromNum > endToNum)
                                endToNum = beginFromNum;

                            // Item count, for example 5 to 9 gives 5.
                            progressDialog.setMax((endToNum - beginFromNum) + 1);

                            switch ((int) binder.spEjDocType.getSelectedItemId())
                            {
                                // Receipt types are read one document number at a time inside the
                                // Z report typed in edFromZNum.
                                case ALL_TYPES:
                                case FISC_REC:
                                case INVOICE_REC:
                                case NON_FISCAL_REC:
                                case CURRENCY_BUY_REC:
                                case CURRENCY_SELL_REC:
                                {
                                    fileNameSfx = "_fromNo_" + beginFromNum + "_toNo_" + endToNum;
                                    // With "all for this Z report" checked, this branch stops
                                    // after setting the suffix and requests no document.
                                    if (binder.chbxAllForThisZreport.isChecked())
                                        break;
                                    // Stops at the end of the range or when cancel clears runRead;
                                    // the number is post-incremented inside the call.
                                    while (beginFromNum <= endToNum && runRead[0]) {
                                        myEJ.readDocumentAsText(binder.edFromZNum.getText().toString(), String.valueOf(beginFromNum++), cmdEJ.DocTypeInEJ.fromOrdinal((int) binder.spEjDocType.getSelectedItemId()));
                                    }
                                    break;
                                }
                                // Here From/To are Z report numbers, so each loop step reads one Z
                                // report or its whole EJ content.
                                case EJ_CONTENT_BY_Z:
                                case DAILY_Z:
                                {
                                    fileNameSfx = "_fromZNo_" + beginFromNum + "_toZNo_" + endToNum;
                                    while (beginFromNum <= endToNum && runRead[0]) {
                                        myEJ.readDocumentAsText(binder.edFromZNum.getText().toString(), String.valueOf(beginFromNum++), cmdEJ.DocTypeInEJ.fromOrdinal((int) binder.spEjDocType.getSelectedItemId()));
                                    }
                                    break;
                                }
                                case LOG_FILES:
                                {
                                    fileNameSfx = "_fromZNo_" + beginFromNum + "_toZNo_" + endToNum;
                                    // LOG files are fetched in one call covering the whole Z
                                    // range, using the log10 file type id.
                                    myEJ.readLogFiles(cmdEJ.LogFileType.log10.getId(), String.valueOf(beginFromNum), String.valueOf(endToNum));
                                    break;
                                }
                                case JE_FILES:
                                {
                                    // An empty suffix makes the suggested name the FM number plus
                                    // ".je".
                                    fileNameSfx = "";
                                    // JE files use the same log-file reader with the log20 type
                                    // id.
                                    myEJ.readLogFiles(cmdEJ.LogFileType.log20.getId(), String.valueOf(beginFromNum), String.valueOf(endToNum));
                                    break;
                                }
                                case 7:{
                                    // CashIn/CashOut receipts: not supported
                                    fileNameSfx = "";
                                    postToast(getString(R.string.not_supported));
                                    break;
                                }
                                default:break;
                            }
                        }
                        else /* search by date and time */
                        {
                            // Builds "date time" strings from the picker fields, in the dd-MM-yy
                            // and HH:mm:ss patterns that initGUI fills in.
                            String fromDateField = binder.edFromDate.getText() + " " + binder.edFromTime.getText();
                            String toDateField = binder.edToDate.getText() + " " + binder.edToTime.getText();

                            // The suffix carries the raw field text, spaces and colons included.
                            fileNameSfx = "_fromDT_" + fromDateField + "_toDT_" + toDateField;
                            int whatSearch = (int) binder.spEjDocType.getSelectedItemId();
                            // types beyond non fiscal receipts are searched as fiscal receipts
                            if (whatSearch > NON_FISCAL_REC)
                                whatSearch = FISC_REC;

                            // The search result gives the first and last document numbers, the
                            // first and last Z report numbers of the period, and a document count,
                            // which the cases below use as bounds.
                            cmdEJ.DocsFoundInPeriod docsFound = myEJ.SearchDocumentsInPeriod(fromDateField, toDateField, cmdEJ.DocTypeInEJ.fromOrdinal(whatSearch));
                            switch ((int) binder.spEjDocType.getSelectedItemId())
                            {
                                // These types are read by global document number, with "0" passed
                                // in place of a Z number.
                                case ALL_TYPES:
                                case INVOICE_REC:
                                case DAILY_Z:
                                case NON_FISCAL_REC:
                                {
                                /* Read all docs by documents counter(first to last in range)
                                 * Use function 'readDocumentAsText'!
                                 */
                                    progressDialog.setMax(docsFound.getDocsCount());
                                    for (int i = docsFound.getFirstDoc(); i <= docsFound.getLastDoc() && runRead[0]; i++)
                                        myEJ.readDocumentAsText("0", String.valueOf(i), cmdEJ.DocTypeInEJ.fromOrdinal((int) binder.spEjDocType.getSelectedItemId()));

                                    break;
                                }
                                // These types are read Z report by Z report, each call limited to
                                // the period's first and last document numbers.
                                case CURRENCY_BUY_REC:
                                case CURRENCY_SELL_REC:
                                case FISC_REC:
                                 {
                                /* Read all docs by Z-reports counter(first to last in range)
                                 * Use function 'readEjDocumentsAsTextInZ'!
                                 */
                                    progressDialog.setMax(docsFound.getDocsCount());
                                    for (int i = docsFound.getRepFirstDoc(); i <= docsFound.getRepLastDoc() && runRead[0]; i++)
                                    {
                                        myEJ.readEjDocumentsAsTextInZ(cmdEJ.DocTypeInEJ.fromOrdinal((int) binder.spEjDocType.getSelectedItemId()), String.valueOf(i), docsFound.getFirstDoc(), docsFound.getLastDoc());
                                        // Called directly so the dialog title shows the Z report
                                        // just finished.
                                        myEJ.getListener().onZPeriodRead(i);
                                    }

                                    break;
                                }
                                // The item count is the number of Z reports, for example reports
                                // 12 to 15 gives 4.
                                case EJ_CONTENT_BY_Z:
                                {
                                 /* Read all docs by Z-reports counter(first to last in period)
                                  * Use function 'readDocumentAsText'!
                                  */
                                    progressDialog.setMax(docsFound.getRepLastDoc() - docsFound.getRepFirstDoc() + 1);
                                    for (int i = docsFound.getRepFirstDoc(); i <= docsFound.getRepLastDoc() && runRead[0]; i++)
                                        myEJ.readDocumentAsText("0", String.valueOf(i), cmdEJ.DocTypeInEJ.full_content_Z);

                                    break;
                                }
                                 case LOG_FILES: {
                                    /* Read LOG files by Z-reports counter(first to last in period defined by fromDateField - toDateField)
                                     * Use function 'readLogFiles'!
                                     */
                                     myEJ.readLogFiles(cmdEJ.LogFileType.log10.getId(), String.valueOf(docsFound.getRepFirstDoc()), String.valueOf(docsFound.getRepLastDoc()) );
                                    break;
                                }
                                case JE_FILES: {
                                    /* Read JE files by Z-reports counter(first to last in period defined by fromDateField - toDateField)
                                     * Use function 'readLogFiles'!
                                     */
                                    fileNameSfx = "";
                                    // Same Z range as the LOG case but with the log20 type id; an
                                    // empty suffix keeps the file name to the FM number.
                                    myEJ.readLogFiles(cmdEJ.LogFileType.log20.getId(), String.valueOf(docsFound.getRepFirstDoc()), String.valueOf(docsFound.getRepLastDoc()) );
                                    break;
                                }
                                default: break;
                            }
                        }

                        // Copying the whole buffer into the monitor at the end is what
                        // saveToJEFile later writes out.
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binder.edTextMonitor.setText(mReportAsText.toString());
                            }
                        });
                    }
                });
            }
        });

        // Prints the selected documents on the device instead of reading their text.
        binder.btnPrintDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate flag per print, tested before each document.
                final boolean[] runRead = {true};

                // Printing uses its own dialog below, separate from the one used for reading.
                ProgressDialog progressDialog = new ProgressDialog(getContext());
                // Not cancelable by back or outside touch, so the cancel button is the only way to
                // stop.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // myEJ stays unset until a task has run, hence the null check before the
                        // break request.
                        if (myEJ != null)
                            myEJ.setUserBreak(true);
                        runRead[0] = false;
                        dialog.dismiss();
                    }
                });
                progressDialog.setTitle(getString(R.string.printing));
                MainActivity.myTask.setProgressDialog(progressDialog);
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice device) throws Exception {

                        // A fresh cmdEJ is bound to this task's device and stored in the field the
                        // cancel button reaches.
                        myEJ = new cmdEJ(device);
                        // One-element array so printFiscalDocumentsInZ can write back a count and
                        // the final UI runnable can read it.
                        final int[] printedDocs = { 0 };

                        if (binder.chkbxRangeByNum.isChecked()) {

                            // Prints the whole Z report named in edFromZNum, starting from
                            // document "1".
                            if (binder.chbxAllForThisZreport.isChecked())
                                myEJ.printFiscalDocumentsInZ(binder.edFromZNum.getText().toString(), "1", 0, printedDocs);
                            else {

                                /* Get documents number to print range */
                                int beginFromNum, endToNum;
                                beginFromNum = Integer.parseInt(binder.edFromNum.getText().toString());
                                endToNum = Integer.parseInt( binder.edToNum.getText().toString());
                                // A reversed range prints only the From document, as in the read
                                // path.
                                if (beginFromNum > endToNum) endToNum  = beginFromNum;

                                progressDialog.setMax((endToNum - beginFromNum) + 1);

                                int printingNo = 0;
                                // Cancelling throws "Print canceled..." so the task ends through
                                // the runner's error path and the count message below is not
                                // posted.
                                while (beginFromNum <= endToNum) {
                                    if (runRead[0])
                                        myEJ.printEjDocumentByNumber(binder.edFromZNum.getText().toString(), beginFromNum++, cmdEJ.DocTypeInEJ.fromOrdinal((int) binder.spEjDocType.getSelectedItemId()));
                                    else
                                        throw new Exception("Print canceled...");
                                    // Progress gets the value before increment, so the bar lags
                                    // one document behind.
                                    progressDialog.setProgress(printingNo++);
                                }

                                // The count of documents sent, for example 5 to 9 gives 5.
                                printedDocs[0] = printingNo;
                            }
                        }
                        else /* search by date and time */
                        {
                            String fromDateField = binder.edFromDate.getText() + " " + binder.edFromTime.getText();
                            String toDateField = binder.edToDate.getText() + " " + binder.edToTime.getText();

                            // Types above non-fiscal receipts are searched as fiscal receipts here
                            // as well, for example currency buying (8) becomes 1.
                            int whatSearch = (int) binder.spEjDocType.getSelectedItemId();
                            // types beyond non fiscal receipts are searched as fiscal receipts
                            if (whatSearch > NON_FISCAL_REC)
                                whatSearch = FISC_REC;

                            cmdEJ.DocsFoundInPeriod docsFound = myEJ.SearchDocumentsInPeriod(fromDateField, toDateField, cmdEJ.DocTypeInEJ.fromOrdinal(whatSearch));
                            switch ((int) binder.spEjDocType.getSelectedItemId()) {
                                // These types are printed by global document number, and an empty
                                // Z number is passed.
                                case ALL_TYPES:
                                case DAILY_Z:
                                case INVOICE_REC:
                                case NON_FISCAL_REC: /* Print all docs/Z reports by documents counter(from first to last in range)
                                 * Use function 'printEjDocumentByNumber'!
                                 */
                                {
                                    progressDialog.setMax(docsFound.getDocsCount());
                                    int i = docsFound.getFirstDoc();
                                    int printingNo = 0;
                                    while (i <= docsFound.getLastDoc()) {
                                        if (runRead[0])
                                            myEJ.printEjDocumentByNumber("", i++, cmdEJ.DocTypeInEJ.fromOrdinal((int) binder.spEjDocType.getSelectedItemId()));
                                        else
                                            throw new Exception("Print canceled...");

                                        progressDialog.setProgress(printingNo++);
                                    }

                                    printedDocs[0] = printingNo;
                                    break;
                                }
                                // Prints per Z report over the period; printFiscalDocumentsInZ
                                // updates printedDocs itself, so no count is set in this case.
                                case FISC_REC:
                                case CURRENCY_BUY_REC:
                                case CURRENCY_SELL_REC:
                                { /* Print all docs by Z-reports counter(from first to last in range)
                                 * Use function 'printFiscalDocumentsInZ'!
                                 */
                                    progressDialog.setMax(docsFound.getRepLastDoc() - docsFound.getRepFirstDoc());
                                    int i = docsFound.getRepFirstDoc();
                                    int printingNo = 0;
                                    while (i <= docsFound.getRepLastDoc()) {
                                        if (runRead[0])
                                            myEJ.printFiscalDocumentsInZ(String.valueOf(i++), String.valueOf(docsFound.getFirstDoc()), docsFound.getFirstDoc(), printedDocs);
                                        else
                                            throw new Exception("Print canceled...");

                                        progressDialog.setProgress(printingNo++);
                                    }

                                    break;
                                }
                                case LOG_FILES: {
                                    /*
                                     * Print LOG files by Z-reports counter(first to last in period defined by fromDateField - toDateField)
                                     * Use function 'printLogFiles'!
                                     */
                                    progressDialog.setMax(docsFound.getRepLastDoc() - docsFound.getRepFirstDoc());
                                    // One call prints the LOG files of the whole Z range found by
                                    // the search.
                                    myEJ.printLogFiles(docsFound.getRepFirstDoc(), docsFound.getRepLastDoc());
                                    // Reported count, for example Z reports 12 to 15 gives 4.
                                    printedDocs[0] = docsFound.getRepLastDoc() - docsFound.getRepFirstDoc() + 1;
                                    break;
                                } case JE_FILES: {
                                    /*
                                     * Print JE files by Z-reports counter(first to last in period defined by fromDateField - toDateField)
                                     * Use function 'printLogFiles'!
                                     */
                                    progressDialog.setMax(docsFound.getRepLastDoc() - docsFound.getRepFirstDoc());
                                    // JE files go through the same printLogFiles call over the
                                    // period's Z range.
                                    myEJ.printLogFiles(docsFound.getRepFirstDoc(), docsFound.getRepLastDoc());
                                    printedDocs[0] = docsFound.getRepLastDoc() - docsFound.getRepFirstDoc();
                                    break;
                                }
                                case 7:{
                                    // CashIn/CashOut receipts: not supported
                                    postToast(getString(R.string.not_supported));
                                    break;
                                }
                                default: break;
                            }
                        }

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The task may end after the user has left the page, when there is
                                // no view left to show a message on.
                                if (getView() == null) return;  // the page was left meanwhile
                                // Shows the found-documents text followed by the printed count.
                                MainActivity.sb(getView(), getString(R.string.documents_found) + printedDocs[0] );
                            }
                        });
                    }
                });
            }
        });

        // On every type change, clears "all for this Z report" and sets the range label, the
        // default upper number and whether the fiscal-only layout is visible.
        binder.spEjDocType.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /* deselect all the time */
                binder.chbxAllForThisZreport.setChecked(false);
                // Number fields are editable only in number mode, whatever type is picked.
                binder.edFromNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                binder.edToNum.setEnabled(binder.chkbxRangeByNum.isChecked());

                switch (position) {
                case ALL_TYPES: {
                        // Default upper bound is the last global receipt number.
                        binder.edToNum.setText(nBon);
                        binder.chkbxRangeByNum.setText(R.string.search_by_number);
                        binder.laySearchFiscalDocs.setVisibility(View.GONE);
                        break;
                }
                case FISC_REC:{
                    // Fiscal receipts are numbered within a Z report, so the extra layout is shown
                    // and the upper bound starts at 1.
                    binder.laySearchFiscalDocs.setVisibility(View.VISIBLE);
                    binder.edToNum.setText("1");
                    binder.chkbxRangeByNum.setText(R.string.search_by_number_in_z);
                    break;
                }
                case DAILY_Z:{
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    binder.edFromNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    binder.edToNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    // Z-based types range over Z numbers, so the upper bound is the current Z
                    // report number.
                    binder.edToNum.setText(nLastZ);
                    binder.chkbxRangeByNum.setText(R.string.search_ej_by_z);
                    break;
                }
                case INVOICE_REC:{
                    // Invoice receipts use the global receipt numbering, like "All types".
                    binder.edToNum.setText(nBon);
                    binder.chkbxRangeByNum.setText(R.string.search_by_number);
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    break;
                }
                case NON_FISCAL_REC:{
                    binder.edToNum.setText(nBon);
                    binder.chkbxRangeByNum.setText(R.string.search_by_number);
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    break;
                }
                case EJ_CONTENT_BY_Z:{
                    // EJ content is chosen per Z report, so the range label and defaults match
                    // daily Z reports.
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    binder.edFromNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    binder.edToNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    binder.edToNum.setText(nLastZ);
                    binder.chkbxRangeByNum.setText(R.string.search_ej_by_z);
                    break;
                }
                case LOG_FILES: {
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    binder.edFromNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    binder.edToNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    // LOG files are chosen by Z report number, with the same defaults as daily Z
                    // reports.
                    binder.edToNum.setText(nLastZ);
                    binder.chkbxRangeByNum.setText(R.string.search_ej_by_z);
                    break;
                }
                case 7:{
                    // CashIn/CashOut keeps receipt-number defaults although reading and printing
                    // it only shows "not supported".
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    binder.edToNum.setText(nBon);
                    binder.chkbxRangeByNum.setText(R.string.search_by_number);
                    break;
                }
                case CURRENCY_SELL_REC:
                case CURRENCY_BUY_REC:{
                    // Currency receipts default to the global receipt number range.
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    binder.edToNum.setText(nBon);
                    binder.chkbxRangeByNum.setText(R.string.search_by_number);
                    break;
                }
                case JE_FILES: {
                    // JE files, present only in number mode, range over Z numbers.
                    binder.laySearchFiscalDocs.setVisibility(View.GONE);
                    binder.edFromNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    binder.edToNum.setEnabled(binder.chkbxRangeByNum.isChecked());
                    binder.edToNum.setText(nLastZ);
                    binder.chkbxRangeByNum.setText(R.string.search_ej_by_z);
                    break;
                }
                default:break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        // "All for this Z report" greys out the manual From/To numbers, since the whole report is
        // used instead.
        binder.chbxAllForThisZreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allPrintOut = binder.chbxAllForThisZreport.isChecked();

                /* grey out manual selection */
                binder.edFromNum.setEnabled(!allPrintOut);
                binder.edToNum.setEnabled(!allPrintOut);
            }
        });

        // Switching between number and date mode clears "all for this Z report" and enables only
        // the fields of the chosen mode.
        binder.chkbxRangeByNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binder.chbxAllForThisZreport.setChecked(false);

                boolean byNumber = binder.chkbxRangeByNum.isChecked();
                binder.edFromDate.setEnabled(!byNumber);
                binder.edFromTime.setEnabled(!byNumber);
                binder.edToDate.setEnabled(!byNumber);
                binder.edToTime.setEnabled(!byNumber);

                binder.edFromNum.setEnabled(byNumber);
                binder.edToNum.setEnabled(byNumber);
                binder.edFromZNum.setEnabled(byNumber);
                binder.chbxAllForThisZreport.setEnabled(byNumber);

                // Rebuilt so "JE files" is listed only in number mode.
                rebuildDocTypeSpinner();
            }
        });

    }

    /**
     * Sets the read dialog's style and title from the current mode and type before each read; in
     * date mode a single generic title is used.
     */
    private void fixProgressTitleAndStyle() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        if (binder.chkbxRangeByNum.isChecked())
        {
            // Reads the same spinner position that the read task later switches on.
            switch ((int) binder.spEjDocType.getSelectedItemId()) {
                case ALL_TYPES:
                case FISC_REC:
                case INVOICE_REC:
                case NON_FISCAL_REC:
                case CURRENCY_BUY_REC:
                case CURRENCY_SELL_REC:
                    progressDialog.setTitle(getString(R.string.read_ej_by_number));
                    break;
                case EJ_CONTENT_BY_Z:
                case DAILY_Z:
                    progressDialog.setTitle(getString(R.string.read_ej_by_znumber));
                    break;
                case LOG_FILES: {
                    progressDialog.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    progressDialog.setTitle(getString(R.string.read_log_files));
                    break;
                }
                case JE_FILES: {
                    progressDialog.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    progressDialog.setTitle(getString(R.string.read_ej_files));
                    break;
                }
                default:
                    break;
            }
        }
        else progressDialog.setTitle(getString(R.string.read_ej_by_date));
    }

    /**
     * Fills the type spinner with the ten base labels, plus "JE files" at position 10 when
     * searching by number.
     */
    private void rebuildDocTypeSpinner(){
        ArrayAdapter<CharSequence> docToSearchList;

        // "JE files" can only be searched by number
        if (binder.chkbxRangeByNum.isChecked())
            docToSearchList = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, ArrayUtils.add(docTypeToSearch, "JE files"));
        else
            docToSearchList = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, docTypeToSearch);

        // The dropdown uses the standard spinner item layout, while the closed spinner uses the
        // simple list item.
        docToSearchList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binder.spEjDocType.setAdapter(docToSearchList);
    }

    /**
     * Fetches the receipt and Z counters from the device, then on the UI thread sets the default
     * number range, attaches the pickers and fills the default period.
     */
    private void initGUI() {

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice d) throws FiscalException, IOException {
                cmdInfo cmd = new cmdInfo(d);

                // Example: a global receipt counter of 120 gives "119".
                nBon = String.valueOf(cmd.getGlobalNumberOfReceipts() - 1);
                nLastZ = String.valueOf(cmd.getCurrentZreport());

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the receipt default is set here; Z-based defaults are applied when
                        // a type is picked.
                        binder.edToNum.setText(nBon);

                        try  {
                            // Attaches picker dialogs to the four date and time fields.
                            new TextInputDatePicker(getContext(), binder.edFromDate);
                            new TextInputDatePicker(getContext(), binder.edToDate);
                            new TextInputTimePicker(getContext(), binder.edFromTime);
                            new TextInputTimePicker(getContext(), binder.edToTime);

                            // The period's default runs from 00:00:01 to the current time.
                            String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
                            binder.edFromTime.setText("00:00:01");
                            binder.edToTime.setText(time);

                            /**
                             * Default period: from the active tax rates date to today
                             */
                            SimpleDateFormat curDateFormat = new SimpleDateFormat("dd-MM-yy");
                            String calendarDateTo = curDateFormat.format(new Date());

                            binder.edToDate.setText(calendarDateTo);

                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            // The active tax rates date is parsed with a four-digit year and
                            // reformatted to the field's pattern; on ParseException the from-date
                            // stays as it was while the to-date and times are already set.
                            Date taxrateDate = df.parse(MainActivity.mActiveTaxRatesDate);
                            String activeTaxratesDate = curDateFormat.format(taxrateDate);
                            binder.edFromDate.setText(activeTaxratesDate);
                        }
                        catch (ParseException e) {
                            // postToast makes the failure visible, since the page still works with
                            // the earlier defaults.
                            postToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }});
    }

    /**
     * Writes the monitor's current text to the chosen document URI, opened in "w" mode.
     */
    private void saveToJEFile(Intent filePath) {
        String jeReport = binder.edTextMonitor.getText().toString();

        try (ParcelFileDescriptor pfd = getContext().getContentResolver().openFileDescriptor(filePath.getData(), "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fileOutputStream.write(jeReport.getBytes());
            fileOutputStream.close();
            pfd.close();
            fileOutputStream.close();
            // LENGTH_INDEFINITE keeps the message until it is dismissed or replaced; the action
            // has no listener.
            Snackbar.make(getView(), R.string.msg_file_saved, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Action", null).show();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure, from opening the URI to writing, ends here with a toast.
            postToast(getString(R.string.filesNotSaved));
        }
    }

    /**
     * Posts to the activity's UI thread, so worker-thread code such as the read and print tasks
     * can call it.
     */
    private void postToast(final String msg){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
