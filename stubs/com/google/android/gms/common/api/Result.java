/*
 * Stand-in for Google Play services' Result: the outcome of a call (a type only here).
 */
package com.google.android.gms.common.api;

public interface Result {
}
