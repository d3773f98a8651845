package com.brabetix.sense.bigdata.protobuf.web;

/**
 * Read-only view of a UserStat that both the built message and its builder satisfy, so callers can
 * accept either. The numbers in the field comments are wire tags: renumbering or reusing one stops
 * older serialized data from decoding into the same fields. An unset string field reads as an
 * empty string, never null, and an unset userref or api_version reads as 0, so neither can show
 * whether the value was actually sent. The screen height, width and density fields are strings, so
 * they must be parsed before any arithmetic. getApis(index) accepts only 0 to getApisCount() minus
 * 1, and with no entries the list is empty. The OrBuilder accessors let callers read nested API
 * entries through a builder without building each one first.
 */
public interface UserStatOrBuilder extends
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>string broker_id = 1;</code>
     */
    String getBrokerId();

    /**
     * <code>string broker_id = 1;</code>
     */
    com.google.protobuf.ByteString
    getBrokerIdBytes();

    /**
     * <code>int64 userref = 2;</code>
     */
    long getUserref();

    /**
     * <code>int32 api_version = 3;</code>
     */
    int getApiVersion();

    /**
     * <code>string terminal_type = 4;</code>
     */
    String getTerminalType();

    /**
     * <code>string terminal_type = 4;</code>
     */
    com.google.protobuf.ByteString
    getTerminalTypeBytes();

    /**
     * <code>string session_id = 5;</code>
     */
    String getSessionId();

    /**
     * <code>string session_id = 5;</code>
     */
    com.google.protobuf.ByteString
    getSessionIdBytes();

    /**
     * <code>string app_name = 6;</code>
     */
    String getAppName();

    /**
     * <code>string app_name = 6;</code>
     */
    com.google.protobuf.ByteString
    getAppNameBytes();

    /**
     * <code>string app_version = 7;</code>
     */
    String getAppVersion();

    /**
     * <code>string app_version = 7;</code>
     */
    com.google.protobuf.ByteString
    getAppVersionBytes();

    /**
     * <code>string app_build = 8;</code>
     */
    String getAppBuild();

    /**
     * <code>string app_build = 8;</code>
     */
    com.google.protobuf.ByteString
    getAppBuildBytes();

    /**
     * <code>string device_id = 9;</code>
     */
    String getDeviceId();

    /**
     * <code>string device_id = 9;</code>
     */
    com.google.protobuf.ByteString
    getDeviceIdBytes();

    /**
     * <code>string device_model = 10;</code>
     */
    String getDeviceModel();

    /**
     * <code>string device_model = 10;</code>
     */
    com.google.protobuf.ByteString
    getDeviceModelBytes();

    /**
     * <code>string device_manufacturer = 11;</code>
     */
    String getDeviceManufacturer();

    /**
     * <code>string device_manufacturer = 11;</code>
     */
    com.google.protobuf.ByteString
    getDeviceManufacturerBytes();

    /**
     * <code>string ip = 12;</code>
     */
    String getIp();

    /**
     * <code>string ip = 12;</code>
     */
    com.google.protobuf.ByteString
    getIpBytes();

    /**
     * <code>string os_name = 13;</code>
     */
    String getOsName();

    /**
     * <code>string os_name = 13;</code>
     */
    com.google.protobuf.ByteString
    getOsNameBytes();

    /**
     * <code>string os_version = 14;</code>
     */
    String getOsVersion();

    /**
     * <code>string os_version = 14;</code>
     */
    com.google.protobuf.ByteString
    getOsVersionBytes();

    /**
     * <code>string browser_name = 15;</code>
     */
    String getBrowserName();

    /**
     * <code>string browser_name = 15;</code>
     */
    com.google.protobuf.ByteString
    getBrowserNameBytes();

    /**
     * <code>string browser_version = 16;</code>
     */
    String getBrowserVersion();

    /**
     * <code>string browser_version = 16;</code>
     */
    com.google.protobuf.ByteString
    getBrowserVersionBytes();

    /**
     * <code>string user_agent = 17;</code>
     */
    String getUserAgent();

    /**
     * <code>string user_agent = 17;</code>
     */
    com.google.protobuf.ByteString
    getUserAgentBytes();

    /**
     * <code>string screen_height = 18;</code>
     */
    String getScreenHeight();

    /**
     * <code>string screen_height = 18;</code>
     */
    com.google.protobuf.ByteString
    getScreenHeightBytes();

    /**
     * <code>string screen_width = 19;</code>
     */
    String getScreenWidth();

    /**
     * <code>string screen_width = 19;</code>
     */
    com.google.protobuf.ByteString
    getScreenWidthBytes();

    /**
     * <code>string screen_density = 20;</code>
     */
    String getScreenDensity();

    /**
     * <code>string screen_density = 20;</code>
     */
    com.google.protobuf.ByteString
    getScreenDensityBytes();

    /**
     * <code>repeated .API apis = 21;</code>
     */
    java.util.List<API>
    getApisList();

    /**
     * <code>repeated .API apis = 21;</code>
     */
    API getApis(int index);

    /**
     * <code>repeated .API apis = 21;</code>
     */
    int getApisCount();

    /**
     * <code>repeated .API apis = 21;</code>
     */
    java.util.List<? extends APIOrBuilder>
    getApisOrBuilderList();

    /**
     * <code>repeated .API apis = 21;</code>
     */
    APIOrBuilder getApisOrBuilder(
            int index);
}
