/*
 * Read-only accessors of a screen message: its name as a String or as UTF-8 bytes, an indexed
 * component list, a string-to-string properties map with count, key test and lookup methods, and
 * an indexed tag list.
 */
package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

public interface ScreenOrBuilder extends MessageOrBuilder {

  String getScreenName();
  ByteString getScreenNameBytes();

  List<String> getComponentsList();
  int getComponentsCount();
  String getComponents(int idx);
  ByteString getComponentsBytes(int idx);

  int getPropertiesCount();
  boolean containsProperties(String key);
  /** Use {@link #getPropertiesMap()} instead. */
  @Deprecated
  Map<String, String> getProperties();
  Map<String, String> getPropertiesMap();
  String getPropertiesOrDefault(String key, String defaultValue);
  String getPropertiesOrThrow(String key);

  List<String> getTagsList();
  int getTagsCount();
  String getTags(int idx);
  ByteString getTagsBytes(int idx);
}
