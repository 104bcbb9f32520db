/*
 * Declares a public class in this package with no fields or methods.
 */
package com.android.interest.syslibs.utils.image;

public class SyanImagePicker {
}
