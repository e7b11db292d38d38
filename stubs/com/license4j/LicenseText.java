package com.license4j;

import java.util.Date;

/**
 * Stand-in for the licence library com.license4j, which no registry serves: the verified
 * content of a licence. The stand-in verifies no licence, so it never hands one out.
 */
public interface LicenseText {

    Date getLicenseExpireDate();

    long getLicenseID();

    Long getLicenseGenerationDateTime();

    String getUserFullName();

    String getUserEMail();

    String getUserCompany();

    /** The value of a named field that the licence holds, or null. */
    String getField(String name);
}
