/*
 * Shows the purchase menu as a list of nine entries and turns a tap into the matching transaction
 * flow. onViewCreated builds the list, and the click handler passes the tapped position to
 * longClickButton. For positions 0–7, longClickButton creates an InputFragment with a transaction
 * code and starting values and shows it through showFragment. For position 8 it starts a
 * transaction with code 197 directly and sends the result to a TransactionResultReceiver. The
 * order of the labels in the list must match the case numbers in longClickButton.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PurchasesMenuFrag extends Fragment {

    /**
     * Set in onCreateView and used later to build the labels, the adapter and the receiver.
     */
    private Context ctx;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.transaction_menu, container, false);
        ctx = this.getContext();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lsMenuItems = view.findViewById(R.id.lsMenuItems);
        TextView tv_mnu_title = view.findViewById(R.id.tv_mnu_title);
        tv_mnu_title.setText(getString(R.string.pop_mnu_purchase).toUpperCase());

        // The index of each label is the position that longClickButton switches on. Reordering
        // this array changes which flow each entry opens.
        String[] listItems = new String[]{ctx.getString(R.string.purchase), ctx.getString(R.string.purchase_cashback), ctx.getString(R.string.purchase_reference),
                ctx.getString(R.string.purchase_tips), ctx.getString(R.string.cash_advance),
                ctx.getString(R.string.authorization), ctx.getString(R.string.purchase_code),
                ctx.getString(R.string.search_rec), ctx.getString(R.string.mnu_last_transaction)};
        // create ArrayAdapter
        ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item, listItems);
        // setting drop down layout style
        menuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to the list view
        lsMenuItems.setAdapter(menuAdapter);

        lsMenuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Passes the tapped position unchanged. Position 0 is the first label, plain
                // purchase.
                longClickButton(i);
            }
        });
    }

    /**
     * Maps a list position to a transaction code passed as InputFragment's last argument: 0→1,
     * 1→2, 2→3, 3→256, 4→4, 5→5, 6→6, 7→196. Position 8 starts code 197 directly instead. Any
     * position outside 0–8 does nothing.
     */
    private void longClickButton(int val) {
        try {

            InputFragment inputFragment;
            // A receiver is created on every tap but is used only by case 8.
            final TransactionResultReceiver receiver = new TransactionResultReceiver(ctx, new Handler());

            switch (val) {
                case 0:
                    // Starts with the pending amount from PaymentsFragment, a second amount of 0
                    // and empty text fields.
                    inputFragment = new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 1);
                    showFragment(inputFragment, getString(R.string.purchase));
                    break;

                case 1:
                    inputFragment = new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 2);
                    showFragment(inputFragment, getString(R.string.purchase_cashback));
                    break;

                case 2:
                    inputFragment = new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 3);
                    showFragment(inputFragment, getString(R.string.purchase_reference));
                    break;

                case 3:
                    inputFragment = new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 256);
                    showFragment(inputFragment, getString(R.string.purchase_tips));
                    break;

                case 4:
                    inputFragment = new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 4);
                    showFragment(inputFragment, getString(R.string.cash_advance));
                    break;

                case 5:
                    inputFragment = new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 5);
                    showFragment(inputFragment, getString(R.string.authorization));
                    break;

                case 6:
                    // Uses the stored amount, authorization ID and reference number from
                    // CaltaTiaReceipt instead of the pending amount.
                    inputFragment = new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0, CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(),
                            6);
                    showFragment(inputFragment, getString(R.string.purchase_code));
                    break;

                case 7:
                    // Starts with zero amounts, an empty third argument and "1" as the fourth.
                    inputFragment = new InputFragment(0, 0, "", "1",
                            196);
                    showFragment(inputFragment, getString(R.string.search_rec));
                    break;

                case 8:

                    // Set before startService so that the result of this request is handled as a
                    // detailed report.
                    receiver.setDetailedReport(true);

                    // Asks for the tags listed by TransactionResultReceiver.requestedTags. The
                    // result comes back through the receiver, not through a new screen.
                    new CaltaTiaTransaction.Builder(197)
                            .setTags(TransactionResultReceiver.requestedTags())
                            .build()
                            .startService(ctx, receiver);
                    break;
            }
        } catch (Exception ex) {
            // Any failure is only printed to the log, and the menu stays on screen.
            ex.printStackTrace();
        }

    }

    /**
     * Swaps the given fragment into R.id.container and records it on the back stack under the
     * title, so Back returns to this menu. It also hides the bottom navigation, and nothing here
     * shows it again. The fragment must be attached, because getActivity() is dereferenced without
     * a null check.
     */
    public void showFragment(Fragment fr, String title) {

        this.getActivity().setTitle(title);
        // Get the support FragmentManager
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        // Begin the FragmentTransaction
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace the default fragment with the new one
        fragmentTransaction.replace(R.id.container, fr, title);
        // Add the transaction to the back stack under the title
        fragmentTransaction.addToBackStack(title);
        // Commit the changes, starting the transition
        fragmentTransaction.commit();
        BottomNavigationView mainNav = this.getActivity().findViewById(R.id.navigation);
        // GONE also frees the layout space that the navigation bar used, not just its pixels.
        mainNav.setVisibility(View.GONE);
    }

}
