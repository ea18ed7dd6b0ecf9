/*
 * Shows the pinpad's on/off status and device details on a preference screen and keeps the status
 * line current while the screen is visible. The constructor asks PinpadManager for the device
 * Information and stores it in a static field, which getPinpadInfo also hands to other code.
 * onCreatePreferences binds the preference rows by key and fills them once from the status it
 * polls. Between onResume and onPause a receiver handles status-change broadcasts and refreshes
 * the rows. updateInfo reads the row fields set in onCreatePreferences, so that method has to run
 * first.
 */
package com.caltaTia.pinpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.pinpad.Information;
import com.android.pinpad.PinpadManager;

public class PinpadInfoFragment extends PreferenceFragmentCompat {
    /**
     * Static, so every new fragment overwrites it, and getPinpadInfo returns whatever the most
     * recently constructed fragment read. It stays null until a fragment is constructed.
     */
    private static Information pinpadInfo;
    private static final String KEY_STATUS = "status";
    private static final String KEY_SERIAL_NUMBER = "serial_number";
    private static final String KEY_CPU_SERIAL_NUMBER = "cpu_serial_number";
    private static final String KEY_CAPABILITIES = "capabilities";
    private static final String KEY_FIRMWARE_NAME = "firmware_name";
    private static final String KEY_FIRMWARE_VERSION = "firmware_version";
    private static final String KEY_APPLICATION_NAME = "application_name";
    private static final String KEY_APPLICATION_VERSION = "application_version";
    private static final String KEY_FIRMWARE_KEYS_VERSION = "firmware_keys_version";
    private static final String KEY_APPLICATION_KEYS_VERSION = "application_keys_version";
    private static final String KEY_LOADER_KEYS_VERSION = "loader_keys_version";
    /**
     * One receiver per fragment. It is registered in onResume and unregistered in onPause, so
     * broadcasts are handled only while the fragment is resumed.
     */
    private final PinpadStatusReceiver mPinpadStatusReceiver = new PinpadStatusReceiver();
    private Preference mStatus;
    private Preference mSerialNumber;
    private Preference mCPUSerialNumber;
    private Preference mCapabilities;
    private Preference mFirmwareName;
    private Preference mFirmwareVersion;
    private Preference mApplicationName;
    private Preference mApplicationVersion;
    private Preference mFirmwareKeysVersion;
    private Preference mApplicationKeysVersion;
    private Preference mLoaderKeysVersion;
    /**
     * Fallback summary for any row with no value. It is loaded in onCreatePreferences before the
     * first updateInfo call.
     */
    private String mNotAvailable;
    /**
     * Field initializers run before the constructor body, so the manager exists when the
     * constructor reads the information. The fragment has no context yet, so the manager gets the
     * PinpadActivity that constructs it.
     */
    private PinpadManager mPinpadManager = PinpadManager.getInstance(PinpadActivity.pinpadActivity);

    public PinpadInfoFragment() {
        // The information is read only here. Later status broadcasts redraw this same object and
        // never fetch it again.
        pinpadInfo = mPinpadManager.getInformation();
    }

    public static Information getPinpadInfo() {
        return pinpadInfo;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Each key below must match a key in this XML. findPreference returns null for a missing
        // key, and updateInfo would then throw when it sets that row's summary.
        addPreferencesFromResource(R.xml.pinpad_info);

        mStatus = findPreference(KEY_STATUS);
        mSerialNumber = findPreference(KEY_SERIAL_NUMBER);
        mCPUSerialNumber = findPreference(KEY_CPU_SERIAL_NUMBER);
        mCapabilities = findPreference(KEY_CAPABILITIES);
        mFirmwareName = findPreference(KEY_FIRMWARE_NAME);
        mFirmwareVersion = findPreference(KEY_FIRMWARE_VERSION);
        mApplicationName = findPreference(KEY_APPLICATION_NAME);
        mApplicationVersion = findPreference(KEY_APPLICATION_VERSION);
        mFirmwareKeysVersion = findPreference(KEY_FIRMWARE_KEYS_VERSION);
        mApplicationKeysVersion = findPreference(KEY_APPLICATION_KEYS_VERSION);
        mLoaderKeysVersion = findPreference(KEY_LOADER_KEYS_VERSION);

        mNotAvailable = getString(R.string.pinpad_info_not_available);

        // Fills the screen from the polled status right away instead of waiting for the first
        // broadcast.
        updateInfo(mPinpadManager.getStatus());
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        if (context != null) {
            // Registration uses the same action string that onReceive checks.
            context.registerReceiver(mPinpadStatusReceiver, new IntentFilter("android.intent.action.PINPAD_STATUS_CHANGED"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Context context = getContext();
        if (context != null) {
            // Pairs with the registration in onResume. Unregistering a receiver that was never
            // registered throws IllegalArgumentException, so the two calls must stay balanced.
            context.unregisterReceiver(mPinpadStatusReceiver);
        }
    }

    /**
     * Maps the status code to a summary: 1 gives on, 0 gives off, and any other value gives not
     * available (for example -1 from a broadcast without the extra). It then copies the ten stored
     * information fields into their rows.
     */
    private void updateInfo(int status) {
        // 1 means the pinpad is on, 0 that it is off
        switch (status) {
            case 1:
                mStatus.setSummary(R.string.pinpad_status_on);
                break;
            case 0:
                mStatus.setSummary(R.string.pinpad_status_off);
                break;
            default:
                mStatus.setSummary(mNotAvailable);
                break;
        }

        // With no information at all, each of the ten detail rows shows the not-available text.
        if (pinpadInfo != null) {
            mSerialNumber.setSummary(pinpadInfo.serialNumber);
            mCPUSerialNumber.setSummary(pinpadInfo.cpuSerialNumber);
            mCapabilities.setSummary(pinpadInfo.capabilities);
            mFirmwareName.setSummary(pinpadInfo.firmwareName);
            mFirmwareVersion.setSummary(pinpadInfo.firmwareVersion);
            mApplicationName.setSummary(pinpadInfo.applicationName);
            mApplicationVersion.setSummary(pinpadInfo.applicationVersion);
            mFirmwareKeysVersion.setSummary(pinpadInfo.firmwareKeysVersion);
            mApplicationKeysVersion.setSummary(pinpadInfo.applicationKeysVersion);
            mLoaderKeysVersion.setSummary(pinpadInfo.loaderKeysVersion);
        } else {
            mSerialNumber.setSummary(mNotAvailable);
            mCPUSerialNumber.setSummary(mNotAvailable);
            mCapabilities.setSummary(mNotAvailable);
            mFirmwareName.setSummary(mNotAvailable);
            mFirmwareVersion.setSummary(mNotAvailable);
            mApplicationName.setSummary(mNotAvailable);
            mApplicationVersion.setSummary(mNotAvailable);
            mFirmwareKeysVersion.setSummary(mNotAvailable);
            mApplicationKeysVersion.setSummary(mNotAvailable);
            mLoaderKeysVersion.setSummary(mNotAvailable);
        }
    }

    /**
     * An inner class rather than a static one, so that onReceive can call the fragment's
     * updateInfo directly.
     */
    private class PinpadStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.PINPAD_STATUS_CHANGED".equals(intent.getAction())) {
                // A broadcast without a "status" extra gives -1, which updateInfo shows as not
                // available.
                int status = intent.getIntExtra("status", -1);
                updateInfo(status);
            }
        }
    }
}
