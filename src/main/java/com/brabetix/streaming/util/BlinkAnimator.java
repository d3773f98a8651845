package com.brabetix.streaming.util;

public class BlinkAnimator {
}
