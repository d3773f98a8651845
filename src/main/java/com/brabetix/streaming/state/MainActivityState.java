/*
 * Holds two ints that travel through an Android Parcel, written and read back in the same order by
 * writeToParcel and the Parcel constructor.
 */
package com.brabetix.streaming.state;

import android.os.Parcel;
import android.os.Parcelable;

public class MainActivityState implements Parcelable {
    public int firstValue;
    public int secondValue;

    public MainActivityState() {
    }

    /**
     * Values must be read in the order writeToParcel wrote them, firstValue then secondValue;
     * swapping either side swaps the two on restore.
     */
    public MainActivityState(Parcel in) {
        firstValue = in.readInt();
        secondValue = in.readInt();
    }

    public static final Creator<MainActivityState> CREATOR = new Creator<MainActivityState>() {
        @Override
        public MainActivityState createFromParcel(Parcel in) {
            return new MainActivityState(in);
        }

        @Override
        public MainActivityState[] newArray(int size) {
            return new MainActivityState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstValue);
        dest.writeInt(secondValue);
    }
}
