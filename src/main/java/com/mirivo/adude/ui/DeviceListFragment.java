/*
 * Lists the fiscal devices the app can connect to, gathered from four sources: saved network hosts
 * in shared preferences, attached USB devices of two vendor IDs, paired Bluetooth devices, and
 * devices found by a Bluetooth scan. onCreateView builds the ConnectorAdapter and then calls
 * initUI to fill it. The scan toggle clears the list, refills it through initUI and registers
 * bReceiver, which adds each discovered device. Tapping an item builds a new connector of the same
 * kind and hands it to MainActivity.myTask to connect. Network hosts are kept as "host:port"
 * strings in one preference set.
 */
package com.mirivo.adude.ui;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirivo.adude.R;
import com.mirivo.adude.connector.AbstractConnector;
import com.mirivo.adude.connector.BluetoothLeConnector;
import com.mirivo.adude.connector.BluetoothSppConnector;
import com.mirivo.adude.connector.NetworkConnector;
import com.mirivo.adude.connector.UsbDeviceConnector;
import com.mirivo.adude.ui.adapters.ConnectorAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DeviceListFragment extends Fragment {

    private static final String _TAG = "DeviceListFragment";

    /**
     * USB vendor IDs accepted when listing attached devices; initUI skips any other vendor.
     */
    public static final int FTDI_USB_VID = 1027;
    public static final int MIRIVO_USB_VID = 65520;

    /**
     * Static and reassigned on every onCreateView; it is null on hardware without Bluetooth, and
     * then the scan toggle is hidden.
     */
    private static BluetoothAdapter bTAdapter;

    private RecyclerView mRecyclerView;
    private ArrayList<AbstractConnector> mConnectorList;
    private ConnectorAdapter mConnectorAdapter;
    private TextInputEditText editTextSearch;

    private ProgressBar pbMain;

    private TextInputLayout textInputLayout;

    /**
     * Connector built on the last item tap and handed to MainActivity.myTask.
     */
    private AbstractConnector mConnector;

    /**
     * True only between registering bReceiver and unregistering it, so onDestroyView knows whether
     * a receiver and discovery are still active.
     */
    private boolean mScanning;

    /**
     * Preference key for the set of saved "host:port" strings.
     */
    private final static String PREF_HOST_LIST = "hosts";

    public static DeviceListFragment newInstance() {
        DeviceListFragment fragment = new DeviceListFragment();
        return fragment;
    }

    private PendingIntent mPermissionIntent;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immutable broadcast that carries the user's answer when initUI requests USB permission
        // for a device.
        mPermissionIntent = PendingIntent.getBroadcast(getContext(), 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        editTextSearch = view.findViewById(R.id.ed_filter);
        // The progress bar belongs to the hosting activity, not to this fragment's layout; it is
        // set indeterminate while scanning or connecting.
        pbMain = (ProgressBar) getActivity().findViewById(R.id.main_progress);
        Context context = view.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView = recyclerView;
        mConnectorList = new ArrayList<AbstractConnector>();
        bTAdapter = BluetoothAdapter.getDefaultAdapter();

        // Accepts only a (partial) IPv4 address with octets up to 255
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only insertions are checked; deletions, where end equals start, fall through and
                // are accepted.
                if (end > start) {
                    String destTxt = dest.toString();
                    // Builds the text as it would read after the edit, so the check covers the
                    // whole address and not just the typed characters.
                    String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                    // Allows one to four dot-separated groups of one to three digits, and a
                    // trailing dot, so a partial entry like "192.168." passes while a leading dot
                    // or a fifth group fails.
                    if (!resultingTxt.matches("^\\d{1,3}(\\." +
                            "(\\d{1,3}(\\." +
                            "(\\d{1,3}(\\." +
                            "(\\d{1,3})?)?)?)?)?)?")) {
                        return "";
                    } else {
                        // split drops trailing empty strings, so "192.168." gives ["192", "168"]
                        // and valueOf never sees an empty group; "10.0.300" passes the pattern,
                        // but 300 > 255 rejects the edit.
                        String[] splits = resultingTxt.split("\\.");
                        for (int i = 0; i < splits.length; i++) {
                            if (Integer.valueOf(splits[i]) > 255) {
                                return "";
                            }
                        }
                    }
                }
                // Returning null keeps the edit as typed; the empty string returned above discards
                // the inserted text.
                return null;
            }
        };

        EditText hostView = (EditText) view.findViewById(R.id.ed_host);
        EditText portView = (EditText) view.findViewById(R.id.ed_port);

        // The raw input type only picks the phone keypad and does not limit what is entered; the
        // host field's content is limited by the filter.
        hostView.setRawInputType(InputType.TYPE_CLASS_PHONE);
        portView.setRawInputType(InputType.TYPE_CLASS_PHONE);

        hostView.setFilters(filters);

        Button addNetwork = (Button) view.findViewById(R.id.btn_add_network);
        addNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkConnector connector = null;

                try {
                    String host = hostView.getText().toString();
                    // An empty or non-numeric port makes parseInt throw, as can the
                    // NetworkConnector constructor; either way connector stays null and a snackbar
                    // reports the error.
                    int port = Integer.parseInt(portView.getText().toString());
                    connector = new NetworkConnector(getContext(), host, port);
                } catch (Exception e) {
                    e.printStackTrace();
                    MainActivity.sb(getView(), "Invalid host or port");
                }

                if (connector != null) {
                    // Copy the stored set, so the changed one is actually persisted
                    Set<String> hosts = new HashSet<String>(MainActivity.app_preferences.getStringSet(PREF_HOST_LIST, new HashSet<String>()));
                    SharedPreferences.Editor preferencesEditor = MainActivity.app_preferences.edit();
                    // Stored key format; initUI splits it back at the first colon.
                    String hostTxt = connector.getHost() + ":" + connector.getPort();

                    // A host and port already saved is neither listed again nor stored again; new
                    // ones go to the top of the list.
                    if (!hosts.contains(hostTxt)) {
                        hosts.add(hostTxt);
                        mConnectorAdapter.add(0, connector);
                        preferencesEditor.putStringSet(PREF_HOST_LIST, hosts);
                        preferencesEditor.commit();
                    }
                }
            }
        });

        ToggleButton scanButton = (ToggleButton) view.findViewById(R.id.scan);

        if (bTAdapter != null) { // bluetooth is available

            scanButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    pbMain.setIndeterminate(isChecked);
                    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

                    if (isChecked) {
                        // Clearing and then calling initUI lists saved, USB and paired devices
                        // again, so discovery results are appended to a fresh list instead of
                        // piling onto an earlier scan.
                        mConnectorAdapter.clear();
                        initUI();
                        // Registered before startDiscovery, so no ACTION_FOUND broadcast from this
                        // scan is missed.
                        getActivity().registerReceiver(bReceiver, filter);
                        mScanning = true;
                        bTAdapter.startDiscovery();
                    } else {
                        // Matches the registration in the checked branch; unregistering a receiver
                        // that is not registered throws.
                        getActivity().unregisterReceiver(bReceiver);
                        mScanning = false;
                        bTAdapter.cancelDiscovery();
                    }
                }
            });
        } else {
            scanButton.setVisibility(View.INVISIBLE);
        }

        mConnectorAdapter = new ConnectorAdapter(mConnectorList, new ConnectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AbstractConnector connector) {

                DeviceListFragment.this.pbMain.setIndeterminate(true);
                Log.v(DeviceListFragment._TAG, "Start connecting ");

                // Bluetooth and USB items are matched by simple class name and network items by
                // instanceof; each branch builds a new connector from the listed one's device,
                // RSSI or host and port rather than reusing it.
                if (connector.getClass().getSimpleName().equals("BluetoothLeConnector")) {
                    // Discovery is cancelled before a Bluetooth connection, as an ongoing scan
                    // slows down connecting.
                    bTAdapter.cancelDiscovery();
                    mConnector = new BluetoothLeConnector(getContext(), (BluetoothDevice) connector.getDevice(), connector.getRSSI());
                } else if (connector.getClass().getSimpleName().equals("BluetoothSppConnector")) {
                    bTAdapter.cancelDiscovery();
                    mConnector = new BluetoothSppConnector(getContext(), (BluetoothDevice) connector.getDevice(), connector.getRSSI());
                } else if (connector.getClass().getSimpleName().equals("UsbDeviceConnector")) {
                    mConnector = new UsbDeviceConnector(getContext(), (UsbManager) getContext().getSystemService(Context.USB_SERVICE), (UsbDevice) connector.getDevice());
                } else if (connector instanceof NetworkConnector) {
                    NetworkConnector networkDevice = (NetworkConnector) connector;
                    mConnector = new NetworkConnector(getContext(), networkDevice.getHost(), networkDevice.getPort());
                }
                // The connector gets the task's receiver before connectFiscalDevice is called.
                mConnector.setReceiver(MainActivity.myTask.getReceiver());
                MainActivity.myTask.connectFiscalDevice(mConnector);
            }

            @Override
            public void onLongItemClick(View view, int position) {

                // Forget all stored network devices and remove the item
                SharedPreferences.Editor preferencesEditor = MainActivity.app_preferences.edit();
                Set<String> hosts = MainActivity.app_preferences.getStringSet(PREF_HOST_LIST, new HashSet<String>());
                hosts.clear();
                preferencesEditor.remove(PREF_HOST_LIST).commit();
                // Only the long-pressed row is removed, whatever its type, while all saved hosts
                // are dropped; other network rows stay visible until the list is rebuilt.
                mConnectorAdapter.remove(position);
            }
        });

        // initUI adds through mConnectorAdapter, so it must run after the adapter is created
        // above.
        initUI();
        mRecyclerView.setAdapter(mConnectorAdapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters the adapter again with the full current text.
                mConnectorAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters and cancels only while a scan is on, since unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (mScanning) {
            getActivity().unregisterReceiver(bReceiver);
            bTAdapter.cancelDiscovery();
            mScanning = false;
        }
        super.onDestroyView();
    }

    private void initUI() {

        // Enumerate network devices.
        Set<String> hosts = MainActivity.app_preferences.getStringSet(PREF_HOST_LIST, new HashSet<String>());
        for (String item : hosts) {
            int index = item.indexOf(":");
            int splitIndex = (index > 0 ? index : item.length());
            String host = item.substring(0, splitIndex);
            int connectIndex = (index > 0 ? index + 1 : 0);
            int port = Integer.parseInt(item.substring(connectIndex));
            NetworkConnector connector = new NetworkConnector(getContext(), host, port);
            mConnectorAdapter.add(connector);
        }


        // Enumerate for USB devices.
        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {

                if (device.getVendorId() != MIRIVO_USB_VID && device.getVendorId() != FTDI_USB_VID) {
                    continue;
                }

                // Permission is requested for each matching device while listing, and the answer
                // comes back through mPermissionIntent.
                usbManager.requestPermission(device, mPermissionIntent);
                UsbDeviceConnector connector = new UsbDeviceConnector(getContext(), usbManager, device);
                // Appended straight to mConnectorList, the list given to the adapter's
                // constructor, not through mConnectorAdapter.add; the notifyDataSetChanged at the
                // end refreshes the view.
                mConnectorList.add(connector);
            }
        }

        // Enumerate paired bluetooth devices.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Paired devices are listed only while Bluetooth is switched on.
        if (btAdapter != null && btAdapter.isEnabled()) {
            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

            for (BluetoothDevice device : pairedDevices) {
                // Only LE-type devices get the LE connector; classic, dual-mode and unknown types
                // get SPP. Paired entries carry a fixed RSSI of 100 rather than a measured one.
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    BluetoothLeConnector connector = new BluetoothLeConnector(getContext(), device, 100);
                    mConnectorAdapter.add(connector);
                } else {
                    BluetoothSppConnector connector = new BluetoothSppConnector(getContext(), device, 100);
                    mConnectorAdapter.add(connector);
                }
            }
        }

        mConnectorAdapter.notifyDataSetChanged();
    }

    private final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                AbstractConnector connector;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // RSSI defaults to 0 when the broadcast carries none.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    connector = new BluetoothLeConnector(getContext(), device, rssi);
                } else {
                    connector = new BluetoothSppConnector(getContext(), device, rssi);
                }
                // Each found device is added as it arrives, with no check against entries already
                // in the list.
                mConnectorAdapter.add(connector);
                mConnectorAdapter.notifyDataSetChanged();
            }
        }
    };

}
