// Stand-in for the JCE struct base class of the maker's protocol library (com.qq.taf.jce), which
// can't be had. The wire format is this stand-in's own (see JceOutputStream).
package com.qq.taf.jce;

import java.io.Serializable;

/**
 * A message that writes its fields to a JceOutputStream and reads them back from a
 * JceInputStream, each field under its own tag.
 */
public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);
}
