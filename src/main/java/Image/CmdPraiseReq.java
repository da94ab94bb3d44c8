/*
 * Request to praise one picture, sending its int picId as required tag 0. Its wire layout is
 * identical to CmdGetPraiseReq.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdPraiseReq extends JceStruct
{
    public int picId    = 0;			//图片ID

    public CmdPraiseReq()
    {       
    }

    public CmdPraiseReq(int picId)
    {
        this.picId = picId;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(picId, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        picId     = _is.read(picId, 0, true);
    }
}
