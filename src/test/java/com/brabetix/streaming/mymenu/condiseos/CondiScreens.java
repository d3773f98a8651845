/*
 * Helper that plays the user for the conditional-order tests on a Robolectric-hosted MainActivity.
 * The constructor registers a new user and account on host.server. open or openFromMenu then logs
 * in, sets main and moves to a my-menu page, and one of them must run before the helpers that read
 * main. Tap, type and pick act on views and dialogs, then call host.settle so queued work runs.
 * until turns host.waitFor's polling into an AssertionError that names what was awaited. The
 * dialog helpers read Robolectric's list of shown dialogs to find the topmost open alert.
 */
package com.brabetix.streaming.mymenu.condiseos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.MyMenuListAdapter;
import com.brabetix.streaming.mymenu.MyMenuListFragment;
import com.brabetix.streaming.mymenu.disclaimer.view.DisclaimerActivity;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.share.favorite.section.SegmentPosition;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.broker.BrokerServer;

/**
 * What the conditional-order tests do as a user: log in as a user of their own (the stand-in's
 * state is shared by the whole run), open a my-menu page, type, tap, pick from the app's lists and
 * answer its dialogs.
 */
public final class CondiScreens {

    public static final String PASSWORD = "condi1234";
    /**
     * Seeding from nanoTime modulo 900 varies the starting number between runs, and the atomic
     * counter gives every instance in one run a different number.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 900));

    public final AppHost host;
    public final String user;
    public final String accountNo;
    /**
     * Null until open or openFromMenu has logged in; waitFor, confirmation, enterPin and
     * acceptDate all read it.
     */
    public MainActivity main;

    /** A user of its own with one cash-balance equity account (PIN = the demo PIN). */
    public CondiScreens(AppHost host) {
        this.host = host;
        // For example, if the counter stood at 412, this instance gets 413, user condi413 and
        // account 7100413.
        int n = next.incrementAndGet();
        user = "condi" + n;
        accountNo = String.valueOf(7100000 + n);
        host.server.addUser(user, PASSWORD, BrokerServer.DEMO_PIN);
        host.server.addEquityAccount(user, accountNo, "CASH_BALANCE", 1_000_000, 0);
    }

    /** Logs in through the log-in screen and opens the my-menu page (23 DGW, 24 SEOS) as its menu item does. */
    public <T extends Fragment> T open(int page, Class<T> type) {
        // login returns the activity the log-in ended on; anything other than MainActivity means
        // it did not get through, so the test stops here.
        Activity screen = host.login(user, PASSWORD);
        if (!(screen instanceof MainActivity)) {
            throw new AssertionError("log-in ended on " + screen);
        }
        main = (MainActivity) screen;
        // Gives the work that follows log-in a second to run before moving to another page.
        host.settle(1000);
        // Jumps straight to the page by position, without the menu row and so without the
        // disclaimer check that openFromMenu goes through.
        main.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), page, false);
        until(() -> main.selectedPage == page, 5000, "my-menu page " + page + " shown");
        return waitFor(type);
    }

    /**
     * Logs in, opens my menu and taps the menu row of the page (23 DGW, 24 SEOS): the app checks
     * the page's disclaimer with the broker and, for a user who has not accepted it, shows it;
     * it is accepted with its button, and the app opens the page.
     */
    public <T extends Fragment> T openFromMenu(int page, Class<T> type) throws Exception {
        Activity screen = host.login(user, PASSWORD);
        if (!(screen instanceof MainActivity)) {
            throw new AssertionError("log-in ended on " + screen);
        }
        main = (MainActivity) screen;
        host.settle(1000);
        // Read from the session so that a row's tag can be mapped back to the page its item opens.
        List<MyMenuSection> sections = UserSession.getInstance().customizeManager.getMymenuList();
        main.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
        RecyclerView list = view(waitFor(MyMenuListFragment.class), R.id.recycler);
        View row = null;
        // a long section shows its first rows and a "more" row that shows the rest
        for (int pass = 0; pass < 2 && row == null; pass++) {
            View more = null;
            for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
                // Scrolling to each position makes the RecyclerView bind that row, so
                // findViewHolderForAdapterPosition returns a holder instead of null for rows off
                // screen.
                list.scrollToPosition(i);
                host.settle(50);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // Item rows carry a SegmentPosition tag, a section index and an offset, used to
                // find the menu item and compare its pagerPosition with the wanted page.
                if (holder instanceof MyMenuListAdapter.ItemViewHolder && holder.itemView.getTag() instanceof SegmentPosition) {
                    SegmentPosition at = (SegmentPosition) holder.itemView.getTag();
                    if (sections.get(at.index).items.get(at.offset).pagerPosition == page) {
                        row = holder.itemView;
                    }
                } else if (holder != null && holder.getClass().getSimpleName().equals("MoreLessViewHolder") && more == null) {
                    more = holder.itemView;
                }
            }
            if (row == null && more != null) {
                more.performClick();
                host.settle(300);
            }
        }
        if (row == null) {
            throw new AssertionError("my menu has no row for page " + page);
        }
        row.performClick();
        // Waits up to 5 s for a new activity. If it is the disclaimer, it is accepted and its
        // result handed back so that MainActivity opens the page; a user who has already accepted
        // sees none.
        Activity disclaimer = host.follow(5000);
        if (disclaimer instanceof DisclaimerActivity) {
            host.pressPage("acceptDisclaimer");
            host.returnResult(disclaimer);
        }
        until(() -> main.selectedPage == page, 5000, "my-menu page " + page + " shown");
        return waitFor(type);
    }

    /** Waits until a fragment of the type is shown (resumed, with its view). */
    public <T extends Fragment> T waitFor(Class<T> type) {
        // A one-element array lets the lambda keep the fragment it found, because a lambda cannot
        // assign a local variable.
        Fragment[] found = new Fragment[1];
        // Requires resumed with a view, not merely added, so the caller can look up views on it at
        // once.
        until(() -> (found[0] = find(main.getSupportFragmentManager(), type)) != null
                && found[0].isResumed() && found[0].getView() != null, 10000, type.getSimpleName() + " shown");
        return type.cast(found[0]);
    }

    /**
     * Depth-first search through the manager and the child managers of added fragments; it returns
     * the first match, or null when none is found.
     */
    static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            // Fragments not added are skipped, because a fragment not attached has no child
            // manager to ask.
            Fragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public void until(BooleanSupplier condition, long millis, String what) {
        if (!host.waitFor(millis, condition)) {
            throw new AssertionError("timed out waiting for: " + what);
        }
    }

    public static <V extends View> V view(Fragment fragment, int id) {
        V view = fragment.getView().findViewById(id);
        if (view == null) {
            // The failure names the id by its resource entry name, such as text_submit, rather
            // than its number.
            throw new AssertionError("no view " + fragment.getResources().getResourceEntryName(id));
        }
        return view;
    }

    public void tap(Fragment fragment, int id) {
        view(fragment, id).performClick();
        host.settle(200);
    }

    public void type(Fragment fragment, int id, String text) {
        TextView field = view(fragment, id);
        // Only setText, with no settle: text watchers run during the call, and nothing here waits
        // for the app to react.
        field.setText(text);
    }

    /** Types a symbol into a symbol box and presses the keyboard's Done. */
    public void typeSymbol(Fragment fragment, int id, String symbol) {
        TextView field = view(fragment, id);
        field.setText(symbol);
        // onEditorAction with IME_ACTION_DONE runs the field's editor listener as the keyboard's
        // Done key would, and the 1 s settle lets the work it starts run.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle(1000);
    }

    /** The alert dialog on top: the last one shown that still shows (else the latest one). */
    public static AlertDialog dialog() {
        // Walking back from the newest finds the last alert shown that is still open, skipping
        // dismissed dialogs and dialogs that are not alerts.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        // When none is open, the latest alert is returned even if it is closed, or null; callers
        // check isShowing.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the entry with that label in the list dialog the app shows. */
    public void pick(String label) {
        AlertDialog dialog = dialog();
        if (dialog == null || !dialog.isShowing() || dialog.getListView() == null) {
            throw new AssertionError("no list dialog to pick '" + label + "' from");
        }
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are compared through String.valueOf, so the label must equal the item's text
            // exactly.
            if (label.equals(String.valueOf(items.getItem(i)))) {
                // clickOnItem on the shadow fires the list's click listener, as a tap on that row
                // would.
                shadowOf(dialog).clickOnItem(i);
                host.settle(200);
                return;
            }
        }
        throw new AssertionError("no entry '" + label + "' in " + shadowOf(dialog).getTitle());
    }

    /** The title and message of the dialog on top ("title: message"), or "" when none shows. */
    public static String shownDialog() {
        AlertDialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        // Joined with ": " so callers can match on the title; for example, "Error!: Please enter
        // volume.".
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    /** Waits for a dialog whose title or message holds the text and returns "title: message". */
    public String waitForDialog(String text) {
        until(() -> shownDialog().contains(text), 10000, "a dialog with '" + text + "' (shown: '" + shownDialog() + "')");
        return shownDialog();
    }

    /**
     * Waits for the answer to what was sent: a dialog titled Alert, Error! or Warning (the
     * "Processing..." dialog in between is skipped). Returns "title: message".
     */
    public String waitForAnswer() {
        // (?s) lets .* run across line breaks in the message; a Processing... dialog has none of
        // these titles, so polling goes on past it for up to 15 s.
        until(() -> shownDialog().matches("(?s)(Alert|Error!|Warning): .*"), 15000, "an answer (shown: '" + shownDialog() + "')");
        return shownDialog();
    }

    /** Waits for the order confirmation the app shows and taps its Confirm. */
    public void confirmation() {
        String confirm = main.getString(R.string.alert_confirm);
        // Polls until the top dialog's positive button reads the app's alert_confirm text, so an
        // earlier OK dialog is not taken for the confirmation.
        until(() -> dialog() != null && dialog().isShowing() && dialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
                && confirm.contentEquals(dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()), 5000,
                "the confirmation (shown: '" + shownDialog() + "')");
        confirm();
    }

    /** Types the PIN into the app's PIN dialog (CheckPINDialogFragment) and taps its OK. */
    public void enterPin(String pin) {
        // The PIN dialog is a platform DialogFragment on the activity's framework FragmentManager,
        // not the support one, so it is looked up there by its tag.
        android.app.DialogFragment asked = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("CheckPINDialogFragment");
        if (asked == null || asked.getDialog() == null) {
            throw new AssertionError("the app asked for no PIN");
        }
        ((TextView) asked.getDialog().findViewById(R.id.inputText)).setText(pin);
        ((AlertDialog) asked.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(300);
    }

    /** Taps the dialog's positive button (OK / Confirm). */
    public void confirm() {
        AlertDialog dialog = dialog();
        // The settle after the click lets the app's response to the button run before the caller
        // looks again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(300);
    }

    /** Accepts the date the date picker opens on (today) with its OK button. */
    public void acceptDate(String tag) {
        // Found by the tag the caller passes, and closed with the picker's own OK button
        // (mdtp_ok), so the date it opened on is kept.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        if (picker == null) {
            throw new AssertionError("no date picker " + tag);
        }
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        host.settle(200);
    }
}
