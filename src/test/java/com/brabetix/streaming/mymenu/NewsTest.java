/*
 * Drives the News page of my menu through the app host against the test broker and asserts on
 * views looked up by id inside the page's fragment view. Both tests log in as the demo user, open
 * News (page 2) and wait until the list holds more rows than its headers before reading the first
 * article. The first test goes from the list to the detail and back, then changes the source
 * through the picker dialog. The second test hands a hand-built broker reply straight to the
 * detail callback to check how the headline is escaped.
 */
package com.brabetix.streaming.mymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.holder.NewsArticle;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** News in my menu: the list of a source from the broker, an article's detail, another source. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewsTest {

    @Test
    public void newsListAndDetail() {
        AppHost host = new AppHost();
        MainActivity main = MyMenuScreens.openMyMenu(host, "demo", "demo1234");
        MyMenuScreens.tapMenu(host, main, "News");
        // Tapping News must leave the pager on page 2, and the lookups below rely on that index.
        assertEquals(2, MyMenuScreens.currentPage(main));
        View page = MyMenuScreens.page(main, 2).getView();
        ListView list = page.findViewById(R.id.listView);
        int first = list.getHeaderViewsCount(); // the pull-to-refresh header comes first
        // Polls for up to 5000 ms until at least one article follows the headers, because the list
        // fills from the broker after the page opens.
        MyMenuScreens.until(host, () -> list.getAdapter().getCount() > first, 5000);
        assertEquals("Market News", ((TextView) page.findViewById(R.id.mo_news_fm_type)).getText().toString());
        // Adapter position first is the first article: with one header, for example, the article
        // is item 1.
        NewsArticle article = (NewsArticle) list.getAdapter().getItem(first);
        assertEquals("NEWS", article.type);

        // an article opens on the detail page with the broker's story
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        // After a tap the flipper shows child 1 (the detail), and after back it shows child 0 (the
        // list).
        ViewFlipper flipper = page.findViewById(R.id.flipper_news);
        assertEquals(1, flipper.getDisplayedChild());
        WebView detail = page.findViewById(R.id.fm_mo_news_webview);
        // The story is written with loadDataWithBaseURL once the broker replies, so the test waits
        // for that call before reading its data.
        MyMenuScreens.until(host, () -> shadowOf(detail).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains(article.title));
        page.findViewById(R.id.news_detial).findViewById(R.id.button_back).performClick();
        // Lets the flip back to the list finish before the displayed child is checked.
        host.settle(300);
        assertEquals(0, flipper.getDisplayedChild());

        // the other source from the picker reloads the list with its articles
        page.findViewById(R.id.mo_news_type_picker).performClick();
        AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the second source in the dialog, at index 1.
        shadowOf(sources).clickOnItem(1);
        // Waits on the first article's type rather than on the count, because the old list already
        // has rows and only the type shows the reload is done.
        MyMenuScreens.until(host, () -> "IQ".equals(((NewsArticle) list.getAdapter().getItem(first)).type), 5000);
        assertEquals("Broker Research", ((TextView) page.findViewById(R.id.mo_news_fm_type)).getText().toString());
    }

    @Test
    public void aHeadlineShowsAsTextOnTheDetailPage() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = MyMenuScreens.openMyMenu(host, "demo", "demo1234");
        MyMenuScreens.tapMenu(host, main, "News");
        View page = MyMenuScreens.page(main, 2).getView();
        ListView list = page.findViewById(R.id.listView);
        int first = list.getHeaderViewsCount();
        MyMenuScreens.until(host, () -> list.getAdapter().getCount() > first, 5000);
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        WebView detail = page.findViewById(R.id.fm_mo_news_webview);
        MyMenuScreens.until(host, () -> shadowOf(detail).getLastLoadDataWithBaseURL() != null, 5000);

        // the broker's reply for a story whose headline has "&" and "<" in its text
        String xml = "<?xml version=\"1.0\"?><News><NewsType>NEWS</NewsType><NewsDate>02/01/2025 12:00:00</NewsDate>"
                + "<Headline><![CDATA[PTT & TOP: SET <1,400 at noon]]></Headline><Story><![CDATA[Energy led the fall.]]></Story></News>";
        // The reply is built by hand with a request on the test broker's host, status 200 and a
        // text/xml body, so the callback parses it as it would a real response.
        okhttp3.Response reply = new okhttp3.Response.Builder()
                .request(new okhttp3.Request.Builder().url("https://" + host.server.host() + "/news").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("text/xml"), xml)).build();
        WebRequest request = new ApiRequest();
        // The detail fragment is read from the detail view's tag, and the call argument is null
        // because the reply is passed in directly.
        new NewsDetailCallback((NewsDetailFragment) page.findViewById(R.id.news_detial).getTag(), request).onResponse(null, reply);
        host.settle(300);
        // The headline is put in an h1 with & and < escaped, so "PTT & TOP: SET <1,400" shows as
        // text instead of being read as markup.
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("<h1>PTT &amp; TOP: SET &lt;1,400 at noon</h1>"));
    }
}
