/*
 * Reply after a praise, returning the updated total as a long under tag 0.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdPraiseRsp extends JceStruct
{
    public long praiseCnt = 0;			//点赞总数

    public CmdPraiseRsp()
    {       
    }

    public CmdPraiseRsp(long praiseCnt)
    {
        this.praiseCnt = praiseCnt;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(praiseCnt, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is read with the required flag false, and the current praiseCnt is passed in as
        // the fallback value.
        praiseCnt     = _is.read(praiseCnt, 0, false);
    }
}
