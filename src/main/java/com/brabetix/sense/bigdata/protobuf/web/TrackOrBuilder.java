/*
 * Read-only accessors of a track message: its event name and atScreen value, each as a String or
 * as UTF-8 bytes, an indexed tag list, and a string-to-string properties map with lookup methods.
 */
package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

public interface TrackOrBuilder extends MessageOrBuilder {

  String getEventName();
  ByteString getEventNameBytes();

  List<String> getTagsList();
  int getTagsCount();
  String getTags(int idx);
  ByteString getTagsBytes(int idx);

  int getPropertiesCount();
  boolean containsProperties(String key);
  /** Use {@link #getPropertiesMap()} instead. */
  @Deprecated
  Map<String, String> getProperties();
  Map<String, String> getPropertiesMap();
  String getPropertiesOrDefault(String key, String defaultValue);
  String getPropertiesOrThrow(String key);

  String getAtScreen();
  ByteString getAtScreenBytes();
}
