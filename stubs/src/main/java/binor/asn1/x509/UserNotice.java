/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** A user notice policy qualifier; the reference and the explicit text may each be absent (null). */
public class UserNotice {

    private NoticeReference noticeRef;
    private DisplayText explicitText;

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.UserNotice bc = Bc.parse(obj, org.bouncycastle.asn1.x509.UserNotice::getInstance);
        noticeRef = bc.getNoticeRef() == null ? null : new NoticeReference(bc.getNoticeRef());
        explicitText = DisplayText.of(bc.getExplicitText());
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> new org.bouncycastle.asn1.x509.UserNotice(
                noticeRef == null ? null : noticeRef.toBc(), DisplayText.toBc(explicitText)));
    }

    public NoticeReference getNoticeRef() {
        return noticeRef;
    }

    public DisplayText getExplicitText() {
        return explicitText;
    }

    public void setNoticeRef(NoticeReference noticeRef) {
        this.noticeRef = noticeRef;
    }

    public void setExplicitText(DisplayText explicitText) {
        this.explicitText = explicitText;
    }
}
