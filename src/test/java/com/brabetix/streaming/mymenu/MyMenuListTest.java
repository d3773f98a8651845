/*
 * A Robolectric job test of the my-menu list on a fixed screen size. It logs in the demo user
 * through MyMenuScreens and works on page 0's RecyclerView. It expands the list with "View more",
 * pins three rows into the three favourite slots and checks that a fourth pin is disabled. It
 * opens a slot's page, comes back, and unpins. The private row helper scrolls each position into
 * view so its holder exists before the row is searched. Slots and pins share state: each pin or
 * unpin changes which slots are filled and whether the remaining pins are enabled.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The my-menu list: the broker's menu sections (three rows until "View more"), rows pinned to the
 * three favourite slots (no fourth), a slot opening its page, and unpinning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MyMenuListTest {

    @Test
    public void listPinsAndFavourites() {
        AppHost host = new AppHost();
        MainActivity main = MyMenuScreens.openMyMenu(host, "demo", "demo1234");
        View page = MyMenuScreens.page(main, 0).getView();
        RecyclerView list = page.findViewById(R.id.recycler);
        // The item count before expanding; "View more" must make the list longer.
        int collapsed = list.getAdapter().getItemCount();
        MyMenuScreens.tap(host, row(host, list, "View more", false));
        assertTrue(list.getAdapter().getItemCount() > collapsed);
        // Finding "View less" proves the list is now expanded; false allows any row, not only menu
        // rows.
        row(host, list, "View less", false);

        // pin three rows: they fill the favourite slots in order; the other pins are then off
        String[] pinned = {"News", "Odd Lot", "Settings"};
        // Pins are tapped in array order, so slot i must show pinned[i].
        for (String title : pinned) {
            MyMenuScreens.tap(host, row(host, list, title, true).findViewById(R.id.image_pin));
        }
        int[] slots = {R.id.favorite_item_1, R.id.favorite_item_2, R.id.favorite_item_3};
        for (int i = 0; i < 3; i++) {
            assertEquals(pinned[i], ((TextView) page.findViewById(slots[i]).findViewById(R.id.text_menu)).getText().toString());
        }
        // With all three slots full, the next row's pin is disabled.
        View fourth = row(host, list, "Margin Rate", true).findViewById(R.id.image_pin);
        assertFalse(fourth.isEnabled());
        MyMenuScreens.tap(host, fourth);
        // Tapping the disabled pin changes nothing: slot 1 still shows "News".
        assertEquals("News", ((TextView) page.findViewById(R.id.favorite_item_1).findViewById(R.id.text_menu)).getText().toString());

        // a slot opens its page
        MyMenuScreens.tap(host, page.findViewById(R.id.favorite_item_2));
        // Slot 2 holds "Odd Lot", whose page is 16 in the my-menu pager's numbering.
        assertEquals(16, MyMenuScreens.currentPage(main));
        MyMenuScreens.tap(host, MyMenuScreens.page(main, 16).getView().findViewById(R.id.btn_std_mo_webview_back));
        assertEquals(0, MyMenuScreens.currentPage(main));

        // unpinned: the slots close up and the pins are on again
        MyMenuScreens.tap(host, row(host, list, "News", true).findViewById(R.id.image_pin));
        // After "News" is unpinned, the remaining favourites move up: "Odd Lot" takes slot 1 and
        // slot 3 shows its inactive group.
        assertEquals("Odd Lot", ((TextView) page.findViewById(R.id.favorite_item_1).findViewById(R.id.text_menu)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.favorite_item_3).findViewById(R.id.group_favorite_inactive).getVisibility());
        assertTrue(row(host, list, "Margin Rate", true).findViewById(R.id.image_pin).isEnabled());
    }

    /** The list row showing the title (scrolled into view). */
    private static View row(AppHost host, RecyclerView list, String title, boolean menuRow) {
        // Each position is scrolled to and settled before its holder is asked for; rows never laid
        // out have no holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.settle(30);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // With menuRow set, only rows that have a pin view match. A favourite slot or header
            // with the same text is skipped.
            if (holder != null && MyMenuScreens.findText(holder.itemView, title) != null && (!menuRow || holder.itemView.findViewById(R.id.image_pin) != null)) {
                return holder.itemView;
            }
        }
        // A missing row fails the test with the title it searched for.
        throw new AssertionError("no row " + title);
    }
}
