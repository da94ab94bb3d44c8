/*
 * GameCenterReqHead writes the common head under tags 0 to 9. platform and appId are always
 * written. Strings and the two nested structs are written only when non-null, and each nested
 * struct is encoded by its own writeTo inside its tag. readFrom reads the same tags, none
 * required, casting the nested structs back to their types.
 */
package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Common request head: who is calling from which client on which network. Every tag is optional
 * on read; null strings and structs are left out.
 */
public final class GameCenterReqHead extends JceStruct
{
    /**
     * These are static, so one instance of each serves the nested reads of every
     * GameCenterReqHead.
     */
    static NetInfo cache_net = new NetInfo();
    static TerminalInfo cache_terminal = new TerminalInfo();

    public byte platform = 0;			//平台
    public String channel = "";			//渠道号
    public long appId = 0;
    public String appVer = "";			//客户端版本号
    public String qua = "";
    public String phoneGuid = "";		//设备标识
    /**
     * Unlike the strings, these two default to null, so they stay off the wire unless the caller
     * sets them.
     */
    public NetInfo net = null;			//网络信息
    public TerminalInfo terminal = null;	//终端信息
    public String caller = "";			//调用者
    public String clientIp = "";

    public GameCenterReqHead()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(platform, 0);
        if (null != channel) {
            _os.write(channel, 1);
        }
        _os.write(appId, 2);
        if (null != appVer) {
            _os.write(appVer, 3);
        }
        if (null != qua) {
            _os.write(qua, 4);
        }
        if (null != phoneGuid) {
            _os.write(phoneGuid, 5);
        }
        // The NetInfo is written with its own tags 0 to 3, nested inside tag 6.
        if (null != net) {
            _os.write(net, 6);
        }
        if (null != terminal) {
            _os.write(terminal, 7);
        }
        if (null != caller) {
            _os.write(caller, 8);
        }
        if (null != clientIp) {
            _os.write(clientIp, 9);
        }
    }

    /**
     * Tags must match writeTo's numbering; a change on one side only breaks decoding.
     */
    public void readFrom(JceInputStream _is)
    {
        platform    = _is.read(platform, 0, false);
        channel     = _is.readString(1, false);
        appId       = _is.read(appId, 2, false);
        appVer      = _is.readString(3, false);
        qua         = _is.readString(4, false);
        phoneGuid   = _is.readString(5, false);
        net         = (NetInfo) _is.read(cache_net, 6, false);
        terminal    = (TerminalInfo) _is.read(cache_terminal, 7, false);
        caller      = _is.readString(8, false);
        clientIp    = _is.readString(9, false);
    }
}
