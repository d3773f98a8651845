package com.brabetix.streaming.view.listview;

public class IndexableListView {
}
