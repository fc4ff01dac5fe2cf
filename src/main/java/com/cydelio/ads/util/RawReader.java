/*
 * Declares an empty public class with no fields or methods.
 */
package com.cydelio.ads.util;

public class RawReader {
}
