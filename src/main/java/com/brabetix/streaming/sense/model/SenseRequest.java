/*
 * Field holder for a sense-detail request: item id, reference and content.
 */
package com.brabetix.streaming.sense.model;

public final class SenseRequest {
    public String itemId;
    public String reference;
    public String content;
}
