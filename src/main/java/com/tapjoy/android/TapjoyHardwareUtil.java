/*
 * Declares an empty public class with no fields or methods.
 */
package com.tapjoy.android;

public class TapjoyHardwareUtil {
}
