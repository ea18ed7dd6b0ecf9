/*
 * Edits the name and password of an operator stored on the fiscal device. Picking an operator in
 * the spinner reads that operator's name and password and fills the three text fields. The save
 * button checks the name and new password locally, then writes both back for the selected
 * operator. Every device call runs in MainActivity.myTask.runTask with a fresh cmdConfig, and
 * results reach the views only through a Runnable posted with runOnUiThread.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageOperatorsBinding;
import com.mirivo.adude.tools.RegExpr;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

public class PageOperatorsFragment extends Fragment {
    /**
     * View binding created in onCreateView; every listener and helper below reads widgets through
     * it, so they work only after inflation.
     */
    private PageOperatorsBinding binder;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = PageOperatorsBinding.inflate(inflater, container, false);

        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Android normally also reports the spinner's initial selection, so the fields are filled
        // once when the page opens, not only when the user picks another operator.
        binder.spOperID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemView, final int position, long id) {
                    MainActivity.myTask.runTask(new FiscalRunnable(){
                            @Override
                            public void run(FiscalDevice fd) throws FiscalException, IOException {
                                cmdConfig cmdC = new cmdConfig(fd);
                                final String operName = cmdC.getOperName(position);
                                final String operPasw = cmdC.getOperPasw(position);
                                MainActivity.myTask.runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            binder.edOperName.setText(operName);
                                            binder.edOperOldPpass.setText(operPasw);
                                            // The new-password field starts equal to the current
                                            // password, so saving without editing it writes the
                                            // same password again.
                                            binder.edOperNewPass.setText(operPasw);
                                        }
                                    });
                            }
                        });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
        binder.btnOperSave.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View clicked) {
                    // Invalid input stops here, before any device task is queued;
                    // validatePasswords has already shown the reason.
                    if (!validatePasswords()) return;

                    MainActivity.myTask.runTask(new FiscalRunnable(){
                            @Override
                            public void run(FiscalDevice fD) throws FiscalException, IOException {
                                cmdConfig cmdC = new cmdConfig(fD);
                                // The widgets are read inside the task, so the values saved are
                                // those present when the task runs, not when the button was
                                // pressed.
                                int pos = ((int) binder.spOperID.getSelectedItemId());

                                cmdC.setOperName(pos, binder.edOperName.getText().toString().trim());
                                cmdC.setOperPasw(pos + 1, binder.edOperOldPpass.getText().toString(), binder.edOperNewPass.getText().toString());


                                MainActivity.myTask.runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {

                                            MainActivity.sb(getView(), R.string.msg_operator_info_saved);
                                        }
                                    });
                            }
                        });
                }
            });
    }

    /**
     * Checks the trimmed name against RegExpr._up32char, then the trimmed new password against
     * RegExpr._up8digit; String.matches needs the whole text to match. Only the first failure is
     * reported, with a toast and focus moved to that field. The old-password field is not checked.
     */
    private boolean validatePasswords(){
        boolean result = true;
        if (!binder.edOperName.getText().toString().trim().matches(RegExpr._up32char)) {
            postToast(getString(R.string.wrong_oper_name));
            binder.edOperName.requestFocus();
            result = false;
        } else if (!binder.edOperNewPass.getText().toString().trim().matches(RegExpr._up8digit)) {
            postToast(getString(R.string.msg_wrong_pass) + getString(R.string.use_4_8_digit));
            binder.edOperNewPass.requestFocus();
            result = false;
        }
        return result;
    }

    /**
     * Posts through the activity's runOnUiThread so it can be called from any thread.
     */
    private void postToast(final String msg) {
        getActivity().runOnUiThread(new Runnable(){
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            });
    }

}
