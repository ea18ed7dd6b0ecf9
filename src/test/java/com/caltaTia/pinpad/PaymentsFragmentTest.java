package com.caltaTia.pinpad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentsFragmentTest {

    private FragmentActivity activity;

    private TextView start(int amountToPay) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PaymentsFragment(amountToPay)).commitNow();
        return activity.findViewById(R.id.amount);
    }

    private View key(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.keyboard).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) key(String.valueOf(c)).performClick();
    }

    @Test
    public void typedDigitsReplaceTheAmountInMinorUnits() {
        TextView amount = start(500);
        assertEquals("5.00", amount.getText().toString());

        type("1234");
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void xDeletesTheLastDigitAndLongXClears() {
        TextView amount = start(0);
        type("123X");
        assertEquals("0.12", amount.getText().toString());

        key("X").performLongClick();
        assertEquals("0.00", amount.getText().toString());
    }

    @Test
    public void digitsPastNineAreIgnored() {
        TextView amount = start(0);
        type("1234567890");
        assertEquals("1234567.89", amount.getText().toString());
    }

    @Test
    public void okWithNothingToPayShowsInvalidAmount() {
        start(0);
        key("OK").performClick();
        assertEquals("Invalid amount value", ShadowToast.getTextOfLatestToast());
    }
}
