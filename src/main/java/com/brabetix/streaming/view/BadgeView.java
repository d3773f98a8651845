package com.brabetix.streaming.view;

public class BadgeView {
}
