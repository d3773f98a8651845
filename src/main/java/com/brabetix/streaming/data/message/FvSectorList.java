package com.brabetix.streaming.data.message;

/**
 * The sector group of the watch list: its title and the sector names under it.
 */
public class FvSectorList extends FvGroupList {
}
