/*
 * Drives PinpadActivity under Robolectric through its menus, keypad and password dialogs, and
 * checks the text of the transaction dialogs it shows. Requests that the screens hand to
 * CaltaTiaService are not run when enqueued: WorkCapture keeps them in a static list, and runWork
 * executes them on a worker thread while idling the main looper, so results and broadcasts arrive
 * in order. Each helper ends by running queued work or idling, so a test can read receipt()
 * straight after it. Two tests also start the whole app through AppDriver, open the activity with
 * the Intent the app started, and hand its result back to the app.
 */
package com.caltaTia.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.pinpad.PinpadManager;
import com.android.pinpad.PinpadSocket;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirivo.adude.ui.AppDriver;
import com.mirivo.adude.ui.PagePinpadFragment;
import com.mirivo.adude.ui.PageSalesFragment;
import com.mirivo.adude.ui.TabsFragmentInitialization;
import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.app.CaltaTiaService;
import com.mirivo.datecspaysdk.app.CaltaTiaServiceTest.WorkCapture;
import com.mirivo.datecspaysdk.tlv.BerTlv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PIN-pad screens on the BlueCash product against the simulated PIN pad of the
 * com.android.pinpad stand-in (merchant password 0000, internal 1234, limit 1000.00 EUR): opened
 * from the app's sale page and PIN-pad page (fiscal stand-in behind), or started with the extras
 * the app's callers send. The requests the screens enqueue are captured as in CaltaTiaServiceTest
 * and run by runWork.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkCapture.class)
public class PinpadActivityTest {

    /** The requests enqueued to CaltaTiaService, as CaltaTiaServiceTest's shadow keeps them. */
    @SuppressWarnings("unchecked")
    private static List<Intent> work() {
        // The private static field is read by reflection, and the same list is returned, so
        // removing from it here consumes the captured requests. A renamed field fails the test
        // with an AssertionError.
        try {
            Field work = WorkCapture.class.getDeclaredField("work");
            work.setAccessible(true);
            return (List<Intent>) work.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Set by start(); every helper that looks up views reads it, so start must come first. In the
     * app tests each payOnThePinpad replaces it with a new activity.
     */
    private PinpadActivity activity;

    @Before
    public void blueCash() {
        // Runs before every test, so any code that reads Build.PRODUCT during the test, including
        // the app started by blueCashApp, sees this value.
        ShadowBuild.setProduct("BlueCash50");
    }

    @After
    public void dropLeftWork() {
        // The list is static, so requests left by a test that stopped midway would otherwise be
        // run by the next test's runWork.
        work().clear();
    }

    /**
     * Runs every enqueued request, and those their results enqueue, on a worker thread as
     * JobIntentService does, while the main thread delivers results and broadcasts. Each result
     * reaches the screens after the stand-in's broadcasts sent before it, as on the device.
     */
    private void runWork() {
        Looper main = Looper.getMainLooper();
        // This first idle runs the tasks already posted on the main thread, which may themselves
        // enqueue the requests the loop below picks up.
        shadowOf(main).idle();
        // remove(0) takes requests in the order they were enqueued, and the loop also picks up
        // requests that a finished request enqueued.
        while (!work().isEmpty()) {
            Intent intent = work().remove(0);
            // The screen's own receiver is kept and replaced by a wrapper. Built with a null
            // Handler, the wrapper's onReceiveResult runs on the thread that sends the result,
            // here the worker.
            ResultReceiver screen = intent.getParcelableExtra(CaltaTiaService.EXTRA_RECEIVER);
            intent.putExtra(CaltaTiaService.EXTRA_RECEIVER, new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int code, Bundle data) {
                    // The empty task first waits until everything already queued on the main
                    // thread has run, such as broadcast deliveries. Anything those tasks post in
                    // turn then sits ahead of the result posted next.
                    onMain(() -> {});
                    onMain(() -> screen.send(code, data));
                }
            });
            // A fresh service is built for each request, so its onCreate has run. onHandleWork is
            // protected and is therefore called by reflection.
            CaltaTiaService service = Robolectric.buildService(CaltaTiaService.class).create().get();
            // The request runs off the main thread so that the onMain waits inside the wrapper can
            // be served by the main looper below.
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
            // While the worker lives, the main looper is idled roughly every millisecond (join(1)
            // waits at most 1 ms), which runs the tasks the worker posts through onMain.
            while (worker.isAlive()) {
                shadowOf(main).idle();
                try {
                    worker.join(1);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // The last idle runs what the final result set off on the main thread before the next
            // request is taken.
            shadowOf(main).idle();
        }
    }

    /** Runs the task on the main thread after what is queued there, and waits for it. */
    private static void onMain(Runnable task) {
        // Must be called off the main thread: there, await would block the very looper that has to
        // run the task, and it would never finish.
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
        // setClass points the Intent at PinpadActivity whatever class it carried. setup() takes
        // the activity through create, start and resume, and runWork then runs what it enqueued on
        // start.
        intent.setClass(RuntimeEnvironment.getApplication(), PinpadActivity.class);
        activity = Robolectric.buildActivity(PinpadActivity.class, intent).setup().get();
        runWork();
    }

    /** The amount to pay as PageSalesFragment sends it for a card payment. */
    private static Intent sale(int amount) {
        // The amount is in cents: sale(3300) opens the payment screen for 33.00, as the terminal
        // sums test then reads back.
        return new Intent().putExtra("EXTRA_AMOUNT_TO_PAY", amount);
    }

    /** The latest transaction dialog's text. */
    private static String receipt() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The list is walked from the newest dialog back, so password and message dialogs shown
        // later are skipped. It returns null when no transaction dialog was shown.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof TransactionDialog) return ((TransactionDialog) shown.get(i)).getReceipt();
        }
        return null;
    }

    private static void assertApproved(String receipt, String... lines) {
        // (?s) lets . cross line breaks, so "RRN# " followed by twelve digits may appear on any
        // line. Each further line only has to be a substring somewhere in the text.
        assertTrue(receipt, receipt.matches("(?s).*RRN# \\d{12}.*"));
        for (String line : lines) assertTrue(receipt, receipt.contains(line));
    }

    /** Presses the receipt button of the latest transaction dialog. */
    private static void takeReceipt() {
        // This takes the latest dialog of any kind, so the transaction dialog must be the last one
        // shown when it is called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the keypad's keys, each a digit, or X, or OK. */
    private void type(String... keys) {
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches labels that contain the text, ignoring case, and the first
            // match in view order is clicked. runWork runs once, after all keys are pressed.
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
        TextView field = ShadowDialog.getLatestDialog().findViewById(R.id.ed_password);
        field.setText(password);
        // IME_ACTION_DONE submits the field as the keyboard's done key would; runWork then runs
        // whatever the submission enqueued.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        runWork();
    }

    /** Clicks a row of a menu screen. */
    private void pick(Class<? extends Fragment> screen, int row) {
        ListView list = screen(screen).getView().findViewById(R.id.lsMenuItems);
        // The click is sent with no row view; position and id are both the row index.
        list.performItemClick(null, row, row);
        runWork();
    }

    private void back() {
        activity.onBackPressed();
        // Idling lets the back navigation's pending fragment work finish before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T screen(Class<T> type) {
        // Returns the first fragment of the type that the activity holds, hidden or not, or null
        // when there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private void fill(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void done(int id) {
        ((TextView) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        runWork();
    }

    private void longPick(Class<? extends Fragment> screen, int row) {
        ListView list = screen(screen).getView().findViewById(R.id.lsMenuItems);
        // The long-click listener is called directly, with no row view and with the row index as
        // both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        runWork();
    }

    @Test
    public void purchasesMenuRunsEachKind() {
        // A bare Intent carries no amount, so each kind's amount is typed into ed_am below.
        start(new Intent());
        menu(R.id.pop_purchases);
        String[][] kinds = {
                // row, field and text, the field whose DONE starts it, what the receipt shows
                {"0", "", "", "ed_am", "Purchase", "EUR 10.00"},
                {"1", "ed_am_other", "5.00", "ed_am_other", "Purchase with cashback", "EUR 5.00"},
                {"2", "edAC", "REF01", "edAC", "Purchase", "EUR 10.00"},
                {"3", "ed_am_other", "2.00", "ed_am_other", "Purchase with tip", "EUR 12.00"},
                {"4", "", "", "ed_am", "Cash advance", "EUR 10.00"},
                {"5", "", "", "ed_am", "Authorization", "EUR 10.00"},
                {"6", "", "", "edAC", "Purchase with code", "EUR 10.00"}};
        for (String[] kind : kinds) {
            pick(PurchasesMenuFrag.class, Integer.parseInt(kind[0]));
            fill(R.id.ed_am, "10.00");
            // An empty field name means only the amount is filled. Row 3 adds a 2.00 tip to the
            // 10.00 amount, so its receipt must show EUR 12.00.
            if (!kind[1].isEmpty()) fill(id(kind[1]), kind[2]);
            done(id(kind[3]));
            assertApproved(receipt(), kind[4], kind[5]);
            // Going back returns to PurchasesMenuFrag, so the next pick can find its list.
            back();
        }
        // "NO n" comes from the last receipt, the purchase with code of row 6.
        Matcher number = Pattern.compile("NO (\\d+)").matcher(receipt());
        assertTrue(number.find());

        pick(PurchasesMenuFrag.class, 8);
        // Row 8 shows the last receipt again, so it must carry the same "NO n".
        assertApproved(receipt(), "Purchase with code", number.group(), "EUR 10.00", "SIM00001");
        pick(PurchasesMenuFrag.class, 7); // the receipt before the last one: the authorization
        // Rows 5 and 6 ran one after the other, so n−1 is the authorization's number: a last
        // receipt "NO 42" gives 41.
        fill(R.id.edRRN, String.valueOf(Integer.parseInt(number.group(1)) - 1));
        done(R.id.edRRN);
        assertApproved(receipt(), "Authorization", "EUR 10.00", "SIM00001");
    }

    private static int id(String name) {
        // Resolves an id name from the table above in the app's package at run time. An unknown
        // name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.mirivo.adude");
    }

    @Test
    public void voidMenuVoidsEachKind() {
        start(new Intent());
        // Each pair maps a purchases row to the void row for that kind; for example {4, 2} makes a
        // cash advance and voids it with "Void cash advance". Both amount fields are filled every
        // time, but only row 1 is started from ed_am_other.
        int[][] kinds = {{0, 0}, {1, 1}, {4, 2}, {5, 3}}; // purchases row, void row
        String[] voids = {"Void purchase", "Void purchase with cashback", "Void cash advance", "Void authorization"};
        for (int i = 0; i < kinds.length; i++) {
            menu(R.id.pop_purchases);
            pick(PurchasesMenuFrag.class, kinds[i][0]);
            fill(R.id.ed_am, "7.00");
            fill(R.id.ed_am_other, "1.00");
            done(kinds[i][0] == 1 ? R.id.ed_am_other : R.id.ed_am);
            back();
            menu(R.id.pop_void);
            password("0000");
            pick(VoidMenuFrag.class, kinds[i][1]);
            // edRRN is submitted as the screen left it; the test does not fill it.
            done(R.id.edRRN);
            assertApproved(receipt(), voids[i], "EUR 7.00");
            back();
        }
        // The stand-in's payment application is the RO one, which offers refund too.
        menu(R.id.pop_void);
        password("0000");
        pick(VoidMenuFrag.class, 4);
        fill(R.id.ed_am, "3.00");
        done(R.id.ed_am);
        assertApproved(receipt(), "EUR 3.00");
    }

    @Test
    public void terminalSumsReportAndClearTheBatch() {
        // The sale is 3300 cents, so after the end of day the batch should hold one purchase of
        // 33.00.
        start(sale(3300));
        menu(R.id.pop_terminal_sum);
        password("0000");
        longPick(TerminalSumMenuFrag.class, 3); // end of day: the batch then holds this test's sale only
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navi_payment);
        type("OK");
        menu(R.id.pop_terminal_sum);
        password("0000");

        pick(TerminalSumMenuFrag.class, 0);
        // Each line must show the terminal id, and a Purchase line with count 001 and total 33.00
        // EUR.
        assertTrue(receipt(), receipt().matches("(?s).*TERMINAL:SIM00001\n.*Purchase +001 +33.00 EUR\n.*"));
        pick(TerminalSumMenuFrag.class, 1);
        assertTrue(receipt(), receipt().contains("33.00 EUR"));

        pick(TerminalSumMenuFrag.class, 2);
        ListView batch = screen(BatchInfoFragment.class).getView().findViewById(R.id.lv_batch_info);
        // Exactly one batch record, the sale above, is listed after the end of day.
        assertEquals(1, batch.getCount());
        batch.performItemClick(null, 0, 0);
        // The amount may be written with a dot or a comma as its decimal mark.
        assertTrue(receipt(), receipt().matches("(?s)TYPE.*AMOUNT *: *33[.,]00.*"));
        back();

        longPick(TerminalSumMenuFrag.class, 4);
        // Rows 4 and 5 ask again for the internal password. Their result dialog holds just "OK".
        password("1234");
        assertEquals("OK", receipt());
        pick(TerminalSumMenuFrag.class, 0);
        // After row 4 the purchase count is 000, so the batch was cleared.
        assertTrue(receipt(), receipt().matches("(?s).*Purchase +000 .*"));
        longPick(TerminalSumMenuFrag.class, 5);
        password("1234");
        assertEquals("OK", receipt());
    }

    @Test
    public void wrongMerchantPasswordKeepsTheMenuClosed() {
        start(new Intent());
        menu(R.id.pop_void);
        password("1111");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog's message must contain the code 21; the test checks no other wording.
        assertTrue(message.getText().toString(), message.getText().toString().contains("21"));
        // The void menu fragment must still exist but stay hidden; screen() returning null would
        // fail here.
        assertTrue(screen(VoidMenuFrag.class).isHidden());
    }

    @Test
    public void systemMenuRunsEachItem() {
        start(new Intent());
        menu(R.id.pop_system);
        password("0000");

        pick(SystemMenuFrag.class, 0);
        // Row 0 asks for the internal password before it shows the port, which reads 5000 at
        // first.
        password("1234");
        assertEquals("5000", ((TextView) activity.findViewById(R.id.ed_comm_auth_port)).getText().toString());
        fill(R.id.ed_comm_auth_port, "6000");
        activity.findViewById(R.id.btn_comm_save).performClick();
        runWork();
        assertEquals("OK", receipt());
        back();
        pick(SystemMenuFrag.class, 2);
        // Row 2's report shows the address with the saved port, 6000.
        assertTrue(receipt(), receipt().contains("127.0.0.1:6000"));

        pick(SystemMenuFrag.class, 3);
        password("1234");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runWork();
        assertEquals("OK", receipt());
        pick(SystemMenuFrag.class, 2);
        assertTrue(receipt(), receipt().contains("127.0.0.1:5000"));

        pick(SystemMenuFrag.class, 4);
        // Row 4 only has to produce an approved receipt; no further text is checked.
        assertApproved(receipt());
        pick(SystemMenuFrag.class, 5);
        assertEquals("OK", receipt());

        pick(SystemMenuFrag.class, 1);
        // Row 1 opens the key menu. Long-pressing row 6 reports the key version, and row 3 must
        // raise it by one: "VERSION 3" before gives "VERSION 4" after.
        longPick(LoadKeysMenuFrag.class, 6);
        Matcher version = Pattern.compile("VERSION (\\d+)").matcher(receipt());
        assertTrue(receipt(), version.find());
        longPick(LoadKeysMenuFrag.class, 3);
        assertEquals("OK", receipt());
        longPick(LoadKeysMenuFrag.class, 6);
        assertTrue(receipt(), receipt().contains("VERSION " + (Integer.parseInt(version.group(1)) + 1)));
    }

    @Test
    public void infoTabShowsThePinpadAndTheServiceAsksForEndOfDay() throws Exception {
        start(new Intent());
        assertEquals("EUR", ((TextView) activity.findViewById(R.id.currency)).getText().toString());
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navi_info);
        shadowOf(Looper.getMainLooper()).idle();
        PinpadInfoFragment info = screen(PinpadInfoFragment.class);
        assertTrue(info.isVisible());
        // Both summaries come from the PIN pad behind PinpadManager after the activity started.
        assertEquals("SIM0000001", info.findPreference("serial_number").getSummary().toString());
        assertEquals("On", info.findPreference("status").getSummary().toString());

        // 500 sales straight on the pad, as many as fill its batch.
        PinpadSocket socket = PinpadManager.getInstance(activity).openPinpad();
        // This opens a second link straight to the pad, bypassing the screens, and makes the 500
        // sales with it; each transaction is closed at once.
        Pinpad pad = new Pinpad(socket.getInputStream(), socket.getOutputStream());
        for (int i = 0; i < 500; i++) {
            pad.startTransaction(1, new BerTlv(0x81, new byte[] {0, 0, 0, 100}).toByteArray());
            pad.closeTransaction();
        }
        pad.close();
        // Robolectric records started services but does not run them, so the status service is
        // built from the recorded Intent and its startCommand is called by hand.
        Intent status = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(StatusNotificationService.class, status).create().startCommand(0, 1);
        runWork();

        // The notification is fetched by the id the status service posts it under.
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(92);
        assertEquals("End of day is needed", shown.extras.getString(Notification.EXTRA_TEXT));
        Matcher sales = Pattern.compile("Purchase +(\\d{3})").matcher(receipt());
        // The purchase count must be a three-digit number of at least 500, so it covers the sales
        // made above.
        assertTrue(receipt(), sales.find() && Integer.parseInt(sales.group(1)) >= 500);
    }

    // ------------------------------------------------ the app on the BlueCash product

    /**
     * Starts the app on the BlueCash product, its built-in device bridged to the fiscal stand-in,
     * and logs operator 1 in, with the PIN pad on; Sale mode shows.
     */
    private AppDriver blueCashApp() throws Exception {
        // commit() writes synchronously, so the app reads USE_PINPAD as true when it starts right
        // after.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("USE_PINPAD", true).commit();
        AppDriver app = new AppDriver();
        app.startBlueCash();
        app.login("1");
        // Sale mode is opened only once the tabs fragment is current, which happens after the
        // login.
        app.waitFor(() -> app.current() instanceof TabsFragmentInitialization);
        app.open(R.id.nav_sale_mode);
        return app;
    }

    private static <T extends Fragment> T page(AppDriver app, Class<T> type) {
        // The pages are child fragments of the fragment that is current in the app, not of the
        // PIN-pad activity.
        for (Fragment page : app.current().getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return type.cast(page);
        }
        return null;
    }

    /** Sells one free-sale line and presses TOTAL with payment type card; returns the PIN pad it opens. */
    private Intent cardTotal(AppDriver app, String price) {
        View list = page(app, PageSalesFragment.class).getView();
        list.findViewById(R.id.btn_add_PLU).performClick();
        app.idle();
        app.type(R.id.ed_freeSaleName, "Tea");
        app.type(R.id.ed_FreeSalePrice, price);
        app.click(R.id.btn_SaleSetItem);
        ((Spinner) list.findViewById(R.id.sp_payment_type)).setSelection(1);
        list.findViewById(R.id.btn_SaleTotal).performClick();
        return startedPinpad(app);
    }

    private static Intent startedPinpad(AppDriver app) {
        ShadowActivity main = shadowOf(app.activity);
        // waitFor keeps the app running until it has started an activity for a result; the request
        // is then taken from the queue.
        app.waitFor(() -> main.peekNextStartedActivityForResult() != null);
        return main.getNextStartedActivityForResult().intent;
    }

    /** Opens the PIN pad as the app asked, pays what it shows and hands its result back to the app. */
    private void payOnThePinpad(AppDriver app, Intent request, String... keys) {
        // start() changes the class of the Intent it gets, so a copy is passed and the original
        // request stays unchanged for receiveResult.
        start(new Intent(request));
        type(keys);
        takeReceipt();
        // The result code and data the activity set are delivered to the app as the answer to its
        // request, as if the PIN-pad screen had closed.
        shadowOf(app.activity).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        app.idle();
    }

    @Test
    public void cardPaymentFromASaleClosesItWithTheSlipInsideOrAfter() throws Exception {
        try (AppDriver app = blueCashApp()) {
            Spinner slipMode = page(app, PagePinpadFragment.class).getView().findViewById(R.id.spPinpadRec);
            for (boolean inside : new boolean[] {true, false}) {
                // Position 0 prints the card slip inside the fiscal receipt and position 1 prints
                // it after it, as a separate non-fiscal document.
                slipMode.setSelection(inside ? 0 : 1);
                app.idle();
                // Only paper printed from this length onward is checked, so earlier rounds do not
                // count.
                int from = app.printed().length();
                Intent request = cardTotal(app, "12.34");
                assertEquals(1234, request.getIntExtra("EXTRA_AMOUNT_TO_PAY", 0));

                payOnThePinpad(app, request, "OK");
                closed(app, from, inside ? "BON FISCAL" : "BON NEFISCAL");
                String paper = app.printed().substring(from);
                int card = paper.indexOf("\nCARD ");
                assertTrue(paper, card > 0 && paper.contains("\nBON FISCAL"));
                // Inside: the slip's RRN comes before the receipt's CARD line. After: the last RRN
                // follows the non-fiscal header.
                if (inside) assertTrue(paper, paper.indexOf("RRN# ") < card);
                else assertTrue(paper, paper.lastIndexOf("RRN# ") > paper.indexOf("BON NEFISCAL"));
            }

            int from = app.printed().length();
            // 1500.00 is above the pad's 1000.00 limit, so the activity answers RESULT_CANCELED
            // and no fiscal receipt is printed, although the amount still appears on paper.
            Intent request = cardTotal(app, "1500.00");
            payOnThePinpad(app, request, "OK");
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            String paper = app.printed().substring(from);
            assertTrue(paper, paper.contains("1500.00") && !paper.contains("BON FISCAL"));
        }
    }

    @Test
    public void pinpadPageOpensTheTerminalVoidsAndPrintsTheLastReceipt() throws Exception {
        try (AppDriver app = blueCashApp()) {
            View page = page(app, PagePinpadFragment.class).getView();
            page.findViewById(R.id.btnPaymentTerminal).performClick();
            // The keys 5, 0, 0 enter 500 cents, which the page then shows as "5.00".
            payOnThePinpad(app, startedPinpad(app), "5", "0", "0", "OK");
            String slip = receipt();
            TextView amount = page.findViewById(R.id.edAmountToVoid);
            TextView authorization = page.findViewById(R.id.edAuthorizationID);
            TextView reference = page.findViewById(R.id.edReferenceNum);
            assertEquals("5.00", amount.getText().toString());
            // The authorization id and the reference the page filled in must both come from the
            // payment slip.
            assertTrue(slip.contains("AC " + authorization.getText() + " "));
            assertTrue(slip.contains("RRN# " + reference.getText()));

            page.findViewById(R.id.btnVoidPurchase).performClick();
            runWork();
            assertApproved(receipt(), "Void purchase", "EUR 5.00");

            // The slip of the payment was printed when the PIN pad sent it.
            closed(app, 0, "BON NEFISCAL");
            int from = app.printed().length();
            page.findViewById(R.id.btnLastReceipt).performClick();
            // Last receipt prints the slip as a new non-fiscal document after the earlier one, and
            // it must carry the same RRN.
            closed(app, from, "BON NEFISCAL");
            assertTrue(app.printed().substring(from).contains("RRN# " + reference.getText()));
        }
    }

    /** Waits until a document of the kind has been printed in full past the given length of paper. */
    private static void closed(AppDriver app, int from, String kind) {
        // The printed text must hold a "DOC: n" line followed directly by a line with the document
        // kind, somewhere past from.
        app.waitFor(() -> app.printed().substring(from).matches("(?s).*DOC: \\d+\n" + kind + "\n.*"));
    }
}
