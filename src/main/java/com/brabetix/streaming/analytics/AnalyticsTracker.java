package com.brabetix.streaming.analytics;

public class AnalyticsTracker {
}
