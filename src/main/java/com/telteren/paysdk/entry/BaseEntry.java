/*
 * Empty base type that PayEntry and UserEntry both extend.
 */
package com.telteren.paysdk.entry;

public class BaseEntry {
}
