/*
 * Fills the device status screen. onViewCreated queues a job on MainActivity.myTask that reads the
 * day's counters through a cmdInfo built on the FiscalDevice, builds the list rows and a one-line
 * turnover string, then posts a Runnable through runOnUiThread that puts both on the views.
 * Nothing is cached, so each new view reads the device again.
 */
package com.mirivo.adude.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.DeviceStatusFragmentBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The day's figures read from the device: sales, corrections, discounts and surcharges, payments,
 * fiscalization and the last fiscal record; the turnover per tax group below the list.
 */
public class DeviceStatusFragment extends Fragment {

    /**
     * Set in onCreateView and read later by the posted Runnable.
     */
    private DeviceStatusFragmentBinding binder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = DeviceStatusFragmentBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fd) throws FiscalException, IOException {
                cmdInfo cmd = new cmdInfo(fd);
                // Filled completely inside the job, then captured as final by the UI Runnable; the
                // job does not touch it after posting.
                final List<String> rows = new ArrayList<>();
                rows.add("Sales (number / sum): " + cmd.getDailyNumAndSumsOfSells());
                rows.add("Corrections, annulled (number / sum): " + cmd.getDailyNumAndSumsOfVoided());
                rows.add("Surcharges, discounts (number / sum): " + cmd.getDailyNumAndSumsOfDiscountsSurcharges());
                rows.add("Payments (" + String.join(" / ", cmd.getPayNames()) + " ...): " + cmd.getDailyPayments());
                rows.add("Fiscalized: " + (cmd.isDeviceFiscalized() ? "yes" : "no"));
                rows.add("Last fiscal record: " + cmd.getLastFiscalRecordDate());

                cmdInfo.DailyTaxation turnover = cmd.getDailyTurnoverByTaxGroup(false);
                final StringBuilder byGroup = new StringBuilder("Turnover per tax group:");
                // Eight groups, labelled by adding i to 'A', so i = 2 gives 'C'. The text reads
                // "Turnover per tax group: A x B y ...", with each value as getSumX returns it for
                // that index.
                for (int i = 0; i < 8; i++)
                    byGroup.append(' ').append((char) ('A' + i)).append(' ').append(turnover.getSumX(i));

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The device call can finish after the fragment is detached; the adapter
                        // needs a context, so with none the update is dropped.
                        if (getContext() == null)
                            return;
                        // simple_list_item_1 shows each row string as one single-line text item.
                        binder.lvDeviceStatus.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
                        binder.tvDepSales.setText(byGroup);
                    }
                });
            }
        });
    }
}
