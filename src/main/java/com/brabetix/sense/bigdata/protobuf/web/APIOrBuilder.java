/*
 * Read-only view of an API message: each of four payloads (identify, track, screen, query) has
 * presence, value and OrBuilder getters, next to a long creation time and an enum reporting the
 * active case.
 */
package com.brabetix.sense.bigdata.protobuf.web;

import com.google.protobuf.MessageOrBuilder;

public interface APIOrBuilder extends MessageOrBuilder {

  boolean hasIdentify();
  Identify getIdentify();
  IdentifyOrBuilder getIdentifyOrBuilder();

  boolean hasTrack();
  Track getTrack();
  TrackOrBuilder getTrackOrBuilder();

  boolean hasScreen();
  Screen getScreen();
  ScreenOrBuilder getScreenOrBuilder();

  boolean hasQuery();
  Query getQuery();
  QueryOrBuilder getQueryOrBuilder();

  long getCreateTime();

  public API.ApiOneofCase getApiOneofCase();
}
