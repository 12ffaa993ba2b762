/*
 * Declares an empty public class with no fields or methods.
 */
package com.velreTor.mobilelegends.banner;

public class AllAsynctaskBanner {
}
