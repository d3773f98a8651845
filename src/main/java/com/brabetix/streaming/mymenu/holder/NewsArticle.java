/*
 * Builds a news item from a JSON object by copying each key into a public field. If any read
 * fails, the stack trace is printed and construction still completes. getUniqueKey and
 * getInstrumentOrSource derive values from the parsed fields.
 */
package com.brabetix.streaming.mymenu.holder;

import org.json.JSONObject;

public final class NewsArticle
{
    public String date;
    public String filePath;
    public boolean hasAttach;
    public String newsId;
    public String instrumentId;
    public String language;
    public String link;
    public String source;
    public String time;
    public String title;
    public String type;

    public NewsArticle(JSONObject news) {
        try {
            date = news.getString("date");
            filePath = news.getString("filePath");
            hasAttach = news.getBoolean("hasAttach");
            newsId = news.getString("id");
            instrumentId = news.getString("instrumentID");
            language = news.getString("language");
            link = news.getString("link");
            source = news.getString("source");
            time = news.getString("time");
            title = news.getString("title");
            // the title holds TIS-620 (Thai) bytes read as ISO-8859-1; decode them again
            title = new String(title.getBytes("ISO8859-1"), "TIS-620");
            type = news.getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getUniqueKey() {
        // Type "A" with id "12" gives "A12"; a null part is written as the text "null".
        return type + newsId;
    }

    public final String getInstrumentOrSource(String marketType) {
        // Only the exact string "IQ" selects source; any other value, including null, returns
        // instrumentId.
        return !"IQ".equals(marketType) ? instrumentId : source;
    }
}
