/*
 * Runs the operator login page. When the view is created it tells the activity to log out,
 * restores the saved checkbox and till number, and queues a device job that reads 30 operator
 * names and fills the spinner on the UI thread. The login button either reports a service login at
 * once or queues a second job that compares the typed password with the one the device holds for
 * the chosen operator. On a match it sets the statics, saves the preferences and notifies the host
 * activity through Listener, which that activity must implement because getActivity is cast to it.
 */
package com.mirivo.adude.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.cmdInfo;
import com.mirivo.adude.databinding.FragmentLoginBinding;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;

import java.io.IOException;

/**
 * Operator login. The operator names come from the device, and the password typed is checked
 * against the chosen operator's password on the device. The chosen operator, password and till
 * stay in the statics for the sale screens.
 */
public class UserLoginFragment extends Fragment {

    /**
     * onUserLogIN(true) comes only from the service-user path and false only from a
     * password-checked operator login.
     */
    public interface Listener {
        void onUserLogIN(boolean isAdmin);

        void onUserLogOut();
    }

    private static final String ARG_TITLE = "title";
    private static final String PREF_SAVE_OPER_DATA = "SAVE_OPER_DATA";
    private static final String PREF_OPER_ID = "OPER_ID";
    private static final String PREF_TILL_NUMBER = "TILL_NUMBER";
    /**
     * Number of operator slots read from the device; indexes 0 to 29 stand for operator IDs 1 to
     * 30.
     */
    private static final int OPERATORS = 30;

    /**
     * Replaced as a whole on the UI thread once the device names arrive; until then it holds 30
     * nulls.
     */
    public static String[] mOperators = new String[OPERATORS];
    /**
     * These defaults stand until the first accepted login: operator 1, an empty password and till
     * 1.
     */
    private static int mSelectedOpId = 1;
    private static String mUserPassword = "";
    private static int mTillNumber = 1;

    private FragmentLoginBinding binder;

    /**
     * The title travels in the arguments bundle, so it survives when the framework re-creates the
     * fragment.
     */
    public static UserLoginFragment newInstance(String title) {
        UserLoginFragment fragment = new UserLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 1-based, as the device numbers its operators.
     */
    public static int getSelectedOpId() {
        return mSelectedOpId;
    }

    public static String getUserPassword() {
        return mUserPassword;
    }

    public static int getTillNumber() {
        return mTillNumber;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = FragmentLoginBinding.inflate(inflater, container, false);
        return binder.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity logs out while this page is shown: the drawer stays locked until a login.
        ((Listener) getActivity()).onUserLogOut();

        if (binder.textView4 != null)
            binder.textView4.setText(getArguments().getString(ARG_TITLE));
        final SharedPreferences prefs = MainActivity.app_preferences;
        // The till falls back to 1 when nothing is saved; the saved operator is applied later,
        // once the spinner has names.
        binder.chbxSaveOperData.setChecked(prefs.getBoolean(PREF_SAVE_OPER_DATA, false));
        binder.edTillNumber.setText(String.valueOf(prefs.getInt(PREF_TILL_NUMBER, 1)));
        binder.swEnLocale.setChecked(MainActivity.mEnglishLocale);
        // Each toggle updates the static, stores it under MainActivity.ENGLISH_LOCALE and applies
        // it at once through myTask.
        binder.swEnLocale.setOnCheckedChangeListener((button, isChecked) -> {
            MainActivity.mEnglishLocale = isChecked;
            prefs.edit().putBoolean(MainActivity.ENGLISH_LOCALE, isChecked).apply();
            MainActivity.myTask.setLocale(isChecked);
        });

        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fd) throws FiscalException, IOException {
                cmdInfo cmd = new cmdInfo(fd);
                final String[] names = new String[OPERATORS];
                // getOperName is called with indexes 0 to 29, matching spinner positions. The
                // names go into a local array, so the static is swapped in one step on the UI
                // thread.
                for (int i = 0; i < OPERATORS; i++)
                    names[i] = cmd.getOperName(i);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored even if the page is gone, so other screens still get the names.
                        mOperators = names;
                        if (getView() == null) return;  // the page was left before the names came
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names);
                        binder.spLoginOperName.setAdapter(adapter);
                        if (binder.chbxSaveOperData.isChecked())
                            binder.spLoginOperName.setSelection(prefs.getInt(PREF_OPER_ID, 1) - 1);
                    }
                });
            }
        });

        binder.btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        // A checked service-user box skips the device check and reports an admin login.
        if (binder.chbxServiceMan.isChecked()) {
            ((Listener) getActivity()).onUserLogIN(true);
            return;
        }
        // Spinner positions count from 0 and device operator IDs from 1, so position 0 is operator
        // 1.
        final int opId = binder.spLoginOperName.getSelectedItemPosition() + 1;
        // All inputs are read on the UI thread before the job is queued, so the job never touches
        // the views.
        final String password = binder.edPassword.getText().toString().trim();
        final String till = binder.edTillNumber.getText().toString().trim();
        final boolean save = binder.chbxSaveOperData.isChecked();
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(FiscalDevice fd) throws FiscalException, IOException {
                // Only the typed side was trimmed; the device's value is compared exactly as
                // returned.
                final boolean accepted = new cmdInfo(fd).getOperPasw(opId - 1).equals(password);
                MainActivity.myTask.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;  // the page was left before the answer came
                        if (!accepted) {
                            MainActivity.sb(getView(), R.string.msg_wrong_pass);
                            return;
                        }
                        mSelectedOpId = opId;
                        mUserPassword = password;
                        // An empty till field falls back to 1: "  " trims to "" and gives 1, while
                        // "4" gives 4.
                        mTillNumber = till.isEmpty() ? 1 : Integer.parseInt(till);
                        SharedPreferences.Editor editor = MainActivity.app_preferences.edit();
                        // The checkbox state and till are always stored, but the operator ID only
                        // when saving is on, so an ID saved earlier stays when it is off.
                        editor.putBoolean(PREF_SAVE_OPER_DATA, save);
                        editor.putInt(PREF_TILL_NUMBER, mTillNumber);
                        if (save)
                            editor.putInt(PREF_OPER_ID, opId);
                        editor.apply();
                        ((Listener) getActivity()).onUserLogIN(false);
                    }
                });
            }
        });
    }
}
