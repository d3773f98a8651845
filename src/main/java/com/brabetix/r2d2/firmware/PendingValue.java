/*
 * Holds one queued subscription: account key, service id and service code.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.request.ServiceCode;

final class PendingValue {

    public String key;
    public byte serviceId;
    public ServiceCode value;
}
