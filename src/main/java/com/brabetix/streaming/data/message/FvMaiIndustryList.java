package com.brabetix.streaming.data.message;

/**
 * The mai industry group of the watch list: its title and the industry names under it.
 */
public class FvMaiIndustryList extends FvGroupList {
}
