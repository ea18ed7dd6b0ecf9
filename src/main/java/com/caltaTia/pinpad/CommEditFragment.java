/*
 * Shows six fields for the authorization, key loading and TMS host and port, fills them when the
 * view is created with the result of a type 198 transaction, and sends them back as a type 32
 * transaction when the save button is pressed. The fields are looked up in onCreateView, so the
 * result receiver and the click handler both depend on it having run first. A read result arrives
 * through a ResultReceiver on the main thread's Handler and is dropped unless its code is 1 and
 * the view still exists. Each saved setting is built by joining a host field and a port field.
 */
package com.caltaTia.pinpad;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaService;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;

/**
 * The pinpad's communication settings (authorization, key loading and TMS host and port). Shown by
 * SystemMenuFrag once the internal password is accepted; reads the settings with 198 and writes
 * them with 32.
 */
public class CommEditFragment extends Fragment {
    /**
     * Set in onCreateView and used by the read result and the save handler; they belong to the
     * current view only.
     */
    private EditText edAuthIp, edAuthPort, edKeysIp, edKeysPort, edTmsIp, edTmsPort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pinpad_comm_edit, container, false);
        edAuthIp = view.findViewById(R.id.ed_comm_auth_ip);
        edAuthPort = view.findViewById(R.id.ed_comm_auth_port);
        edKeysIp = view.findViewById(R.id.ed_comm_keys_ip);
        edKeysPort = view.findViewById(R.id.ed_comm_keys_port);
        edTmsIp = view.findViewById(R.id.ed_comm_tms_ip);
        edTmsPort = view.findViewById(R.id.ed_comm_tms_port);
        // The save sends whatever the fields hold at the moment of the click; nothing here checks
        // the host or port format.
        view.findViewById(R.id.btn_comm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTransactionEDIT_COMM();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the fields with what the pinpad holds now.
        new CaltaTiaTransaction.Builder(198).build().startService(getContext(), new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A null view means the answer came after the view was destroyed, so the fields
                // are left alone.
                if (resultCode != 1 || getView() == null) return;
                edAuthIp.setText(resultData.getString(CaltaTiaService.INFO_AUTH_IP));
                edAuthPort.setText(resultData.getString(CaltaTiaService.INFO_AUTH_PORT));
                edKeysIp.setText(resultData.getString(CaltaTiaService.INFO_KEY_LOAD_IP));
                edKeysPort.setText(resultData.getString(CaltaTiaService.INFO_KEY_LOAD_PORT));
                edTmsIp.setText(resultData.getString(CaltaTiaService.INFO_TMS_IP));
                edTmsPort.setText(resultData.getString(CaltaTiaService.INFO_TMS_PORT));
            }
        });
    }

    private void startTransactionEDIT_COMM() {
        // Each setting goes as "host:port"; the result shows as an OK or error dialog.
        Bundle settings = new Bundle();
        // The type goes inside the bundle here, while the read passes its type to the Builder.
        settings.putInt(CaltaTiaService.EXTRA_TRANSACTION_TYPE, 32);
        settings.putString(CaltaTiaService.EXTRA_TRANSACTION_HOST_IP, edAuthIp.getText() + ":" + edAuthPort.getText());
        settings.putString(CaltaTiaService.EXTRA_TRANSACTION_KEYS_IP, edKeysIp.getText() + ":" + edKeysPort.getText());
        settings.putString(CaltaTiaService.EXTRA_TRANSACTION_TMS_IP, edTmsIp.getText() + ":" + edTmsPort.getText());
        // The Handler is created on the click's thread, the main one, so the result is handled
        // there.
        CaltaTiaTransaction.builder(settings).build().startService(getContext(),
                new TransactionResultReceiver(getContext(), TransactionResultReceiver.OperationType.No_receipt, new Handler()));
    }
}
