/*
 * TerminalInfo writes five strings under tags 0 to 4, each only when non-null. Because each
 * defaults to the empty string, all of them are written unless set to null. GameCenterReqHead
 * nests it under its tag 7.
 */
package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Device identifiers. Each is an optional string; a null one is left out.
 */
public final class TerminalInfo extends JceStruct
{
    public String androidId = "";
    public String androidIdSdCard = "";
    public String imei = "";
    public String imsi = "";
    public String macAdress = "";

    public TerminalInfo()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != androidId) {
            _os.write(androidId, 0);
        }
        if (null != androidIdSdCard) {
            _os.write(androidIdSdCard, 1);
        }
        if (null != imei) {
            _os.write(imei, 2);
        }
        if (null != imsi) {
            _os.write(imsi, 3);
        }
        if (null != macAdress) {
            _os.write(macAdress, 4);
        }
    }

    /**
     * Tags mirror writeTo one for one; none is required, so any subset decodes.
     */
    public void readFrom(JceInputStream _is)
    {
        androidId       = _is.readString(0, false);
        androidIdSdCard = _is.readString(1, false);
        imei            = _is.readString(2, false);
        imsi            = _is.readString(3, false);
        macAdress       = _is.readString(4, false);
    }
}
