/*
 * Runs every fiscal device call inside a FiscalRunnable on MainActivity.myTask and applies each
 * result to the views in a Runnable posted back with runOnUiThread. When the page becomes visible
 * while resumed, it fills both ends of the export range with the current date and time and the
 * upper Z bound with the current Z report number, and it shows the profile type and dates. On view
 * creation it shows the state of the last ANAF connection. Picking a file sends its Base64 text to
 * the device as a certificate or a profile, and the page then reloads itself. Picking a directory
 * reads the ANAF files in the chosen date or Z range and writes each one into that directory.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdDataWriter;
import com.mirivo.adude.cmd.cmdEJ;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.PageAnafBinding;
import com.mirivo.adude.tools.TextInputDatePicker;
import com.mirivo.adude.tools.TextInputTimePicker;
import com.mirivo.fiscalprinter.SDK.Base64;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.gms.common.util.IOUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public class PageAnafFragment extends Fragment {
    /**
     * Set in onCreateView. Every click handler and every UI update posted from a device task
     * reaches the views through it, so it has to exist before any task is started.
     */
    private PageAnafBinding binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = PageAnafBinding.inflate(inflater, container, false);
        // The certificate and profile upload block is shown only if
        // PageServiceFragment.isServiceActive is true when the view is inflated. This class reads
        // the flag nowhere else.
        binder.layCertProfile.setVisibility(PageServiceFragment.isServiceActive ?
                View.VISIBLE : View.GONE
        );
        return binder.getRoot();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions must hold, so a hint that arrives before the fragment is resumed starts
        // no device task. All reads happen on the task thread, and the results are captured in
        // final locals for the posted Runnable.
        if (isResumed() && isVisibleToUser) {
            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice dev) throws FiscalException, IOException {
                    cmdInfo infoCmd = new cmdInfo(dev);
                    final String currentZreport = infoCmd.getCurrentZreport();
                    final String profileType = infoCmd.getProfileType();
                    final String activationDdate = infoCmd.getProfileStartDate();
                    final String expirationDate = infoCmd.getProfileEndDate();
                    final boolean ismResetProfile = infoCmd.getProfilemReset();
                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both range ends get the same current moment, so an unchanged
                                // date range spans no time at all. The dd-MM-yy and HH:mm:ss texts
                                // are what exportJournalFiles later joins with one space.
                                final String date = new SimpleDateFormat("dd-MM-yy").format(new Date());
                                binder.edANAFstartDate.setText(date);
                                binder.edANAFtoDate.setText(date);

                                final String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
                                binder.edANAFstartTime.setText(time);
                                binder.edANAFtoTime.setText(time);
                                // Only the upper Z bound is prefilled. The lower bound keeps
                                // whatever text it already had.
                                binder.edANAFToZ.setText(currentZreport);

                                binder.tvProfileType.setText(profileType);
                                binder.tvProfileActivationDate.setText(activationDdate);
                                // The expiration date is written only when the profile reset flag
                                // read on the device thread is true. Otherwise the field keeps its
                                // previous text.
                                if (ismResetProfile) binder.tvProfileExpirationDate.setText(expirationDate);
                            } catch (Exception e) {
                                postToast(e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    });


                }
            });

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each picker is bound to its text field when it is constructed, and the objects are not
        // kept here.
        new TextInputDatePicker(getContext(), binder.edANAFstartDate);
        new TextInputDatePicker(getContext(), binder.edANAFtoDate);
        new TextInputTimePicker(getContext(), binder.edANAFstartTime);
        new TextInputTimePicker(getContext(), binder.edANAFtoTime);

        // Loads the last ANAF connection details once each time the view is created.
        initInfo();

        binder.btnUploadCERT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CATEGORY_OPENABLE limits the choice to documents that can be opened as a stream,
                // which LoadCERT_File needs for openInputStream. Any MIME type is accepted.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                mLoadCert.launch(intent);
            }
        });
        binder.btnUploadPROF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                mLoadProfile.launch(intent);
            }
        });

        binder.btnANAFDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tree picker grants access to a whole directory, which exportJournalFiles needs
                // because it creates new documents inside it.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                mDownloadANAF.launch(Intent.createChooser(intent, "Choose directory"));
            }
        });

        binder.spAnafRangeTyep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 selects the Z report range and any other position selects the date
                // and time range. For example, position 1 enables only the two Z fields, while
                // position 0 enables the four date and time fields and the DST box.
                boolean isZRange = i == 1 ? true : false;
                binder.edANAFtoTime.setEnabled(!isZRange);
                binder.edANAFtoDate.setEnabled(!isZRange);
                binder.edANAFstartDate.setEnabled(!isZRange);
                binder.edANAFstartTime.setEnabled(!isZRange);
                binder.chbANAFDST.setEnabled(!isZRange);
                binder.edANAFToZ.setEnabled(isZRange);
                binder.edANAFFromZ.setEnabled(isZRange);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads the date, Z report number, error code and state of the last ANAF connection. A state
     * of exactly 1 is shown as SEND, and any other value as NOT SEND.
     */
    private void initInfo() {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice dev) throws FiscalException, IOException {
                cmdInfo info = new cmdInfo(dev);
                final String dateTime = info.getANAFLastConnectionDate();
                final String zNum = info.getANAFLastConnectionZrepNum();
                final String errorCode = info.getANAFLastConnectionErrorCode();
                final boolean send = info.getANAFLastConnectionState() == 1;
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.tvAnafConnectionState.setText(send ? "SEND" : "NOT SEND");
                        binder.tvAnafConnectionErrorCode.setText(errorCode);
                        binder.tvAnafLastConnectionDate.setText(dateTime);
                        binder.tvAnafLastConnectionZReport.setText(zNum);
                    }
                });

            }
        });
    }

    /**
     * Registered in a field initializer so that the launcher exists before the fragment is
     * created, as registerForActivityResult requires. On RESULT_OK the returned tree URI becomes
     * the export target; a cancelled picker does nothing.
     */
    ActivityResultLauncher<Intent> mDownloadANAF = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Uri uri = data.getData();
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(getContext(), uri);
                        exportJournalFiles(pickedDir);
                    }
                }
            }
    );

    /**
     * The progress dialog is handed to myTask before runTask, so the task can use it while the
     * export runs. Inside the task, the range strings are built from the views and the device is
     * asked for the matching file list. Each listed file is then read as Base64 text, decoded, and
     * written to a new document named by its saves field.
     */
    public void exportJournalFiles(final DocumentFile pickedDir) {
        ProgressDialog progress = new ProgressDialog(getContext());
        progress.setTitle(R.string.title_reading_ej);
        MainActivity.myTask.setProgressDialog(progress);
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice dev) throws FiscalException, IOException {
                final cmdEJ ej = new cmdEJ(dev);
                String from, to;
                // Date mode sends two "date time" strings joined by one space, and appends " DST"
                // to both when the box is checked. Z mode sends the two Z fields exactly as typed.
                if (binder.spAnafRangeTyep.getSelectedItemId() == 0) {
                    from = binder.edANAFstartDate.getText() + " " + binder.edANAFstartTime.getText();
                    to = binder.edANAFtoDate.getText() + " " + binder.edANAFtoTime.getText();

                    if (binder.chbANAFDST.isChecked()) {
                        from += " DST";
                        to += " DST";
                    }
                } else {
                    from = binder.edANAFFromZ.getText().toString();
                    to = binder.edANAFToZ.getText().toString();
                }

                ArrayList<cmdEJ.FilesNameANAF> files = null;
                try {
                    files = ej.ReadFileNamesANAF(from, to);
                } catch (XmlPullParserException e) {
                    postToast(e.getMessage());
                    e.printStackTrace();
                    // nothing to save when the file list can't be parsed
                    files = new ArrayList<>();
                }

                // Counts only the files whose bytes were fully written. If a stream fails to open
                // or to write, its stack trace is printed and the loop moves on to the next file.
                int res = 0;
                for (cmdEJ.FilesNameANAF file : files) {
                    // The file is read from the device before its document is created. A
                    // FiscalException here leaves run, and files already saved stay in the
                    // directory.
                    final String str = ej.ReadEncodedFileANAF(file.name);
                    byte[] data = Base64.decode(str);

                    DocumentFile f = pickedDir.createFile("*/*", file.saves);
                    try {
                        OutputStream ou = getContext().getContentResolver().openOutputStream(f.getUri());
                        // The finally block closes the stream even if write throws, and the
                        // IOException is then caught below.
                        try {
                            ou.write(data);
                        } finally {
                            ou.close();
                        }
                        res++;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // Copied into a final local so that the posted Runnable can read the count.
                final int finalRes = res;
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg;
                        msg = String.valueOf(finalRes);
                        // With 3 saved files the message is "3" followed by the saved-file text.
                        // With 0 the count is dropped and only the not-saved text is shown.
                        if (finalRes > 0)
                            msg += getString(R.string.msg_file_saved);
                        else
                            msg = getString(R.string.filesNotSaved);
                        MainActivity.sb(getView(), msg
                        );
                    }
                });


            }
        });
    }

    /**
     * Offers a chooser for ACTION_GET_CONTENT on the given URI with any type. If starting it
     * fails, the message is shown as a toast.
     */
    private void openFolder(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(uri, "*/*");
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            postToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On RESULT_OK the whole result Intent is passed on, so that LoadCERT_File can read its data
     * URI on the task thread. Cancelling does nothing.
     */
    ActivityResultLauncher<Intent> mLoadCert = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        final Intent data = result.getData();
                        LoadCERT_File(data);
                    }
                }
            }
    );


    /**
     * Same flow as mLoadCert, but the chosen file goes to LoadPROFILE_File.
     */
    ActivityResultLauncher<Intent> mLoadProfile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        final Intent data = result.getData();
                        LoadPROFILE_File(data);
                    }
                }
            }
    );

    /**
     * Reads the whole picked file into memory on the task thread, Base64-encodes it and writes it
     * to the device as CERTIFICATE data. try-with-resources closes the stream even if reading
     * fails, and the IOException then leaves run to be handled by myTask.
     */
    private void LoadCERT_File(final Intent data) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice dev) throws FiscalException, IOException {
                final byte[] bytesCert;
                try (InputStream inputStream = getContext().getContentResolver().openInputStream(data.getData())) {
                    bytesCert = IOUtils.toByteArray(inputStream);
                }
                final String strBase64Encoded = Base64.encode(bytesCert);

                cmdDataWriter dataWriter = new cmdDataWriter(dev);
                dataWriter.writeDataBASE64(strBase64Encoded, cmdDataWriter.DataFileType.CERTIFICATE);

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.sb(getView(), R.string.done);
                        // Calling setUserVisibleHint(true) directly repeats the profile read, so
                        // the new profile values appear. It only has an effect while the fragment
                        // is resumed.
                        setUserVisibleHint(true);
                    }
                });
            }
        });
    }

    /**
     * Same sequence as LoadCERT_File, except that the encoded bytes are written with the PROFILE
     * type.
     */
    private void LoadPROFILE_File(final Intent data) {
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice dev) throws FiscalException, IOException {
                final byte[] bytesCert;
                try (InputStream inputStream = getContext().getContentResolver().openInputStream(data.getData())) {
                    bytesCert = IOUtils.toByteArray(inputStream);
                }
                final String strBase64Encoded = Base64.encode(bytesCert);

                cmdDataWriter dataWriter = new cmdDataWriter(dev);
                dataWriter.writeDataBASE64(strBase64Encoded, cmdDataWriter.DataFileType.PROFILE);

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.sb(getView(), R.string.done);
                        setUserVisibleHint(true);
                    }
                });
            }
        });

    }

    /**
     * Safe to call from the device task thread, because the toast itself is always shown on the
     * activity's UI thread.
     */
    private void postToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
