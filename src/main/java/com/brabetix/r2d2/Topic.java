/*
 * Names a subscription; ApiClient.unsubscribe uses this name as its cache key.
 */
package com.brabetix.r2d2;

public interface Topic {

    String getName();
}
