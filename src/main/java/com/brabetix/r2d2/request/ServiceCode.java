package com.brabetix.r2d2.request;

/**
 * Each request type returns its own constant byte id; SymbolBoardRequest returns -1.
 */
public interface ServiceCode {
    /**
     * @return Service Id.
     */
    byte getServiceId();
}
