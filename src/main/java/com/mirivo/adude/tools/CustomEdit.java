/*
 * Text input that paints a fixed "CIF :" prefix at the left edge and shifts the editable text
 * right by the prefix width plus one space, so the two never overlap.
 */
package com.mirivo.adude.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class CustomEdit extends TextInputEditText {

    private String mPrefix = "CIF :";
    private Rect mPrefixRect = new Rect();

    public CustomEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the parent's padding, not the widened override, so the prefix sits in the gap the
        // override opens up.
        canvas.drawText(mPrefix, super.getCompoundPaddingLeft(), getBaseline(), getPaint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefix bounds must be set before super.onMeasure runs, because measuring reads
        // getCompoundPaddingLeft. Until the first measure, the rect is empty and adds zero.
        getPaint().getTextBounds(mPrefix, 0, mPrefix.length(), mPrefixRect);
        // Adds one space width as a gap. For example, a right edge of 40 with a space width of 8
        // becomes 48.
        mPrefixRect.right = (int) (mPrefixRect.right + getPaint().measureText(" "));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft() + mPrefixRect.width();
    }
}
