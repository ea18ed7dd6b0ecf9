package com.caltaTia.pinpad;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Text field for an amount in major units with up to two decimals (e.g. "12.34"). It takes
 * decimal numbers only; InputFragment parses the text.
 */
public class CurrencyEditText extends TextInputEditText {

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
