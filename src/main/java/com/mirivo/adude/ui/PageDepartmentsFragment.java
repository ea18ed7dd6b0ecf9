/*
 * Lists the departments numbered 1 to MAX_DEPARTMENT and lets the user rename them on the fiscal
 * device. The items list is shared by the list adapter, the saved instance state and the rename
 * path. A new page fills it with placeholders named from MainActivity.mDepartmentName, while a
 * recreated page restores it from the "deptItems" bundle entry. Tapping a row opens a dialog, and
 * saveDepartmentName sends the new name to the device. Only after that succeeds does it update the
 * shared name array, the row and the adapter. The read button clears the list and reloads each
 * department from the device.
 */
package com.mirivo.adude.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdConfig;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.PageDepartmentsFragBinding;
import com.mirivo.adude.ui.adapters.DepartmentsListAdapter;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;
import java.util.ArrayList;

public class PageDepartmentsFragment extends Fragment {

    /**
     * Saved with putSerializable, so every model it holds must be serializable for the save to
     * succeed.
     */
    private ArrayList<cmdInfo.DepartmentInfoModel> items;
    private PageDepartmentsFragBinding binder;
    private DepartmentsListAdapter adapter;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Same key that onCreateView reads back.
        outState.putSerializable("deptItems", items);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binder = PageDepartmentsFragBinding.inflate(inflater, container, false);

        // Unchecked cast from the bundle; the list's contents are whatever was saved under
        // "deptItems".
        if (savedInstanceState == null)
            items = new ArrayList<>();
        else
            items = (ArrayList<cmdInfo.DepartmentInfoModel>) savedInstanceState.getSerializable("deptItems");

        // Placeholders for departments 1..MAX_DEPARTMENT are appended only to a new list; a
        // restored list keeps its entries. mDepartmentName is read from index 1, so it needs at
        // least MAX_DEPARTMENT + 1 entries.
        if (savedInstanceState == null)
        for (int i = 1; i <= FiscalDevice.MAX_DEPARTMENT; i++) {
            // Placeholder with two empty fields and the name currently held in the shared 1-based
            // name array.
            cmdInfo.DepartmentInfoModel model = new cmdInfo.DepartmentInfoModel("", "", MainActivity.mDepartmentName[i]);
            items.add(model);
        }


        adapter = new DepartmentsListAdapter(getContext(), items);
        binder.lvDepartments.setAdapter(adapter);


        binder.lvDepartments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // position is 0-based, so the row at position 0 is titled Department 1.
                builder.setMessage("Edit Department " + (position + 1));

                final EditText input = new EditText(getContext());
                input.setSelectAllOnFocus(true);
                builder.setView(input);
                input.setPadding(24, 12, 24, 12);
                // The field is prefilled with the current name and fully selected, so typing
                // replaces it.
                input.setText(items.get(position).getName());


                input.selectAll();

                builder.setPositiveButton(R.string.okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The text is passed on as typed; nothing here rejects an empty name.
                        saveDepartmentName(position, input.getEditableText().toString());

                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        return binder.getRoot();
    }

    /**
     * cmdConfig gets the 0-based position, while the shared name array is 1-based, so position 0
     * updates mDepartmentName[1].
     */
    private void saveDepartmentName(int position, String nameString) {
        MainActivity.myTask.runTask(new FiscalRunnable() {

            public void run(FiscalDevice device) throws FiscalException, IOException {
                cmdConfig sds = new cmdConfig(device);

                sds.setDepartmentName(position, nameString);
                // Posted only if setDepartmentName returns without throwing; on failure the list
                // and array keep the old name.
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    public void run() {
                        MainActivity.mDepartmentName[position + 1] = nameString;
                        items.get(position).setName(nameString);
                        adapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binder.btnReadDepartments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Collects the models inside the device task; the UI only sees them once the whole
                // loop finishes.
                final ArrayList mItems = new ArrayList();

                // The visible list is emptied before the read starts; if a read throws midway,
                // nothing is posted and it stays empty.
                items.clear();
                adapter.notifyDataSetChanged();

                MainActivity.myTask.runTask(new FiscalRunnable() {
                    public void run(FiscalDevice device) throws FiscalException, IOException {
                        final cmdInfo deptInfo = new cmdInfo(device);
                        // One device query per department, from 1 to MAX_DEPARTMENT.
                        for (int i = 1; i <= FiscalDevice.MAX_DEPARTMENT; i++) {
                            cmdInfo.DepartmentInfoModel mDepartmentInfoModel = deptInfo.getDepartmentInformation(i);
                            mItems.add(mDepartmentInfoModel);
                        }

                        MainActivity.myTask.runOnUiThread(new Runnable() {
                            public void run() {
                                // items receives the same model objects that the new adapter
                                // shows, so a later rename through items.get(position) changes the
                                // object the list displays.
                                items.addAll(mItems);
                                adapter = new DepartmentsListAdapter(getContext(), mItems);
                                binder.lvDepartments.setAdapter(adapter);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Switches to the activity's UI thread, so it can be called from a device task.
     */
    public void postToast(final String text) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });

    }

}
