/*
 * Reads one Z report's journal text from the fiscal device, or loads it from a file the user
 * picks, shows it in the monitor field and checks its SHA-256 checksum. Reading the device runs as
 * a FiscalRunnable on MainActivity.myTask. Each document read is appended to mLogFileAsStr on the
 * UI thread while a cyclic progress bar advances. When reading ends, validateSHA treats the last
 * two lines as the stored checksum, hashes the text before them through a temporary cache file and
 * compares the two. A passing check enables the save button, which asks the system for a target
 * document and writes the monitor text there.
 */
package com.mirivo.adude.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdEJ;
import com.mirivo.adude.databinding.PageExportJeShaValidBinding;
import com.mirivo.adude.tools.Hash;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.google.android.gms.common.util.Hex;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PageExportJeSHAValidFragment extends Fragment {
    private PageExportJeShaValidBinding binder;
    /**
     * Collects the documents of one device read, each followed by a newline. It is reset at the
     * start of every validateLogFile10 run and appended only from UI-thread runnables.
     */
    private StringBuilder mLogFileAsStr;
    private ProgressDialog progressDialog;
    /**
     * Created inside each device task; the dialog's Cancel button calls setUserBreak on it, so it
     * stays null until the first task has started running.
     */
    private cmdEJ myEJ;
    /**
     * Not a total: it wraps from 99 back to 0, so the bar of max 100 keeps cycling while the
     * number of documents is unknown.
     */
    private int mReadedDocsCount;


    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * the Activity Result API requires; a confirmed pick is handed to saveToJEFile.
     */
    ActivityResultLauncher<Intent> mSaveToFile = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        saveToJEFile(data);
                    }
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binder = PageExportJeShaValidBinding.inflate(inflater, container, false);
        // One dialog is kept for the fragment's life; validateLogFile10 sets its title, max and
        // Cancel listener again on every run.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.btnValidateZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disable save and clear the old text and verdict first, so a result from an
                // earlier report cannot be saved under the new Z number.
                binder.btnSaveValidZ.setEnabled(false);
                binder.edValidateMonitor.setText("");
                binder.tvValidateResult.setText("");
                validateLogFile10();
            }
        });



        binder.btnSaveValidZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String dn = binder.edZreporTtoValidate.getText().toString();
                    // Left-pads the Z number to four digits, e.g. "7" gives "000" + "7" = "0007",
                    // so the suggested name becomes <FM number>_Z_0007.je.
                    dn = "0000".substring(dn.length()) + dn;

                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_TITLE, MainActivity.mFMnumber + "_Z_" + dn + ".je");
                    mSaveToFile.launch(intent);
                } catch (Exception e) {
                    postToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        // The chosen document is passed to loadZReportFile, which loads it and validates it the
        // same way as a device read.
        ActivityResultLauncher<Intent> mLoadFile =registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // There are no request codes
                            Intent data = result.getData();
                            loadZReportFile(data);
                        }
                    }
                });


        binder.btnValidFromFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                mLoadFile.launch(intent);
            }
        });

    }

    /**
     * Writes the monitor text as it is now, whether it came from the device or from a file, to the
     * chosen URI opened in "w" mode. getBytes() uses the platform default charset.
     */
    private void saveToJEFile(Intent data) {
        String content = binder.edValidateMonitor.getText().toString();
        try (ParcelFileDescriptor pfd = this.getContext().getContentResolver().
                    openFileDescriptor(data.getData(), "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
            pfd.close();
            fileOutputStream.close();
            // A snackbar confirms success; any failure opening or writing the document produces a
            // toast instead.
            Snackbar.make(getView(), R.string.msg_file_saved, Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } catch (Exception e) {
            e.printStackTrace();
            postToast(this.getString(R.string.filesNotSaved));
        }
    }

    /**
     * Decodes the whole document as UTF-8, one char at a time. On an IOException it shows a toast
     * and still displays and validates whatever text was read up to that point.
     */
    private void loadZReportFile(Intent data) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            InputStream inputStream = this.getContext().getContentResolver().openInputStream(data.getData());

            try (Reader reader = new BufferedReader(new InputStreamReader(inputStream,
                    Charset.forName(StandardCharsets.UTF_8.name())))) {
                int c = 0;
                while ((c = reader.read()) != -1) {
                    stringBuilder.append((char) c);
                }
            }
        } catch (IOException e) {
            postToast(e.getMessage());
            e.printStackTrace();
        }
        binder.edValidateMonitor.setText(stringBuilder);
        // Save stays disabled unless the check below passes.
        binder.btnSaveValidZ.setEnabled(false);
        if (validateSHA(stringBuilder.toString())) {
            binder.btnSaveValidZ.setEnabled(true);
            binder.tvValidateResult.setText(getString(R.string.msg_valid_report));
            binder.tvValidateResult.setTextColor(Color.GREEN);
        } else {
            binder.tvValidateResult.setText(getString(R.string.msg_invalid_report));
            binder.tvValidateResult.setTextColor(Color.RED);
        }

    }

    /**
     * Returns true only when the SHA-256 of the body equals the checksum stored in its last two
     * lines. Example: "A\nB\nC1\nC2\n" splits into [A, B, C1, C2], the stored checksum is "C1C2",
     * and the body is "A\nB\n". Because the split uses runs of newlines, blank lines are skipped.
     * Any exception, such as fewer than two lines, shows a toast and returns false.
     */
    private boolean validateSHA(String content) {

        String[] strCheckSumArray = content.split("[\\n]+");

        try {
            // The two trimmed lines are joined with nothing between them before being compared
            // with the computed hex string.
            String reportCheckSum = strCheckSumArray[strCheckSumArray.length - 2].trim() + strCheckSumArray[strCheckSumArray.length - 1].trim();

            // The second-to-last line is used as a regular expression here; element 0 is
            // everything before its first match, including the newline that precedes it.
            String[] arrTemp = content.split(strCheckSumArray[strCheckSumArray.length - 2]);

            File file = saveToTempFile(arrTemp[0]);

            // Hex is uppercase, so the stored checksum must be uppercase as well to match.
            String newSHA = Hex.bytesToStringUppercase(Hash.SHA256.checksum(file));

            return reportCheckSum.equals(newSHA);
        } catch (Exception e) {
            postToast(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Encodes the text as Windows-1250 into a new file in the cache directory, so the bytes hashed
     * depend on that encoding. It returns null for blank text or when writing fails.
     */
    private File saveToTempFile(String content) {
        if (!content.trim().equals("")) {
            try {
                File temp = File.createTempFile("sha256", "temp", getContext().getCacheDir());
                FileOutputStream fileOutputStream = new FileOutputStream(temp);
                fileOutputStream.write(content.getBytes("Windows-1250"));
                fileOutputStream.close();
                return temp;
            } catch (Exception e) {
                postToast(e.getMessage());
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads journal type log10 for a single Z report on the device task, then shows and validates
     * the collected text on the UI thread.
     */
    private void validateLogFile10() {
        mLogFileAsStr = new StringBuilder();
        mReadedDocsCount = 0;

        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myEJ.setUserBreak(true);
                dialog.dismiss();
            }
        });
        progressDialog.setMax(100);
        progressDialog.setTitle(R.string.read_log_files);
        // The dialog is handed to myTask before runTask is called.
        MainActivity.myTask.setProgressDialog(progressDialog);

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fiscalDevice) throws FiscalException, IOException {

                myEJ = new cmdEJ(fiscalDevice);
                myEJ.setProcessListener(new cmdEJ.ProcessListener() {
                    @Override
                    public void onDocumentRead(String doc) {
                        // The listener may be called off the UI thread, so the buffer, counter and
                        // dialog are touched only inside this posted runnable.
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLogFileAsStr.append(doc);
                                mLogFileAsStr.append("\n");

                                progressDialog.setProgress(mReadedDocsCount);
                                if (++mReadedDocsCount == 100) mReadedDocsCount = 0;
                                progressDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onZPeriodRead(int ZPeriodsCount) {

                    }
                });
                // The same number is passed as both start and end, so exactly one Z report is
                // requested.
                String zNumber = binder.edZreporTtoValidate.getText().toString();
                myEJ.readLogFiles(cmdEJ.LogFileType.log10.getId(), zNumber, zNumber);

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If no document arrived, the monitor and verdict keep their cleared state
                        // and no snackbar is shown.
                        if (mLogFileAsStr.length() == 0) return;
                        binder.edValidateMonitor.setText(mLogFileAsStr.toString());
                        MainActivity.sb(getView(), R.string.done);
                        if (validateSHA(mLogFileAsStr.toString())) {
                            binder.btnSaveValidZ.setEnabled(true);
                            binder.tvValidateResult.setText(getString(R.string.msg_valid_report));
                            binder.tvValidateResult.setTextColor(Color.GREEN);
                        } else {
                            binder.tvValidateResult.setText(getString(R.string.msg_invalid_report));
                            binder.tvValidateResult.setTextColor(Color.RED);
                        }
                    }
                });

            }
        });
    }


    /**
     * Can be called from device task threads, because the toast is posted to the activity's UI
     * thread.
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
