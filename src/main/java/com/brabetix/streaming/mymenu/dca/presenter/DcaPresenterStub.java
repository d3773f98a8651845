/*
 * Declares an empty final class with no members of its own.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

public final class DcaPresenterStub {
}
