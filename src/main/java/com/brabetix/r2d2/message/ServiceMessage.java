package com.brabetix.r2d2.message;

/**
 * Lets each parsed binary message report the service id byte it was decoded with.
 */
public interface ServiceMessage {
   byte getServiceID();
}
