/*
 * Immutable, serializable payload for one two-factor step: the action to run, the login it belongs
 * to and the optional data that step needs. Only the action and login data are marked non-null.
 * Country codes, the phone-change flag, broker contact details, migration data and add-device data
 * may each be null. TwoFaUtils.buildBrokerContactMessage and getEditPhoneNoUrl read the broker
 * fields. The nested LoginData, MigrationData and AddDeviceData carry the step-specific details.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.twofa.enums.ChangeTelNoFlag;
import com.brabetix.streaming.twofa.enums.TwoFaAction;

import java.io.Serializable;
import java.util.List;

public class TwoFaData implements Serializable {
    private final TwoFaAction twoFaAction;
    /**
     * Held by reference, so the mutable password, sttUsername and serverTime of this LoginData can
     * still change after this object is built.
     */
    private final LoginData loginData;
    /**
     * Same list type that TwoFaUtils.selectCountryCodes returns and that parseTelNo matches
     * numbers against.
     */
    private final List<TwoFaCountryCode> countryCodes;
    private final boolean canSkip;
    private final ChangeTelNoFlag changeTelNoFlag;
    /**
     * buildBrokerContactMessage reads this field and the next two. It trims each one, skips blank
     * ones and appends the others in the order URL, telephone, email.
     */
    private final String brokerTelNo;
    private final String brokerEmail;
    private final String brokerUrl;
    /**
     * When non-null, buildBrokerContactMessage returns this text as is and ignores both its base
     * message and the three contact fields.
     */
    private final String brokerEditPhoneNoMessage;
    /**
     * Passed through unchanged by TwoFaUtils.getEditPhoneNoUrl.
     */
    private final String brokerEditPhoneNoUrl;
    private final MigrationData migrationData;
    private final AddDeviceData addDeviceData;

    public TwoFaData(@NonNull TwoFaAction twoFaAction,
                     @NonNull LoginData loginData,
                     @Nullable List<TwoFaCountryCode> countryCodes,
                     boolean canSkip,
                     @Nullable ChangeTelNoFlag changeTelNoFlag,
                     @Nullable String brokerTelNo,
                     @Nullable String brokerEmail,
                     @Nullable String brokerUrl,
                     @Nullable String brokerEditPhoneNoMessage,
                     @Nullable String brokerEditPhoneNoUrl,
                     @Nullable MigrationData migrationData,
                     @Nullable AddDeviceData addDeviceData) {
        this.twoFaAction = twoFaAction;
        this.loginData = loginData;
        this.countryCodes = countryCodes;
        this.canSkip = canSkip;
        this.changeTelNoFlag = changeTelNoFlag;
        this.brokerTelNo = brokerTelNo;
        this.brokerEmail = brokerEmail;
        this.brokerUrl = brokerUrl;
        this.brokerEditPhoneNoMessage = brokerEditPhoneNoMessage;
        this.brokerEditPhoneNoUrl = brokerEditPhoneNoUrl;
        this.migrationData = migrationData;
        this.addDeviceData = addDeviceData;
    }

    public @NonNull
    TwoFaAction getTwoFaAction() {
        return twoFaAction;
    }

    public @NonNull
    LoginData getLoginData() {
        return loginData;
    }

    public @Nullable
    List<TwoFaCountryCode> getCountryCodes() {
        return countryCodes;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public @Nullable
    ChangeTelNoFlag getChangeTelNoFlag() {
        return changeTelNoFlag;
    }

    public @Nullable
    String getBrokerTelNo() {
        return brokerTelNo;
    }

    public @Nullable
    String getBrokerEmail() {
        return brokerEmail;
    }

    public @Nullable
    String getBrokerUrl() {
        return brokerUrl;
    }

    public @Nullable
    String getBrokerEditPhoneNoMessage() {
        return brokerEditPhoneNoMessage;
    }

    public @Nullable
    String getBrokerEditPhoneNoUrl() {
        return brokerEditPhoneNoUrl;
    }

    public @Nullable
    MigrationData getMigrationData() {
        return migrationData;
    }

    public @Nullable
    AddDeviceData getAddDeviceData() {
        return addDeviceData;
    }
}
