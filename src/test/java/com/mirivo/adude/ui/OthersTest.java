/*
 * Robolectric tests that drive the app through an AppDriver from a logged-in start and check what
 * the device keeps. The first test walks the tabs of the Others page: groups, departments,
 * operators, payments, currencies, units and cash. It changes values through dialogs and buttons,
 * then rereads them. The second test queues a sale on the shared MainActivity.myTask and checks
 * the device-status page. The tab, rename and operator helpers end with app.settle, so the next
 * assertion sees the page after queued device work. Each test assigns app, which tearDown closes.
 */
package com.mirivo.adude.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.FiscalSale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {

    /**
     * Created anew in each test; the helpers reach the activity's views through it.
     */
    private AppDriver app;

    @After
    public void tearDown() throws Exception {
        // Each test builds its own driver, so closing it here ends that test's app before the next
        // one starts.
        app.close();
    }

    @Test
    public void othersPagesWriteToTheDevice() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        app.open(R.id.nav_other);

        // Groups are read first so the list has rows to tap. After the rename they are read again,
        // so the row shows what the device returned, not only the local edit.
        tab(0);
        app.click(R.id.btnReadGroups);
        app.settle();
        rename(R.id.lv_ItemsGr, 1, "DRINKS");
        app.click(R.id.btnReadGroups);
        app.settle();
        // Row index 1 holds the second group, hence the "2" before the name.
        assertEquals("2 DRINKS", app.row(R.id.lv_ItemsGr, 1));

        tab(1);
        rename(R.id.lv_departments, 2, "BAKERY");
        app.click(R.id.btnReadDepartments);
        app.settle();
        // Only containment is checked, so other text on the department row does not affect the
        // result.
        assertTrue(app.row(R.id.lv_departments, 2), app.row(R.id.lv_departments, 2).contains("BAKERY"));

        tab(2);
        // Selecting the second operator loads its name and current password into the fields.
        operator(1);
        assertEquals("OPERATOR 2", app.text(R.id.ed_OperName));
        assertEquals("2", app.text(R.id.ed_OperOldPpass));
        app.type(R.id.ed_OperName, "ANA");
        app.type(R.id.ed_OperNewPass, "4321");
        // The old password "2" matches, so this save stores the name ANA and the password 4321.
        app.click(R.id.btn_OperSave);
        app.settle();
        app.type(R.id.ed_OperNewPass, "5555");
        app.click(R.id.btn_OperSave);  // the old password is now 4321: refused
        app.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Moving to operator 0 and back reloads operator 2. The assertion then sees the stored
        // values: the password stayed 4321 and did not become 5555.
        operator(0);
        operator(1);
        assertEquals("ANA 4321", app.text(R.id.ed_OperName) + " " + app.text(R.id.ed_OperOldPpass));

        tab(3);
        ((CheckBox) app.activity.findViewById(R.id.chbPay2)).setChecked(true);
        app.type(R.id.ed_ProgPayStr, "BONUS");
        app.click(R.id.btnPaymentsSave);
        app.settle();

        tab(4);
        app.type(R.id.ed_LocalCurrency, "LEI");
        app.type(R.id.ed_ForeignCurrency, "EUR");
        app.type(R.id.ed_ExRate, "4.9752");
        app.click(R.id.btn_SaveCcurrency);
        app.settle();

        // The payment fields are cleared only on screen, without saving. Switching to tab 4 and
        // back reloads them, so the following checks prove the saved values came back.
        tab(3);
        app.type(R.id.ed_ProgPayStr, "");
        ((CheckBox) app.activity.findViewById(R.id.chbPay2)).setChecked(false);
        tab(4);
        tab(3);
        assertTrue(((CheckBox) app.activity.findViewById(R.id.chbPay2)).isChecked());
        assertEquals("BONUS", app.text(R.id.ed_ProgPayStr));
        tab(4);
        // The rate comes back with five decimals: 4.9752 is shown as 4.97520.
        assertEquals("LEI EUR 4.97520", app.text(R.id.ed_LocalCurrency) + " " + app.text(R.id.ed_ForeignCurrency) + " " + app.text(R.id.ed_ExRate));
        app.type(R.id.ed_ExRate, "0.29");
        app.click(R.id.btn_SaveCcurrency);
        app.settle();
        // Leaving and reopening the currency tab rereads the rate, so 0.29 must come back as
        // 0.29000.
        tab(3);
        tab(4);
        assertEquals("0.29000", app.text(R.id.ed_ExRate));

        tab(5);
        // Row index 3 is unit 4, as the expected "4 BOX" shows.
        rename(R.id.lvMesureUnits, 3, "BOX");
        app.click(R.id.btnReadUnits);
        app.settle();
        assertEquals("4 BOX", app.row(R.id.lvMesureUnits, 3));

        tab(6);
        // A cash-in with an empty sum comes first. The final totals show that it adds nothing.
        app.type(R.id.ed_cash_sum, "");
        app.click(R.id.btn_cash_in);
        app.type(R.id.ed_cash_sum, "100");
        app.click(R.id.btn_cash_in);
        app.settle();
        app.type(R.id.ed_cash_sum, "30");
        app.click(R.id.btn_cash_out);
        app.settle();
        // Safe 70.0 is 100 in minus 30 out; the in and out counters keep 100.0 and 30.0.
        assertEquals("70.0 100.0 30.0", app.text(R.id.tv_cash_safe) + " " + app.text(R.id.tv_cash_in) + " " + app.text(R.id.tv_cash_out));
    }

    @Test
    public void deviceStatusShowsTheDaysFiguresAfterASale() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        // A sale through the app's own connection and sale commands.
        MainActivity.myTask.runTask(new FiscalRunnable() {
            @Override
            public void run(com.mirivo.fiscalprinter.SDK.FiscalDevice fd) throws com.mirivo.fiscalprinter.SDK.FiscalException, java.io.IOException {
                // One line of 2.50 taken twice gives the 5.00 that the status page must show.
                FiscalSale sale = new FiscalSale(fd);
                sale.open("1", "1", "1", false, "");
                sale.add("TEA", "2", "0", "2.50", "2", FiscalSale.DiscountType.noDiscount, "", "0");
                sale.saleTotal(FiscalSale.PaymentType.CASH, "");
                sale.close(0);
            }
        });
        app.settle();
        app.open(R.id.nav_dev_status);
        app.settle();
        // All status rows are joined into one string, which doubles as the failure message.
        ListView list = app.activity.findViewById(R.id.lv_device_status);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.append(app.row(R.id.lv_device_status, i)).append('\n');
        assertTrue(shown.toString(), shown.toString().contains("Sales (number / sum): 1 / 5.00"));
        assertTrue(shown.toString(), shown.toString().contains("5.00 /"));
        String groups = app.text(R.id.tvDepSales);
        assertTrue(groups, groups.contains("B 5.00"));
    }

    /**
     * Selects a tab of tl_fm_rep by position. idle lets the tab listener run and settle waits for
     * the page's device reads.
     */
    private void tab(int position) {
        TabLayout tabs = app.activity.findViewById(R.id.tl_fm_rep);
        tabs.getTabAt(position).select();
        app.idle();
        app.settle();
    }

    /** Taps a row of a name list, types the new name in the edit dialog and confirms it. */
    private void rename(int listId, int position, String name) {
        ListView list = app.activity.findViewById(listId);
        // The row is clicked with no view, using its position as the id too; the list's click
        // listener opens the edit dialog.
        list.performItemClick(null, position, position);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.firstEdit(edit.getWindow().getDecorView()).setText(name);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }


    /**
     * setSelection alone does not load the operator. idle delivers the selection and settle waits
     * for the device read it starts.
     */
    private void operator(int position) {
        ((Spinner) app.activity.findViewById(R.id.sp_OperID)).setSelection(position);
        app.idle();
        app.settle();
    }

}
