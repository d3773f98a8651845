/*
 * Parses the body of a pull response into two lists of NotiMessage entries, one for entries
 * already shown and one for new entries. The top-level resultFlag decides whether the arrays are
 * read at all. Entries that fail isValid are dropped, and entries from the shown array are flagged
 * shown and added.
 */
package com.brabetix.streaming.notification.data;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotiPullResult {
    public boolean resultFlag = false;

    public ArrayList<NotiMessage> shownNotis;

    public ArrayList<NotiMessage> newNotis;

    private NotiPullResult() {
        shownNotis = null;
        newNotis = null;
    }

    public static NotiPullResult parseResponse(String jsonStr) {
        NotiPullResult result = new NotiPullResult();
        try {
            JSONObject rootJson = new JSONObject(jsonStr);
            // getBoolean throws when the key is missing, which ends parsing and leaves the
            // defaults in place.
            boolean resultFlag = rootJson.getBoolean("resultFlag");
            ArrayList<NotiMessage> shownMessages = new ArrayList<NotiMessage>();
            ArrayList<NotiMessage> newMessages = new ArrayList<NotiMessage>();
            if(resultFlag) {
                JSONArray shownMessageJson = rootJson.getJSONArray("shownNotiMessage");

                int sindex = 0;
                if(shownMessageJson.length()>0){
                    while (sindex < shownMessageJson.length()) {
                        JSONObject jsonMg  = shownMessageJson.getJSONObject(sindex);

                        NotiMessage item = NotiMessage.fromJson2(jsonMg);
                        // The index advances before the validity check, so skipping an invalid
                        // item still moves the loop forward.
                        ++sindex;//Next index
                        if(item.isValid()) {
                            // Only entries from the shown array get these flags, and new entries
                            // keep both false.
                            item.shown = true;
                            item.added = true;
                            shownMessages.add(item);
                        }

                    }
                }

                // Read only after the shown array has parsed. If this key is missing, the shown
                // entries already parsed are discarded as well.
                JSONArray newMessageJson = rootJson.getJSONArray("newNotiMessage");
                int nindex = 0;
                if (newMessageJson.length()>0) {
                    while (nindex < newMessageJson.length()) {
                        JSONObject jsonMg  = newMessageJson.getJSONObject(nindex);


                        NotiMessage item = NotiMessage.fromJson2(jsonMg);
                        ++nindex;//Next index
                        if(item.isValid()) {
                            newMessages.add(item);
                        }
                    }
                }
            }

            // Assigned only after both arrays parse, so a JSONException anywhere returns
            // resultFlag false with both lists null. A false flag from the server instead gives
            // two empty lists.
            result.resultFlag = resultFlag;
            result.newNotis = newMessages;
            result.shownNotis = shownMessages;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("NotiPullError", e.getMessage());
        }
        return result;
    }
}
