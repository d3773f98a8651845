/*
 * Read-only accessors of a query message: its name as a String or as UTF-8 bytes, an indexed list
 * of MapField results with OrBuilder views, an indexed tag list, and a string-to-string parameters
 * map with count, key test, whole-map, default-value and throwing lookups.
 */
package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;
import java.util.Map;

public interface QueryOrBuilder extends MessageOrBuilder {

  String getQueryName();
  ByteString getQueryNameBytes();

  List<MapFieldOuterClass.MapField> getResultsList();
  MapFieldOuterClass.MapField getResults(int idx);
  int getResultsCount();
  List<? extends MapFieldOuterClass.MapFieldOrBuilder> getResultsOrBuilderList();
  MapFieldOuterClass.MapFieldOrBuilder getResultsOrBuilder(int idx);

  List<String> getTagsList();
  int getTagsCount();
  String getTags(int idx);
  ByteString getTagsBytes(int idx);

  int getParametersCount();
  boolean containsParameters(String key);
  /** Use {@link #getParametersMap()} instead. */
  @Deprecated
  Map<String, String> getParameters();
  Map<String, String> getParametersMap();
  String getParametersOrDefault(String key, String defaultValue);
  String getParametersOrThrow(String key);
}
