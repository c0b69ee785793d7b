// Stand-in for the commercial licence SDK (com.license4j): there is no licence server, so activation always fails.
package com.license4j;

public final class LicenseValidator {
    private LicenseValidator() {
    }

    /** Tries to activate the licence online; the stand-in has no server and answers a failed activation. */
    public static License autoActivate(License license) {
        license.setActivationStatus(ActivationStatus.ACTIVATION_FAILED);
        return license;
    }
}
