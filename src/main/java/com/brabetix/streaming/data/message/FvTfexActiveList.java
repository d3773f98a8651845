package com.brabetix.streaming.data.message;

/**
 * One futures group of the watch list: its name and the series in it.
 */
public class FvTfexActiveList extends FvGroupList {
}
