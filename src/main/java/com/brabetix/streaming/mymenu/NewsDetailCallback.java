/*
 * OkHttp callback for a news detail request: it turns the XML reply into an HTML page and shows it
 * in the fragment's WebView. Both callbacks first add the request's tag to the fragment's
 * loadedUrls, and a failed or unsuccessful reply posts an ErrorEvent on the session. On success
 * the body is read on the network thread, then parsing, HTML building and all view updates run on
 * the main looper. The fragment's newsInfo, viewOption, wvNewsDetail, loadingView and htmlContent
 * are shared state that this callback writes directly.
 */
package com.brabetix.streaming.mymenu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.theme.ThemeManager.ThemeColorKey;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.CustomizeJSInterface;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class NewsDetailCallback implements Callback {

    /**
     * Owner of the views and news state this callback fills in; the callback holds it for the
     * whole request.
     */
    final NewsDetailFragment fragment;
    /**
     * Only its tag is read here, to record the request in the fragment's loadedUrls.
     */
    final WebRequest request;

    NewsDetailCallback(NewsDetailFragment fragment
            , WebRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    /**
     * Escapes a value for a single-quoted JavaScript string that sits inside a double-quoted HTML
     * attribute. Backslash, quote and line breaks get JavaScript escapes, and &, ", < and > become
     * HTML entities. For example a'b&c becomes a\'b&amp;c, so the quote cannot end the script
     * string and the ampersand cannot start an entity.
     */
    private static String escapeJsInAttribute(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The tag is recorded even on failure, so the request counts as finished either way.
        fragment.loadedUrls.add(request.tag);
        fragment.settings.getSession().post(new ErrorEvent("Cannot connect to server"));
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // Recorded before the status check, so unsuccessful replies are also marked as loaded.
        fragment.loadedUrls.add(request.tag);
        if (!response.isSuccessful()) {
            fragment.settings.getSession().post(new ErrorEvent("Cannot connect to server"));
            return;
        }
        // Reads the whole body on the calling thread, so only the finished byte array is handed to
        // the main thread.
        final byte[] bytes = response.body().bytes();

        // Post on main thread
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // Views can only be changed on the main thread, so everything from parsing onward runs in
        // this Runnable.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decoding as ISO-8859-1 and encoding back gives the same bytes, one byte per
                    // char. The net effect is that the raw body is decoded as TIS-620 on the next
                    // line.
                    String xmlString = new String(bytes, StandardCharsets.ISO_8859_1);
                    // The outer catch handles an unsupported charset name thrown by this line.
                    xmlString = new String(xmlString.getBytes("ISO8859-1"), "TIS-620");

                    try {
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        // Do not resolve external entities
                        try {
                            // Both features are turned off before the builder is created, because
                            // the factory settings apply only to builders made afterward.
                            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        } catch (ParserConfigurationException ignored) {
                            // The parser does not support these features
                        }
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        // The parser gets a character stream, so the text decoded above is used
                        // and not any encoding named in the XML declaration.
                        Document doc = dBuilder.parse(new InputSource(new StringReader(xmlString)));
                        // Only the first News element is used. If there is none, newsNode is null,
                        // the next calls throw, and the inner catch leaves the loading view
                        // visible.
                        Element newsNode = (Element) (doc.getElementsByTagName("News").item(0));
                        String newsType = XmlHelper.getText(newsNode, "NewsType");
                        String newsDate = XmlHelper.getText(newsNode, "NewsDate");
                        String headline = XmlHelper.getHtml(newsNode, "Headline");
                        // RSS items keep their text in RSSDescription; every other NewsType uses
                        // Story.
                        String story = XmlHelper.getHtml(newsNode, "RSS".equals(newsType)
                                ? "RSSDescription" : "Story");
                        // The link comes from LinkPath of the first Attachment inside the first
                        // Attachments element; otherwise it stays empty.
                        NodeList attachments = newsNode.getElementsByTagName("Attachments");
                        String link = "";
                        if (attachments != null && attachments.getLength() > 0) {
                            Element attachments_ = (Element) attachments.item(0);
                            NodeList attachment = attachments_.getElementsByTagName("Attachment");
                            if (attachment != null && attachment.getLength() > 0) {
                                Element item1 = (Element) attachment.item(0);
                                link = XmlHelper.getText(item1, "LinkPath");
                            }
                        }

                        fragment.newsInfo.link = link;

                        // viewOption is only ever made visible here, never hidden, when a link is
                        // present.
                        if (fragment.newsInfo.link != null && fragment.newsInfo.link.length() > 0) {
                            fragment.viewOption.setVisibility(View.VISIBLE);
                        }

                        // The Link element, unlike the attachment path, becomes a "More detail in
                        // browser" button at the end of the page.
                        String linkTxt = XmlHelper.getHtml(newsNode, "Link");
                        String webURL = "";
                        if (linkTxt != null && linkTxt.length() > 0) {
                            // The trimmed link is escaped for both the JavaScript string and the
                            // onclick attribute. Clicking the button sets window.location.href,
                            // which the WebViewClient below sends to an external app.
                            webURL = "<div> " +
                                    "<button " +
                                    "id='readMore' " +
                                    "onclick=\"window.location.href='"
                                    + escapeJsInAttribute(linkTxt.trim()) +
                                    "'\" " +
                                    "style='float:right; margin-right:20px;'" +
                                    "> More detail in browser" +
                                    " </button>" +
                                    " </div>";
                        } else {
                            webURL = "";
                        }

                        String storyBody;
                        String attachStory = "<p class=\"notice\">No news detail.</p>";

                        // With no story, the notice points to the PDF only when the news has an
                        // attachment flag and a non-empty link. Otherwise it reads "No news
                        // detail.".
                        if (story == null || story.length() == 0) {
                            if (fragment.newsInfo.hasAttach && fragment.newsInfo.link != null && fragment.newsInfo.link.length() > 0) {
                                attachStory = "<p class=\"notice\">Please see the PDF.</p>";
                            }
                            storyBody = attachStory;
                        } else {
                            // The story is inserted as HTML without encoding, unlike the headline
                            // and date.
                            storyBody = "<p class=\"story\">" + story + "</p>";
                        }

                        ThemeManager.getInstance();

                        // Line breaks in the text become HTML breaks, since the WebView would
                        // otherwise collapse them into spaces.
                        storyBody = storyBody.replace("\n", "<br />");

                        String s = "newsDate: " + newsDate + ", headline: " + headline;

                        // Colors come from ThemeManager, so the page matches the app's main
                        // background, default text and news title colors.
                        String css = "body {"
                                + "margin:0px;"
                                + " padding:0px; "
                                + "background-color:"
                                + ThemeManager.getColorRgb(ThemeColorKey.mainBg.toString()) + ";"
                                + "color:" + ThemeManager.getColorRgb(ComponentColorKey.defaultText.toString()) + ";"
                                + "font-family:\"Helvetica\";"
                                + "word-wrap:break-word}"

                                + "h1 {"
                                + "color:"
                                + ThemeManager.getColorRgb(ComponentColorKey.newsTitle.toString())
                                + ";"
                                + "font-size:14pt;"
                                + " margin:2px}"

                                + "h2 {"
                                + "color:"
                                + ThemeManager.getColorRgb(ComponentColorKey.newsSubTitle.toString())
                                + ";"
                                + "font-size:10pt; "
                                + "margin:0px}"

                                + ".story {"
                                + "font-style:normal; "
                                + "font-size:12pt}"

                                + ".notice {"
                                + "font-style:italic; "
                                + "font-size:12pt}"

                                + ".moreInfo {"
                                + "display:block;"
                                + " padding:3px; "
                                + "width:100%; "
                                + "color:#66FFCC;"
                                + " background-color:#404040;"
                                + " text-align:center;"
                                + " font-size:10pt; "
                                + "font-weight:bold;"
                                + "}"

                                + "button {"
                                + "padding: 12px 12px;"
                                + "border: none; "
                                + "background: "
                                + "#222;"
                                + "color: #959595 ;"
                                + "font-size:10pt; "
                                + "float: right; "
                                + "border-radius: 5px; "
                                + "margin-bottom:20px;"
                                + "} "
                                + "button:before{ "
                                + "content: '';"
                                + " background: url('ic_open_in_new.png') no-repeat;"
                                + " background-size: 16px 16px; "
                                + "background-position: center center; "
                                + "width: 18px; "
                                + "height: 18px; "
                                + "margin-right: 5px; "
                                + "top: 1.5px; "
                                + "display: inline-block; "
                                + "position: relative;"
                                + "}"

                                + ".wrapper "
                                + "{padding: 2px 8px}";

                        // String.valueOf turns a null headline or date into the text "null" before
                        // it is HTML-encoded.
                        String html = "<html><head>"
                                + "<meta name=\"viewport\" content=\"width=device-width,user-scalable=yes\">"
                                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset= \">"
                                + "<style>" + css + "</style>"
                                + "</head>"
                                + "<body>"
                                + "<div class=\"wrapper\">"
                                + "<h1>" + TextUtils.htmlEncode(String.valueOf(headline)) + "</h1>"
                                + "<h2>" + TextUtils.htmlEncode(String.valueOf(newsDate)) + "</h2>"
                                + storyBody
                                + "</div>"
                                + webURL
                                + "</body>"
                                + "</html>";

                        // JavaScript must be on for the readMore button's onclick handler to run.
                        fragment.wvNewsDetail.getSettings().setJavaScriptEnabled(true);
                        fragment.wvNewsDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
                        fragment.wvNewsDetail.setWebViewClient(fragment.new DetailWebViewClient());
                        // Exposes a CustomizeJSInterface to page scripts under the name held in
                        // the js_interface_class_name string resource.
                        fragment.wvNewsDetail.addJavascriptInterface(new CustomizeJSInterface(AppContextHolder.getInstance().activity, fragment.wvNewsDetail), AppContextHolder.getInstance().activity.getString(R.string.js_interface_class_name));
                        // The asset base URL lets the relative 'ic_open_in_new.png' in the CSS
                        // load from the app's assets.
                        fragment.wvNewsDetail.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");

                        // The context is captured now and used later, when a link is clicked.
                        final Context context = fragment.parentFragment.getContext();
                        // This replaces the DetailWebViewClient set above, so this one handles
                        // navigation for the loaded page.
                        fragment.wvNewsDetail.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                String httpUrl = (!url.startsWith("http://") && !url.startsWith("https://")) ?
                                        "https://" + url : url;

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // With no app able to handle the URL, the click just logs and
                                    // does nothing.
                                    e.printStackTrace();
                                }
                                // Returning true stops the WebView from navigating itself, so the
                                // news page stays shown.
                                return true;
                            }
                        });

                        // The loading view is hidden and htmlContent is set only when every step
                        // above succeeded.
                        fragment.loadingView.setVisibility(View.GONE);
                        fragment.htmlContent = html;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
