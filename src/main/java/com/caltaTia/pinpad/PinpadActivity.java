/*
 * Hosts the pinpad screens as fragments in one container and routes merchant actions through the
 * payment SDK. onCreate reads the launch extras and adds every fragment once, with only the
 * payment one visible. It then starts or stops the status notification service and sends a
 * pending-transaction cancel and a device info request. The bottom navigation and its popup switch
 * the visible fragment, and mActiveFragment records which one is shown so each switch can hide it
 * first. Void, system and terminal-sum screens open only after a password check whose result
 * reaches MyReceiver, which also drives progress dialogs, error dialogs and the currency label.
 */
package com.caltaTia.pinpad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.app.CaltaTiaService;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PinpadActivity extends AppCompatActivity {
	public static final String eventName = "TRANSACTION_RESULT";
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
	 * destroying an older activity does not wipe a newer one's reference.
	 */
	public static Activity pinpadActivity = null;
	private Fragment mActiveFragment;
	private Fragment mPaymentFragment;
	private Fragment mInformationFragment;
	private FragmentManager mFragmentManager;
	static private Fragment mSystemMenuFrag;
	private Fragment mTerminalSumsFrag;
	/**
	 * Passed to the status service. Zero or less stops that service instead of starting it, and it
	 * defaults to 60 when the extra is absent.
	 */
	private int mCheckStatusInterval = 0;
	public int amount_to_pay;
	public static boolean mCloseAfter;
	public static String mNotificationTitle;
	public static int mAppName;
	private CaltaTiaTransaction transaction;
	private Context ctx;
	private CharSequence mTitle;
	/**
	 * Password typed in the dialog, read when the check request is built and cleared on a declined
	 * or failed result.
	 */
	private String mMerchantPassword;
	public static String mInternalPassword;
	private Fragment mVoidMenuFrag;
	private Fragment mPurchasesMenuFrag;
	private BottomNavigationView navigationMenu;
	private PopupMenu popupMenu;
	/**
	 * Filled from the device info result and read through getCurrencyName; null until that result
	 * arrives.
	 */
	private static String mCurrencyName;
	public static boolean mPaymentAppRO;
	private boolean mAutoEndOfDay;

	public static String getCurrencyName() { return mCurrencyName; }

	@Override
	public void onBackPressed() {
		// After the default back handling, shows the bottom navigation again and restores the
		// title saved in onCreate.
		super.onBackPressed();
		navigationMenu.setVisibility(View.VISIBLE);
        setTitle(this.mTitle);
		return;
	}

	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

		@Override
		public boolean onNavigationItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.navi_payment:

					// Each branch hides the active fragment and shows the target in one commit,
					// then records the target as active so the next switch hides the right one.
					mFragmentManager.beginTransaction().hide(mActiveFragment).show(mPaymentFragment).commit();
					mActiveFragment = mPaymentFragment;
					return true;

				case R.id.navi_info:
					 mFragmentManager.beginTransaction().hide(mActiveFragment).show(mInformationFragment).commit();
					 mActiveFragment = mInformationFragment;
					 return true;

				case R.id.navi_menu:

					// The popup is rebuilt on every tap of the menu item and anchored to that
					// item's view.
					popupMenu = new PopupMenu(getApplicationContext(), findViewById(R.id.navi_menu));
					popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());
					popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							//here lives the event receiver from the menu
							switch (menuItem.getItemId()) {
								case R.id.pop_terminal_sum:
									// The ResultType passed here decides which fragment MyReceiver
									// shows once the password check succeeds; the purchases entry
									// below opens without a password.
									askForPassword(ctx, ResultType.TERMINAL_SUM_OPERATION, ctx.getString(R.string.pop_mnu_terminal_sum));
									break;
								case R.id.pop_void:
									askForPassword(ctx, ResultType.VOID_OPERATION, ctx.getString(R.string.pop_mnu_void));
									break;
								case R.id.pop_system:
									askForPassword(ctx, ResultType.SYSTEM_OPERATION, ctx.getString(R.string.pop_mnu_system));
									break;
								case R.id.pop_purchases:
									mFragmentManager.beginTransaction().hide(mActiveFragment).show(mPurchasesMenuFrag).commit();
									mActiveFragment = mPurchasesMenuFrag;
									break;
								default:
									break;
							}
							return true;
						}
					});
					popupMenu.show();
					return true;
			}
			// Returning false for unknown items tells the navigation view not to mark them
			// selected.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// When absent, the extras fall back to amount 0, no close after the transaction, interval
		// 60 and automatic end of day on.
		amount_to_pay = getIntent().getIntExtra(getString(R.string.EXTRA_AMOUNT_TO_PAY), 0);
		mCloseAfter = getIntent().getBooleanExtra(getString(R.string.EXTRA_CLOSE_AFTER_TRANSACTION), false);
		mCheckStatusInterval = getIntent().getIntExtra(getString(R.string.EXTRA_CHECK_STATUS_INTERVAL), 60);
		mAutoEndOfDay = getIntent().getBooleanExtra(getString(R.string.EXTRA_AUTO_END_OF_DAY), true);
		mAppName = R.string.app_name;
		// Applies the application context's configuration to the base context resources before the
		// layout is inflated, so the layout is built with that configuration.
		final Configuration configuration = getApplicationContext().getResources().getConfiguration();
		getBaseContext().getResources().updateConfiguration(configuration,
				getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.pinpad_activity);
		ctx = this;
		pinpadActivity = this;
        mTitle = getTitle();
		mPaymentFragment = new PaymentsFragment(amount_to_pay);
		mPurchasesMenuFrag = new PurchasesMenuFrag();
		mSystemMenuFrag = new SystemMenuFrag();
		mTerminalSumsFrag = new TerminalSumMenuFrag();
		mInformationFragment = new PinpadInfoFragment();
		// The read-only app flag changes only when pinpad info is already available; otherwise it
		// keeps its earlier static value.
		if(PinpadInfoFragment.getPinpadInfo() != null){
			mPaymentAppRO = PinpadInfoFragment.getPinpadInfo().applicationName.contains("RO");
		}
		mVoidMenuFrag = new VoidMenuFrag();
		mFragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager brings back the old fragments. They are removed
		// first so the fresh instances below are not stacked on top of them.
		if (savedInstanceState != null) {
			FragmentTransaction restored = mFragmentManager.beginTransaction();
			for (Fragment f : mFragmentManager.getFragments()) {
				restored.remove(f);
			}
			restored.commit();
		}
		// Every fragment is added once and hidden except the payment one, which becomes active.
		// Later switches only toggle visibility, so each fragment keeps its views.
		mFragmentManager.beginTransaction().add(R.id.container, mTerminalSumsFrag).hide(mTerminalSumsFrag).commit();
		mFragmentManager.beginTransaction().add(R.id.container, mSystemMenuFrag).hide(mSystemMenuFrag).commit();
		mFragmentManager.beginTransaction().add(R.id.container, mVoidMenuFrag).hide(mVoidMenuFrag).commit();
		mFragmentManager.beginTransaction().add(R.id.container, mPurchasesMenuFrag).hide(mPurchasesMenuFrag).commit();
		mFragmentManager.beginTransaction().add(R.id.container, mInformationFragment).hide(mInformationFragment).commit();
		mFragmentManager.beginTransaction().add(R.id.container, mPaymentFragment).commit();
		mActiveFragment = mPaymentFragment;
		navigationMenu = (BottomNavigationView) findViewById(R.id.navigation);
		navigationMenu.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
		mMerchantPassword = "";
		mInternalPassword = "";
		// The same intent either starts the service, with the interval and end-of-day extras, or
		// stops it, depending on whether the interval is positive.
		Intent statusNotificationService = new Intent(ctx, StatusNotificationService.class);
		if (mCheckStatusInterval > 0) {
			mNotificationTitle = ctx.getString(R.string.app_name);
			statusNotificationService.putExtra("interval", mCheckStatusInterval);
			statusNotificationService.putExtra("auto_end_of_day", mAutoEndOfDay);
			this.startService(statusNotificationService);
		} else {
			this.stopService(statusNotificationService);
		}
		// Both startup requests create a MyReceiver, whose constructor opens a progress dialog
		// right away.
		startTransaction_CANCEL_PENDING_TRANSACTION();
		this.readCurrencyName();
	}

	@Override
	public void onDestroy() {
		// The service is told to stop by sending it a STOP_ACTION intent. Then the SDK's pinpad
		// connection, if one exists, is closed before the activity reference is cleared.
		Intent serviceIntent = new Intent(this, StatusNotificationService.class);
		serviceIntent.setAction("STOP_ACTION");
		startService(serviceIntent);

		Pinpad p = CaltaTiaService.getPinpad();
		if (p != null) {
			p.close();
		}
		if (pinpadActivity == this) {
			pinpadActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Tells MyReceiver what to do after a successful result; the first three open protected
	 * screens.
	 */
	private enum ResultType {
		VOID_OPERATION,
		SYSTEM_OPERATION,
		TERMINAL_SUM_OPERATION,
		DEVICE_INFO_OPERATION,
		CARD_READER_OPERATION,
	}

	/**
	 * Handles progress and the final result of one SDK request on the handler given at
	 * construction. The progress dialog opens in the constructor and is dismissed when code 1 or 2
	 * arrives.
	 */
	private class MyReceiver extends ResultReceiver {

		private final Context ctx;
		private PinpadActivity.ResultType resultType;
		private ProgressDialog mProgressDialog;

		public MyReceiver(Context aContext, PinpadActivity.ResultType aResultType, Handler aHandler) {
			super(aHandler);
			ctx = aContext;
			resultType = aResultType;
			// Indeterminate dialog titled with the ResultType name, shown as soon as the request
			// object is created.
			mProgressDialog = ProgressDialog.show(aContext, aResultType.name(), "", true);
			return;
		}

		@Override
		protected void onReceiveResult(int aResultCode, Bundle resultData) {

			switch (aResultCode) {
			// Code 0 switches the dialog to the authorization message and makes it non-cancelable;
			// code 4 retitles it with the message from the bundle.
			case 0:
				mProgressDialog.setMessage(ctx.getString(R.string.authorization));
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
				break;
			case 4:

				mProgressDialog.setTitle(resultData.getString("emv2_ui_message_id"));
				break;
			case 1:

				mProgressDialog.dismiss();
				int result = resultData.getInt("transaction_result");

				// A transaction result of 0 acts on the ResultType. The protected types swap in
				// their fragment, the card reader type warns if the reader is not idle, and device
				// info writes the currency into the currency view.
				if (result == 0) {
					switch (resultType) {
						case VOID_OPERATION:
							mFragmentManager.beginTransaction().hide(mActiveFragment).show(mVoidMenuFrag).commit();
							mActiveFragment = mVoidMenuFrag;
							break;
						case SYSTEM_OPERATION:
							mFragmentManager.beginTransaction().hide(mActiveFragment).show(mSystemMenuFrag).commit();
							mActiveFragment = mSystemMenuFrag;
							break;
						case TERMINAL_SUM_OPERATION:
							mFragmentManager.beginTransaction().hide(mActiveFragment).show(mTerminalSumsFrag).commit();
							mActiveFragment = mTerminalSumsFrag;
							break;
						case CARD_READER_OPERATION:
							int cardReaderState = resultData.getInt("transaction_data");
							// Compares the returned value with the ordinal of the idle state, so
							// the order of that enum's constants matters here.
							if (cardReaderState != Pinpad.CardReaderState.Idle_mode.ordinal()) {
								showResultDialog(getString(R.string.try_again), getString(R.string.reader_busy));
								return;
							}
							break;
						case DEVICE_INFO_OPERATION:
							TextView txv = (TextView) PinpadActivity.this.findViewById(R.id.currency);
							mCurrencyName = resultData.getString("CurrencyName");
							txv.setText(mCurrencyName);
						default:
							return;
					}
				} else if (result == 1) {
					// Declined and other failed results both clear the stored password and show
					// the translated pinpad error followed by any host error.
					mMerchantPassword = "";
					int error = resultData.getInt("transaction_error_code");
					String message = ctx.getString(R.string.transaction_declined) + "\n\n";
					message += Translate.getPinpadError(ctx, error) + "\n";
					message += checkHostCode(resultData);
					String title = ctx.getString(R.string.title_transaction_complete);
					showResultDialog(title, message);
				} else {
					mMerchantPassword = "";
					int error = resultData.getInt("transaction_error_code");
					String message = ctx.getString(R.string.transaction_error) + "\n\n";
					message += Translate.getPinpadError(ctx, error) + "\n";
					message += checkHostCode(resultData);
					String title = ctx.getString(R.string.title_transaction_complete);
					showResultDialog(title, message);
				}
				break;
			case 2:

				mProgressDialog.dismiss();
				int erroCode = resultData.getInt("error_code");
				String errorText;
				// error_code 2, 3 and 4 pick specific messages, and 4 also appends the pinpad
				// error number. Any other value gets the general message, and error_message is
				// appended in every case.
				if (erroCode == 2) {
					errorText = ctx.getString(R.string.invalid_data);
				} else if (erroCode == 3) {
					errorText = ctx.getString(R.string.communication_error);
				} else if (erroCode == 4) {
					int pinpadError = resultData.getInt("pinpad_error_code");
					errorText = ctx.getString(R.string.pinpad_error) + pinpadError;
				} else {
					errorText = ctx.getString(R.string.general_error);
				}
				errorText += "\n\n" + resultData.getString("error_message");
				showResultDialog(ctx.getString(R.string.transaction_error), errorText);
				break;
			}
		}

		private void showResultDialog(String aTitle, String aMessage) {

			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ctx);
			alert.setTitle(aTitle);
			alert.setMessage(aMessage);
			alert.setCancelable(true);
			alert.setPositiveButton(ctx.getText(R.string.OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			android.app.AlertDialog alert11 = alert.create();
			alert11.show();
			// The message view can only be looked up after show(), once the dialog has built its
			// views; it is then set to a small monospaced font.
			TextView textView = (TextView) alert11.findViewById(android.R.id.message);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			textView.setTypeface(Typeface.MONOSPACE);
			return;
		}

		/**
		 * Returns an empty string when the bundle has no host code, so callers can append the
		 * result without checking.
		 */
		private String checkHostCode(Bundle resultData) {
			String hostError = "";
			if (resultData.containsKey("transaction_host_code")) {
				int hostCode = (int) resultData.get("transaction_host_code");
				hostError = Translate.getHostError(ctx, hostCode);
			}
			return hostError;
		}
	}

	// Ask for Merchant password.
	public void askForPassword(Context aContext, final ResultType aResultType, String aTitle) {
		// Compile the layout from XML from this point
		View textEntryView = LayoutInflater.from(aContext).inflate(R.layout.password_dialog, null);
		if (textEntryView != null) {
			// Forces the soft keyboard up for the password field whenever the dialog layout was
			// inflated.
			InputMethodManager im = (InputMethodManager) aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(aContext);
		alert.setTitle(aTitle);
		alert.setView(textEntryView);

		final AlertDialog alertDialog = alert.create();
		alertDialog.show();

		final Context ctx = aContext;
		final TextInputLayout layPassInput = textEntryView.findViewById(R.id.lay_pass_Input);
		final TextInputEditText edPassword = textEntryView.findViewById(R.id.ed_password);

		// DONE closes the dialog, stores the trimmed password and starts the check. NEXT returns
		// false so default handling runs, and any other action is consumed.
		edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
					case EditorInfo.IME_ACTION_NEXT:
						return false;
					case EditorInfo.IME_ACTION_DONE:

						layPassInput.setHint(ctx.getString(R.string.password));
						alertDialog.dismiss();
						// Must be stored before the check starts, because the request builder
						// reads mMerchantPassword.
						mMerchantPassword = edPassword.getText().toString().trim();
						startTransactionCHECK_MERCHANT_PASSWORDS(ctx, aResultType);

						if (textEntryView != null) {
							InputMethodManager im = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
							im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
						}
						return false;
					default:
						return true;
				}
			}
		});
		return;
	}

	// Check Merchant password.
	private void startTransactionCHECK_MERCHANT_PASSWORDS(Context aContext, PinpadActivity.ResultType aResultType) {

		try {
			// Request type 35 carries the merchant password. The receiver keeps aResultType so
			// that a success opens the matching screen.
			transaction = new CaltaTiaTransaction.Builder(35)
					.setPasswordType(CaltaTiaTransaction.PasswordType.MerchantPassword)
					.setPassword(mMerchantPassword).build();
			MyReceiver receiver = new MyReceiver(aContext, aResultType, new Handler());
			transaction.startService(aContext, receiver);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(aContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	// Start Cancel Pending Transaction.
	private void startTransaction_CANCEL_PENDING_TRANSACTION() {

		try {
			// Sent at startup with the card reader type, so a success result only checks whether
			// the reader is idle.
			transaction = new CaltaTiaTransaction.Builder(38)
					.build();
			MyReceiver receiver = new MyReceiver(ctx, ResultType.CARD_READER_OPERATION, new Handler());
			transaction.startService(ctx, receiver);
		} catch (Exception ex) {
			Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

	private void readCurrencyName() {

		try {
			// A success result of this request supplies CurrencyName, which MyReceiver stores in
			// mCurrencyName and shows in the currency view.
			transaction = new CaltaTiaTransaction.Builder(195)
					.build();
			MyReceiver receiver = new MyReceiver(ctx, ResultType.DEVICE_INFO_OPERATION, new Handler());
			transaction.startService(ctx, receiver);
		} catch (Exception ex) {
			Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
}
