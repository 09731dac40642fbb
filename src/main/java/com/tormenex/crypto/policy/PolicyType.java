/*
 * Names the two policy files that PolicyLookup reads, with display names from a bundle.
 */
package com.tormenex.crypto.policy;

import java.util.ResourceBundle;

/**
 * The two JCE crypto policy files.
 */
public enum PolicyType {
	LOCAL_POLICY("default_local.policy"),
	US_EXPORT_POLICY("default_US_export.policy");

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.crypto.policy.resources");

	private final String fileName;

	PolicyType(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the name of the policy file in the runtime's policy directory
	 */
	String fileName() {
		// Package-private, so only the policy package builds file paths from it.
		return fileName;
	}

	/**
	 * @return the display name of the policy
	 */
	public String friendly() {
		// Keys are built from the constant name, for example PolicyType.LOCAL_POLICY.
		return bundle.getString("PolicyType." + name());
	}
}
