package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One command's answer: its head (result code, message, time) and its own response struct as
 * bytes. Both are optional on read.
 */
public final class GameCenterCmdResponse extends JceStruct
{
    static GameCmdRspHead cache_head = new GameCmdRspHead();
    static byte[] cache_body = new byte[1];

    public GameCmdRspHead head = null;	//命令返回头
    public byte[] body = null;			//命令返回体

    public GameCenterCmdResponse()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != head) {
            _os.write(head, 0);
        }
        if (null != body) {
            _os.write(body, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        head = (GameCmdRspHead) _is.read(cache_head, 0, false);
        body = _is.read(cache_body, 1, false);
    }
}
