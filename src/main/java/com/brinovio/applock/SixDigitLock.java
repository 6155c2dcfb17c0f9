package com.brinovio.applock;

/**
 * The six-digit lock that DIY_SixDigit opens from API 21 on; the same screen as SixDigitLockLower.
 */
public class SixDigitLock extends SixDigitLockLower {
}
