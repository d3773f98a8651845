package com.brabetix.streaming.event;

public class EventCache {
}
