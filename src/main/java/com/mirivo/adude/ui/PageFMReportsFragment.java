/*
 * Runs a fiscal memory report over a range of Z numbers or a range of dates. The report can be
 * printed on the device, or read back line by line into the text monitor and then saved to a .mf
 * document. The spinner selection decides which pair of range fields is editable and which
 * cmdReport method is called. Device work runs in FiscalRunnables on MainActivity.myTask, and UI
 * changes are posted back through runOnUiThread. Each time the page becomes visible while resumed,
 * initGUI fills default ranges: the current Z number from the device, and dates from the active
 * tax-rates date to today.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.cmd.cmdReport;
import com.mirivo.adude.databinding.PageFmReportsFragBinding;
import com.mirivo.adude.tools.TextInputDatePicker;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.material.snackbar.Snackbar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PageFMReportsFragment extends Fragment {

    private PageFmReportsFragBinding binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binder = PageFmReportsFragBinding.inflate(inflater, container, false);

        return binder.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Position 1 enables the date fields and disables the Z fields; every other position does
        // the reverse.
        binder.spFmReportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                boolean state = (i == 1);
                binder.edStartDate.setEnabled(state);
                binder.edLastDate.setEnabled(state);
                binder.edFromZ.setEnabled(!state);
                binder.edToZ.setEnabled(!state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        binder.btnPrintFMReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false as the first argument, whereas the to-file path passes true and
                // then reads the report lines back.
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                        cmdReport cmdReport = new cmdReport(fiscalDevice);
                        if (binder.spFmReportType.getSelectedItemId() == 0) { //За диапазон от Z отчети
                            cmdReport.ReportFMByZReports(false, binder.rbDetailed.isChecked(),
                                    binder.edFromZ.getText().toString(), binder.edToZ.getText().toString());
                        } else { //За диапазон от дати
                            cmdReport.ReportFMByDates(false, binder.rbDetailed.isChecked(),
                                    binder.edStartDate.getText().toString(), binder.edLastDate.getText().toString());
                        }

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.done);
                            }
                        });
                    }
                });
            }
        });

        binder.btnReportToFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click. It cannot be cancelled by back or an
                // outside touch, so only its Cancel button stops the read loop.
                final ProgressDialog progressDialog = new ProgressDialog(getContext());
                // A one-element array, because the anonymous listener cannot assign a captured
                // local but can change an element the task's loop reads.
                final boolean[] runLoop = {true};

                progressDialog.setTitle(R.string.title_reading_documents_by_num);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                runLoop[0] = false;
                                dialog.dismiss();
                            }
                        });

                MainActivity.myTask.setProgressDialog(progressDialog);
                // The same array trick lets the task thread build the text and the later UI
                // runnable read it.
                final String[] reportLines = {""};

                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {

                        cmdReport cmdReport = new cmdReport(fiscalDevice);
                        if (binder.spFmReportType.getSelectedItemId() == 0) { //За диапазон от Z отчети
                            cmdReport.ReportFMByZReports(true, binder.rbDetailed.isChecked(),
                                    binder.edFromZ.getText().toString(), binder.edToZ.getText().toString());
                        } else { //За диапазон от дати
                            cmdReport.ReportFMByDates(true, binder.rbDetailed.isChecked(),
                                    binder.edStartDate.getText().toString(), binder.edLastDate.getText().toString());
                        }

                        int readedLinesCount = 0;
                        String line = "";
                        // The bar cycles from 0 to 99 because the number of report lines is not
                        // known in advance.
                        int maxCount = 100;
                        progressDialog.setMax(maxCount);
                        boolean fReadNext = true;

                        // Error code -100003 or Cancel ends the loop. Any other
                        // FiscalException is passed on to the task.
                        while (fReadNext && runLoop[0]) {
                            try {
                                line = cmdReport.ReadNextLineOfFMReportByZ();
                                // Each line gets a trailing newline, so the saved .mf text keeps
                                // one report line per text line.
                                reportLines[0] += line + "\n";

                                progressDialog.setProgress(readedLinesCount);
                                if (++readedLinesCount == maxCount) readedLinesCount = 0;

                            } catch (com.mirivo.fiscalprinter.SDK.FiscalException fex) {
                                if (fex.getErrorCode() == -100003) {
                                    fReadNext = false;
                                } else {
                                    throw fex;
                                }
                            }

                        }


                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If no line was read, for example when cancelled at once, the
                                // monitor and save button are left as they were.
                                if (reportLines[0].length() == 0) return;
                                binder.edTextMonitor.setText(reportLines[0]);
                                // Lines read before a Cancel are still shown and can be saved.
                                binder.btnSaveReprtToMFFile.setEnabled(reportLines[0].length() > 0 ? true : false);
                            }
                        });
                    }
                });
            }
        });

        binder.btnSaveReprtToMFFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Suggests the file name <FM number>.mf; the chosen URI is handled by mSaveToFile
                // below.
                intent.putExtra(Intent.EXTRA_TITLE, MainActivity.mFMnumber + ".mf");
                mSaveToFile.launch(intent);
            }
        });
    }

    /**
     * Field initializer, so it is registered before the fragment is created; only a RESULT_OK pick
     * reaches saveToMfFile.
     */
    ActivityResultLauncher<Intent> mSaveToFile =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                saveToMfFile(data);
                            }
                        }
                    });

    /**
     * Writes the current monitor text in the platform default charset, truncating the chosen
     * document with "w" mode. Success shows a snackbar; failure shows a toast.
     */
    private void saveToMfFile(Intent data) {
        String content = binder.edTextMonitor.getText().toString();
        try (ParcelFileDescriptor pfd = this.getContext().getContentResolver().
                    openFileDescriptor(data.getData(), "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
            pfd.close();
            fileOutputStream.close();
            Snackbar.make(getView(), R.string.msg_file_saved, Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } catch (Exception e) {
            e.printStackTrace();
            postToast(this.getString(R.string.filesNotSaved));
        }
    }

    /**
     * Attaches date pickers to both date fields and sets the end date to today in dd-MM-yy form.
     * It then queries the device for the current Z number and reformats
     * MainActivity.mActiveTaxRatesDate as the start date.
     */
    private void initGUI() {
        com.mirivo.adude.tools.TextInputDatePicker dtPickerFrom = new TextInputDatePicker(this.getContext(), binder.edStartDate);
        com.mirivo.adude.tools.TextInputDatePicker dtPickerTo = new TextInputDatePicker(this.getContext(), binder.edLastDate);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
        String currentDate = sdf.format(new Date());
        binder.edLastDate.setText(currentDate);

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {
                cmdInfo cmdInfo = new cmdInfo(fiscalDevice);
                String nZ = cmdInfo.getCurrentZreport();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fills only the upper Z bound; edFromZ keeps whatever it already held.
                        binder.edToZ.setText(nZ);
                        SimpleDateFormat taxRatesDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        try {
                            // The stored date must match "dd-MM-yyyy HH:mm:ss"; it is reformatted
                            // with the outer dd-MM-yy pattern. On a parse failure a toast appears
                            // and the start date is left unchanged.
                            Date d = taxRatesDateFormat.parse(MainActivity.mActiveTaxRatesDate);
                            binder.edStartDate.setText(sdf.format(d));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            postToast(e.getMessage());
                        }
                    }
                });

            }
        });
    }

    /**
     * The only caller of initGUI, so defaults are refreshed and the device queried each time the
     * page becomes visible while resumed; a visibility hint that arrives before resume does
     * nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) {
                initGUI();
            }
        }
    }

    /**
     * Posts to the activity's UI thread, so it is usable from task threads and from catch blocks
     * alike.
     */
    private void postToast(String msg) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });

    }
}
