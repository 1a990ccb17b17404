/*
 * Empty public class with no fields or methods.
 */
package com.calroro.w10launcher;

public class LauncherStub {
}
