package com.caltaTia.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirivo.datecspaysdk.app.CaltaTiaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PIN-pad screens on the BlueCash product, started with the extras the app's callers send,
 * against the simulated PIN pad of the com.android.pinpad stand-in (merchant password 0000,
 * internal 1234, limit 1000.00 EUR). The requests the screens enqueue run as CaltaTiaServiceTest
 * runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PinpadActivityTest.WorkCapture.class)
public class PinpadActivityTest {

    /** Robolectric's JobScheduler drops the enqueued work; this keeps its intent for the test to run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkCapture extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    private PinpadActivity activity;

    @Before
    public void blueCash() {
        ShadowBuild.setProduct("BlueCash50");
        WorkCapture.work.clear();
    }

    /**
     * Runs every enqueued request, and those their results enqueue, on a worker thread as
     * JobIntentService does, while the main thread delivers results and broadcasts. Each result
     * reaches the screens after the stand-in's broadcasts sent before it, as on the device.
     */
    private void runWork() {
        Looper main = Looper.getMainLooper();
        shadowOf(main).idle();
        while (!WorkCapture.work.isEmpty()) {
            Intent intent = WorkCapture.work.remove(0);
            ResultReceiver screen = intent.getParcelableExtra(CaltaTiaService.EXTRA_RECEIVER);
            intent.putExtra(CaltaTiaService.EXTRA_RECEIVER, new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int code, Bundle data) {
                    onMain(() -> {});
                    onMain(() -> screen.send(code, data));
                }
            });
            CaltaTiaService service = Robolectric.buildService(CaltaTiaService.class).create().get();
            Thread worker = new Thread(() -> {
                try {
                    Method handle = CaltaTiaService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(service, intent);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            worker.start();
            while (worker.isAlive()) shadowOf(main).idle();
            shadowOf(main).idle();
        }
    }

    /** Runs the task on the main thread after what is queued there, and waits for it. */
    private static void onMain(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            task.run();
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PinpadActivity.class);
        activity = Robolectric.buildActivity(PinpadActivity.class, intent).setup().get();
        runWork();
    }

    /** The amount to pay as PageSalesFragment sends it for a card payment. */
    private static Intent sale(int amount) {
        return new Intent().putExtra("EXTRA_AMOUNT_TO_PAY", amount);
    }

    /** The latest transaction dialog's text. */
    private static String receipt() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof TransactionDialog) return ((TransactionDialog) shown.get(i)).getReceipt();
        }
        return null;
    }

    private static void assertApproved(String receipt, String... lines) {
        assertTrue(receipt, receipt.matches("(?s).*RRN# \\d{12}.*"));
        for (String line : lines) assertTrue(receipt, receipt.contains(line));
    }

    /** Presses the receipt button of the latest transaction dialog. */
    private static void takeReceipt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the keypad's keys, each a digit, or X, or OK. */
    private void type(String... keys) {
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            activity.findViewById(R.id.keyboard).findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        runWork();
    }

    /** Opens an item of the bottom navigation's popup menu. */
    private void menu(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navi_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the latest password dialog. */
    private void password(String password) {
        enter(ShadowDialog.getLatestDialog().findViewById(R.id.ed_password), password);
    }

    private void enter(TextView field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        runWork();
    }

    /** Clicks a row of the shown menu screen. */
    private void pick(Class<? extends Fragment> screen, int row) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (screen.isInstance(fragment)) {
                ListView list = fragment.getView().findViewById(R.id.lsMenuItems);
                list.performItemClick(null, row, row);
            }
        }
        runWork();
    }

    private TextView field(int id) {
        return activity.findViewById(id);
    }

    private void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void amountTypedOnTheKeypadIsPaidAndItsReceiptReturned() {
        start(sale(0));
        assertEquals("EUR", ((TextView) activity.findViewById(R.id.currency)).getText().toString());

        type("1", "2", "5", "0", "OK");
        String receipt = receipt();
        assertApproved(receipt, "EUR 12.50");
        takeReceipt();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1250, result.getIntExtra("EXTRA_AMOUNT_AUTHORIZED", 0));
        assertEquals(receipt, result.getStringExtra("EXTRA_RECEIPT"));
        assertTrue(receipt.contains("RRN# " + result.getStringExtra("EXTRA_REFERENCE_NUMBER")));
    }
}
