/*
 * Request body for the self-update check, carrying a version code and package name that writeTo
 * and readFrom map to JCE tags 0 and 1.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdCheckSelfUpdateReq extends JceStruct
{
    public int versionCode  = 0;
    public String pkgName   = "";

    public CmdCheckSelfUpdateReq()
    {       
    }

    public CmdCheckSelfUpdateReq(int versionCode, String pkgName)
    {
        this.versionCode = versionCode;
        this.pkgName = pkgName;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(versionCode, 0);
        // A null pkgName is left out of the stream, and readFrom reads tag 1 with the required
        // flag false, so that message still matches the reader.
        if (null != pkgName) {
            _os.write(pkgName, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        versionCode     = _is.read(versionCode, 0, true);
        pkgName         = _is.readString(1, false);
    }
}
