/*
 * Builds two policy qualifiers by hand and checks the line the panel shows for each. A CPS pointer
 * shows its URI, and a user notice shows the organization of its notice reference.
 */
package com.tormenex.certificate.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import binor.asn1.IA5String;
import binor.asn1.INTEGER;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.SEQUENCE;
import binor.asn1.UTF8String;
import binor.asn1.x509.DisplayText;
import binor.asn1.x509.NoticeReference;
import binor.asn1.x509.PolicyQualifierId;
import binor.asn1.x509.PolicyQualifierInfo;
import binor.asn1.x509.UserNotice;

class PolicyQualifierListPanelTest {

	@Test
	void qualifiersShowPointerOrNoticeText() throws Exception {
		PolicyQualifierListPanel panel = new PolicyQualifierListPanel("qualifiers");
		PolicyQualifierInfo cps = new PolicyQualifierInfo();
		// The CPS pointer qualifier OID, the same one as
		// PkixPolicyOids.PKIX_CPS_POINTER_QUALIFIER. Its qualifier is the IA5String URI itself.
		cps.setPolicyQualifierId(new PolicyQualifierId(new OBJECT_IDENTIFIER("1.3.6.1.5.5.7.2.1")));
		cps.setQualifier(new IA5String("http://cps.example.com"));
		assertEquals("http://cps.example.com", panel.format(cps, 0));

		UserNotice notice = new UserNotice();
		DisplayText organization = new DisplayText();
		organization.setValue(new UTF8String("Example"));
		NoticeReference reference = new NoticeReference();
		reference.setOrganization(organization);
		// A notice reference needs a list of numbers. The single number 1 does not appear in the
		// expected text.
		SEQUENCE numbers = new SEQUENCE();
		numbers.addComponent(new INTEGER(1));
		reference.setNoticeNumbers(numbers);
		notice.setNoticeRef(reference);
		PolicyQualifierInfo unotice = new PolicyQualifierInfo();
		unotice.setPolicyQualifierId(new PolicyQualifierId(new OBJECT_IDENTIFIER("1.3.6.1.5.5.7.2.2")));
		// The user notice goes in as its encoding, so the panel must decode it to reach the
		// organization.
		unotice.setQualifier(notice.encode());
		assertEquals("Example", panel.format(unotice, 0));
	}
}
