/*
 * Serializable holder for a broker's name, which defaults to an empty string.
 */
package com.brabetix.streaming.download;

import java.io.Serializable;

public final class BrokerLogoName implements Serializable {
    public String name = "";

    public BrokerLogoName() {
    }

    public BrokerLogoName(String name) {
        this.name = name;
    }
}
