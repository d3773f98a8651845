/*
 * Holds a service id chosen by the caller and reports it through ServiceCode.
 */
package com.brabetix.r2d2.request;

public final class ServiceId implements ServiceCode {

    public final byte serviceId;

    public ServiceId(final byte serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public final byte getServiceId() {
        return serviceId;
    }
}
