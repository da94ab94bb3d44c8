package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One command: its head (command id and auth) and its own request struct, encoded on its own and
 * carried as bytes. The head is required on read.
 */
public final class GameCenterCmdRequest extends JceStruct
{
    static GameCmdReqHead cache_head = new GameCmdReqHead();
    static byte[] cache_body = new byte[1];

    public GameCmdReqHead head = null;	//命令头
    public byte[] body = null;			//命令请求体

    public GameCenterCmdRequest()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(head, 0);
        if (null != body) {
            _os.write(body, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        head = (GameCmdReqHead) _is.read(cache_head, 0, true);
        body = _is.read(cache_body, 1, false);
    }
}
