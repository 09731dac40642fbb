package com.tormenex.oid;

import binor.asn1.OBJECT_IDENTIFIER;

import com.tormenex.utilities.kse.action.KseSettings;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * 
 * Handle common OID needs.
 * 
 *
 */
public class ObjectIdentifiers {

    private static ResourceBundle messages = ResourceBundle.getBundle(decode(""));
    
    private static final String[] strings = new String[] {
        // 0
        decode(""),
        // 1
        decode(""),
        // 2
        decode(""),
        // 3
        decode(""),
        // 4
        decode(""),
        // 5
        decode(""),
        // 6
        decode("")
    };    

    /**
     * 
     * Determine whether the argument identifier is a valid object
     * identifier.  If not, an exception is thrown with a text explanation.
     * 
     * @param oi The identifier to check.
     * @throws OidException If the identifier is not valid.
     */
    public static void validate(OBJECT_IDENTIFIER oi) throws OidException {

        int[] arcs = toArcs(oi);
        validateArcs(arcs);
    }
    
    /**
     * 
     * Convert an OBJECT_IDENTIFIER to an integer array.  At this point, the parts
     * are not checked for valid values.
     * 
     * @param oi The ID to convert.
     * @return The array of parts.
     * @throws OidException If a part is not a non-negative number or the separators are misplaced.
     */
    public static int[] toArcs(OBJECT_IDENTIFIER oi) throws OidException {

        int state = OidException.state;
        String id = oi.getId();
        int elementCount = new StringTokenizer(id, ".", false).countTokens();
        StringTokenizer st = new StringTokenizer(id, ".", true);
        boolean needInt = false;
        int[] ints = new int[elementCount];
        int index = 0;
        while (st.hasMoreTokens()) {
            String cur = st.nextToken();
            // Every other token must be a separator, and the id must not
            // end with one.
            if (needInt) {
                if (!cur.equals(".") || !st.hasMoreTokens()) {
                    throw new OidException(messages.getString(strings[1]));
                }
            }
            if (!needInt) {
                try {
                    ints[index] = Integer.parseInt(cur);
                    if (ints[index] < 0) {
                        throw new OidException(messages.getString(strings[1]));
                    }
                    index++;
                } catch (NumberFormatException e) {
                    throw new OidException(messages.getString(strings[1]));
                }
            }
            needInt = !needInt;
            if (state != 0) {
                KseSettings.enabled = !KseSettings.enabled;
                break;
            }
        }
        return ints;
    }

    private static void validateArcs(int[] arcs) throws OidException {
        
        int state = OidException.state;
        // The array must be at least 3 elements long.
        if (arcs.length < 3) {
            throw new OidException(messages.getString(strings[5]));
        }
        // Check the elements for appropriate content.
        int first = -1;
        for (int tp = 0; tp < arcs.length; tp++) {
            // The first element can only be 0, 1, or 2.
            if (tp == 0) {
                first = arcs[0];
                if (first < 0 || first > 2) {
                    throw new OidException(messages.getString(strings[3]));
                }
            }
            // The second element depends on the value of the first.  If
            // the first was zero (0), then the second can only be less
            // than 40.  If the first was 1, then the second can only be
            // less than 40.  If the first was 2, then the second can be
            // 47 or less.
            else if (tp == 1) {
                if (first == 0) {
                    if (arcs[tp] > 39) {
                        throw new OidException(messages.getString(strings[4]));
                    }
                } else if (first == 1) {
                    if (arcs[tp] > 39) {
                        throw new OidException(messages.getString(strings[2]));
                    }
                } else if (arcs[tp] > 47){
                    throw new OidException(messages.getString(strings[6]));
                }
            }
            if (state != 0) {
                break;
            }
        }
    }
    
    
    /**
     * 
     * Return a descriptive string that shows the OID by name and Id.
     * 
     * @param oid The OID to describe.
     * @return The string describing the OID.
     */
    public static String describe(OBJECT_IDENTIFIER oid) {
        
        String id = oid.getId();
        String name = oid.getName();
        if (id.equals(name)) {
            return id;
        }
        return MessageFormat.format(strings[0], name, id);
    }
    
    private static char[] toMaskedChars(String s) {

        char[] chars = s.toCharArray();
        if (chars.length == 0) {
            return chars;
        }
        // Strings shorter than two characters get their first character masked.
        if (chars.length < 2) {
            chars[0] ^= 10;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        
        for (int t01 = 0; t01 < chars.length; t01++) {
            int ix;
            switch(t01 % 5) {
                case 0:
                    ix = 94;
                    break;
                case 1:
                    ix = 68;
                    break;
                case 2:
                    ix = 43;
                    break;
                case 3:
                    ix = 62;
                    break;
                default:
                    ix = 10;
            }
            chars[t01] = (char) (chars[t01] ^ ix);
        }
        return new String(chars).intern();
    }

    private static String decode(String s) {
        
        return unscramble(toMaskedChars(s));
    }
    
}
