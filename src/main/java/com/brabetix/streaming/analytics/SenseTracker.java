/*
 * Singleton filter in front of the dispatch SenseTracker. It drops events when sense analytics is
 * disabled in the after-login config, and drops repeats or certain follow-ups of the last stored
 * event. Names are normalized to uppercase with underscores, and accepted events are forwarded as
 * screen APIs. Only calls with store=true update the last event that the filter compares against.
 */
package com.brabetix.streaming.analytics;

import com.brabetix.streaming.session.UserSession;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SenseTracker {


    /**
     * After a stored SELL or SBL event, a following BUY_SELL-LONG is dropped; after SHORT, a
     * following BUY_SELL-BUY is dropped.
     */
    private static final Set<String> sellActionsSet = new HashSet<>(Arrays.asList(
            "BUY_SELL-SELL", "BUY_SELL-SBL"
    ));

    private static final Set<String> shortActionsSet = new HashSet<>(Arrays.asList(
            "BUY_SELL-SHORT"
    ));

    private static SenseTracker instance = null;

    public String lastEventName;

    private Map<String, String> lastProperties;

    private SenseTracker(){

    }

    public static SenseTracker getInstance(){
        if(instance == null)
            instance = new SenseTracker();

        return instance;
    }

    public final void trackEvent(SenseEvent event, boolean store){
        try {
            // Only NullPointerException is caught, for example when afterLoginMessage or its
            // config is null; the event is then dropped.
            if( !UserSession.getInstance().afterLoginMessage.getFvSenseAnalyticsConfig().isEnable() )
                return;

            if( !shouldTrack(event) )
                return;

            com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker
                    .getInstance().track(SenseEventTracker.getScreenAPI(normalizeEventName(event),event.getTags(),event.getProperties()));

            if(store)
                saveLast(event);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }



    private void saveLast(SenseEvent event){

        this.lastEventName = normalizeEventName(event);

        // Keeps the map returned by getProperties without copying it, so later changes to that map
        // affect duplicate checks.
        this.lastProperties = event.getProperties();

    }

    private static String normalizeEventName(SenseEvent event){

        if(event != null && event.getEventName() != null) {
            // Uses the default locale; for example "Exit app" becomes "EXIT_APP".
            return event.getEventName().toUpperCase().replaceAll(" ","_");
        }

        return "";
    }

    private boolean shouldTrack(SenseEvent event){

        if (event == null
                || event.getEventName() == null )
            return false;

        String currentEvent = normalizeEventName(event);

        // Same name with equal properties, or both null, is a repeat and is dropped. The same name
        // with different properties, or null before and non-null now, passes.
        if(lastEventName != null){
            if(lastEventName.equals(currentEvent)){
                if(lastProperties == null && event.getProperties() == null)
                    return false;
                else if(lastProperties != null && lastProperties.equals(event.getProperties()))
                    return false;
            }

            if(sellActionsSet.contains(lastEventName) && currentEvent.equals("BUY_SELL-LONG"))
                return false;

            if(shortActionsSet.contains(lastEventName) && currentEvent.equals("BUY_SELL-BUY"))
                return false;

            // A stored BUY_SELL-CLICK with system E drops a following LONG, and with system D
            // drops a following BUY. A null system value throws here, and trackEvent's catch drops
            // the event.
            if("BUY_SELL-CLICK".equals(lastEventName)){

                if(lastProperties != null && lastProperties.containsKey("system")){

                    if(lastProperties.get("system").equals("E") && currentEvent.equals("BUY_SELL-LONG"))
                        return false;
                    else if(lastProperties.get("system").equals("D") && currentEvent.equals("BUY_SELL-BUY"))
                        return false;

                }

            }

        }

        return true;
    }

    /**
     * Returns the given name, tags and map exactly as passed.
     */
    public static final class SimpleSenseEvent implements SenseEvent, Serializable{

        private String eventName;
        private List<String> tags;
        private Map<String, String> properties;

        public SimpleSenseEvent(String name, List<String> tags, Map<String, String> properties){
            this.eventName = name;
            this.tags = tags;
            this.properties = properties;
        }

        @Override
        public String getEventName() {
            return eventName;
        }

        @Override
        public List<String> getTags() {
            return tags;
        }

        @Override
        public Map<String, String> getProperties() {
            return properties;
        }

    }
}
