/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERUTCTime;

public class UTCTime extends ASN1Time {

    UTCTime(ASN1UTCTime time) throws CodingException {
        super(time.toString(), adjusted(time));
    }

    private static Date adjusted(ASN1UTCTime time) throws CodingException {
        try {
            return time.getAdjustedDate();
        } catch (ParseException e) {
            throw new CodingException("Bad UTCTime: " + time, e);
        }
    }

    @Override
    ASN1Primitive toBc() {
        return new DERUTCTime(value);
    }
}
