/*
 * Immutable record of one login: the login type, user reference, usernames, broker id and name,
 * and session id. It offers two string renderings and matchers that compare a caller's identifier
 * plus broker id against this login, and brokerKey joins broker and username into one key.
 */
package com.brabetix.streaming.account;

import com.brabetix.streaming.data.auth.LoginType;

import java.io.Serializable;

public final class UserLoginInfo implements Serializable {
    public final String userref;

    public final String username;

    public final String sttUsername;
    public final String brokerId;
    public final String brokerName;

    public final String sessionId;

    public final LoginType session;

    public UserLoginInfo(LoginType session, String userref, String username, String sttUsername, String brokerId, String brokerName, String sessionId) {
        this.session = session;
        this.userref = userref;
        this.username = username;
        this.sttUsername = sttUsername;
        this.brokerId = brokerId;
        this.brokerName = brokerName;
        this.sessionId = sessionId;
    }

    /**
     * The labels here carry str prefixes for the broker and session fields, unlike describeDetail,
     * which uses the plain field names and a trailing space. Neither rendering includes the login
     * type.
     */
    @Override
    public final String toString() {
        final StringBuilder ret = new StringBuilder("UserLoginInfo{");
        ret.append("userref='").append(userref).append('\'');
        ret.append(", username='").append(username).append('\'');
        ret.append(", sttUsername='").append(sttUsername).append('\'');
        ret.append(", strBrokerId='").append(brokerId).append('\'');
        ret.append(", strBrokerName='").append(brokerName).append('\'');
        ret.append(", strSessionId='").append(sessionId).append('\'');
        ret.append('}');
        return ret.toString();
    }

    public final String describeDetail() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserDetail { ");
        builder.append("userref='").append(userref).append('\'');
        builder.append(", username='").append(username).append('\'');
        builder.append(", sttUsername='").append(sttUsername).append('\'');
        builder.append(", brokerId='").append(brokerId).append('\'');
        builder.append(", brokerName='").append(brokerName).append('\'');
        builder.append(", sessionId='").append(sessionId).append('\'');
        builder.append("} ");
        return builder.toString();
    }


    /**
     * @param inUserref String
     * @param inBrokerId String
     * @return boolean
     */
    public final boolean matchesUserAndBroker(String inUserref, String inBrokerId) {
        // Null arguments give false; the stored userref and brokerId are the receivers of equals
        // here, so they must be non-null, unlike the two matchers below, which call equals on the
        // arguments.
        return inUserref != null && inBrokerId != null && userref.equals(inUserref) && brokerId.equals(inBrokerId);
    }

    /**
     * @param inUsername String
     * @param inBrokerId  String
     * @return boolean
     */
    public final boolean matchesUsernameAndBroker(String inUsername, String inBrokerId) {
        // The argument is the receiver, so a null stored username or brokerId just fails the
        // match.
        return inUsername != null && inBrokerId != null && inUsername.equals(username) && inBrokerId.equals(brokerId);
    }

    /**
     * @param inSttUsername String
     * @param inBrokerId     String
     * @return boolean
     */
    public final boolean matchesSttUsernameAndBroker(String inSttUsername, String inBrokerId) {
        return inSttUsername != null && inBrokerId != null && inSttUsername.equals(sttUsername) && inBrokerId.equals(brokerId);
    }

    /**
     * @return String brokerId and username joined by '_'
     */
    public final String brokerKey() {
        // String concatenation renders a null part as "null"; for broker "B1" and user "u1" the
        // key is "B1_u1".
        return brokerId + "_" + username;
    }
}
