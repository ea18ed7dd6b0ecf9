package com.caltaTia.pinpad.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Amount keypad: digits 0-9, X and OK, built in code as four rows of three buttons. The digits
 * typed form a number of minor units (1234 means 12.34). X deletes the last digit, a long press on X
 * clears the whole entry, and OK hands the entry to the listener.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    public interface KeyboardListener {
        /** The entry changed; aValue is the entry as minor units (0 when empty). */
        void onUpdateAmount(int aValue);

        /** The entry changed; aValue is the digits typed so far. */
        void onUpdateNumber(String aValue);

        /** OK pressed; aValue is the digits typed so far. Called before onOKPressed(int). */
        void onOKPressed(String aValue);

        /** OK pressed; aValue is the entry as minor units (0 when empty). */
        void onOKPressed(int aValue);

        /** X was long-pressed, after the entry was cleared. */
        void onLongXPressed();
    }

    private static final String KEY_X = "X";
    private static final String KEY_OK = "OK";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", KEY_X, "0", KEY_OK};
    // Nine digits always fit an int.
    private static final int MAX_DIGITS = 9;

    private KeyboardListener mListener;
    private String mNumber = "";

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(KEYS[i]);
            key.setOnClickListener(this);
            if (KEY_X.equals(KEYS[i])) {
                key.setOnLongClickListener(this);
            }
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setKeyboardListener(KeyboardListener aListener) {
        mListener = aListener;
    }

    @Override
    public void onClick(View view) {
        String key = ((Button) view).getText().toString();
        if (KEY_OK.equals(key)) {
            if (mListener != null) {
                mListener.onOKPressed(mNumber);
                mListener.onOKPressed(getValue());
            }
            return;
        }
        if (KEY_X.equals(key)) {
            if (mNumber.isEmpty()) return;
            mNumber = mNumber.substring(0, mNumber.length() - 1);
        } else {
            if (mNumber.length() >= MAX_DIGITS) return;
            mNumber += key;
        }
        notifyUpdate();
    }

    @Override
    public boolean onLongClick(View view) {
        mNumber = "";
        notifyUpdate();
        if (mListener != null) {
            mListener.onLongXPressed();
        }
        return true;
    }

    private int getValue() {
        return mNumber.isEmpty() ? 0 : Integer.parseInt(mNumber);
    }

    private void notifyUpdate() {
        if (mListener != null) {
            mListener.onUpdateNumber(mNumber);
            mListener.onUpdateAmount(getValue());
        }
    }
}
