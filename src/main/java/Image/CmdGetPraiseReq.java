/*
 * Request for the praise count of one picture, which is identified by an int picId encoded under
 * tag 0 that readFrom treats as required.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdGetPraiseReq extends JceStruct
{
    public int picId    = 0;			//图片ID

    public CmdGetPraiseReq()
    {       
    }

    public CmdGetPraiseReq(int picId)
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
