package com.brabetix.streaming.storage;

public class DeviceTokenData {
}
