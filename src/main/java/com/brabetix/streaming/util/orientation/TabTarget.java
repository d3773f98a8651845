package com.brabetix.streaming.util.orientation;

public class TabTarget {
}
