/*
 * Runs PopupAnnouncementPresenter without a device: Screen records each view call as a string, and
 * List.toString of the record is compared with the expected text. showAnnouncement is given an
 * optional landing page and an optional announcement parsed by Gson, and decides which view
 * methods to call. onStepFinished is counted against the pages opened, and onFlowComplete fires
 * only once all of them have finished. The presenter's third argument reports whether the screen
 * still exists, and a false answer keeps it from being told.
 */
package com.brabetix.streaming.popupannouncement.presenter;

import static org.junit.Assert.assertEquals;

import com.brabetix.streaming.popupannouncement.helper.PopupAnnouncementHelper;
import com.brabetix.streaming.popupannouncement.model.LandingPage;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncement;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * What an announcement reply shows (image page, message, landing page, or the message on its
 * landing page), and that the flow ends only when every page it opened has closed.
 */
public class PopupAnnouncementRulesTest {

    /** Records what the presenter asks the screen to show. */
    static final class Screen implements PopupAnnouncementPresenter.PopupAnnouncementView {
        /**
         * Keeps call order, so a case that opens two pages must list them in the order the
         * presenter asked.
         */
        final List<String> shown = new ArrayList<>();
        boolean complete;

        public void openUrl(String url, boolean close) { shown.add("url " + url + " close=" + close); }
        public void openCustomPopup(String url, boolean close, PopupAnnouncement a) { shown.add("custom " + url + " " + a.getMessage()); }
        public void showImage(String image, String url) { shown.add("image " + image + " " + url); }
        public void showMessage(String message, String url) { shown.add("message " + message + " " + url); }
        public void onFlowComplete() { complete = true; }
        /**
         * The failure callbacks record nothing, so any failure would show up as a missing entry in
         * shown.
         */
        public void onNetworkFailure() { }
        public void onInvalidFormat(String error) { }
        public void onServerFailure() { }
    }

    private static PopupAnnouncement announcement(String json) {
        return new Gson().fromJson(json, PopupAnnouncement.class);
    }

    private static LandingPage landing(String url) {
        LandingPage page = new LandingPage();
        page.setUrl(url);
        return page;
    }

    @Test
    public void whatEachReplyShows() {
        // Each row holds the announcement JSON (null for none), the landing URL (null for none)
        // and the expected record. A message with a landing page becomes one custom popup; a
        // landing page alone opens with close=true; an empty landing URL, as in the last row,
        // counts as none, so the image and then the message are shown.
        String[][] cases = {
                // image, message, landing page
                {"{\"message\":\"Hi\"}", null, "[message Hi null]"},
                {"{\"message\":\"Hi\",\"url\":\"https://b/n\"}", null, "[message Hi https://b/n]"},
                {null, "https://b/land", "[url https://b/land close=true]"},
                {"{\"message\":\"Hi\"}", "https://b/land", "[custom https://b/land Hi]"},
                {"{\"image\":\"https://b/i.png\",\"url\":\"https://b/n\"}", null, "[image https://b/i.png https://b/n]"},
                {"{\"image\":\"https://b/i.png\",\"message\":\"Hi\"}", "", "[image https://b/i.png null, message Hi null]"},
        };
        for (String[] c : cases) {
            Screen screen = new Screen();
            PopupAnnouncementPresenter presenter = new PopupAnnouncementPresenter(null, screen, () -> true, null, new PopupAnnouncementHelper());
            // Null cells become null arguments, so missing pieces are tested as absent rather than
            // empty.
            PopupAnnouncementPresenter.showAnnouncement(presenter, c[1] == null ? null : landing(c[1]), true, c[0] == null ? null : announcement(c[0]));
            assertEquals(c[2], screen.shown.toString());
        }
    }

    @Test
    public void theFlowEndsWhenEveryPageClosed() {
        Screen screen = new Screen();
        PopupAnnouncementPresenter presenter = new PopupAnnouncementPresenter(null, screen, () -> true, null, new PopupAnnouncementHelper());
        PopupAnnouncementPresenter.showAnnouncement(presenter, landing("https://b/land"), true, announcement("{\"image\":\"https://b/i.png\",\"message\":\"Hi\"}"));
        // The image-and-landing announcement opened two pages, so it takes three finished steps,
        // counting the reply, before the flow is complete.
        presenter.onStepFinished();   // the reply itself
        presenter.onStepFinished();   // the image page closed
        assertEquals(false, screen.complete);
        presenter.onStepFinished();   // the landing page closed
        assertEquals(true, screen.complete);

        // a screen that went away is not told
        Screen gone = new Screen();
        // With the supplier answering false, a finished step must not reach onFlowComplete.
        PopupAnnouncementPresenter closed = new PopupAnnouncementPresenter(null, gone, () -> false, null, new PopupAnnouncementHelper());
        closed.onStepFinished();
        assertEquals(false, gone.complete);
    }
}
