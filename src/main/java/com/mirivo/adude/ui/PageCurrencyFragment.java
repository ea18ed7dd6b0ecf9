/*
 * Edits the local and foreign currency names and the exchange rate stored in the fiscal device,
 * through cmdConfig in a FiscalRunnable on MainActivity.myTask. When the page becomes visible
 * while resumed, it reads the three values, copies the two names into MainActivity's static
 * fields, and fills the inputs. The save button writes the edited texts back. The rate is kept on
 * the device as a whole number and is scaled here in both directions.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.databinding.PageCurrencyBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.Locale;

public class PageCurrencyFragment extends Fragment {
    private PageCurrencyBinding binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binder = PageCurrencyBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.btnSaveCcurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field texts are read inside the device task, not at click time. Both names
                // are written before the rate text is parsed, so a non-numeric rate stops run
                // after the names are already sent, and no confirmation is posted.
                MainActivity.myTask.runTask(new FiscalRunnable() {
                    @Override
                    public void run(FiscalDevice dev) throws FiscalException, IOException {
                        cmdConfig cmd = new cmdConfig(dev);

                        cmd.setCurrNameLocal(binder.edLocalCurrency.getText().toString());
                        cmd.setCurrNameForeign(binder.edForeignCurrency.getText().toString());
                        // exchange rate is stored as an integer scaled by 100000
                        cmd.setExchangeRate(String.valueOf(
                                Math.round(100000 * Double.valueOf(binder.edExRate.getText().toString()))));
                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.sb(getView(), R.string.currency_info_saved);
                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Device reads start only when the fragment is both resumed and visible, so an early hint
        // does nothing.
        if (isResumed() && isVisibleToUser) {
            MainActivity.myTask.runTask(new FiscalRunnable() {
                @Override
                public void run(FiscalDevice dev) throws FiscalException, IOException {
                    cmdConfig currencyCmd = new cmdConfig(dev);

                    final String currNameLocal = currencyCmd.getCurrNameLocal();
                    final String currNameForeign = currencyCmd.getCurrNameForeign();
                    final String exchangeRate = currencyCmd.getExchangeRate();

                    MainActivity.myTask.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The names are published to MainActivity's static fields on the UI
                            // thread, before the inputs are filled.
                            MainActivity.mCurrNameLocal = currNameLocal;
                            MainActivity.mCurrNameForeign = currNameForeign;

                            binder.edLocalCurrency.setText(currNameLocal);
                            binder.edForeignCurrency.setText(currNameForeign);

                            // Reverses the save scaling: a device value of 497350 is shown as
                            // 4.97350. Locale.US keeps '.' as the separator, so the text can be
                            // parsed again when saving.
                            Double exRate = Double.valueOf(exchangeRate) / 100000.0;
                            binder.edExRate.setText(String.format(
                                    Locale.US, "%.5f", exRate));
                        }
                    });
                }
            });
        }
    }
}
