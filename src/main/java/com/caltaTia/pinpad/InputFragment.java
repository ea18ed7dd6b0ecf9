/*
 * Collects the amounts, authorization code and reference number a card transaction needs, then
 * starts that transaction through the payment SDK's builder. The transaction type given to the
 * constructor decides in onCreateView which input layouts are hidden or relabelled and which field
 * gets focus. Editor-action listeners on each field copy and check the typed values into the
 * current* fields, then either call a start method directly or route through processTransaction.
 * Every start method builds a request from those fields, attaches a TransactionResultReceiver on a
 * new Handler and shows any exception's message as a toast.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class InputFragment extends Fragment implements CaltaTiaTags {
    /**
     * Static, so both amounts are shared by every instance and outlive fragment recreation, unlike
     * the instance fields below; values are in minor units, for example 1999 for 19.99.
     */
    private static int currentAm;
    private static int currentAmOther;
    /**
     * Hold the authorization code and reference number; they are refreshed from the edit texts
     * only by isNotValidAC and isNotValidRRN.
     */
    private String currentAC;
    private String currentRRN;
    /**
     * Selects both the layout setup in onCreateView and the start method used; it is 0 after the
     * no-argument constructor, which matches no case, so every layout then stays visible.
     */
    private int transactionType;
    private CurrencyEditText edAm;
    private CurrencyEditText edAmOther;
    private TextInputEditText edAC;
    private TextInputEditText edRRN;

    /**
     * Needed by the framework to recreate the fragment; it sets no fields, so the static amounts
     * keep their last values while transactionType and the two strings reset.
     */
    public InputFragment() {
    }


    /**
     * Seeds the form; am and amOth are minor units and go into the static fields, so creating a
     * second instance overwrites the amounts seen by any existing one.
     */
    public InputFragment(int am
            , int amOth
            , String ac
            , String rrn
            , int transactionType) {
        currentAm = am;
        currentAmOther = amOth;
        currentAC = ac;
        currentRRN = rrn;
        this.transactionType = transactionType;
    }

    /**
     * Inflates the form, fills each field from the stored values and then hides or relabels
     * layouts per transaction type, before onViewCreated attaches the listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.input_fragment, container, false);

        TextInputLayout layAm = view.findViewById(R.id.lay_am);
        TextInputLayout layAmOther = view.findViewById(R.id.lay_am_other);
        TextInputLayout layAC = view.findViewById(R.id.lay_ac);
        TextInputLayout layRRN = view.findViewById(R.id.lay_rrn);

        edAm = view.findViewById(R.id.ed_am);
        edAmOther = view.findViewById(R.id.ed_am_other);
        edAC = view.findViewById(R.id.edAC);
        edRRN = view.findViewById(R.id.edRRN);

        // Looks up the same view as layAmOther; the switch below uses this reference for the
        // second-amount layout.
        TextInputLayout layAm_oth = view.findViewById(R.id.lay_am_other);

        // Converts minor units to a two-decimal string with a US locale so the separator is always
        // a dot, e.g. 1999 becomes "19.99" and 0 becomes "0.00".
        edAm.setText(String.format(Locale.US, "%.2f", (double) currentAm / 100));
        edAmOther.setText(String.format(Locale.US, "%.2f", (double) currentAmOther / 100));
        edAC.setText(currentAC);
        edRRN.setText(currentRRN);

        if (view != null) {
            // Forces the soft keyboard open as the form appears; getActivity is dereferenced
            // directly, so the fragment must be attached here.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);    // show keybord
        }


        // Types not listed here leave all four layouts visible and request focus on no field.
        switch (transactionType) {
            case 1:     // purchase
            case 4:     // cash advance
            case 5:     // authorization
                layAm_oth.setVisibility(View.GONE);
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
            case 2:     // purchase with cashback
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                layAm_oth.setHint(getContext().getString(R.string.amount_cashback));
                edAm.requestFocus();
                break;
            case 3:     // purchase with reference
                layAm_oth.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                edAm.requestFocus();
                layAC.setHint(getContext().getString(R.string.reference));
                break;
            case 16:    // refund
                layAm_oth.setVisibility(View.GONE);
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
            // Only the reference layout stays, relabelled to take a receipt number; its DONE
            // action starts the search instead of processTransaction.
            case 196:   // search receipt
                layAm.setVisibility(View.GONE);
                layAm_oth.setVisibility(View.GONE);
                layAC.setVisibility(View.GONE);
                layRRN.setHint(getContext().getString(R.string.search_rec_by_num));
                edRRN.requestFocus();
                break;
            case 7:     // void purchase
                layAm_oth.setVisibility(View.GONE);
                layAm.setHint(getContext().getString(R.string.amount_purchase));
                edAm.requestFocus();
                break;
            // Void purchase with cashback keeps all four layouts and only relabels the second
            // amount.
            case 512:   // void purchase with cashback
                layAm_oth.setHint(getContext().getString(R.string.amount_cashback));
                edAm.requestFocus();
                break;
            case 6:     // purchase with code
            case 8:     // void cash advance
            case 9:     // void authorization
                layAm_oth.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
            case 256:   // purchase with gratuity
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                layAm_oth.setHint(getContext().getString(R.string.serviz));
                edAm.requestFocus();
                break;
        }
        return view;
    }

    /**
     * Attaches the editor-action listeners; in each, returning true consumes the action so focus
     * stays in the field, while returning false lets the keyboard's default NEXT or DONE handling
     * run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edAm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Validation runs for every action, so an unparsable amount blocks even NEXT from
                // moving focus.
                if (InputFragment.this.isNotValidAm()) return true;
                // Only five types start directly from the amount field: purchase, cash advance,
                // authorization, void purchase with cashback and refund; for any other type DONE
                // here starts nothing and returns false.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    return false;
                else if (actionId == EditorInfo.IME_ACTION_DONE)
                    switch (transactionType) {
                        case 1:
                            startTransactionPURCHASE();
                            break;
                        case 4:
                            startTransactionCASH_ADVANCE();
                            break;
                        case 5:
                            startTransactionAUTHORIZATION();
                            break;
                        case 512:
                            // Sends currentAmOther as last stored, since the second amount is not
                            // re-read on this path.
                            startTransactionVOID_PURCHASE_CASHBACK();
                            break;
                        case 16:
                            startTransactionREFUND();
                            break;

                    }
                else
                    return true;

                return false;
            }
        });
        // Re-reads both amounts before acting; DONE goes through processTransaction, which picks
        // the start method by type.
        edAmOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (InputFragment.this.isNotValidAm()) return true;
                if (InputFragment.this.isNotValidAmOth()) return true;
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    return false;
                else if (actionId == EditorInfo.IME_ACTION_DONE)
                    processTransaction();
                else
                    return true;
                return false;
            }
        });
        // For NEXT the result of isNotValidAC decides whether focus may move; for DONE the code
        // and then the amount are copied in before processTransaction.
        edAC.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    return InputFragment.this.isNotValidAC();
                else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (InputFragment.this.isNotValidAC()) return true;
                    if (InputFragment.this.isNotValidAm()) return true;
                    processTransaction();
                    return false;
                } else
                    return true;
            }
        });
        // Only DONE is handled; NEXT and every other action return true and are consumed.
        edRRN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // For ordinary types the reference, code and amount are read in that order so
                    // each stored field is current when processTransaction builds the request.
                    if (InputFragment.this.transactionType != 196) {
                        if (InputFragment.this.isNotValidRRN()) return true;
                        if (InputFragment.this.isNotValidAC()) return true;
                        if (InputFragment.this.isNotValidAm()) return true;
                        processTransaction();
                    } else {
                        // An empty receipt number starts nothing; a non-numeric one reaches
                        // Integer.parseInt in startTransactionSEARCH_RECEIPT, whose
                        // NumberFormatException is shown as a toast.
                        if (edRRN.getText().toString().length() > 0) {
                            startTransactionSEARCH_RECEIPT();
                        } else return false;
                    }
                    return false;
                } else
                    return true;
            }
        });
    }

    /**
     * Sends both amounts plus the reference number and authorization code.
     */
    private void startTransactionVOID_PURCHASE_CASHBACK() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setAmountOther(currentAmOther)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            // A Handler made with no argument binds to the calling thread's looper; these methods
            // run from editor listeners on the main thread, so the receiver's callbacks arrive
            // there too.
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getActivity(), myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refund and the other single-amount starts below send only currentAm and the requested tags.
     */
    private void startTransactionREFUND() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getActivity(), myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void startTransactionCASH_ADVANCE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other start methods, reads the receipt number straight from edRRN rather than
     * from currentRRN.
     */
    private void startTransactionSEARCH_RECEIPT() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setReceiptToSearch(Integer.parseInt(edRRN.getText().toString()))
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void startTransactionPURCHASE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getActivity().getApplicationContext(), myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void startTransactionAUTHORIZATION() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps types started from the second amount, code or reference fields to their start method; a
     * type without a case starts nothing.
     */
    private void processTransaction() {
        switch (transactionType) {
            case 2:
                startTransactionPURCHASE_CASHBACK();
                break;
            case 16:
                break;
            case 8:
                startTransactionVOID_CASH_ADVANCE();
                break;
            case 9:
                startTransactionVOID_AUTHORIZATION();
                break;
            case 3:
                startTransactionPURCHASE_REFERENCE();
                break;
            case 6:
                startTransactionPURCHASE_CODE();
                break;
            case 7:
                startTransactionVOID_PURCHASE();
                break;
            case 512:
                startTransactionVOID_PURCHASE_CASHBACK();
                break;
            case 256:
                startTransactionPURCHASE_GRATUITY();
                break;
        }
    }

    /**
     * Sends the second amount as the service amount, matching the layout relabelled for gratuity
     * in onCreateView.
     */
    private void startTransactionPURCHASE_GRATUITY() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setService(currentAmOther)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The void cash advance, void authorization, purchase with code and void purchase starts share
     * one shape: amount, reference number and authorization code.
     */
    private void startTransactionVOID_CASH_ADVANCE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void startTransactionVOID_AUTHORIZATION() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Sends the text of the authorization-code field as the reference, since onCreateView relabels
     * that layout as the reference for this type.
     */
    private void startTransactionPURCHASE_REFERENCE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setReference(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Sends the purchase amount together with the cashback amount taken from the second field.
     */
    private void startTransactionPURCHASE_CASHBACK() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setAmountOther(currentAmOther)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void startTransactionPURCHASE_CODE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void startTransactionVOID_PURCHASE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            ResultReceiver myReceiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(getContext(), myReceiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the amount is unusable, so callers can return it to consume the action; on
     * success it stores the amount in currentAm and hands it to PaymentsFragment.setAmountToPay.
     */
    private boolean isNotValidAm() {
        // An edit text whose own visibility is not VISIBLE is skipped and counts as valid, leaving
        // currentAm as it was.
        if (edAm.getVisibility() != View.VISIBLE) return false;
        try {
            // Strips spaces and accepts a comma as decimal separator, then rounds to minor units:
            // "1 234,56" becomes "1234.56", times 100 is 123456.0, stored as 123456. Empty or
            // non-numeric text throws NumberFormatException, handled below.
            currentAm = (int) Math.round(Double.parseDouble(edAm.getText().toString().replaceAll(" ", "").replace(",", ".")) * 100);
            // Zero passes; only a negative amount is refused with a toast, and the text is
            // selected for retyping.
            if (currentAm >= 0) {
                PaymentsFragment.setAmountToPay(currentAm);
                return false;
            } else {
                Toast.makeText(getContext(), R.string.msg_invalid_amount_value, Toast.LENGTH_SHORT).show();
                edAm.selectAll();
            }
        } catch (Exception e) {
            // Parse failures select the text, return focus to the field and toast the exception
            // message.
            e.printStackTrace();
            edAm.selectAll();
            edAm.requestFocus();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Same parsing and sign rule as isNotValidAm, applied to the second amount, without updating
     * the payments fragment or moving focus.
     */
    private boolean isNotValidAmOth() {
        if (edAmOther.getVisibility() != View.VISIBLE) return false;
        try {
            currentAmOther = (int) Math.round(Double.parseDouble(edAmOther.getText().toString().replaceAll(" ", "").replace(",", ".")) * 100);
            if (currentAmOther >= 0) {
                return false;
            } else {
                Toast.makeText(getContext(), R.string.msg_invalid_amount_value, Toast.LENGTH_SHORT).show();
                edAmOther.selectAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            edAmOther.selectAll();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Performs no check: when the field is visible it copies its text, possibly empty, into
     * currentAC and reports valid.
     */
    private boolean isNotValidAC() {
        if (edAC.getVisibility() != View.VISIBLE) return false;
        currentAC = edAC.getText().toString();
        return false;
    }

    /**
     * Like isNotValidAC, copies the reference text into currentRRN and never reports it invalid.
     */
    private boolean isNotValidRRN() {
        if (edRRN.getVisibility() != View.VISIBLE) return false;
        currentRRN = edRRN.getText().toString();
        return false;
    }
}
