package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Outer request of every protocol call: the common head, the command request and the device
 * extension head. Only the command request is required on read.
 */
public final class GameCenterRequest extends JceStruct
{
    static GameCenterReqHead cache_reqHead = new GameCenterReqHead();
    static GameCenterCmdRequest cache_cmdReq = new GameCenterCmdRequest();
    static GameCenterReqExtHead cache_reqExtHead = new GameCenterReqExtHead();

    public GameCenterReqHead reqHead = null;		//通用请求头
    public GameCenterCmdRequest cmdReq = null;		//命令请求
    public GameCenterReqExtHead reqExtHead = null;	//扩展请求头

    public GameCenterRequest()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != reqHead) {
            _os.write(reqHead, 0);
        }
        _os.write(cmdReq, 1);
        if (null != reqExtHead) {
            _os.write(reqExtHead, 2);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        reqHead     = (GameCenterReqHead) _is.read(cache_reqHead, 0, false);
        cmdReq      = (GameCenterCmdRequest) _is.read(cache_cmdReq, 1, true);
        reqExtHead  = (GameCenterReqExtHead) _is.read(cache_reqExtHead, 2, false);
    }
}
