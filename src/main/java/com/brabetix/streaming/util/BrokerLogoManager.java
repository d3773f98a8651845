package com.brabetix.streaming.util;

public class BrokerLogoManager {
}
