/*
 * Reply to the praise-count query: one long total under tag 0, required on read. The layout
 * matches CmdPraiseRsp, except that this reader requires the tag.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdGetPraiseRsp extends JceStruct
{
    public long praiseCnt = 0;			//点赞总数

    public CmdGetPraiseRsp()
    {       
    }

    public CmdGetPraiseRsp(long praiseCnt)
    {
        this.praiseCnt = praiseCnt;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(praiseCnt, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        praiseCnt     = _is.read(praiseCnt, 0, true);
    }
}
