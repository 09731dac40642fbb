/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.INTEGER;
import binor.asn1.SEQUENCE;

/** The organization of a user notice and the numbers of its notices (a SEQUENCE of INTEGER). */
public class NoticeReference {

    private DisplayText organization;
    private SEQUENCE noticeNumbers;

    public NoticeReference() {
    }

    NoticeReference(org.bouncycastle.asn1.x509.NoticeReference bc) throws CodingException {
        organization = DisplayText.of(bc.getOrganization());
        noticeNumbers = new SEQUENCE();
        for (ASN1Integer number : bc.getNoticeNumbers()) {
            noticeNumbers.addComponent(new INTEGER(number.getValue()));
        }
    }

    public DisplayText getOrganization() {
        return organization;
    }

    public SEQUENCE getNoticeNumbers() {
        return noticeNumbers;
    }

    public void setOrganization(DisplayText organization) {
        this.organization = organization;
    }

    public void setNoticeNumbers(SEQUENCE noticeNumbers) {
        this.noticeNumbers = noticeNumbers;
    }

    org.bouncycastle.asn1.x509.NoticeReference toBc() throws CodingException {
        ASN1EncodableVector numbers = new ASN1EncodableVector();
        for (ASN1Object number : noticeNumbers.getComponents()) {
            numbers.add(new ASN1Integer(Bc.expect(number, INTEGER.class).getValue()));
        }
        return new org.bouncycastle.asn1.x509.NoticeReference(DisplayText.toBc(organization), numbers);
    }
}
