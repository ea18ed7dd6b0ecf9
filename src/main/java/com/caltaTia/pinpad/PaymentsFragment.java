/*
 * Shows the amount to pay and turns keypad input into a purchase request. The keypad widget
 * reports amount changes and OK presses through its listener. Amount changes go into a static
 * field shared by every instance and are shown with two decimals. OK starts a purchase with the
 * pressed value or, failing that, the stored amount; the purchase is built with the payment SDK
 * and its results go to a TransactionResultReceiver.
 */
package com.caltaTia.pinpad;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.caltaTia.pinpad.widgets.KeyboardView;

import java.util.Locale;

public class PaymentsFragment extends Fragment implements KeyboardView.KeyboardListener, SharedPreferences.OnSharedPreferenceChangeListener, CaltaTiaTags {

	/**
	 * Amount in hundredths. It is static, so a value set by the constructor or setAmountToPay is
	 * shared by all instances and outlives any one of them.
	 */
	private static int amountToPay;
	private TextView mAmountView;
	private KeyboardView mKeyboardView;

	public PaymentsFragment(){
	}

	public PaymentsFragment(int amount){
			setAmountToPay(amount);
			return;
	}

	public static void setAmountToPay(int amount){
		amountToPay = amount;
		return;
	}

	public static Integer getAmountToPayInt(){
		return amountToPay;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.payment, container, false);
		
		mAmountView = (TextView) view.findViewById(R.id.amount);
		// Must run after mAmountView is found, because onUpdateAmount writes into that view.
		onUpdateAmount(amountToPay);

		mKeyboardView = (KeyboardView) view.findViewById(R.id.keyboard);
		mKeyboardView.setKeyboardListener(this);

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	public void onUpdateAmount(int aValue) {

		amountToPay = aValue;
		// Divides by 100 and formats with the US locale so the separator is a dot. For example,
		// 1234 becomes "12.34" and 5 becomes "0.05".
		String text = String.format(Locale.US, "%.2f", (double)aValue / 100);
		mAmountView.setText(text);
		return;
	}

	@Override
	public void onUpdateNumber(String aValue) {

		return;
	}

	@Override
	public void onOKPressed(String aValue) {
		return;
	}

	@Override
	public void onOKPressed(int aValue) {
		// A positive keypad value wins. Otherwise it falls back to the stored amount, and if
		// neither is positive a toast reports an invalid amount.
		if(aValue > 0 ) {
			startTransactionPURCHASE(aValue);

		}else if (amountToPay > 0){
			startTransactionPURCHASE(amountToPay);
		}else{
			Toast.makeText(getContext(), R.string.msg_invalid_amount_value, Toast.LENGTH_SHORT).show();
		}

		return;
	}

	@Override
	public void onLongXPressed() {
	}

	// Start Purchase transaction.
	private void startTransactionPURCHASE(int aAmount) {
		try {
			// Any exception from building or starting the request is caught and its message shown
			// as a toast, so the fragment stays usable.
			CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(1)
					.setAmount(aAmount)
					.setTags(TransactionResultReceiver.requestedTags()).build();
			TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
			transaction.startService(getContext(), receiver);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
