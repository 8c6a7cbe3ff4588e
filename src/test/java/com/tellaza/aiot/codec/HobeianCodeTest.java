/*
 * Checks how HobeianCode tells a scanned code's format from its leading mark or sensor letter, and
 * how it strips that mark or letter from the uid.
 */
package com.tellaza.aiot.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HobeianCodeTest {

    @Test
    public void aCodesFormatIsToldByItsMarkOrItsSensorLetter() {
        assertEquals(1, HobeianCode.detectFormat("@HOBEIAN:bob@example.com"));
        assertEquals(2, HobeianCode.detectFormat("ZG:HUB-1"));
        assertEquals(3, HobeianCode.detectFormat("I00042"));
        assertEquals(56, HobeianCode.letterToValue("I"));
        // An unknown letter, like an empty text, gives -1.
        assertEquals(-1, HobeianCode.detectFormat("Q00042"));
        assertEquals(-1, HobeianCode.detectFormat(""));
    }

    @Test
    public void theMarkOrLetterIsStrippedFromTheUid() {
        assertEquals("HUB-1", HobeianCode.stripLeadingCode("ZG:HUB-1"));
        assertEquals("00042", HobeianCode.stripLeadingCode("I00042"));
        // Stripping gives an empty text, not null, for an unknown letter and for null input.
        assertEquals("", HobeianCode.stripLeadingCode("Q00042"));
        assertEquals("", HobeianCode.stripLeadingCode(null));
        assertEquals("bob@example.com", HobeianCode.stripHobeianPrefix("@HOBEIAN:bob@example.com"));
        assertEquals("", HobeianCode.stripHobeianPrefix("bob@example.com"));
    }
}
