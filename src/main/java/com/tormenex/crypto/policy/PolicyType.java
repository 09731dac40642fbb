package com.tormenex.crypto.policy;

/**
 * The two JCE crypto policy files.
 */
public enum PolicyType {
	LOCAL_POLICY,
	US_EXPORT_POLICY
}
