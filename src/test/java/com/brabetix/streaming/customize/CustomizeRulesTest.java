/*
 * Builds CustomizeManager straight from reply strings split on '|', then checks what it derives:
 * where each bottom tab sits, which fragment createFragment makes for each position, the custom
 * tab's label and URL, the my-menu sections and items, the files queued for download, and whether
 * logout is a tab or a menu item. hasItem looks only at the first menu section.
 */
package com.brabetix.streaming.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.logout.LogoutFragment;
import com.brabetix.streaming.mymenu.MyMenuFragment;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.portfolio.PortfolioFragment;
import com.brabetix.streaming.realtime.RealtimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the broker's customize reply ("T|version|main tabs|state|x|theme md5s") is read by:
 * where each bottom tab goes, custom tabs and my-menu pages, the logout item, and the fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeRulesTest {

    @Test
    public void standardTabsTakeTheirPositionsAndThemeMd5sAreKept() {
        // Fields in order: "T", version 3, the main tab list, 0, 0, and the theme md5 list joined
        // by '$'.
        CustomizeManager cm = new CustomizeManager("T|3|0~1~2~3~0~-1~4|0|0|016.zip=aa$3rdparty.zip=bb");
        assertEquals(0, cm.getRealtimePosition());
        assertEquals(1, cm.getBuySellPosition());
        assertEquals(2, cm.getPortfolioPosition());
        assertEquals(3, cm.getMymenuPosition());
        assertEquals(4, cm.getLogoutPosition());
        assertEquals(3, cm.menuConfig.versionId);
        // The md5 list is kept as one raw string, '$' separators included.
        assertEquals("016.zip=aa$3rdparty.zip=bb", cm.menuConfig.md5Data);
        // One label for each of the five tabs on screen.
        assertEquals(5, cm.getMainTabLabels().length);
        assertTrue(cm.createFragment(0) instanceof RealtimeFragment);
        assertTrue(cm.createFragment(1) instanceof BuySellFragment);
        assertTrue(cm.createFragment(2) instanceof PortfolioFragment);
        assertTrue(cm.createFragment(3) instanceof MyMenuFragment);
        assertTrue(cm.createFragment(4) instanceof LogoutFragment);
        // a logout tab on screen: no logout item in the standard menu
        assertFalse(hasItem(cm, "Logout"));

        // a free slot (-1) is filled; a tab marked otherwise stays off screen, logout then in the menu
        CustomizeManager noLogout = new CustomizeManager("T|1|0~1~2~-1~0~-1~-2|0|0|x");
        // A -1 in the list does not shift my-menu; it stays at 3.
        assertEquals(3, noLogout.getMymenuPosition());
        assertTrue(noLogout.getLogoutPosition() < 0);
        assertTrue(hasItem(noLogout, "Logout"));
    }

    @Test
    public void customTabAndMenuPagesComeFromTheReply() {
        // A custom tab item is label$icon$url$x. The menu field holds '$'-separated items, each a
        // group_name, icon, url, title and template, where a "-x" suffix on the template marks an
        // item that needs log-in.
        CustomizeManager cm = new CustomizeManager("T|2|0~1~2~3~0~-1~-1~4~-1~-1~Research$research.png$https://h/r.jsp$x"
                + "|2~9~12~Tools_Calc$calc.png$https://h/c.jsp$Calc$3-x~Tools_Fx$fx.png$https://h/f.jsp$Fx$0|0|m");
        assertEquals(4, cm.getCustom0Position());
        // The custom tab at 4 pushes logout to 5.
        assertEquals(5, cm.getLogoutPosition());
        assertEquals("Research", cm.getMainTabLabels()[4]);
        assertTrue(cm.createFragment(4) instanceof TemplateCustomMainTabFragment);
        assertEquals("https://h/r.jsp", cm.getCustomTabUrl(0));
        // Icons of both the custom tab and the menu items are queued for download.
        assertTrue(cm.getFileToDownloads().contains("research.png"));
        assertTrue(cm.getFileToDownloads().contains("calc.png"));

        // Section 1 is the "Tools" group, named by the part before '_'; section 0 holds the
        // standard items that hasItem searches.
        MyMenuSection tools = cm.getMymenuList().get(1);
        assertEquals("Tools", tools.name);
        assertEquals(2, tools.items.size());
        MyMenuViewValue calc = tools.items.get(0);
        assertEquals("Calc", calc.menuName);
        assertEquals("https://h/c.jsp", calc.webviewLink);
        assertTrue(calc.isLocked);              // "-x": needs log-in
        assertEquals(-1, calc.pagerPosition);   // template 3: a DCA page
        MyMenuViewValue fx = tools.items.get(1);
        assertFalse(fx.isLocked);
        assertEquals(5, fx.pagerPosition);      // a web page
    }

    @Test
    public void aBadReplyFallsBackToTheStandardLayout() {
        // A null reply, an empty reply and a reply not starting with "T" all give the standard
        // layout.
        for (String reply : new String[]{null, "", "F|error"}) {
            CustomizeManager cm = new CustomizeManager(reply);
            assertEquals(0, cm.getRealtimePosition());
            assertEquals(3, cm.getMymenuPosition());
            assertEquals(4, cm.getLogoutPosition());
            // -1 means there is no custom tab.
            assertEquals(-1, cm.getCustom0Position());
        }
    }

    private static boolean hasItem(CustomizeManager cm, String name) {
        for (MyMenuViewValue item : cm.getMymenuList().get(0).items) {
            if (name.equals(item.menuName)) {
                return true;
            }
        }
        return false;
    }
}
