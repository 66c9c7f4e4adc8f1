/*
 * Empty class with no fields or methods.
 */
package com.valtelor.core.helper;

public class HelperNative {}
