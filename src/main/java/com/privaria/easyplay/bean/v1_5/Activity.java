/*
 * Declares an empty class that has no fields or methods.
 */
package com.privaria.easyplay.bean.v1_5;

public class Activity {
}
