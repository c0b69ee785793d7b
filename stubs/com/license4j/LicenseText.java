// Stand-in for the commercial licence SDK (com.license4j): the signed text of a licence.
package com.license4j;

import java.util.Date;

/** The fields of a licence text. The stand-in reads none, so no licence ever has one. */
public class LicenseText {
    private final long licenseID;
    private final Date licenseExpireDate;
    private final Long licenseGenerationDateTime;
    private final String userFullName;
    private final String userCompany;
    private final String userEMail;

    public LicenseText(long licenseID, Date licenseExpireDate, Long licenseGenerationDateTime, String userFullName,
            String userCompany, String userEMail) {
        this.licenseID = licenseID;
        this.licenseExpireDate = licenseExpireDate;
        this.licenseGenerationDateTime = licenseGenerationDateTime;
        this.userFullName = userFullName;
        this.userCompany = userCompany;
        this.userEMail = userEMail;
    }

    public long getLicenseID() {
        return licenseID;
    }

    public Date getLicenseExpireDate() {
        return licenseExpireDate;
    }

    public Long getLicenseGenerationDateTime() {
        return licenseGenerationDateTime;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public String getUserEMail() {
        return userEMail;
    }
}
