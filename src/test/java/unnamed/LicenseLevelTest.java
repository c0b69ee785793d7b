package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LicenseLevelTest {

    @Test
    void aLicenceFileHeaderNamesItsEditionByTheLongestCodeOnItsFirstLine() {
        assertEquals(LicenseLevel.EDFSTANDARD, LicenseLevel.parse("EDFSTANDARD\nSTANDARD licence text"));
        assertEquals(LicenseLevel.STANDARD, LicenseLevel.parse(" STANDARD \n"));
        assertEquals(LicenseLevel.UNDEFINED, LicenseLevel.parse("licence text\nEXPERT"));
        assertEquals(LicenseLevel.UNDEFINED, LicenseLevel.parse(null));
    }
}
