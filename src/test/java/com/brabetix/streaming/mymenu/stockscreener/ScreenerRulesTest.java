/*
 * Robolectric tests that drive the screener pages through ScreenerUi against AppHost's server and
 * check the rules around them: when the screener session counts as expired, when a save is
 * refused, how a Between criterion is shown and stored, and how template copies are numbered and
 * capped at ten. Each test builds its own AppHost and a fresh user from ScreenerUi.newUser, so
 * screeners held by the server do not carry over between tests. The form helper always goes My
 * Screener tab, then "+ New screener", then a template pick, and asserts that no alert is up
 * before handing back the add form.
 */
package com.brabetix.streaming.mymenu.stockscreener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.mymenu.stockscreener.view.AddScreenerFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.EditCriteriaFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.MyScreenerListFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.QuickScreenerFragment;
import com.brabetix.streaming.mymenu.stockscreener.view.ScreenerDetailFragment;
import com.brabetix.streaming.security.JWTTokenSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** The rules and error paths the screener jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ScreenerRulesTest {

    /** The session counts as expired without a token, with one that does not parse, and once its exp has passed. */
    @Test
    public void tokenExpiry() {
        // ScreenerState is a singleton; the session check reads the token from its selectedName
        // field, so each case below sets that field before asking.
        ScreenerState state = ScreenerState.getInstance();
        JWTTokenSession session = new JWTTokenSession();
        // The exp claim is in seconds, so milliseconds are divided by 1000; e.g. 12,345 ms gives
        // 12.
        long now = System.currentTimeMillis() / 1000;
        try {
            state.selectedName = null;
            assertTrue(session.isStockScreenerSessionExpire());
            state.selectedName = "not a token";
            assertTrue(session.isStockScreenerSessionExpire());
            // A token that parses but whose exp passed five seconds ago must still count as
            // expired.
            state.selectedName = token(now - 5);
            assertTrue(session.isStockScreenerSessionExpire());
            // An exp 600 seconds ahead is the only case expected to count as live.
            state.selectedName = token(now + 600);
            assertFalse(session.isStockScreenerSessionExpire());
        } finally {
            // Clears the shared singleton so a live token left here cannot make a later test's
            // session look valid.
            state.selectedName = null;
        }
    }

    /** Save is refused without a name (nothing sent) and, by the server, without any criterion on. */
    @Test
    public void saveRefused() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "refuse");
        View form = newFromTemplate(ui, ui.openScreener(user), "Under 10");

        // Only spaces: the name counts as missing, and the form itself refuses before anything
        // reaches the server.
        ScreenerUi.view(form, R.id.edit_title, EditText.class).setText("   ");
        ui.click(ScreenerUi.view(form, R.id.text_save, TextView.class));
        assertEquals("Please enter My Screener name.", ScreenerUi.alert());
        // Dismissed because ScreenerUi.alert reads the latest dialog while it is showing, and
        // would otherwise return this message again below.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ScreenerUi.view(form, R.id.edit_title, EditText.class).setText("Nothing on");
        CheckBox last = ScreenerUi.checkBoxOf(form, "Last");
        assertTrue("the template's criterion is on", last.isChecked());
        // Unchecking the template's only active criterion leaves none on; the save still goes out,
        // and the server's refusal surfaces as the generic connection alert.
        last.performClick();
        ui.click(ScreenerUi.view(form, R.id.text_save, TextView.class));
        assertEquals("Cannot connect to server.", ScreenerUi.alert());
        // The refusal must leave the user with no screeners at all.
        assertEquals(Collections.emptyList(), host.server.screeners(user));
    }

    /** A criterion set to Between keeps both values, in the form, on the server and on the detail page. */
    @Test
    public void betweenCriterion() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "between");
        View form = newFromTemplate(ui, ui.openScreener(user), "Top gainers");
        // Tapping the %Chg row opens EditCriteriaFragment for that criterion.
        ui.click(ScreenerUi.rowOf(form, "%Chg"));

        View editor = ui.page(EditCriteriaFragment.class);
        ui.click(ScreenerUi.view(editor, R.id.decimal_dialog, TextView.class));
        AlertDialog operators = ShadowAlertDialog.getLatestAlertDialog();
        // The operator picker is an AlertDialog list; the item is chosen by its label, so a change
        // in list order still picks Between.
        Shadows.shadowOf(operators).clickOnItem(Arrays.asList(Shadows.shadowOf(operators).getItems()).indexOf("Between"));
        // Gives the editor time to show its second value field.
        host.settle(200);
        EditText upper = ScreenerUi.view(editor, R.id.decimal_value_2, EditText.class);
        // ScreenerUi.view returns only shown views, so a non-null result means the upper field
        // became visible once Between was chosen.
        assertTrue("the second value shows for Between", upper != null);
        ScreenerUi.view(editor, R.id.decimal_value_1, EditText.class).setText("0.5");
        upper.setText("3");
        ui.click(ScreenerUi.view(editor, R.id.text_save, TextView.class));

        form = ui.page(AddScreenerFragment.class);
        // The form shows both bounds with two decimals and a percent sign: 0.5 and 3 become "0.50
        // - 3.00%".
        assertEquals("0.50 - 3.00%", ScreenerUi.view(ScreenerUi.rowOf(form, "%Chg"), R.id.text_criteria_value, TextView.class).getText().toString());
        ui.click(ScreenerUi.view(form, R.id.text_save, TextView.class));
        // Server lines are pipe-separated and field 3 holds the criteria; Between is stored as BT
        // with the two values joined by "..", without padding, so "0.50" is kept as 0.5.
        assertEquals("percentChange BT 0.5..3", host.server.screeners(user).get(0).split("\\|")[3]);
        // Saving leads to the new screener's detail page, which lists only this one criterion.
        View detail = ui.page(ScreenerDetailFragment.class);
        assertEquals(Collections.singletonList("%Chg"), ScreenerUi.texts(detail, R.id.criteria_name));
        assertEquals(Collections.singletonList("0.50 - 3.00%"), ScreenerUi.texts(detail, R.id.criteria_detail));
    }

    /** A copy of a template gets the next free number; at 10 screeners no more can be added, from the list or a quick screener. */
    @Test
    public void limitAndNumbering() {
        AppHost host = new AppHost();
        ScreenerUi ui = new ScreenerUi(host);
        String user = ScreenerUi.newUser(host, "limit");
        // A screener already named "My Top gainers 1" takes number 1, so the next copy of that
        // template must be numbered 2.
        host.server.addScreener(user, "My Top gainers 1", "", "percentChange > 1");
        // Eight more, nine in all: one short of the ten allowed.
        for (int i = 2; i <= 9; i++) {
            host.server.addScreener(user, "Screener " + i, "", "last > " + i);
        }
        View page = ui.openScreener(user);
        View form = newFromTemplate(ui, page, "Top gainers");
        // The default name skips the number already in use.
        assertEquals("My Top gainers 2", ScreenerUi.view(form, R.id.edit_title, EditText.class).getText().toString());
        ui.click(ScreenerUi.view(form, R.id.text_save, TextView.class));
        // The tenth save fills the limit.
        assertEquals(10, host.server.screeners(user).size());

        ui.click(ScreenerUi.view(ui.page(ScreenerDetailFragment.class), R.id.button_back, View.class));
        ui.touch(ScreenerUi.withText(page, "My Screener"));
        // The count is shown as held/limit.
        assertEquals("10/10", ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.txt_screener_count, TextView.class).getText().toString());
        // Kept so the assertion below proves the tap opened a new dialog, the limit alert, instead
        // of leaving the template list as the latest.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ui.tapItem(myList(ui), "+ New screener");
        assertEquals("You can keep up to 10 screeners.", ScreenerUi.alert());
        assertTrue("no template list", ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The same limit holds for Add on a quick screener's detail page, and the server count
        // stays at 10.
        ui.touch(ScreenerUi.withText(page, "Quick Screener"));
        ui.tapItem(ScreenerUi.view(ui.page(QuickScreenerFragment.class), R.id.screener_recycler_view, RecyclerView.class), "Most active");
        ui.click(ScreenerUi.view(ui.page(ScreenerDetailFragment.class), R.id.text_add, TextView.class));
        assertEquals("You can keep up to 10 screeners.", ScreenerUi.alert());
        assertEquals(10, host.server.screeners(user).size());
    }

    /** Opens the add form from the My Screener tab's "+ New screener" with that template. */
    private static View newFromTemplate(ScreenerUi ui, View page, String template) {
        ui.touch(ScreenerUi.withText(page, "My Screener"));
        ui.tapItem(myList(ui), "+ New screener");
        // The template picker is the latest AlertDialog; the template is picked by its label.
        AlertDialog templates = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(Shadows.shadowOf(templates).getItems());
        Shadows.shadowOf(templates).clickOnItem(items.indexOf(template));
        // Waits for the add form to open and take the template's criteria.
        ui.host.settle(800);
        View form = ui.page(AddScreenerFragment.class);
        // No alert may be showing once the form is open; ScreenerUi.alert gives null when none is
        // up.
        assertNull("no error", ScreenerUi.alert());
        return form;
    }

    /**
     * The My Screener tab's list: the first shown recycler with that id inside
     * MyScreenerListFragment's page.
     */
    private static RecyclerView myList(ScreenerUi ui) {
        return ScreenerUi.view(ui.page(MyScreenerListFragment.class), R.id.screener_recycler_view, RecyclerView.class);
    }


    /** A screener token as the server signs it (the app reads only its claims). */
    private static String token(long exp) {
        // Builds header.claims.signature, each part as URL-safe Base64 without padding as JWTs
        // use; only exp varies, and the third part is a fixed string, since the app checks only
        // the claims.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"iss\":\"test\",\"exp\":" + exp + ",\"broker\":\"016\",\"user\":\"u\"}").getBytes(StandardCharsets.UTF_8))
                + ".c2lnbmF0dXJl";
    }
}
