// Stand-in for the commercial licence SDK (com.license4j): it never validates a licence.
package com.license4j;

import java.util.Date;

/**
 * A licence as read from its text. The stand-in checks no signature, so every licence it holds answers a not-valid
 * status, carries no licence text and stays unactivated.
 */
public class License {
    private final String licenseString;
    private ActivationStatus activationStatus = ActivationStatus.ACTIVATION_REQUIRED;

    public License(String licenseString) {
        this.licenseString = licenseString;
    }

    public String getLicenseString() {
        return licenseString;
    }

    public LicenseText getLicenseText() {
        return null;
    }

    public ValidationStatus getValidationStatus() {
        return ValidationStatus.LICENSE_INVALID;
    }

    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    void setActivationStatus(ActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    public boolean isActivationRequired() {
        return activationStatus != ActivationStatus.ACTIVATION_NOT_REQUIRED;
    }

    public boolean isActivationCompleted() {
        return activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
    }

    /** Days left to activate the licence; none, as nothing valid is ever held. */
    public int getLicenseActivationDaysRemaining(Date now) {
        return 0;
    }
}
