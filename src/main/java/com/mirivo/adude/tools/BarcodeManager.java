/*
 * Drives a barcode scanner service on the device by sending broadcast intents: enabling or
 * disabling trigger keys, starting and stopping a scan, and switching barcode types on or off. It
 * holds only a Context. Each call builds a fresh Intent and sends it with Context.sendBroadcast.
 * Nothing is kept between calls and no reply is awaited, so call order matters only to the
 * receiving service. Scan results travel the other way, as a broadcast whose action and extra keys
 * are the public SCAN_DECODING and SCAN_SYMBOLOGY constants a receiver can filter and read.
 */
package com.mirivo.adude.tools;

import android.content.Context;
import android.content.Intent;

public class BarcodeManager {
    /**
     * 扫描配置广播常量
     */
    // 控制指定（属性）按键扫码状态
    private static final String ACTION_CONTROL_SCANKEY = "com.xcheng.scanner.action.ACTION_CONTROL_SCANKEY";

    // 打开扫码
    private static final String ACTION_OPEN_SCAN = "com.xcheng.scanner.action.OPEN_SCAN_BROADCAST";
    // 关闭扫码
    private static final String ACTION_CLOSE_SCAN = "com.xcheng.scanner.action.CLOSE_SCAN_BROADCAST";

    // 禁用条码类型
    private static final String ACTION_DISABLE_TYPE = "com.xcheng.scanner.action.DISABLE_SCANTYPE_BROADCAST";

    // 启用条码类型
    private static final String ACTION_ENABLE_TYPE = "com.xcheng.scanner.action.ENABLE_SCANTYPE_BROADCAST";

    // 控制数据输出，键盘事件，广播/键盘，无
    private static final String ACTION_CONTROL_DATA_EVENT = "com.xcheng.scanner.action.CONTROL_DATA_EVENT_BROADCAST";

    /**
     * 扫码行为相关广播参数常量
     */
    // 扫码按键编码
    private static final String EXTRA_SCANKEY_CODE = "extra_scankey_code";

    // 扫码按键启用状态
    private static final String EXTRA_SCANKEY_STATUS = "extra_scankey_STATUS";

    // 扫码键
    private static final String SCANKEY = "scankey";

    // 扫码类型
    private static final String SCANTYPE = "scantype";

    /**
     * 条码解码标识符常量
     */
    //--解码广播
    public static final String SCAN_DECODING_BROADCAST = "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST";
    /**
     * Extra keys in the decoding broadcast: the first carries the decoded barcode data, the second
     * its symbology.
     */
    public static final String SCAN_DECODING_DATA = "EXTRA_BARCODE_DECODING_DATA";
    public static final String SCAN_SYMBOLOGY_TYPE = "EXTRA_BARCODE_DECODING_SYMBOLE";
    /**
     * Equals the number of SYMBOLOGY_ codes declared below, which run from 0 to 34.
     */
    public static final int MAX_SYMBOLOGY = 35;

    /**
     * Used for every sendBroadcast and held for the manager's lifetime, so whatever Context is
     * passed stays referenced as long as the manager does.
     */
    private final Context mContext;

    /**
     * Private; instances are made through getInstance.
     */
    private BarcodeManager(Context context) {
        mContext = context;
    }

    public static final String DATA_RECV_KEYBOARD_EVENT = "KEYBOARD_EVENT";
    public static final String DATA_RECV_BROADCAST_EVENT = "BROADCAST_EVENT";

    public static final String DATA_RECV_KEYBOARD_BROADCAST_EVENT = "KEYBOARD/BORADCAST";
    public static final String DATA_RECV_NONE = "NONE";

    public void setBroadcastOutputType(String eventName) {
    }


    /**
     * 设置扫码输出协议/按键状态
     * 
     * @param state true = 启用，false = 禁用
     * @param keyCode 按键编码
     */
    public void setTriggerStates(boolean state, int[] keyCode) {
        // Sends one broadcast per key code, each carrying that code and the same state. For
        // example, two codes with state false produce two disable broadcasts. An empty array sends
        // nothing, and a null array throws NullPointerException when the loop starts.
        Intent i = null;
        for (int j : keyCode) {
            i = new Intent();
            i.setAction(ACTION_CONTROL_SCANKEY);
            i.putExtra(EXTRA_SCANKEY_CODE, j);
            i.putExtra(EXTRA_SCANKEY_STATUS, state);
            mContext.sendBroadcast(i);
        }
    }

    /**
     * 触发指定键扫码
     */
    public void openBarcode(int keyCode) {
        Intent i = new Intent();
        i.setAction(ACTION_OPEN_SCAN);
        // The key goes under the "scankey" extra, a different key from the one setTriggerStates
        // uses for its codes.
        i.putExtra(SCANKEY, keyCode);
        mContext.sendBroadcast(i);
    }

    /**
     * 关闭扫码
     */
    public void closeBarcode() {
        Intent i = new Intent();
        // Carries no extras, so it names no particular key.
        i.setAction(ACTION_CLOSE_SCAN);
        mContext.sendBroadcast(i);
    }

    /**
     * 选择支持的条形码
     * 
     * @param type 条码类型见BarcodeManager.SYMBOLOGY_XXX
     * @param state true = 启用，false = 禁用
     */
    public void enableSymbology(int type, boolean state) {
        Intent i = new Intent();
        // state only picks the action; the type goes under the same extra either way. For example,
        // enableSymbology(SYMBOLOGY_QR_CODE, false) sends the disable action with scantype 27.
        if(state) {
            i.setAction(ACTION_ENABLE_TYPE);
        } else {
            i.setAction(ACTION_DISABLE_TYPE);
        }
        i.putExtra(SCANTYPE, type);
        mContext.sendBroadcast(i);
    }

    /**
     * Builds a new manager on every call; nothing is cached, so two calls return distinct objects.
     */
    public static BarcodeManager getInstance(Context context) {
        return new BarcodeManager(context);
    }

    /**
     * Integer codes passed to enableSymbology as its type argument.
     */
    public static final int SYMBOLOGY_CODE_ALL = 0;
    public static final int SYMBOLOGY_AZTEC_CODE = 1;
    public static final int SYMBOLOGY_CHINA_POST = 2;
    public static final int SYMBOLOGY_CODABAR = 3;
    public static final int SYMBOLOGY_CODABLOCK_A = 4;
    public static final int SYMBOLOGY_CODABLOCK_F = 5;
    public static final int SYMBOLOGY_CODE_11 = 6;
    public static final int SYMBOLOGY_CODE_39 = 7;
    public static final int SYMBOLOGY_CODE_93 = 8;
    public static final int SYMBOLOGY_CODE_128 = 9;
    public static final int SYMBOLOGY_DATA_MATRIX = 10;
    public static final int SYMBOLOGY_EAN_JAN_8 = 11;
    public static final int SYMBOLOGY_EAN_JAN_13 = 12;
    public static final int SYMBOLOGY_GS1_128 = 13;
    public static final int SYMBOLOGY_GS1_COMPOSITE = 14;
    public static final int SYMBOLOGY_GS1_DATABAR_EXPANDED = 15;
    public static final int SYMBOLOGY_GS1_DATABAR_LIMITED = 16;
    public static final int SYMBOLOGY_GS1_DATABAR_OMNIDIRETIONAL = 17;
    public static final int SYMBOLOGY_HAN_XIN = 18;
    public static final int SYMBOLOGY_INTERLEAVED_2_5 = 19;
    public static final int SYMBOLOGY_KOREA_POST = 20;
    public static final int SYMBOLOGY_MATRIX_2_5 = 21;
    public static final int SYMBOLOGY_MAXICODE = 22;
    public static final int SYMBOLOGY_MSI_PLESSEY = 23;
    public static final int SYMBOLOGY_MICRO_PDF417 = 24;
    public static final int SYMBOLOGY_NEC_2_5 = 25;
    public static final int SYMBOLOGY_PDF417 = 26;
    public static final int SYMBOLOGY_QR_CODE = 27;
    public static final int SYMBOLOGY_STRAIGHT_2_5 = 28;
    public static final int SYMBOLOGY_STRAIGHT_2_5_IATA = 29;
    public static final int SYMBOLOGY_TELEPEN = 30;
    public static final int SYMBOLOGY_TCIF_LINKED_CODE_39 = 31;
    public static final int SYMBOLOGY_TRIOPTIC_CODE = 32;
    public static final int SYMBOLOGY_UPC_A = 33;
    public static final int SYMBOLOGY_UPC_E0 = 34;

}
