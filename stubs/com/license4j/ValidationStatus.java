// Stand-in for the commercial licence SDK (com.license4j): it never validates a licence.
package com.license4j;

/** The outcome of a licence validation. */
public enum ValidationStatus {
    LICENSE_VALID,
    LICENSE_INVALID,
    LICENSE_EXPIRED,
    LICENSE_MAINTENANCE_EXPIRED
}
