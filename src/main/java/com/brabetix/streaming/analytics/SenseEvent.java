/*
 * Event read by SenseTracker: a name plus optional tags and properties.
 */
package com.brabetix.streaming.analytics;

import java.util.List;
import java.util.Map;

public interface SenseEvent {

       String getEventName();
       List<String> getTags();
       Map<String, String> getProperties();
}
