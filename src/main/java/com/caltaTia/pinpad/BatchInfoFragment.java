/*
 * Shows the batch report read from the payment terminal as a numbered list of transactions, and
 * opens a receipt-style detail dialog when a row is tapped. onCreateView starts a transaction
 * service whose callbacks arrive in BatchInfoReceiver. Each report record (result code 3) is
 * decoded by BatchInfoModel from BER-TLV bytes into display strings and appended to the shared
 * items list. Only the completion callback (code 1) with result 0 attaches a new BatchInfoList
 * adapter over that list. The list is saved to the instance-state bundle and read back when the
 * fragment is recreated, which is why BatchInfoModel is Serializable, while errors and declines
 * appear in an indefinite Snackbar.
 */
package com.caltaTia.pinpad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.PinpadInfo;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.mirivo.datecspaysdk.tlv.BerTlv;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BatchInfoFragment extends Fragment {

    /**
     * Data-binding object for batch_info_frag; its lvBatchInfo list receives the adapter only
     * after the report has completed.
     */
    private BatchInfoFrg_binder binder;

    private BatchInfoList adapter;
    /**
     * Shared by the fragment, the adapter and the receiver: the receiver appends decoded records
     * to it, the adapter renders it, and the click handler indexes it by list position.
     */
    private ArrayList<BatchInfoModel> items;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreateView reads back, so a recreated fragment starts
        // from the records already received.
        outState.putSerializable("deptItems", items);

        super.onSaveInstanceState(outState);
    }

    /**
     * Called to have the fragment instantiate its user interface view. This is optional, and
     * non-graphical fragments can return null (which is the default implementation). This will
     * be called between onCreate(Bundle) and onViewStateRestored(Bundle).
     * <p>
     * If you return a View from here, you will later be called in onDestroyView() when the
     * view is being released.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        binder = DataBindingUtil.inflate(inflater, R.layout.batch_info_frag, container, false);

        // On a fresh start the list is empty and an adapter is built over it; on recreation the
        // saved list is used and no adapter is created here.
        if (savedInstanceState == null) {
            items = new ArrayList<BatchInfoModel>();
            adapter = new BatchInfoList(getContext(), items);
        } else {
            items = (ArrayList<BatchInfoModel>) savedInstanceState.getSerializable("deptItems");
        }

        // A new report request is issued on every view creation, including after a restore, and
        // its first record clears the restored list (see the receiver's batchNum check). The
        // request carries the tag list from TransactionResultReceiver.requestedTags().
        CaltaTiaTransaction transactionListen = new CaltaTiaTransaction.Builder(192).setTags(TransactionResultReceiver.requestedTags()).build();

        // The Handler is created on the thread running onCreateView, so the receiver's callbacks
        // are posted to that thread's looper and can update views directly.
        transactionListen.startService(getContext(), new BatchInfoReceiver(getContext(), new Handler()));

        binder.lvBatchInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position,
                                    long arg) {

                // Each label/value pair is padded to a 32-character line by the receipt helper, so
                // joining the ten strings gives one receipt-style block; the masked PAN line has
                // an empty label and separator.
                String type = CaltaTiaReceipt.alignToColumn("TYPE",":", items.get(position).getType(),32);
                String payRes = CaltaTiaReceipt.alignToColumn("PAY RESULT",":", items.get(position).getPayRes(),32);
                String borCode = CaltaTiaReceipt.alignToColumn("BOR CODE",":", items.get(position).getBorCode(),32);
                String reversed = CaltaTiaReceipt.alignToColumn("REVERSED",":", items.get(position).getReversed(),32);
                String amountLocal = CaltaTiaReceipt.alignToColumn("AMOUNT",":", items.get(position).getmAmount(),32);
                String amountEUR = CaltaTiaReceipt.alignToColumn("EUR",":", items.get(position).getmAmountEUR(),32);
                String stan = CaltaTiaReceipt.alignToColumn("STAN",":", items.get(position).getStan(),32);
                String rrn = CaltaTiaReceipt.alignToColumn("RRN",":", items.get(position).getmRRN(),32);
                String card =  CaltaTiaReceipt.alignToColumn("CARD",":", items.get(position).getmCard(),32);
                String maskPAN = CaltaTiaReceipt.alignToColumn("","", items.get(position).getmMaskPAN(),32);

                TransactionDialog transactionDialog = new TransactionDialog(getContext());
                transactionDialog.show();
                // The record's date and time, aligned within 24 columns, form the dialog header
                // shown above the joined receipt lines.
                String dateString = CaltaTiaReceipt.alignRight(items.get(position).getBatchDate(),items.get(position).getBatchTime(),24);
                transactionDialog.setStatus(TransactionDialog.STATUS_RECEIPT, dateString,
                        type + payRes + borCode + reversed + amountLocal + amountEUR + stan + rrn + card + maskPAN);
                transactionDialog.showOkButton();

            }
        });

       return binder.getRoot();
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adapter that draws each record as its 1-based row number plus batch date and time; it keeps
     * its own reference to the same list it passes to ArrayAdapter.
     */
    private class BatchInfoList extends ArrayAdapter<BatchInfoModel> {
        private Context context;
        private ArrayList<BatchInfoModel> items;

        public BatchInfoList(Context context, ArrayList<BatchInfoModel> items) {

            super(context, R.layout.batch_info_item, items);
            this.context = context;
            this.items = items;
        }

        public ArrayList<BatchInfoModel> getItems() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The new holder is filled only when a row is inflated; for a recycled row it is
            // replaced by the holder stored in the view's tag, so findViewById runs once per row
            // view.
            ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.batch_info_item, null);
                holder.tvNo = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BatchInfoModel listItem = items.get(position);

            // Row numbers come from the list position, not from mBatchNum, so position 0 shows
            // "1".
            holder.tvNo.setText(String.valueOf(position + 1));
            holder.tvDate.setText(listItem.getBatchDate());
            holder.tvTime.setText(listItem.getBatchTime());

            return convertView;
        }

        class ViewHolder {
            TextView tvNo;
            TextView tvDate;
            TextView tvTime;
        }
    }

    /**
     * One transaction record decoded from a report's TLV bytes into ready-to-display strings.
     * Every string field stays empty when its tag is absent, and mBatchNum is the order in which
     * the receiver got the record.
     */
    public static class BatchInfoModel implements Serializable {
        private int mBatchNum;
        private String mBatchDate = "";
        private String mBatchTime = "";
        private String mType = "";
        private String mPayRes = "";
        private String mBorCode = "";
        private String mReversed = "";
        private String mStan = "";
        private String mAmount = "";
        private String mAmountEUR = "";
        private String mRRN = "";
        private String mCard = "";
        private String mMaskPAN = "";

        public String getmCard() {
            return mCard;
        }

        public String getmMaskPAN() {
            return mMaskPAN;
        }


        /**
         * Declaration order matters because the DF05 value is used as an ordinal, so 0 maps to
         * APPROVED and 1 to DECLINED.
         */
        enum TransactionResult {
            APPROVED,
            DECLINED,
            ERROR,
            TRY_OTHER_IF,
            TRY_AGAIN,
        }

        /**
         * Indexed by the decimal value of the DF12 BCD field, so 0 is NONE, 1 is REVERSAL and 2 is
         * HANG.
         */
        enum ToTypes {
            NONE,
            REVERSAL,
            HANG
        }

        /**
         * data must be a run of complete BER-TLV objects; they are read back to back until the
         * buffer is empty and keyed by tag number, so a repeated tag keeps only its last value.
         */
        public BatchInfoModel(int aNumber, byte[] data) {
            mBatchNum = aNumber;
            ByteBuffer mainBuffer = ByteBuffer.wrap(data);
            Map<Integer, BerTlv> tlvMap = new HashMap();
            while (mainBuffer.hasRemaining()) {
                BerTlv tlv = BerTlv.create(mainBuffer);
                tlvMap.put(tlv.getTag().toIntValue(), tlv);
            }
            // Date and time are set together only when both tags are present; otherwise both stay
            // empty. Their values are taken as the hex digits of their bytes, which fits BCD-coded
            // yyMMdd and HHmmss.
            if (tlvMap.containsKey(0x9a) && tlvMap.containsKey(0x9F21)) {
                mBatchDate = parseDate(tlvMap.get(0x9A).getValueHexString());
                mBatchTime = parseTime(tlvMap.get(0x9F21).getValueHexString());
            }

            if (tlvMap.containsKey(0xDF10)){
                mType = CaltaTiaReceipt.getTransactionType(tlvMap.get(0xDF10).getValueInt());
            }
            if (tlvMap.containsKey(0xDF05)){
                mPayRes = TransactionResult.values()[((tlvMap.get(0xDF05).getValueInt()))].name();
            }
            if (tlvMap.containsKey(0x9F41)){
                // The STAN is kept as the digit string of its BCD bytes, so leading zeros are
                // preserved.
                mStan = PinpadInfo.bcdToString(tlvMap.get(0x9F41).getValue());
            }
            if (tlvMap.containsKey(0xDF12)){
                // The BCD bytes become a digit string that is parsed as a decimal index; for
                // example, a value read as "01" gives 1 and so REVERSAL.
                mReversed = ToTypes.values()[Integer.parseInt(PinpadInfo.bcdToString(tlvMap.get(0xDF12).getValue()))].name();
            }

            if (tlvMap.containsKey(0x81)){
                // Amounts are integers in minor units: a value of 12345 becomes 123.45. They are
                // printed with two decimals under Locale.US, so the decimal separator is always a
                // dot.
                mAmount = String.format(Locale.US, "%.2f", (tlvMap.get(0x81).getValueInt() / 100d));
            }

            if (tlvMap.containsKey(0xDF04)){
                mAmountEUR = String.format(Locale.US, "%.2f", (tlvMap.get(0xDF04).getValueInt() / 100d));
            }

            if (tlvMap.containsKey(0xDF07)){
                mRRN = tlvMap.get(0xDF07).getValueString();
            }

            if (tlvMap.containsKey(0xDF00)){
                mCard = tlvMap.get(0xDF00).getValueString();;
            }
            if (tlvMap.containsKey(0xDF0A)){
                mMaskPAN = tlvMap.get(0xDF0A).getValueString();
            }

            if (tlvMap.containsKey(0xDF09)){
                mBorCode = PinpadInfo.bcdToString(tlvMap.get(0xDF09).getValue());
            }
        }

        public String getType() {
            return mType;
        }

        public String getPayRes() {
            return mPayRes;
        }

        public String getBorCode() {
            return mBorCode;
        }

        public String getReversed() {
            return mReversed;
        }

        public String getStan() {
            return mStan;
        }

        public String getmAmount() {
            return mAmount;
        }

        public String getmAmountEUR() {
            return mAmountEUR;
        }

        public String getmRRN() {
            return mRRN;
        }

        /**
         * Reformats a six-digit yyMMdd string as dd/MM/yyyy; when parsing, SimpleDateFormat places
         * a two-digit year within a window of 80 years before and 20 after the present.
         */
        private String parseDate(String dateStr) {
            Date parsed = null;
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
            try {
                parsed = format.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat formatOut = new SimpleDateFormat("dd/MM/yyyy");
            return formatOut.format(parsed);
        }

        /**
         * Reformats HHmmss as HH:mm:ss, so "143005" becomes "14:30:05".
         */
        private String parseTime(String timeStr) {
            Date parsed = null;
            SimpleDateFormat format = new SimpleDateFormat("HHmmss");
            try {
                parsed = format.parse(timeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat formatOut = new SimpleDateFormat("HH:mm:ss");
            return formatOut.format(parsed);
        }

        public int getBatchNum() {
            return mBatchNum;
        }

        public void setBatchNum(int mBatchNum) {
            this.mBatchNum = mBatchNum;
        }

        public String getBatchDate() {
            return mBatchDate;
        }

        public void setBatchDate(String mBatchDate) {
            this.mBatchDate = mBatchDate;
        }

        public String getBatchTime() {
            return mBatchTime;
        }

        public void setBatchTime(String mBatchTime) {
            this.mBatchTime = mBatchTime;
        }
    }

    /**
     * Returns an empty string when the bundle has no host code. Otherwise it returns the
     * translated host error followed by the numeric code in parentheses, e.g. code 5 gives the
     * text for 5 and then "(5)".
     */
    private String checkHostCode(Bundle bundle) {
        String additionalInfo = "";
        if (bundle.containsKey("transaction_host_code")) {
            int code = (int) bundle.get("transaction_host_code");
            additionalInfo = Translate.getHostError(getContext(), code) + "(" + code + ")";
        }
        return additionalInfo;
    }

    /**
     * Receives service callbacks on the Handler's thread and drives the progress dialog, the item
     * list and the result messages; onReceiveResult dispatches on the result codes listed in its
     * javadoc.
     */
    private class BatchInfoReceiver extends ResultReceiver {

        private AlertDialog mProgressDialog;
        private ReportData mAllTransactionsData;
        /**
         * Count of report records received so far. Zero marks the first record of this report, and
         * each record takes the current count as its batch number before the count is incremented.
         */
        private int batchNum = 0;
        private Context ctx;
        private CaltaTiaReceipt mCaltaTiaReceipt;

        public BatchInfoReceiver(Context ctx, Handler handler) {
            super(handler);
            this.ctx = ctx;
            // The indeterminate progress dialog is shown as soon as the receiver is constructed,
            // before any callback arrives.
            mProgressDialog = ProgressDialog.show(ctx, "", "", true);
            mCaltaTiaReceipt = new CaltaTiaReceipt(ctx, 31);
        }

        /**
         * Receive a result from the transaction (begin, end, timeout, etc).
         *
         * @param resultCode A result code value from the service: 0 show progress, 1 completed,
         *                   2 error, 3 report data, 4 EMV user interface status
         * @param data       Transaction data
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle data) {
            switch (resultCode) {
                // Progress is made non-cancelable, so the user cannot dismiss it with back or an
                // outside touch while the terminal works.
                case 0: {
                    mProgressDialog.setMessage(ctx.getString(R.string.authorization));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                }
                break;

                case 1: {

                    mProgressDialog.dismiss();
                    // The dialog is dismissed first. If the fragment's view is gone there is no
                    // list or Snackbar to update, so the rest is skipped.
                    if (getView() == null) {
                        break;
                    }

                    int result = data.getInt("transaction_result");
                    String message = "";
                    // On result 0 the adapter is rebuilt over the shared list and set on the
                    // ListView, which is what makes the received records appear. Result 1 is a
                    // decline with a terminal error text; any other value is an error that adds
                    // the numeric code and any host error.
                    if (result == 0) {
                        adapter = new BatchInfoList(getContext(), items);
                        binder.lvBatchInfo.setAdapter(adapter);
                    } else if (result == 1) {
                        int errorCode = data.getInt("transaction_error_code");
                        message = ctx.getString(R.string.transaction_declined) + Translate.getPinpadError(ctx, errorCode) + "\n\n";
                    } else {
                        int errorCode = data.getInt("transaction_error_code");

                        message = ctx.getString(R.string.transaction_error) + "\n\n";
                        message += Translate.getPinpadError(ctx, errorCode) + " (" + errorCode + ")\n";
                        message += checkHostCode(data);
                    }

                    showMessage(message);
                }
                break;

                case 2: {

                    mProgressDialog.dismiss();

                    int errorCode = data.getInt("error_code");
                    String message;
                    // Error code 4 carries a separate terminal error number that is appended to
                    // the text; 2 and 3 map to fixed strings and any other code to a general
                    // error.
                    switch (errorCode) {
                        case 4: {
                            int pinpadErrorCode = data.getInt("pinpad_error_code");
                            message = ctx.getString(R.string.pinpad_error) + pinpadErrorCode;
                        }
                        break;

                        case 2:
                            message = ctx.getString(R.string.invalid_data);
                            break;

                        case 3:
                            message = ctx.getString(R.string.communication_error);
                            break;

                        default:
                            message = ctx.getString(R.string.general_error);
                            break;
                    }

                    // The service's error_message is appended after a blank line for every error
                    // code.
                    message += "\n\n" + data.getString("error_message");
                    showMessage(message);
                }
                break;

                case 4: {
                    // get EMV application userinterface message id.
                    mProgressDialog.setTitle(data.getString("emv2_ui_message_id"));
                }
                break;

                // Each record is first added to the receipt helper and then decoded into a model.
                // The list is cleared only at the first record, so records from an earlier run or
                // a restored state are replaced rather than mixed with the new ones.
                case 3: {
                    byte[] transactionData = (byte[])data.get("transaction_data");
                    mCaltaTiaReceipt.addReportData(transactionData,true);

                    if (batchNum == 0) {
                        items.clear();
                    }
                    BatchInfoModel model = new BatchInfoModel(batchNum++, transactionData);
                    items.add(model);
                }
            }
        }

        private void showMessage(String message) {
            // Nothing is shown when the fragment view no longer exists.
            if (getView() == null) {
                return;
            }
            final Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_INDEFINITE);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(4);
            snackbar.setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    /**
     * Posts the toast through the activity's UI thread, so it can be called from a background
     * thread. The fragment must be attached, because getActivity() supplies both the thread and
     * the context.
     */
    public void postToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

}
