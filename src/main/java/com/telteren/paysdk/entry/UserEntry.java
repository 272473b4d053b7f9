/*
 * Empty login request type: SDKAdapterManager.login never reads it, and the tests pass null.
 */
package com.telteren.paysdk.entry;

public class UserEntry extends BaseEntry {
}
