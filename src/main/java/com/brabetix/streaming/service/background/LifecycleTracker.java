package com.brabetix.streaming.service.background;

public class LifecycleTracker {
}
