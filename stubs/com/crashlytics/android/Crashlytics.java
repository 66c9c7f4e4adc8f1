/*
 * Stand-in for Crashlytics (not served by the registry): a kit that reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
