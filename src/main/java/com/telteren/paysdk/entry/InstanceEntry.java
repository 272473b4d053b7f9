/*
 * Holds an sdkType value that is fixed at construction. The tests pass null when they create a
 * manager instance.
 */
package com.telteren.paysdk.entry;

public class InstanceEntry {
	private String sdkType;

	public InstanceEntry(String sdkType) {
		this.sdkType = sdkType;
	}
}
