/*
 * Edits the device's VAT rates for rows A to E, where each row pairs a spinner with a text field;
 * the F and G spinners are pinned and locked. When the page becomes visible it reads the five
 * rates, the VAT registration status and the used change count, then sets each spinner and field.
 * On "set", it sends five strings, replacing a row's text with the fixed string "100.02" when that
 * row's spinner is on item id 0. Each spinner's listener enables its field only while item id 1 is
 * selected.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.PageVatsBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

// VAT rates settings

public class PageVATSsFragment extends Fragment {

    private PageVatsBinding binder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup v, Bundle s) {
        binder = PageVatsBinding.inflate(i, v, false);
        // F and G are fixed on item 1 and disabled, so the user never changes them.
        binder.spVATF.setSelection(1);
        binder.spVATF.setEnabled(false);
        binder.spVATG.setSelection(1);
        binder.spVATG.setEnabled(false);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle s) {
        super.onViewCreated(v, s);

        binder.btnSetVAT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The text is sent as typed, with no parsing or range check here; the array order
                // A to E is the order setVATRates receives.
                String[] vars = new String[] {
                        binder.edVATA.getText().toString(),
                        binder.edVATB.getText().toString(),
                        binder.edVATC.getText().toString(),
                        binder.edVATD.getText().toString(),
                        binder.edVATE.getText().toString() };
                // Item id 0 overrides any typed value for that row; for example, A on id 0 and
                // "19" typed sends "100.02" in slot 0.
                if (binder.spVATA.getSelectedItemId() == 0) {
                    vars[0] = "100.02";
                }
                if (binder.spVATB.getSelectedItemId() == 0) {
                    vars[1] = "100.02";
                }
                if (binder.spVATC.getSelectedItemId() == 0) {
                    vars[2] = "100.02";
                }
                if (binder.spVATD.getSelectedItemId() == 0) {
                    vars[3] = "100.02";
                }
                if (binder.spVATE.getSelectedItemId() == 0) {
                    vars[4] = "100.02";
                }
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice f) throws FiscalException, IOException {
                        cmdConfig cd = new cmdConfig(f);
                        // The returned count is shown as the remaining changes; "done" appears
                        // only when it is above zero, so a result of 0 updates the label silently.
                        int remainingChanges = cd.setVATRates(vars);

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binder.tvNumVatChanges.setText(String.valueOf(remainingChanges));
                                if (remainingChanges <= 0)
                                    return;
                                MainActivity.sb(getView(), R.string.done);
                            }
                        });
                    }
                });
            }
        });

        binder.spVATA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The field is editable only when item id 1 is selected; any other id disables it,
                // and the set button then overrides its text.
                binder.edVATA.setEnabled(binder.spVATA.getSelectedItemId() == 1);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binder.spVATB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                binder.edVATB.setEnabled(binder.spVATB.getSelectedItemId() == 1);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binder.spVATC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                binder.edVATC.setEnabled(binder.spVATC.getSelectedItemId() == 1);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binder.spVATD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                binder.edVATD.setEnabled(binder.spVATD.getSelectedItemId() == 1);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binder.spVATE.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                binder.edVATE.setEnabled(binder.spVATE.getSelectedItemId() == 1);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only for a resumed page that has just become visible, so the binding's views exist.
        if (!isResumed() || !isVisibleToUser)
            return;

        // Index 0 to 4 pairs each spinner with its field and matches the getValVat(i) slot, so the
        // loop can apply the device value to the right row.
        EditText[] id_edit = new EditText[5];
        Spinner[] id_spinn = new Spinner[5];
        id_edit[0] = binder.edVATA;
        id_edit[1] = binder.edVATB;
        id_edit[2] = binder.edVATC;
        id_edit[3] = binder.edVATD;
        id_edit[4] = binder.edVATE;
        id_spinn[0] = binder.spVATA;
        id_spinn[1] = binder.spVATB;
        id_spinn[2] = binder.spVATC;
        id_spinn[3] = binder.spVATD;
        id_spinn[4] = binder.spVATE;

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice f) throws FiscalException, IOException {
                cmdConfig cd = new cmdConfig(f);
                cmdInfo  ci = new cmdInfo(f);
                boolean isVATreg = ci.isUserVatRegistered();
                int nVatChanges = ci.getVatChanges();

                Double[] vars = new Double[5];
                for (int i = 0; i < 5; i++)
                    vars[i] = Double.parseDouble(cd.getValVat(i));
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining count is 51 minus the changes the device reports; for
                        // example, 3 used shows 48.
                        int vatChangesLeft = 51 - nVatChanges;
                        binder.tvNumVatChanges.setText(String.valueOf(vatChangesLeft));

                        for (int i = 0; i < 5; i++) {
                            // A value above 9999 puts the row on item 0 with a locked field
                            // showing "0.0". Otherwise the row goes to item 1, and the value is
                            // shown divided by 100, so 1900 displays "19.0".
                            if (vars[i] > 9999) {
                                vars[i] = 0.0;
                                id_spinn[i].setSelection(0);
                                id_edit[i].setEnabled(false);
                            } else
                                id_spinn[i].setSelection(1);
                            id_edit[i].setText(String.valueOf(vars[i] / 100));
                        }
                        // For a user not registered for VAT, every row is reset to "0.00", put on
                        // item 0 and locked. Row E is then reopened: its spinner goes back to item
                        // 1 and shows its own value, which is 0.0 if it was above 9999. That
                        // spinner's listener re-enables edVATE once the selection callback runs.
                        if (!isVATreg) {
                            for (EditText tv : id_edit) {
                                tv.setEnabled(false);
                                tv.setText("0.00");
                            }
                            for (Spinner id : id_spinn) {
                                id.setSelection(0);
                                id.setEnabled(false);
                            }
                            binder.edVATE.setHint("NEPLATITOR TVA N");
                            binder.spVATE.setEnabled(true);
                            binder.edVATE.setText(String.valueOf(vars[4] / 100));
                            binder.spVATE.setSelection(1);
                        }
                    }
                });
            }}
        );
    }

}
