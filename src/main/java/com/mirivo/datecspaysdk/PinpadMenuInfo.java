/*
 * Plain holder of the PIN pad's menu parameters as public, mutable fields with no checks. Each
 * field stays null until assigned, and every address and its port are kept as two separate
 * strings.
 */
package com.mirivo.datecspaysdk;

/**
 * Terminal parameters shown by the PIN pad's menu (Pinpad.getPinpadMenuInfo).
 */
public class PinpadMenuInfo {

    public enum SystemKeyState {
        NOT_LOADED,
        LOADED
    }

    public String pinpad_serial_number;
    public String pinpad_terminal_id;
    public String pinpad_merchant_id;
    public String pinpad_soft_version;
    public String pinpad_build_date;
    public String pinpad_build_time;
    public String auth_ip;
    public String auth_port;
    public String keys_ip;
    public String keys_port;
    public String tms_ip;
    public String tms_port;
    public String auth_nii_host;
    public String kmc_nii_host;
    public SystemKeyState system_key_state;
}
