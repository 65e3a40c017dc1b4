/*
 * Declares an empty class with no members, superclass or interfaces.
 */
package com.dalvolix.best.cleaner.accelerator;

public class MyFirebaseInstanceIDService {
}
