/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import java.util.Date;

/** A time value: its text as encoded and the instant it names. */
public abstract class ASN1Time extends ASN1Object {

    final String value;
    private final Date date;

    ASN1Time(String value, Date date) {
        this.value = value;
        this.date = date;
    }

    public Date getDateValue() {
        return new Date(date.getTime());
    }

    public String getValue() {
        return value;
    }
}
