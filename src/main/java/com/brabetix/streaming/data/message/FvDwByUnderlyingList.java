package com.brabetix.streaming.data.message;

/**
 * The derivative-warrant group of the watch list: its title and the underlyings under it.
 */
public class FvDwByUnderlyingList extends FvGroupList {
}
