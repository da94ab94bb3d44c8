package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Caller identity. An empty struct means no auth; every tag is optional and null fields are left
 * out.
 */
public final class TAuthInfo extends JceStruct
{
    static byte[] cache_token = new byte[1];

    public int uidType = 0;			//帐号类型
    public String uid = "";			//帐号
    public int tokenType = 0;		//票据类型
    public byte[] token = null;		//票据
    public String appId = "";

    public TAuthInfo()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(uidType, 0);
        if (null != uid) {
            _os.write(uid, 1);
        }
        _os.write(tokenType, 2);
        if (null != token) {
            _os.write(token, 3);
        }
        if (null != appId) {
            _os.write(appId, 4);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        uidType     = _is.read(uidType, 0, false);
        uid         = _is.readString(1, false);
        tokenType   = _is.read(tokenType, 2, false);
        token       = _is.read(cache_token, 3, false);
        appId       = _is.readString(4, false);
    }
}
