/*
 * Bound Android service that exposes a root check to clients through the IEnvSecurityService
 * binder interface. A client binds and gets the stub from onBind. It calls isTrustedEnv to run
 * nine RootBeer checks, then may call getUntrustedEnvReason to read the names of the checks that
 * fired. The list of names is state held inside the single stub instance, so it reflects only the
 * latest isTrustedEnv call and is shared by every client bound to this service.
 */
package com.brabetix.streaming.security;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.scottyab.rootbeer.RootBeer;

import java.util.ArrayList;
import java.util.List;

public class EnvSecurityService extends Service {

    /**
     * Single stub instance handed to every binding; its two methods share the reason list below.
     */
    final IEnvSecurityService.Stub mBinder = new IEnvSecurityService.Stub() {

        // Filled by isTrustedEnv with one label per check that returned true, in the order the
        // checks run; empty after a call where all checks pass.
        private List<String> untrustedReasons = new ArrayList<>();


        @Override
        public final boolean isTrustedEnv() {
            RootBeer rootBeer = new RootBeer(EnvSecurityService.this);
            // Cleared first so labels from an earlier call do not carry over into this result.
            untrustedReasons.clear();

            boolean rootManagement = false;
            boolean dangerousApps = false;
            boolean checkForBinarySu = false;
            boolean checkForDangerousProps = false;
            boolean checkForRWPaths = false;
            boolean detectTestKeys = false;
            boolean checkSuExists = false;
            boolean checkForRootNative = false;
            boolean checkForMagiskBinary = false;

            // Every check below runs even if an earlier one already fired, so the reason list
            // names every positive check, not just the first.
            rootManagement = rootBeer.detectRootManagementApps();
            if (rootManagement)
                untrustedReasons.add("detectRootManagementApps");

            dangerousApps = rootBeer.detectPotentiallyDangerousApps();
            if (dangerousApps)
                untrustedReasons.add("detectPotentiallyDangerousApps");

            checkForBinarySu = rootBeer.checkForBinary("su");
            if (checkForBinarySu)
                untrustedReasons.add("checkForBinarySu");

            checkForDangerousProps = rootBeer.checkForDangerousProps();
            if (checkForDangerousProps)
                untrustedReasons.add("checkForDangerousProps");

            checkForRWPaths = rootBeer.checkForRWPaths();
            if (checkForRWPaths)
                untrustedReasons.add("checkForRWPaths");

            detectTestKeys = rootBeer.detectTestKeys();
            if (detectTestKeys)
                untrustedReasons.add("detectTestKeys");

            checkSuExists = rootBeer.checkSuExists();
            if (checkSuExists)
                untrustedReasons.add("checkSuExists");

            checkForRootNative = rootBeer.checkForRootNative();
            if (checkForRootNative)
                untrustedReasons.add("checkForRootNative");

            checkForMagiskBinary = rootBeer.checkForMagiskBinary();
            if (checkForMagiskBinary)
                untrustedReasons.add("checkForMagiskBinary");

            // True only when all nine checks return false; for example, a device where only
            // checkForRWPaths fires yields false, and the list is ["checkForRWPaths"].
            return !(rootManagement ||
                    dangerousApps  ||
                    checkForBinarySu ||
                    checkForDangerousProps ||
                    checkForRWPaths ||
                    detectTestKeys ||
                    checkSuExists ||
                    checkForRootNative ||
                    checkForMagiskBinary);
        }
        @Override
        public final List<String> getUntrustedEnvReason() {
            // Returns the live list object, so in-process callers see it change on the next
            // isTrustedEnv call; remote callers get a list rebuilt from the reply parcel instead.
            return untrustedReasons;
        }

    };

    /**
     * Ignores the intent and returns the same binder for every bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

}
