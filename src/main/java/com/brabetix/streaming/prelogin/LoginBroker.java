/*
 * Holds one broker's id, name, email, phone, URL and the message and URL for editing the
 * two-factor phone number. It is Parcelable, so Android can pass it between components.
 * writeToParcel writes the seven strings in a fixed order and the Parcel constructor reads them
 * back in that order, so adding, removing or moving a field in one requires the same change in the
 * other. CREATOR is what Android calls to rebuild single instances and arrays.
 */
package com.brabetix.streaming.prelogin;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginBroker implements Parcelable {

    private String brokerId;
    private String brokerName;
    private String brokerEmail;
    private String brokerTelNo;
    private String brokerUrl;
    private String brokerTwoFaEditPhoneNoMessage;
    private String brokerTwoFaEditPhoneNoUrl;

    public static final Parcelable.Creator<LoginBroker> CREATOR = new Parcelable.Creator<LoginBroker>() {
        @Override
        public LoginBroker createFromParcel(Parcel source) {
            return new LoginBroker(source);
        }

        @Override
        public LoginBroker[] newArray(int size) {
            return new LoginBroker[size];
        }
    };

    /**
     * InitData passes a trimmed id and name here, and nulls for both two-factor fields when a
     * broker has no BrokerConfigs entry.
     */
    public LoginBroker(String brokerId, String brokerName, String brokerEmail, String brokerTelNo, String brokerUrl,
                       String brokerTwoFaEditPhoneNoMessage, String brokerTwoFaEditPhoneNoUrl) {
        this.brokerId = brokerId;
        this.brokerName = brokerName;
        this.brokerEmail = brokerEmail;
        this.brokerTelNo = brokerTelNo;
        this.brokerUrl = brokerUrl;
        this.brokerTwoFaEditPhoneNoMessage = brokerTwoFaEditPhoneNoMessage;
        this.brokerTwoFaEditPhoneNoUrl = brokerTwoFaEditPhoneNoUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a null string written there comes back as
     * null.
     */
    public LoginBroker(Parcel source) {
        this.brokerId = source.readString();
        this.brokerName = source.readString();
        this.brokerEmail = source.readString();
        this.brokerTelNo = source.readString();
        this.brokerUrl = source.readString();
        this.brokerTwoFaEditPhoneNoMessage = source.readString();
        this.brokerTwoFaEditPhoneNoUrl = source.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brokerId);
        dest.writeString(this.brokerName);
        dest.writeString(this.brokerEmail);
        dest.writeString(this.brokerTelNo);
        dest.writeString(this.brokerUrl);
        dest.writeString(this.brokerTwoFaEditPhoneNoMessage);
        dest.writeString(this.brokerTwoFaEditPhoneNoUrl);
    }

    public String getBrokerId() {
        return brokerId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerEmail() {
        return brokerEmail;
    }

    public String getBrokerUrl() {
        return brokerUrl;
    }

    public String getBrokerTelNo() {
        return brokerTelNo;
    }

    public String getBrokerTwoFaEditPhoneNoMessage(){
        return brokerTwoFaEditPhoneNoMessage;
    }

    public String getBrokerTwoFaEditPhoneNoUrl() {
        return brokerTwoFaEditPhoneNoUrl;
    }


}
