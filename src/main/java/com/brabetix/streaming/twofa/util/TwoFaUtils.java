/*
 * Static helpers for the two-factor flow. They build and serialize a device description, choose
 * allowed country codes, split and mask phone numbers, search device lists, generate time-based
 * one-time passwords and compose broker contact text. selectCountryCodes returns the list that
 * parseTelNo matches a full number against, and the TelNoInter from parseTelNo is what maskTelNo
 * formats. The helpers keep no state of their own. generateTotp sets a process-wide system
 * property on each call.
 */
package com.brabetix.streaming.twofa.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brabetix.streaming.prelogin.TwoFa;
import com.brabetix.streaming.prelogin.TwoFaCountries;
import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.DeviceDescription;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.model.TelNoInter;
import com.brabetix.streaming.util.AppInfo;
import com.warrenstrange.googleauth.GoogleAuthenticator;
import com.warrenstrange.googleauth.GoogleAuthenticatorConfig;

import java.security.Security;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class TwoFaUtils {

    public static @NonNull
    String toDeviceJson(@NonNull String app) {
        DeviceDescription deviceDescription = createDeviceDescription(app);
        // A new Gson per call; the JSON shape follows Gson's default mapping of DeviceDescription.
        return new Gson().toJson(deviceDescription);
    }

    public static @NonNull
    DeviceDescription createDeviceDescription(@NonNull String app) {
        DeviceDescription device = new DeviceDescription();
        device.setApp(app);
        // The platform label is constant; only the app name and the device model vary between
        // descriptions.
        device.setDevice("Android");
        device.setModel(AppInfo.getModel());
        return device;
    }

    public static @NonNull
    String maskTelNo(@NonNull TelNoInter telNo) {
        // When no country was matched, the calling code is empty and the result starts with a bare
        // "+".
        String callingCode = telNo.getCode() != null ? telNo.getCode().getCallingCode() : "";
        String telNum = telNo.getNo();
        int len = telNum.length();
        // Keeps the last four characters and turns every digit before them into X. For calling
        // code "66" and number "812345678" (nine characters), the result is "+66XXXXX5678".
        // Numbers of four characters or fewer are shown unmasked.
        if (len > 4) {
            return String.format("%s%s%s%s",
                    "+",
                    callingCode,
                    telNum.substring(0, len - 4).replaceAll("\\d", "X"),
                    telNum.substring(len - 4, len));
        } else {
            return String.format("%s%s%s",
                    "+",
                    callingCode,
                    telNum);
        }
    }


    public static @NonNull
    List<TwoFaCountryCode> selectCountryCodes(@NonNull TwoFa twoFa,
                                              @NonNull String brokerId) {
        TwoFaCountries countries = twoFa.getCountries();
        // Without a countries config, every candidate stays null and the method falls through to
        // the built-in default.
        boolean present = countries != null;
        List<TwoFaCountryCode> multipleCountriesCodes = present ? countries.getMultiCountries() : null;
        List<TwoFaCountryCode> defaultCountriesCodes = present ?
                Collections.singletonList(countries.getDefaultCountry()) : null;
        List<String> multipleCountryBrokers = present ?
                countries.getMultiCountryBrokers() : null;
        List<TwoFaCountryCode> twoFaCountryCodes = null;
        // The broker list decides the result. A broker it names, such as brokerId "B1", gets the
        // multi-country list, and any other broker gets the single default country.
        if (multipleCountryBrokers != null) {
            if (multipleCountryBrokers.contains(brokerId)) {
                twoFaCountryCodes = multipleCountriesCodes;
            } else {
                twoFaCountryCodes = defaultCountriesCodes;
            }
        }
        // Without a broker list, or when the chosen list is null, the result is a one-element list
        // from defaultCountryCode(). The method therefore never returns null.
        if (twoFaCountryCodes != null) {
            return twoFaCountryCodes;
        } else {
            return Collections.singletonList(defaultCountryCode());
        }
    }

    public static @NonNull
    TelNoInter parseTelNo(@NonNull List<TwoFaCountryCode> countryCodes,
                          @Nullable String fullTelNo) {
        TwoFaCountryCode twoFaCountryCode = null;
        if (fullTelNo != null) {
            // The first match in list order wins, so when one calling code is a prefix of another,
            // the earlier entry claims the number.
            for (TwoFaCountryCode countryCode : countryCodes) {
                if (fullTelNo.startsWith(countryCode.getCallingCode())) {
                    twoFaCountryCode = countryCode;
                    break;
                }
            }
        }
        String callingCode = twoFaCountryCode != null ? twoFaCountryCode.getCallingCode() : null;
        // Strips the matched calling code from the front: codes ["66"] and "66812345678" give
        // country 66 with number "812345678". A null input gives an empty number. No match keeps
        // the input whole with a null country.
        fullTelNo = fullTelNo  == null ?
                "" : (callingCode != null && fullTelNo.startsWith(callingCode) ?
                fullTelNo.replaceFirst(callingCode, "") : fullTelNo);
        return new TelNoInter(twoFaCountryCode, fullTelNo);
    }

    public static @NonNull
    TwoFaCountryCode defaultCountryCode() {
        // A new instance is built on each call, with calling code "66" and country "TH".
        // selectCountryCodes uses it whenever no configured list applies.
        TwoFaCountryCode countryCode = new TwoFaCountryCode();
        countryCode.setCallingCode("66");
        countryCode.setCountryCode("TH");
        return countryCode;
    }

    public static boolean containsDevice(@NonNull List<DeviceData> list,
                                         @NonNull String deviceId) {
        for (DeviceData data : list) {
            // equals is called on the argument, so entries whose id was never set simply don't
            // match. An empty list returns false.
            if (deviceId.equals(data.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    public static @NonNull
    String generateTotp(@NonNull String secretKey,
                        long time) {
        // Sets the googleauth random-number provider property to the first security provider that
        // offers SHA1PRNG, before the authenticator is created. The property is process-wide, not
        // scoped to this call.
        System.setProperty("com.warrenstrange.googleauth.rng.algorithmProvider",
                Security.getProviders("SecureRandom.SHA1PRNG")[0].getName());
        GoogleAuthenticatorConfig config = new GoogleAuthenticatorConfig();
        GoogleAuthenticator authenticator = new GoogleAuthenticator(config);
        // Uses the default configuration; secretKey and time go straight to getTotpPassword.
        int otp = authenticator.getTotpPassword(secretKey, time);
        // Left-pads with zeros to six digits, so 4821 becomes "004821". Locale.US keeps the digits
        // ASCII whatever the device locale is.
        return String.format(Locale.US, "%06d", otp);
    }

    public static @NonNull
    String buildBrokerContactMessage(@Nullable TwoFaData twoFaData,
                                     @NonNull String baseMessage) {
        // A broker-supplied message takes priority over everything else, including baseMessage.
        if (twoFaData != null && twoFaData.getBrokerEditPhoneNoMessage() != null) {
            return twoFaData.getBrokerEditPhoneNoMessage();
        }
        String msg = baseMessage;
        String telephone = "";
        String email = "";
        String web = "";
        // With null twoFaData, or with every contact blank, baseMessage comes back unchanged.
        if (twoFaData != null) {
            // Each contact is trimmed, and a blank result counts as missing.
            telephone = twoFaData.getBrokerTelNo() != null ? twoFaData.getBrokerTelNo().trim() : telephone;
            email = twoFaData.getBrokerEmail() != null ? twoFaData.getBrokerEmail().trim() : email;
            web = twoFaData.getBrokerUrl() != null ? twoFaData.getBrokerUrl().trim() : web;
            boolean telephoneAvailable = !telephone.isEmpty();
            boolean emailAvailable = !email.isEmpty();
            boolean webAvailable = !web.isEmpty();
            // the first contact is joined with " at ", every later one with " or "
            boolean orUsed = false;
            // Contacts are appended in the order web, telephone, email. For example, with only web
            // W and email E set, the result is the base message plus " at W or E".
            if (webAvailable) {
                msg += " at " + web;
                orUsed = true;
            }
            if (telephoneAvailable) {
                msg += orUsed ? " or " : " at ";
                msg += telephone;
                orUsed = true;
            }
            if (emailAvailable) {
                msg += orUsed ? " or " : " at ";
                msg += email;
            }
        }
        return msg;
    }

    public static @Nullable
    String getEditPhoneNoUrl(@Nullable TwoFaData twoFaData) {
        // Also returns null when twoFaData itself is null.
        if (twoFaData != null && twoFaData.getBrokerEditPhoneNoUrl() != null) {
            return twoFaData.getBrokerEditPhoneNoUrl();
        }
        return null;
    }

}
