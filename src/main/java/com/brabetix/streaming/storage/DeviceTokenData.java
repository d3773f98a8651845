/*
 * Plain record of five strings, written to and read from a Parcel in one fixed order.
 * writeToParcel and the private Parcel constructor must list the fields in the same sequence,
 * since a Parcel stores values without names. CREATOR is what the platform uses to rebuild single
 * instances and arrays.
 */
package com.brabetix.streaming.storage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A 2FA device token saved for one broker and user (stored as JSON by AppStorage). The token is
 * kept encrypted; iv is the Base64 IV it was encrypted with. Parcelable, so a list of them can be
 * handed to a fragment in its arguments.
 */
public final class DeviceTokenData implements Parcelable {
    public String brokerId;
    public String username;
    public String sttUsername;
    public String encryptedToken;
    public String iv;

    public DeviceTokenData(String brokerId, String username, String sttUsername, String encryptedToken, String iv) {
        this.brokerId = brokerId;
        this.username = username;
        this.sttUsername = sttUsername;
        this.encryptedToken = encryptedToken;
        this.iv = iv;
    }

    private DeviceTokenData(Parcel in) {
        // Java evaluates the arguments left to right, so the reads follow the constructor's
        // parameter order, which matches writeToParcel.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brokerId);
        dest.writeString(username);
        dest.writeString(sttUsername);
        dest.writeString(encryptedToken);
        dest.writeString(iv);
    }

    public static final Creator<DeviceTokenData> CREATOR = new Creator<DeviceTokenData>() {
        @Override
        public DeviceTokenData createFromParcel(Parcel in) {
            return new DeviceTokenData(in);
        }

        @Override
        public DeviceTokenData[] newArray(int size) {
            return new DeviceTokenData[size];
        }
    };
}
