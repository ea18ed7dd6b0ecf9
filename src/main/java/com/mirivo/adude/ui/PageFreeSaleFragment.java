/*
 * Edits one free-entry sale line (name, price, quantity, unit, department, VAT rate and an
 * optional discount or surcharge) and exchanges it with other screens through local broadcasts. An
 * "ITEM_TO_EDITOR" broadcast stores the incoming item and fills the form. Pressing the set button
 * validates the form, builds a SaleItemModel and sends it synchronously as "EDITOR_TO_ITEM". It
 * then clears the edited item and switches the pager to its first page. validateItem must run
 * before updateItem, because it writes defaults into empty fields and sets the static newTotal
 * that updateItem copies.
 */
package com.mirivo.adude.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalSale;
import com.mirivo.adude.databinding.PageFreeSaleFragBinding;
import com.mirivo.adude.tools.RegExpr;
import com.mirivo.adude.ui.adapters.PLUListAdapter;
import com.mirivo.adude.ui.adapters.SaleItemModel;

import java.util.Locale;

public class PageFreeSaleFragment extends Fragment {

    private PageFreeSaleFragBinding binder;
    /**
     * Static, so it is shared by every instance of this fragment. When it is non-null, updateItem
     * reuses its item number; otherwise the new item gets 0. It is cleared after each successful
     * set.
     */
    private static SaleItemModel itemToEdit = null;
    /**
     * Set by validateItem from calcTotalAdjustment and copied into the item by updateItem, so it
     * only matches the form right after a successful validation.
     */
    private static Double newTotal;
    /**
     * Any failure while reading or showing the item is reported as a toast and not rethrown. This
     * covers a missing extra, which reaches updateView as null, and an extra of the wrong type.
     */
    private BroadcastReceiver mSetSaleToEditMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("ITEM_TO_EDITOR")) return;
            try {
                itemToEdit = (SaleItemModel) intent.getSerializableExtra("saleData");
                updateView(itemToEdit);
            } catch (Exception e) {
                postToast(e.getMessage());
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binder = PageFreeSaleFragBinding.inflate(inflater, container, false);
        // Unregistering first means a repeated onCreateView on the same fragment leaves one
        // registration of this receiver, not two.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(mSetSaleToEditMessageReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(mSetSaleToEditMessageReceiver, new IntentFilter("ITEM_TO_EDITOR"));
        // de-initialization @onDestroy
        initializeMUnit(binder.spFreeSaleUnit);
        initializeDept(binder.spFreeSaleDept);
        initializeVAT(binder.spFreeSaleVAT);
        // setRawInputType only changes which soft keyboard is offered, not which characters the
        // field accepts, so the regexes in validateItem remain the actual check.
        binder.edFreeSaleDiscSur.setRawInputType(InputType.TYPE_CLASS_PHONE);
        binder.edFreeSalePrice.setRawInputType(InputType.TYPE_CLASS_PHONE);
        binder.edFreeSaleQTY.setRawInputType(InputType.TYPE_CLASS_PHONE);
        return binder.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSetSaleToEditMessageReceiver != null)
            LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(mSetSaleToEditMessageReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.btnSaleSetItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateItem must come first: it fills in the default discount and quantity and
                // computes newTotal, and updateItem reads all of these.
                if (!validateItem()) return;
                sendBroadCastSaleIsSet(updateItem());
                itemToEdit = null;
                ViewPager pager = getActivity().findViewById(R.id.pageSaleMode);
                pager.setCurrentItem(0);
            }
        });
    }

    /**
     * Checks the fields in a fixed order (name, price, discount, quantity, VAT, total). It stops
     * at the first failure, shows a toast and moves focus to that field. On success newTotal holds
     * the line total.
     */
    private boolean validateItem() {
        String fPriceValue = binder.edFreeSalePrice.getText().toString();
        String fQtyValue = binder.edFreeSaleQTY.getText().toString();
        String fDiscSurValue = binder.edFreeSaleDiscSur.getText().toString();
        if(!binder.edFreeSaleName.getText().toString().matches(RegExpr._up72char)){
            postToast(getString(R.string.msg_name_of_product_msg));
            binder.edFreeSaleName.requestFocus();
            return false;
        }
        // The lookaheads require at least one digit and at most one dot, and the dot part allows
        // at most two decimals. "12.50" passes, "1.2.3" fails on the second dot, and "12.505"
        // fails because ".505" exceeds the three-character tail.
        if (!fPriceValue.matches("^(?=.*\\d)(?!.*\\..*\\.)[\\d]{0,7}([.\\d]{1,3})$")) {
            postToast(getString(R.string.wrong_price_msg));
            binder.edFreeSalePrice.requestFocus();
            return false;
        }
        if (fDiscSurValue.length()>0){
            if (!fDiscSurValue.matches("^(?=.*\\d)(?!.*\\..*\\.)[\\d]{0,7}([.\\d]{1,3})$")) {
                postToast(getString(R.string.wrong_discount_msg));
                binder.edFreeSaleDiscSur.requestFocus();
                return false;
            }
        } else binder.edFreeSaleDiscSur.setText("0");

        if (fQtyValue.length()>0){
            if (!fQtyValue.matches(RegExpr._0_000__999999_999)) {
                postToast(getString(R.string.wrong_qty_msg));
                binder.edFreeSaleQTY.requestFocus();
                return false;
            } else {
                // The regex result is still checked numerically, so any quantity below 0.001 (such
                // as "0") is refused.
                if (Double.valueOf(fQtyValue) < 0.001) {
                    postToast(getString(R.string.wrong_qty_msg));
                    binder.edFreeSaleQTY.requestFocus();
                    return false;
                }
            }
        } else binder.edFreeSaleQTY.setText("1.00");

        // For an ArrayAdapter the selected item id equals the position, which here indexes the
        // shared disabledVAT flags. performClick reopens the dropdown so a different rate can be
        // picked.
        if (MainActivity.disabledVAT[(int)binder.spFreeSaleVAT.getSelectedItemId()]) {
            postToast(getString(R.string.disabled_vat));
            binder.spFreeSaleVAT.performClick();
            return false;
        }
        // The quantity and discount are read back from the fields, not from the local strings, so
        // the defaults written above are used.
        newTotal = calcTotalAdjustment(Double.valueOf(fPriceValue),
                                       Double.valueOf(binder.edFreeSaleQTY.getText().toString()),
                                       Double.valueOf(binder.edFreeSaleDiscSur.getText().toString()),
                                       getCorrectionType());
        // A zero total is allowed, but a negative one is refused. For example, a discount sum of
        // 15 on price 10 and quantity 1 gives -5.00.
        if (newTotal < 0.00) {
            postToast(getString(R.string.MSG_TOTAL_ZERO));
            binder.edFreeSaleDiscSur.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * sendBroadcastSync runs the matching receivers before returning, so they receive the item
     * before the click handler clears itemToEdit and changes page.
     */
    private void sendBroadCastSaleIsSet(SaleItemModel item) {
        Intent intent = new Intent("EDITOR_TO_ITEM");
        intent.putExtra("saleData", item);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(intent);
    }

    /**
     * Posting through runOnUiThread lets this be called from any thread. An exception here, for
     * instance when the fragment has no activity, is only printed.
     */
    private void postToast(String message) {
        try {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(PageFreeSaleFragment.this.getActivity(), message, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The VAT rate is stored 1-based and the spinner is 0-based, hence the -1; unit and department
     * are used as positions directly. swDiscSur on means surcharge and swPercAbs on means an
     * absolute sum. Locale.US keeps a dot separator, which the price regex expects.
     */
    private void updateView(SaleItemModel item) {
        binder.edFreeSaleName.setText(item.getsItemName());
        binder.edFreeSalePrice.setText(String.format(Locale.US, "%.2f", item.getdItemPrice()));
        binder.edFreeSaleQTY.setText(String.format(Locale.US, "%.3f", item.getdItemQTY()));
        binder.spFreeSaleUnit.setSelection(item.getiItemMU());
        binder.spFreeSaleVAT.setSelection(item.getiItemVAT() - 1);
        binder.spFreeSaleDept.setSelection(item.getiItemDept());
        binder.swDiscSur.setChecked((item.getCorrectionType().equals(FiscalSale.DiscountType.surchargePercentage) ||
                                     item.getCorrectionType().equals(FiscalSale.DiscountType.surchargeSum)));
        binder.swPercAbs.setChecked((item.getCorrectionType().equals(FiscalSale.DiscountType.surchargeSum) ||
                                     item.getCorrectionType().equals(FiscalSale.DiscountType.discountSum)));
        binder.edFreeSaleDiscSur.setText(String.format(Locale.US, "%.2f", item.getdItemDiscount()));
    }

    /**
     * Values are rounded through String.format before being parsed again: price and discount to
     * two decimals, quantity to three. For example, quantity 1.5 becomes "1.500" and then 1.5. The
     * VAT position + 1 is the inverse of updateView's mapping.
     */
    private SaleItemModel updateItem() {
        Double fPrice = Double.valueOf(binder.edFreeSalePrice.getText().toString());
        Double fQty = Double.valueOf(binder.edFreeSaleQTY.getText().toString());
        Double fDisc = Double.valueOf(binder.edFreeSaleDiscSur.getText().toString());
        return
                new SaleItemModel(
                        itemToEdit != null ? itemToEdit.getiItemNum() : 0,
                        0,
                        binder.edFreeSaleName.getText().toString(),
                        binder.spFreeSaleVAT.getSelectedItemPosition() + 1,
                        binder.spFreeSaleDept.getSelectedItemPosition(),
                        1,
                        Double.valueOf(String.format(Locale.US,"%.2f", fPrice)),
                        Double.valueOf(String.format(Locale.US,"%.3f", fQty)),
                        (int) binder.spFreeSaleUnit.getSelectedItemId(),
                        Double.valueOf(String.format(Locale.US,"%.2f", fDisc)),
                        getCorrectionType(),
                        newTotal,
                        false);
    }
    /**
     * Returns noDiscount whenever the parsed discount is not above zero, whatever the switches
     * say. Otherwise swDiscSur selects discount or surcharge, and swPercAbs selects percentage or
     * absolute sum.
     */
    private FiscalSale.DiscountType getCorrectionType(){
        FiscalSale.DiscountType type = FiscalSale.DiscountType.noDiscount;
        if (Double.valueOf(binder.edFreeSaleDiscSur.getText().toString()) > 0.00) {
            if (!binder.swDiscSur.isChecked()) { // DISCOUNT
                if (!binder.swPercAbs.isChecked())
                    type = FiscalSale.DiscountType.discountPercentage;
                else
                    type = FiscalSale.DiscountType.discountSum;
            } else {  // SURCHARGE
                if (!binder.swPercAbs.isChecked())
                    type = FiscalSale.DiscountType.surchargePercentage;
                else
                    type = FiscalSale.DiscountType.surchargeSum;
            }
        }
        return type;
    }

    /**
     * Computes price × quantity, adjusted by the type, rounded to cents. Each branch rounds to
     * cents twice and keeps the result as a long number of cents before dividing by 100. Example:
     * price 10, quantity 3, discount 10 gives 27.00 with discountPercentage (30 × 0.9) and 40.00
     * with surchargeSum. A non-zero fDisc with type noDiscount matches no branch and returns 0.0.
     */
    public static Double calcTotalAdjustment(Double fPrice,
                                             Double fQty,
                                             Double fDisc,
                                             FiscalSale.DiscountType type) {
        long lTotal;
        // A zero discount ignores the type and returns the plain rounded product, e.g. 2.50 × 3
        // gives 7.50.
        if (fDisc == 0.0) {
            lTotal = Math.round(Double.valueOf(Math.round((fPrice * fQty) * 100)/100.0) * 100);
            return lTotal / 100.0;
        }
        lTotal = 0;
        // DiscountPercentage
        if (type.equals(FiscalSale.DiscountType.discountPercentage))
            lTotal += Math.round(Double.valueOf(Math.round((fPrice * fQty * (1 - (fDisc / 100))) * 100)/100.0) * 100);
        // SurchargePercentage
        if (type.equals(FiscalSale.DiscountType.surchargePercentage))
            lTotal += Math.round(Double.valueOf(Math.round((fPrice * fQty * (1 + (fDisc / 100))) * 100)/100.0) * 100);
        // SurchargeSum
        if (type.equals(FiscalSale.DiscountType.surchargeSum))
            lTotal += Math.round(Double.valueOf(Math.round(((fPrice * fQty + fDisc)) * 100)/100.0) * 100);
        // DiscountSum
        if (type.equals(FiscalSale.DiscountType.discountSum))
            lTotal += Math.round(Double.valueOf(Math.round(((fPrice * fQty - fDisc)) * 100)/100.0) * 100);
        return lTotal / 100.0;
    }

    /**
     * Each of the three spinner initialisers binds an adapter over a shared list, so spinner
     * positions are indexes into those lists. updateView and updateItem rely on this.
     */
    private void initializeDept(Spinner spinner) {
        ArrayAdapter deptListAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, MainActivity.mDepartmentName);
        deptListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(deptListAdapter);
    }
    private void initializeMUnit(Spinner spinner) {
        ArrayAdapter spAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, MainActivity.mUnitNames);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spAdapter);
    }

    private void initializeVAT(Spinner spinner) {
        ArrayAdapter sdAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, PLUListAdapter.arrayTaxRatesValues);
        sdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(sdAdapter);
    }
}
