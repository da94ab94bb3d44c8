// Stand-in for the decode error of the maker's JCE protocol library (com.qq.taf.jce).
package com.qq.taf.jce;

/**
 * Thrown while decoding: a required tag is absent, a field has another type than asked for, or
 * the data ends early. Unchecked, since JceStruct.readFrom declares nothing.
 */
public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }
}
