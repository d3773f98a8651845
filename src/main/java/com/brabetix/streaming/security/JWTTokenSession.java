/*
 * Decides whether the screener session token held in ScreenerState has expired by comparing its
 * exp claim with server time. Any failure to read the token, including a null token or a parse
 * error, counts as expired.
 */
package com.brabetix.streaming.security;

import android.util.Log;

import com.google.gson.Gson;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.util.ServerTimeSync;

import io.jsonwebtoken.impl.TextCodec;

public class JWTTokenSession {

    public boolean isStockScreenerSessionExpire(){
        String jwtToken = ScreenerState.getInstance().selectedName;
        if (jwtToken == null){
            return true;
        }
        try{
            String decodedToken = TextCodec.BASE64URL.decodeToString(jwtToken);
            // The decoded text is cut between its first and second closing braces, which isolates
            // the second JSON object, the claims, after the header object.
            String claimWithHeader = decodedToken.substring(decodedToken.indexOf("}")+1);
            int remove1 = claimWithHeader.indexOf("}")+1;
            String claims = claimWithHeader.substring(0, remove1);
            Gson claimGson = new Gson();
            Claim claimJson = claimGson.fromJson(claims, Claim.class);
            // exp is in seconds and is scaled to milliseconds, so exp 100 becomes 100000; a
            // missing exp fails on unboxing and is caught below as expired.
            final long exp = claimJson.exp * 1000;
            final long serverTime = ServerTimeSync.getInstance().getCurrentTime().getTimeInMillis();
            // Expired only once server time is strictly past exp; equal times still count as
            // valid.
            if (serverTime > exp) {
                return true;
            }else{
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.e("JWT", "Exception: " + e.getMessage());
            return true;
        }

    }

    /**
     * Gson target for the claims JSON; only exp is read here.
     */
    public class Claim {
            public String iss, broker, user;
            public Long exp;
            public Claim(String iss, Long exp, String broker, String user) {
                this.iss = iss;
                this.exp = exp;
                this.broker = broker;
                this.user = user;
            }
        }
}
