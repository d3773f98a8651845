package com.brabetix.streaming.tooltip;

public class Tooltip {
}
