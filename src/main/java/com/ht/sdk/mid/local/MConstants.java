/*
 * Declares a class that has no members.
 */
package com.ht.sdk.mid.local;

public class MConstants {
}
