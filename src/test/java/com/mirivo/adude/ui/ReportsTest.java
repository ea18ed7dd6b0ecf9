package com.mirivo.adude.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mirivo.adude.R;
import com.mirivo.adude.cmd.FiscalRunnable;
import com.mirivo.adude.cmd.FiscalSale;
import com.mirivo.adude.cmd.FiscalSale.DiscountType;
import com.mirivo.adude.cmd.TaskFP;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's Reports section, from the app's start against the fiscal device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private AppDriver app;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.startLoggedIn();
        // Bread 2 x 2.50 in group A, milk 4.00 in group B, paid in cash: 9.00
        run(fd -> {
            FiscalSale sale = new FiscalSale(fd);
            sale.open("1", "1", "1", false, "");
            sale.add("Bread", "1", "1", "2.50", "2.000", DiscountType.noDiscount, "0.00", "buc");
            sale.add("Milk", "2", "1", "4.00", "1.000", DiscountType.noDiscount, "0.00", "l");
            sale.saleTotal(FiscalSale.PaymentType.CASH, "");
            sale.close(0);
        });
        app.open(R.id.nav_reports);
    }

    @After
    public void tearDown() throws Exception {
        app.close();
    }

    /** Runs a job on the app's device task and waits for it. */
    private void run(FiscalRunnable job) {
        MainActivity.myTask.runTask(job);
        drain();
    }

    /** Waits for the tasks queued so far and runs what they posted; fails on an error dialog. */
    private void drain() {
        try {
            Field f = TaskFP.class.getDeclaredField("mExecutor");
            f.setAccessible(true);
            ((ExecutorService) f.get(MainActivity.myTask)).submit(() -> { }).get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        app.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog && d.isShowing())
            fail(((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    /** Picks the tab and lays the screen out so the pager shows its page. */
    private void tab(int position) {
        TabLayout tabs = app.activity.findViewById(R.id.tl_fm_rep);
        tabs.getTabAt(position).select();
        View root = app.activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        app.idle();
        drain();
        Fragment tabsFragment = app.current();
        for (Fragment f : tabsFragment.getChildFragmentManager().getFragments())
            if (f.getUserVisibleHint())
                page = f;
    }

    private <T extends View> T v(int id) {
        return page.requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        v(id).performClick();
        drain();
    }

    private void select(int spinner, int position) {
        ((Spinner) v(spinner)).setSelection(position);
        app.idle();
    }

    @Test
    public void dailyClosureShowsTheDayAndZStartsANewOne() throws Exception {
        tab(0);
        click(R.id.btnReportX);
        assertEquals("5.00 4.00 9.00 1", text(R.id.tvTaxA) + " " + text(R.id.tvTaxB) + " " + text(R.id.tvTotal)
                + " " + text(R.id.tvReportNumber));
        click(R.id.btnReportZ);
        assertEquals("9.00 1", text(R.id.tvTotal) + " " + text(R.id.tvReportNumber));
        click(R.id.btnItemGroupReport);
        click(R.id.btnDepartmentReport);
        click(R.id.btnReportX);
        assertEquals("0.00 2", text(R.id.tvTotal) + " " + text(R.id.tvReportNumber));
        String printed = app.printed();
        assertTrue(printed, printed.contains("RAPORT Z") && printed.contains("RAPORT GRUPE ARTICOLE")
                && printed.contains("RAPORT DEPARTAMENTE"));
    }
}
