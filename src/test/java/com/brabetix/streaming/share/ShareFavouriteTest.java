/*
 * Walks the shared-favourite flow across its three steps, each a fragment in the activity's
 * container: the scan screen, the symbol selector and the list chooser. The fake server shares a
 * user's list as text, which scan hands to the scan screen's decode callback in place of a camera
 * read. The test then taps rows and buttons and checks what the server stored and which usage
 * events it recorded. step always returns whichever fragment the container holds at that moment,
 * so a helper that casts it, like scan, must only run while that step is showing.
 */
package com.brabetix.streaming.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.sense.SenseUi;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview;
import com.brabetix.streaming.share.favorite.view.ScanQRCodeFragment;
import com.brabetix.streaming.share.favorite.view.SelectFavouriteFragment;
import com.brabetix.streaming.share.favorite.view.ShareFavoriteActivity;
import com.brabetix.streaming.share.favorite.view.SymbolSelectorFragment;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared favourites: a user's favourite list shared as a QR code (the broker's platform makes it),
 * scanned by another user, its symbols picked and saved into one of their lists; codes refused.
 * The camera's barcode detector finds nothing under Robolectric: the test hands the scan screen
 * the decoded text where the app's own decoder would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ShareFavouriteTest {

    @Test
    public void scanSharedListAndSave() {
        AppHost host = new AppHost();
        host.server.setSenseDispatchInterval(1);
        SenseUi.newUser(host, "sharer1");
        host.server.setFavourite("sharer1", "Growth", "ALPHA", "BRAVO", "JADE", "ZZZZ");
        String qr = host.server.shareFavourite("sharer1", "Growth");
        // The shared text starts with the list name and a newline, followed by the code itself.
        assertTrue(qr.startsWith("Growth:\n"));

        SenseUi.newUser(host, "scanner1");
        host.server.setFavourite("scanner1", "My list", "CEDAR");
        ShareFavoriteActivity share = openScanner(host, "scanner1");
        scan(host, share, qr);

        // the shared list's symbols: known ones with their figures, the unknown one apart
        SymbolSelectorFragment selector = (SymbolSelectorFragment) step(share);
        RecyclerView symbols = selector.getView().findViewById(R.id.recycler);
        SenseUi.until(host, () -> SenseUi.findText(symbols, "JADE") != null, 5000);
        assertEquals("Symbol List", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        // The as-of date must match two digits, two digits and four digits separated by slashes.
        assertTrue(((TextView) selector.getView().findViewById(R.id.tv_as_of)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        assertNotNull(SenseUi.findText(symbols, "Alpha Agro Industries"));
        assertNotNull(SenseUi.findText(symbols, "Unauthorized Symbols"));
        assertNotNull(SenseUi.findText(symbols, "ZZZZ"));
        Button add = selector.getView().findViewById(R.id.bt_add);
        // Add stays disabled until a symbol is picked; after two taps the counter reads 2.
        assertFalse(add.isEnabled());
        SenseUi.tap(host, row(symbols, "ALPHA"));
        SenseUi.tap(host, row(symbols, "JADE"));
        assertEquals("2", ((TextView) selector.getView().findViewById(R.id.tv_nums_current_select)).getText().toString());
        SenseUi.tap(host, add);

        // into which of the user's lists: "My list" (1 of 20) takes them
        SelectFavouriteFragment lists = (SelectFavouriteFragment) step(share);
        // The chooser's header repeats the number of picked symbols, and each list shows how full
        // it is as count/20. My list, holding only CEDAR, therefore reads 1/20.
        assertEquals("Add 2 symbols to a favourite list",
                ((TextView) lists.getView().findViewById(R.id.favorite_detail_text)).getText().toString());
        RecyclerView favourites = lists.getView().findViewById(R.id.favorite_list);
        host.settle(300);
        assertNotNull(SenseUi.findText(favourites, "1/20"));
        SenseUi.tapItem(host, favourites, "My list");
        // Picking a list finishes the share activity at once, and returnResult delivers its result
        // to the MainActivity beneath it.
        assertTrue(share.isFinishing());
        MainActivity main = (MainActivity) host.returnResult(share);

        // saved at the broker, and the watch list opens on that list
        SenseUi.until(host, () -> host.server.favourites("scanner1").contains("My list|CEDAR^ALPHA^JADE"), 10000);
        assertEquals(UserSession.getInstance().customizeManager.getRealtimePosition(), main.selectedTab);
        assertEquals("My list", UserSession.getInstance().currentSubscription.name);
        // Both the scan and the save are logged as events at the server, with their outcome and
        // details; the wait polls for them for up to 4000 ms.
        SenseUi.until(host, () -> host.server.senseEvents("scanner1").contains("SCAN_QR|SHARE-SCAN_SYMBOL_QR|result=success,source=camera")
                && host.server.senseEvents("scanner1").contains("SAVE_QR|SHARE-SELECT_FAVOURITE|favourite=My list,mode=append,symbol=ALPHA, JADE"), 4000);
    }

    /** A text that is no share code, a code the broker doesn't know, a list too full to take the symbols. */
    @Test
    public void refusedCodesAndFullList() {
        AppHost host = new AppHost();
        host.server.setSenseDispatchInterval(1);
        SenseUi.newUser(host, "sharer2");
        host.server.setFavourite("sharer2", "Pair", "DELTA", "EMBER");
        String qr = host.server.shareFavourite("sharer2", "Pair");
        SenseUi.newUser(host, "scanner2");
        // The list already holds 19 symbols, so the 2 picked later would make 21, one past the
        // limit of 20.
        host.server.setFavourite("scanner2", "Nearly full", "ALPHA", "BRAVO", "CEDAR", "FJORD", "GLINT", "HAVEN", "IVORY",
                "JADE", "KELP", "LUMEN", ".SET", ".SET50", ".MAI", "ALPHA-W1", "AAA1", "AAA2", "AAA3", "AAA4", "AAA5");
        ShareFavoriteActivity share = openScanner(host, "scanner2");

        // "DELTA EMBER" lacks the name-and-newline form and is refused as invalid.
        // "Pair:\nFAVnoSuchCode" has that form but a code the server does not know, and the
        // message names the code.
        scan(host, share, "DELTA EMBER");
        assertEquals("QR Code format is invalid.", alertMessage());
        dismissAlert(host);
        scan(host, share, "Pair:\nFAVnoSuchCode");
        assertEquals("This QR code holds no favourite list (FAVnoSuchCode).", alertMessage());
        dismissAlert(host);
        // After the refused codes the scan screen is still the current step, so the real code can
        // be scanned next.
        assertTrue(step(share) instanceof ScanQRCodeFragment);

        // 19 of 20 taken: adding 2 asks first, and Yes replaces the list's symbols
        scan(host, share, qr);
        SymbolSelectorFragment selector = (SymbolSelectorFragment) step(share);
        RecyclerView symbols = selector.getView().findViewById(R.id.recycler);
        SenseUi.until(host, () -> SenseUi.findText(symbols, "EMBER") != null, 5000);
        SenseUi.tap(host, row(symbols, "DELTA"));
        SenseUi.tap(host, row(symbols, "EMBER"));
        SenseUi.tap(host, selector.getView().findViewById(R.id.bt_add));
        RecyclerView favourites = step(share).getView().findViewById(R.id.favorite_list);
        host.settle(300);
        assertNotNull(SenseUi.findText(favourites, "19/20"));
        SenseUi.tapItem(host, favourites, "Nearly full");
        // Picking the nearly full list asks for confirmation first and leaves the activity open.
        // Pressing Yes stores only DELTA and EMBER, replacing the 19 symbols.
        assertEquals(share.getString(R.string.alert_confirm_save_symbol_to_favourite), alertMessage());
        assertFalse(share.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(300);
        assertTrue(share.isFinishing());
        SenseUi.until(host, () -> host.server.favourites("scanner2").contains("Nearly full|DELTA^EMBER"), 10000);
        // The event for the refused format carries its error message and a failed result.
        SenseUi.until(host, () -> host.server.senseEvents("scanner2").contains(
                "SCAN_QR|SHARE-SCAN_SYMBOL_QR|errorMessage=QR Code format is invalid.,result=failed,source=camera"), 4000);
    }

    /** Logs in, grants the camera (as the user does when asked) and opens My Menu's QR Code scanner. */
    static ShareFavoriteActivity openScanner(AppHost host, String user) {
        // The camera permission is granted first, so the scan screen opens without a permission
        // request.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity main = SenseUi.login(host, user, false);
        SenseUi.tapTab(host, main, "My Menu");
        SenseUi.tapMenu(host, main, "QR Code");
        Activity share = host.follow(3000);
        assertTrue(String.valueOf(share), share instanceof ShareFavoriteActivity);
        assertEquals("Scan Streaming QR Code", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        return (ShareFavoriteActivity) share;
    }

    /** What the scanner's decoder hands on when the camera sees a code with the text. */
    static void scan(AppHost host, ShareFavoriteActivity share, String text) {
        ((ScanQRCodeFragment) step(share)).onBarcodeDecoded(text, CameraPreview.ScanSource.CAMERA);
        // The cast above fails if another step is showing. The settle gives the app 1000 ms to
        // handle the decoded text.
        host.settle(1000);
    }

    static Fragment step(ShareFavoriteActivity share) {
        // The platform FragmentManager is used, matching the android.app.Fragment steps this
        // activity holds.
        return share.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The row (item view) of the selector list that shows the symbol. */
    static android.view.View row(RecyclerView list, String symbol) {
        // Only rows the RecyclerView has laid out are its children, so a symbol outside them is
        // not found and the AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SenseUi.findText(list.getChildAt(i), symbol) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + symbol);
    }

    static String alertMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog exists and is still showing. String.valueOf turns the
        // message into a String and gives "null" when there is none.
        assertTrue(dialog != null && dialog.isShowing());
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Presses the latest dialog's positive button and lets the app settle for 200 ms, so the next
     * scan starts with no alert shown.
     */
    static void dismissAlert(AppHost host) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(200);
    }

}
