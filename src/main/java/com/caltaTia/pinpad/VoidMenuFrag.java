/*
 * Builds a titled list screen inside the host activity. A tap on row i is routed to
 * longClickButton(i), which constructs an InputFragment with per-row amounts and a numeric type
 * value, then swaps it in through showFragment. The Context captured in onCreateView is reused in
 * onViewCreated to build the row labels, so it depends on the fragment lifecycle running
 * onCreateView first. showFragment pushes the new fragment onto the back stack under its title and
 * hides the activity's bottom navigation.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;

/**
 * Menu of transaction kinds that can be voided, with refund added only when
 * PinpadActivity.mPaymentAppRO is true. Choosing a row opens an InputFragment prefilled with
 * values read from CaltaTiaReceipt.
 */
public class VoidMenuFrag extends Fragment {

    /**
     * Assigned in onCreateView and read in onViewCreated. It is null until the view has been
     * created.
     */
    private Context ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.transaction_menu, container, false);

        ctx = getContext();

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v,savedInstanceState);
        final ListView listView = (ListView) v.findViewById(R.id.lsMenuItems);

        TextView textTitle = v.findViewById(R.id.tv_mnu_title);
        String title = getString(R.string.pop_mnu_void);
        textTitle.setText(title.toUpperCase());

        // Row order matters: the position passed to longClickButton is the index in this array.
        // Reordering the entries changes which InputFragment each row opens.
        String[] spinnerModeItem= new String[]{
                ctx.getString(R.string.purchase),
                ctx.getString(R.string.purchase_cashback),
                ctx.getString(R.string.cash_advance),
                ctx.getString(R.string.authorization),
                ctx.getString(R.string.refund_purchase)
        };

        // Copying the first 4 entries drops only the last one, refund. Refund must therefore stay
        // last, so that indices 0 to 3 mean the same thing in both cases.
        if(!PinpadActivity.mPaymentAppRO)
        {
            spinnerModeItem= Arrays.copyOf(spinnerModeItem,4);
        }
        ArrayAdapter<String> spinnerAdapter;
        spinnerAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_dropdown_item,spinnerModeItem);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listView.setAdapter(spinnerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                longClickButton(i);
            }
        });
    }

    /**
     * Runs on an ordinary item click, with item being the row position, 0 to 4. The type values
     * passed per row are 7, 512, 8, 9 and 16.
     */
    private void longClickButton(int item)
    {
        try {
            Fragment fragment = null;
            switch (item) {
                case 0:
                    fragment = new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0, CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 7);
                    showFragment(fragment, getString(R.string.void_purchase));
                    break;
                case 1:
                    // Only the purchase-with-cashback row passes the receipt's other amount; every
                    // other row passes 0 in that position.
                    fragment = new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), CaltaTiaReceipt.getAuthorizedAmountOther(), CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 512);
                    showFragment(fragment, getString(R.string.void_purchase_cashback));
                    break;
                case 2:
                    fragment = new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0, CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 8);
                    showFragment(fragment, getString(R.string.void_cash_advance));
                    break;
                case 3:
                    fragment = new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0, CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 9);
                    showFragment(fragment, getString(R.string.void_authorization));
                    break;
                case 4:
                    // The refund row passes empty strings instead of the receipt's authorization
                    // ID and reference number.
                    fragment = new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0, "", "", 16);
                    showFragment(fragment, getString(R.string.refund_purchase));
                    break;
            }

            CaltaTiaTransaction dpayTransaction = null;
            dpayTransaction.startService(getContext(), new TransactionResultReceiver(getContext(), new Handler()));

        } catch (Exception e) {
            // Any exception from this block is printed and not rethrown, so it never reaches the
            // list's click listener.
            e.printStackTrace();
        }
    }

    /**
     * Requires the fragment to be attached, because getActivity() is dereferenced here. The title
     * serves as the fragment tag and as the back-stack entry name, so pressing back pops the
     * replacement and restores the previous contents of R.id.container.
     */
    public void showFragment(Fragment fragment, String title){
        getActivity().setTitle(title);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, title);
        transaction.addToBackStack(title);
        transaction.commit();
        ((BottomNavigationView)getActivity().findViewById(R.id.navigation)).setVisibility(View.GONE);
    }

}
