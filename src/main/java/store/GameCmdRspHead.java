package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Command result: the code (required on read, 0 for success), its message and the server time in
 * seconds.
 */
public final class GameCmdRspHead extends JceStruct
{
    public int cmdResultId = 0;	//结果码
    public String desc = "";	//结果描述
    public int timestamp = 0;	//服务器时间

    public GameCmdRspHead()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(cmdResultId, 0);
        if (null != desc) {
            _os.write(desc, 1);
        }
        _os.write(timestamp, 2);
    }

    public void readFrom(JceInputStream _is)
    {
        cmdResultId = _is.read(cmdResultId, 0, true);
        desc        = _is.readString(1, false);
        timestamp   = _is.read(timestamp, 2, false);
    }
}
