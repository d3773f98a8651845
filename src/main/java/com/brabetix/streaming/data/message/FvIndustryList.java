package com.brabetix.streaming.data.message;

/**
 * The industry group of the watch list: its title and the industry names under it.
 */
public class FvIndustryList extends FvGroupList {
}
