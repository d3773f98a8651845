package com.brabetix.streaming.view.listItem;

public class IndexableListItem {
}
