/*
 * Pins XStringPars's phone and password rules directly, with boundary cases on each side.
 */
package com.symevex.ploy.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and password rules that the login, register and password screens check before a request. */
public class XStringParsTest {

    @Test
    public void mobileIsElevenDigitsFrom13To19() {
        assertTrue(XStringPars.isMobileNO("13800138000"));
        assertTrue(XStringPars.isMobileNO("19912345678"));
        // Second digit 2 is below the 3 to 9 range the test name sets.
        assertFalse(XStringPars.isMobileNO("12800138000"));
        assertFalse(XStringPars.isMobileNO("1380013800"));
        // Twelve digits, one over eleven.
        assertFalse(XStringPars.isMobileNO("138001380001"));
        assertFalse(XStringPars.isMobileNO("1380013800a"));
        // A country prefix is refused; only the bare eleven digits pass.
        assertFalse(XStringPars.isMobileNO("+8613800138000"));
        assertFalse(XStringPars.isMobileNO(""));
        // Null must give false rather than throw.
        assertFalse(XStringPars.isMobileNO(null));
    }

    @Test
    public void passwordIsSixToEighteenLettersOrDigits() {
        assertTrue(XStringPars.isCorrectPwd("abc123"));
        // Eighteen characters, the maximum; the case below adds one.
        assertTrue(XStringPars.isCorrectPwd("ABCdef123456789012"));
        assertFalse(XStringPars.isCorrectPwd("abc12"));
        assertFalse(XStringPars.isCorrectPwd("ABCdef1234567890123"));
        assertFalse(XStringPars.isCorrectPwd("abc 123"));
        assertFalse(XStringPars.isCorrectPwd("abc_123"));
        // Chinese characters are refused though the rest would pass.
        assertFalse(XStringPars.isCorrectPwd("密码abc123"));
        assertFalse(XStringPars.isCorrectPwd(null));
    }
}
