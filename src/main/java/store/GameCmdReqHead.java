package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Command head: the command id (required on read) and the caller's auth info.
 */
public final class GameCmdReqHead extends JceStruct
{
    static TAuthInfo cache_authInfo = new TAuthInfo();

    public short cmdId = 0;				//命令字
    public TAuthInfo authInfo = null;	//鉴权信息

    public GameCmdReqHead()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(cmdId, 0);
        if (null != authInfo) {
            _os.write(authInfo, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        cmdId       = _is.read(cmdId, 0, true);
        authInfo    = (TAuthInfo) _is.read(cache_authInfo, 1, false);
    }
}
