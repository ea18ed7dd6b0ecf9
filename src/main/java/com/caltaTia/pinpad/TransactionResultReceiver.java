/*
 * Turns callbacks from a payment terminal service into on-screen status for one transaction, using
 * a top-anchored dialog, broadcast intents and, when hosted by PinpadActivity, an activity result.
 * onReceiveResult dispatches on the result code: 0 opens the dialog, 4 adds terminal display
 * messages or an application picker, 3 collects report data, and 1 or 2 end with a receipt,
 * report, decline or error text. The operation type and detailed-report flag should be set before
 * the matching callbacks arrive, because the completed branch and report accumulation read them.
 * The dialog text, the hang-transaction receipt and the broadcast intent live in fields shared
 * across callbacks, so one instance carries state for a whole transaction.
 */
package com.caltaTia.pinpad;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Gravity;
import android.view.WindowManager;

import com.mirivo.datecspaysdk.tlv.BerTlv;
import com.mirivo.datecspaysdk.tlv.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TransactionResultReceiver extends ResultReceiver
{
	/**
	 * Used for strings and broadcasts; unwrap walks it down to an Activity when a result must be
	 * returned.
	 */
	private final Context ctx;
	private TransactionDialog mDialog;
	/**
	 * One intent reused across callbacks, so extras put on it by earlier callbacks stay on it
	 * until Load_keys replaces it.
	 */
	private Intent intent = new Intent("TRANSACTION_RESULT");

	/**
	 * Accumulates across callbacks: codes 0 and 4 append to it, while the completion and error
	 * branches overwrite it.
	 */
	private String mDialogMessage = "";
	/**
	 * Stays empty until a hang-transaction display message arrives; once set, it is prefixed to
	 * later receipts and Test_Connection text.
	 */
	private String hangRec = "";

	/**
	 * Read only when a completed callback succeeds; Receipt is also the branch taken for any
	 * unlisted type.
	 */
	private OperationType mOperationType = OperationType.Receipt;
	private CaltaTiaReceipt mCaltaTiaReceipt;
	/**
	 * Passed into addReportData and used to pick extended or short report text, so it must be set
	 * before report data arrives.
	 */
	private boolean isDetailedReport;

	public enum OperationType
	{

		Menu_info,
		Device_info,
		Reports,
		Read_keys,
		No_receipt,
		Receipt,
		Load_keys,
		End_of_day,
		Test_Connection
	}

	/**
	 * Receipt line width in characters, used for both receipt builders and the hang-receipt
	 * asterisk border.
	 */
	private int COL = 31;


	/**
	 * Leaves the operation type at Receipt; use the other constructor or setOperationType for
	 * other operations.
	 */
	public TransactionResultReceiver(Context context, Handler handler)
	{
		super(handler);
		ctx = context;

		mDialog = new TransactionDialog(context);

		// Change dialog size
		int w = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.96);

		// Sizes are truncated fractions of the screen, e.g. 1080x2000 pixels gives a 1036x1600
		// dialog.
		int h = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8);
		mDialog.getWindow().setLayout(w, h); // set position according gravity
		WindowManager.LayoutParams wmlp = mDialog.getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP;
		// Clears only the dim flag, leaving the other window flags as they were.
		wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // remove background
		mDialog.getWindow().setAttributes(wmlp);
		mCaltaTiaReceipt = new CaltaTiaReceipt(context, COL);
	}

	public TransactionResultReceiver(Context context, OperationType type, Handler handler)
	{
		super(handler);
		ctx = context;

		mDialog = new TransactionDialog(context);

		// Change dialog size
		int w = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.96);

		int h = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8);
		mDialog.getWindow().setLayout(w, h); // set position according gravity
		WindowManager.LayoutParams wmlp = mDialog.getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP;
		wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // remove background
		mDialog.getWindow().setAttributes(wmlp);

		// Apart from this assignment, the setup matches the two-argument constructor.
		mOperationType = type;
		mCaltaTiaReceipt = new CaltaTiaReceipt(context, COL);
	}

	public void setOperationType(OperationType type)
	{
		mOperationType = type;
	}

	public void setDetailedReport(boolean report)
	{
		isDetailedReport = report;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
		switch (resultCode)
		{
			case 0: // transaction started
				// A missing type falls back to 999 before being mapped to display text.
				String type = CaltaTiaReceipt.getTransactionType(resultData.getInt("transaction_type", 999));
				mDialogMessage += type + "\n";

				int amountValue = resultData.getInt("transaction_amount", 0);
				int amountOther = resultData.getInt("transaction_amount_other", 0);
				int amountService = resultData.getInt("transaction_service", 0);
				// Amounts arrive in cents; e.g. 1000 + 0 + 50 is shown as "10.50" with the
				// currency name, and the line is skipped when the main amount is 0 or missing.
				if (amountValue > 0)
				{
					mDialogMessage += String.format(Locale.US, "%.2f %s \n", (amountValue + amountOther + amountService) / 100.0, PinpadActivity.getCurrencyName());
				}

				mDialogMessage += "\n";
				mDialog.setStatus(TransactionDialog.STATUS_MESSAGE, mDialogMessage, "");
				mDialog.showProgressButton();
				mDialog.show();
				break;
			case 2: // transaction error
				mDialog.show();

				// getInt returns 0 for a missing key, which lands in the default branch.
				int errorCode = resultData.getInt("error_code");
				switch (errorCode)
				{
					case 2: // invalid input
						mDialogMessage = ctx.getString(R.string.invalid_data);
						break;
					case 3: // communication
						mDialogMessage = ctx.getString(R.string.communication_error);
						break;
					case 4: // pinpad
						int pinpadErrorCode = resultData.getInt("pinpad_error_code");
						mDialogMessage = ctx.getString(R.string.pinpad_error) + pinpadErrorCode;
						break;
					default:
						mDialogMessage = ctx.getString(R.string.general_error);
						break;
				}

				// Every branch gets the translated pinpad error appended; for code 4 the raw code
				// also appears on the first line.
				int pinpadErrorCode = resultData.getInt("pinpad_error_code");
				mDialogMessage += "\n\n" + Translate.getPinpadError(ctx, pinpadErrorCode);
				mDialog.setStatus(TransactionDialog.STATUS_RECEIPT, "\n\r" + ctx.getString(R.string.EV_ERROR_PROCESSING), mDialogMessage);
				mDialog.showOkButton();
				break;
			case 1: // transaction completed
				mDialog.show();
				// 0 is success, 1 is a decline, and any other value is handled as an error.
				int transactionResult = resultData.getInt("transaction_result");
				if (transactionResult == 0)
				{
					switch (mOperationType)
					{
						case Device_info:
							mDialogMessage = "\nDevice: " + resultData.get("model") + "\nSerial: " + resultData.get("serialNumber") + "\nVersion: " + resultData.get("version") + "\nID : " + resultData.get("terminalID") + "\nMENU :" + resultData.get("menuType");
							mDialog.showReceiptButton();
							break;
						case Menu_info:
							StringBuilder s = new StringBuilder("SERIAL NUMBER OF THE PINPAD :\n" + resultData.getString("serialNumber"));
							s.append("\nTERMINAL ID OF THE PINPAD :\n").append(resultData.getString("terminalID"));
							s.append("\nMERCHANT ID OF THE PINPAD :\n").append(resultData.getString("INFO_MID"));
							s.append("\nSOFTWARE VERSION :\n").append(resultData.getString("version"));
							s.append("\nBUILD DATE:\n").append(resultData.getString("INFO_SOFT_DATE")).append("  ").append(resultData.getString("INFO_SOFT_TIME"));
							s.append("\nAUTHORIZATION IP:\n").append(resultData.getString("AUTH_IP")).append(":").append(resultData.getString("AUTH_PORT"));
							s.append("\nKEY LOAD IP :\n" + resultData.getString("KEY_LOAD_IP") + ":" + resultData.getString("KEY_LOAD_PORT"));
							s.append("\nTMS IP :\n").append(resultData.getString("TMS_IP")).append(":").append(resultData.getString("TMS_PORT"));
							s.append("\nAUTH NII HOST :\n").append(resultData.getString("AUTH NII HOST"));
							s.append("\nKMC NII HOST :\n").append(resultData.getString("KMC_NII_HOS"));
							s.append("\nSYSTEM KEYS STATE :\n").append(resultData.getString("SYSTEM KEYS STATE"));
							s.append("\nSYSTEM CURRENCY NAME :\n").append(resultData.getString("CurrencyName"));
							s.append("\n\n");

							mDialogMessage = s.toString();
							mDialog.showReceiptButton();
							break;
						case Read_keys:
							mDialog.showReceiptButton();
							// In Cp1251 the bytes decode to display text; if that charset is
							// unavailable, the exception message is shown instead.
							byte[] data = resultData.getByteArray("transaction_data");
							try
							{
								mDialogMessage = new String(data, "Cp1251");
								mDialogMessage += "\n\n\n";

							}
							catch (UnsupportedEncodingException e)
							{
								mDialogMessage = e.getMessage();
								e.printStackTrace();
							}

							break;
						case Reports:
							if (isDetailedReport)
								mDialogMessage = mCaltaTiaReceipt.getExtendedReport();
							else
								mDialogMessage = mCaltaTiaReceipt.getShortReport();

							mDialog.showReceiptButton();
							break;
						case No_receipt:
							mDialogMessage = ctx.getString(R.string.ok);
							mDialog.showOkButton();
							break;
						case End_of_day:
							mDialogMessage = hangRec + mCaltaTiaReceipt.getShortReport();
							// The text is only stored on the shared intent here; no broadcast is
							// sent in this branch.
							intent.putExtra(ctx.getString(R.string.EXTRA_RECEIPT), mDialogMessage);
							mDialog.showReceiptButton();
							break;
						case Load_keys:
							mDialog.dismiss();

							// A fresh intent drops extras left by earlier callbacks, such as a
							// hang receipt, before this broadcast.
							intent = new Intent("TRANSACTION_RESULT");
							intent.putExtra(ctx.getString(R.string.EXTRA_LOAD_KEYS_MODE), true);
							intent.putExtra(ctx.getString(R.string.EXTRA_RECEIPT), ctx.getString(R.string.enter_keys_loading_mode));
							String name = ctx.getClass().getName();
							
							// Limits delivery of the broadcast to this app's own package.
							intent.setPackage(ctx.getPackageName());
							unwrap(ctx).sendBroadcast(intent);
							//PinpadActivity close and return result
							if (PinpadActivity.class.getName().equals(name))
							{
								unwrap(ctx).setResult(Activity.RESULT_OK, intent);
								unwrap(ctx).finish();
							}
							mDialog.showOkButton();
							break;
						case Test_Connection:
							mDialogMessage = hangRec + ctx.getString(R.string.ok);

							// A receipt button is offered only when a hang receipt was captured to
							// print.
							if (hangRec.length() > 0)
								mDialog.showReceiptButton();
							else
								mDialog.showOkButton();
							break;
						case Receipt:
						default:


							// Reuses the data variable declared in the Read_keys case, since
							// switch cases share one scope.
							data = resultData.getByteArray("transaction_data");
							// Builds the receipt on its own CaltaTiaReceipt, separate from the
							// one that collects report data.
							mDialogMessage = hangRec + new CaltaTiaReceipt(ctx, COL).buildCaltaTiaReceipt(data);

							mDialog.showReceiptButton();
							break;
					}
				}
				else if (transactionResult == 1)
				{

					int code = resultData.getInt("transaction_error_code");
					mDialogMessage = ctx.getString(R.string.transaction_declined) + "\n\n";
					ByteBuffer bufferPayment = ByteBuffer.wrap(resultData.getByteArray("transaction_data"));
					Map<Integer, BerTlv> paymentData = new HashMap<>();
					// Each BerTlv.create consumes one element from the buffer; a repeated tag
					// overwrites the earlier one in the map.
					while (bufferPayment.hasRemaining())
					{
						BerTlv tag = BerTlv.create(bufferPayment);
						paymentData.put(tag.getTag().toIntValue(), tag);
					}

					// max limit amount and currency
					if (paymentData.containsKey(14647300)
							&& (paymentData.containsKey(14647301)))
					{
						// The limit pair takes precedence, then the tag checked next, and only
						// otherwise the translated error code plus any host code.
						mDialogMessage += ctx.getString(R.string.canceled_max_amount) + " "
								+ paymentData.get(14647300).getValueInt() + " "
								+ paymentData.get(14647301).getValueString();
					}
					else if (paymentData.containsKey(14647302))
					{
						mDialogMessage += ctx.getString(R.string.declined_pin_req);
					}
					else
					{
						mDialogMessage += Translate.getPinpadError(ctx, code) + " (" + code + ")" + "\n";
						mDialogMessage += checkHostCode(resultData);
					}

					mDialog.showOkButton();
				}
				else
				{
					int errCode = resultData.getInt("transaction_error_code");
					mDialogMessage = ctx.getString(R.string.transaction_error) + "\n\n";
					mDialogMessage += Translate.getPinpadError(ctx, errCode) + " (" + errCode + ")" + "\n";
					mDialogMessage += checkHostCode(resultData);
					mDialog.showOkButton();
				}

				// The title is set here for all three outcomes, after each branch has chosen its
				// buttons.
				mDialog.setStatus(TransactionDialog.STATUS_RECEIPT, ctx.getString(R.string.title_transaction_complete), mDialogMessage);
				break;
			case 3: // report data
				// Report data is only accumulated here; nothing is shown until a completed
				// callback builds the report.
				byte[] reportData = (byte[]) resultData.get("transaction_data");
				mCaltaTiaReceipt.addReportData(reportData, isDetailedReport);
				break;

			case 4: // pinpad display message

				// Each display message is appended, so the dialog shows the running history of
				// terminal prompts.
				mDialogMessage += resultData.getString("emv2_ui_message_id") + "\n\r";

				// The check looks only at the newest message, so a match from an earlier callback
				// does not count on later ones.
				if (StringUtils.contains(resultData.getString("emv2_ui_message_id"), "Hang transaction processing"))
				{
					byte[] data = resultData.getByteArray("transaction_data");
					// The border is COL spaces turned into asterisks, i.e. 31 '*' characters,
					// framing a centred title and the built receipt.
					hangRec
							=
							String.format("%" + COL + "s", " ").replace(" ", "*") + "\n"
									+
									StringUtils.center(ctx.getString(R.string.hang_transaction).toUpperCase(), COL) + "\n"
									+
									mCaltaTiaReceipt.buildCaltaTiaReceipt(data)
									+
									String.format("%" + COL + "s", " ").replace(" ", "*") + "\n";
					intent.putExtra(ctx.getString(R.string.EXTRA_RECEIPT), hangRec);
					intent.setPackage(ctx.getPackageName());
					// The hang receipt is broadcast at once to this package, and also kept in
					// hangRec for the final receipt.
					ctx.sendBroadcast(intent);

				}
				else if (mDialogMessage.contains("SELECT_CHIP_APP"))
				{// Multi Payment applications by chip
					// Unlike the hang check, this one searches the accumulated text; clearing it
					// keeps later callbacks from matching again.
					mDialogMessage = "";
					ByteBuffer buffer = ByteBuffer.wrap(resultData.getByteArray("transaction_data"));
					ArrayList<String> appList = new ArrayList<>();
					while (buffer.hasRemaining())
					{
						BerTlv tag = BerTlv.create(buffer);
						// application name tag
						if (tag.getTag().toIntValue() == 14663937)
							appList.add(tag.getValueString("Cp1251"));
					}
					mDialog.setStatus(TransactionDialog.STATUS_SELECT_APP, ctx.getString(R.string.select_payment), ctx.getString(R.string.or_cancel));
					mDialog.setAppToSelect(appList);

					// Returns early so the generic message status below does not replace the
					// application picker.
					return;
				}
				mDialog.setStatus(TransactionDialog.STATUS_MESSAGE, mDialogMessage, "");
				mDialog.show();
				break;

		}
	}

	/**
	 * Returns an empty string when no host code is present, so callers can append the result
	 * unconditionally.
	 */
	private String checkHostCode(Bundle resultData)
	{
		if (resultData.containsKey("transaction_host_code"))
		{
			// The stored value is unboxed from Object; the text is appended with no leading
			// newline.
			int hostCode = (int) resultData.get("transaction_host_code");
			return Translate.getHostError(ctx, hostCode) + "(" + hostCode + ")";
		}

		return "";
	}

	/**
	 * Select tags for more information screen
	 */
	public static byte[] requestedTags()
	{
		// Collects only the encoded tag identifiers, in a fixed order, with no values.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try
		{
			os.write(new Tag(57213).getBytes());
			os.write(new Tag(57214).getBytes());
			os.write(new Tag(57215).getBytes());
			os.write(new Tag(40730).getBytes());
			os.write(new Tag(129).getBytes());
			os.write(new Tag(40708).getBytes());
			os.write(new Tag(154).getBytes());
			os.write(new Tag(40737).getBytes());
			os.write(new Tag(40710).getBytes());
			os.write(new Tag(40742).getBytes());
			os.write(new Tag(40732).getBytes());
			os.write(new Tag(40726).getBytes());
			os.write(new Tag(24362).getBytes());
			os.write(new Tag(40769).getBytes());
			os.write(new Tag(57088).getBytes());
			os.write(new Tag(57089).getBytes());
			os.write(new Tag(57090).getBytes());
			os.write(new Tag(57091).getBytes());
			os.write(new Tag(57092).getBytes());
			os.write(new Tag(57093).getBytes());
			os.write(new Tag(57094).getBytes());
			os.write(new Tag(57095).getBytes());
			os.write(new Tag(57096).getBytes());
			os.write(new Tag(57097).getBytes());
			os.write(new Tag(57098).getBytes());
			os.write(new Tag(57104).getBytes());
			os.write(new Tag(57113).getBytes());
			os.write(new Tag(57123).getBytes());
			os.write(new Tag(57124).getBytes());
			os.write(new Tag(57125).getBytes());
			os.write(new Tag(57126).getBytes());
			os.write(new Tag(57127).getBytes());
			os.write(new Tag(57128).getBytes());
			os.write(new Tag(57129).getBytes());
			os.write(new Tag(57134).getBytes());
			os.write(new Tag(57135).getBytes());
			os.write(new Tag(57136).getBytes());
			os.write(new Tag(57137).getBytes());
			os.write(new Tag(57184).getBytes());
			os.write(new Tag(57185).getBytes());
			os.write(new Tag(57186).getBytes());
			os.write(new Tag(57187).getBytes());
			os.write(new Tag(57188).getBytes());
			os.write(new Tag(57209).getBytes());
			os.write(new Tag(57106).getBytes());
			// These two are the same tags the decline branch checks for the limit amount and
			// currency.
			os.write(new Tag(14647300).getBytes());
			os.write(new Tag(14647301).getBytes());
			os.write(new Tag(57101).getBytes());
			os.write(new Tag(0x84).getBytes());

		}
		catch (IOException e)
		{
			// write(byte[]) is inherited from OutputStream and declares IOException; the method
			// then returns null rather than a partial list.
			e.printStackTrace();
			return null;
		}
		return os.toByteArray();
	}

	/**
	 * Follows getBaseContext through wrappers until it reaches an Activity or a context that is
	 * not a wrapper, then casts the result.
	 */
	private static Activity unwrap(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper)context).getBaseContext();
		}
		return (Activity)context;
	}
}
