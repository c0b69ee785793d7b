// Stand-in for the commercial licence SDK (com.license4j): it never activates a licence.
package com.license4j;

/** The outcome of a licence activation. */
public enum ActivationStatus {
    ACTIVATION_COMPLETED,
    ACTIVATION_NOT_REQUIRED,
    ACTIVATION_REQUIRED,
    ACTIVATION_FAILED
}
