package com.android.pinpad;

/**
 * STAND-IN for the device-only vendor API com.android.pinpad (see PinpadManager): what the system
 * knows of the PIN pad.
 */
public class Information {

    public String serialNumber;
    public String cpuSerialNumber;
    public String capabilities;
    public String firmwareName;
    public String firmwareVersion;
    public String applicationName;
    public String applicationVersion;
    public String firmwareKeysVersion;
    public String applicationKeysVersion;
    public String loaderKeysVersion;
}
