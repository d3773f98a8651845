/*
 * Round-trips a UserStat protobuf through bytes. It builds nested Screen and Query APIs with maps,
 * repeated fields and a default MapField, parses the bytes back, and checks equality and selected
 * fields.
 */
package com.brabetix.sense.bigdata.protobuf.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UserStatTest {

    @Test
    public void aUserStatWithScreenAndQueryApisSurvivesTheWire() throws Exception {
        Screen screen = Screen.newBuilder().setScreenName("Quote").putProperties("symbol", "PTT")
                .addAllTags(Arrays.asList("realtime", "quote")).addComponents("bids").build();
        Query query = Query.newBuilder().setQueryName("screener").putParameters("id", "7")
                .addResults(MapFieldOuterClass.MapField.getDefaultInstance()).build();
        UserStat stat = UserStat.newBuilder().setBrokerId("016").setUserref(123456789012L).setApiVersion(1)
                .setScreenDensity("480")
                .addApis(API.newBuilder().setCreateTime(1700000000000L).setScreen(screen))
                .addApis(API.newBuilder().setQuery(query))
                .build();

        UserStat back = UserStat.parseFrom(stat.toByteArray());

        assertEquals(stat, back);
        // 123456789012 is above the 32-bit range, so this shows the value is kept in full across
        // the wire.
        assertEquals(123456789012L, back.getUserref());
        assertEquals("480", back.getScreenDensity());
        assertEquals("PTT", back.getApis(0).getScreen().getPropertiesOrThrow("symbol"));
        // Repeated fields keep their order: index 1 is the second tag added.
        assertEquals("quote", back.getApis(0).getScreen().getTags(1));
        assertEquals("7", back.getApis(1).getQuery().getParametersOrDefault("id", ""));
        assertTrue(back.getApis(1).hasQuery());
        // getSerializedSize must predict the exact length that toByteArray produces.
        assertEquals(stat.getSerializedSize(), stat.toByteArray().length);
    }
}
