/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERGeneralizedTime;

public class GeneralizedTime extends ASN1Time {

    /** The time in whole seconds, encoded in UTC. */
    public GeneralizedTime(Date date) {
        this(new DERGeneralizedTime(date), new Date(Math.floorDiv(date.getTime(), 1000L) * 1000L));
    }

    GeneralizedTime(ASN1GeneralizedTime time) throws CodingException {
        this(time, parse(time));
    }

    private GeneralizedTime(ASN1GeneralizedTime time, Date date) {
        super(time.getTimeString(), date);
    }

    private static Date parse(ASN1GeneralizedTime time) throws CodingException {
        try {
            return time.getDate();
        } catch (ParseException e) {
            throw new CodingException("Bad GeneralizedTime: " + time.getTimeString(), e);
        }
    }

    @Override
    ASN1Primitive toBc() {
        return new DERGeneralizedTime(value);
    }
}
