package com.brabetix.streaming.tooltip;

public class TooltipShowTask {
}
