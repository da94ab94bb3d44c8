package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Outer response: the command response. Optional on read, so a reply without one still decodes
 * and the client reports it as such.
 */
public final class GameCenterResponse extends JceStruct
{
    static GameCenterCmdResponse cache_cmdRsp = new GameCenterCmdResponse();

    public GameCenterCmdResponse cmdRsp = null;	//命令返回

    public GameCenterResponse()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != cmdRsp) {
            _os.write(cmdRsp, 0);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        cmdRsp = (GameCenterCmdResponse) _is.read(cache_cmdRsp, 0, false);
    }
}
