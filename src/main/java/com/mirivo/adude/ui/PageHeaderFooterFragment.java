/*
 * Reads and edits the receipt header and footer lines stored on the fiscal device. Device work
 * runs as FiscalRunnable tasks through MainActivity.myTask.runTask, and the resulting list changes
 * are posted back with myTask.runOnUiThread before the adapters are notified. Header edits stay in
 * the local list until the save button, which asks for confirmation and then writes all lines in
 * one commit. Footer edits are written to the device one line at a time as soon as they are
 * confirmed. The count of remaining header changes is queried when the view is created and again
 * after every header save.
 */
package com.mirivo.adude.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.PageHeaderFooterFragBinding;
import com.mirivo.adude.ui.adapters.IdNameListAdapter;
import com.mirivo.adude.ui.adapters.IdNameListModel;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.ArrayList;

public class PageHeaderFooterFragment extends Fragment {

    private PageHeaderFooterFragBinding binder;
    private IdNameListAdapter adapterH;
    private IdNameListAdapter adapterF;
    /**
     * These lists are the backing data of adapterH and adapterF, so every change to them is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<IdNameListModel> itemsOfHeader;
    private ArrayList<IdNameListModel> itemsOfFooter;
    /**
     * Text of remaining header changes reported by the device. It is null until the first query
     * completes, and it is shown both in the label and in the save confirmation title.
     */
    private String fRemainingChanges;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = PageHeaderFooterFragBinding.inflate(inflater, container, false);
        itemsOfHeader = new ArrayList<>();
        itemsOfFooter = new ArrayList<>();
        adapterH = new IdNameListAdapter(getContext(), this.itemsOfHeader);
        adapterF = new IdNameListAdapter(getContext(), this.itemsOfFooter);
        binder.lvHeaderLines.setAdapter(this.adapterH);
        binder.lvFooterLines.setAdapter(this.adapterF);
        updateHeaderChagesCounter();
        return binder.getRoot();
    }

    /**
     * The device query and the label update are separate steps. The text is saved in the field
     * first so the UI runnable, and later the save dialog, can use it.
     */
    private void updateHeaderChagesCounter(){
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdInfo info = new cmdInfo(device);
                fRemainingChanges = info.getRemainingHeaderChanges();
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binder.tvHeaderChangesRem.setText(fRemainingChanges);
                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.btnReadHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readHeaderLines();
            }
        });

        binder.btnReadFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readFooterLines();
            }
        });

        binder.btnSaveHeaderLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Saving is refused while the header list is empty, for example before the first
                // read or while a read is still in progress, since readHeaderLines clears the list
                // first.
                if (itemsOfHeader.isEmpty()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Changing the header will be disabled after :" + fRemainingChanges + " changes.");
                builder.setMessage("Are you sure?");
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveHeaderLinesToDevice();
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        // Edits change only the local list, not the device. The replacement model gets id position
        // + 1, matching the numbering from readHeaderLines, so saveHeaderLinesToDevice sends the
        // same ids.
        binder.lvHeaderLines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.edit_headel_line) + (position + 1));

                final EditText input = new EditText(getContext());
                builder.setView(input);
                input.setPadding(24, 12, 24, 12);
                input.setText(itemsOfHeader.get(position).getpName());
                input.setSelectAllOnFocus(true);

                builder.setPositiveButton(R.string.okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IdNameListModel m = new IdNameListModel(String.valueOf(position + 1), input.getText().toString());
                        itemsOfHeader.set(position, m);
                        adapterH.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Unlike header edits, confirming here writes straight to the device through
        // saveFooterLine, using the list position as the device line index.
        binder.lvFooterLines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setMessage(getString(R.string.save_footer_line) + (position + 1));
                final EditText input = new EditText(getContext());
                builder.setView(input);
                input.setPadding(24, 12, 24, 12);
                input.setText(itemsOfFooter.get(position).getpName());
                input.setSelectAllOnFocus(true);

                builder.setPositiveButton(R.string.okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFooterLine(position, input.getText().toString());
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    /**
     * The local list is updated only after setFooterLine returns. If it throws, the UI runnable is
     * never posted and the list keeps the old text.
     */
    private void saveFooterLine(final int lineIndex, final String footerLine){
        MainActivity.myTask.runTask (new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException
            {
                cmdConfig ccfg = new cmdConfig(device);
                ccfg.setFooterLine(lineIndex, footerLine);

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IdNameListModel m = new IdNameListModel(String.valueOf(lineIndex + 1),
                                footerLine);
                        itemsOfFooter.set(lineIndex, m);
                        adapterF.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * The ids passed to setHeaderLineBuffer are the "1".."10" strings built when the lines were
     * read, not list positions.
     */
    private void saveHeaderLinesToDevice() {
        MainActivity.myTask.runTask (new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException
            {
                cmdConfig ccfg = new cmdConfig(device);
                // Every line is buffered before the single commit. Save is only offered once the
                // header lines have been read.
                for (IdNameListModel item : itemsOfHeader) {
                    ccfg.setHeaderLineBuffer(item.getId(),item.getpName());
                }
                ccfg.saveHeaderLinesToFM();

                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshing the counter after the commit keeps the confirmation title
                        // accurate for the next save.
                        MainActivity.sb(getView(), "New header saved…");
                        updateHeaderChagesCounter();
                    }
                });
            }
        });
    }

    /**
     * The list is cleared right away so stale lines disappear during the device read. The ten
     * lines are collected into a separate list on the device task and added on the UI thread in
     * one step, so the adapter never shows a partial list. Device index i is shown with id i + 1,
     * e.g. index 0 becomes "1".
     */
    private void readHeaderLines() {
        final ArrayList<IdNameListModel> mItemsH = new ArrayList<>();
        this.itemsOfHeader.clear();
        this.adapterH.notifyDataSetChanged();
        MainActivity.myTask.runTask (new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException
            {
                cmdConfig ccfg = new cmdConfig(device);
                for (int i = 0; i < 10; i++) {
                    IdNameListModel m = new IdNameListModel(String.valueOf(i + 1),
                            ccfg.getHeaderLine(i));
                    mItemsH.add(m);
                }
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemsOfHeader.addAll(mItemsH);
                        adapterH.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Mirrors readHeaderLines for the footer. Each list position equals the device footer index
     * that saveFooterLine later writes to, and the shown id is that index + 1.
     */
    private void readFooterLines() {
        final ArrayList<IdNameListModel> mItemsF = new ArrayList<>();
        this.itemsOfFooter.clear();
        this.adapterF.notifyDataSetChanged();
        MainActivity.myTask.runTask (new FiscalRunnable() {
            @Override
            public void run(FiscalDevice device) throws FiscalException, IOException
            {
                cmdConfig ccfg = new cmdConfig(device);
                for (int i = 0; i < 10; i++) {
                    IdNameListModel m = new IdNameListModel(String.valueOf(i + 1),
                                                            ccfg.getFooterLine(i));
                    mItemsF.add(m);
                }
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemsOfFooter.addAll(mItemsF);
                        adapterF.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
