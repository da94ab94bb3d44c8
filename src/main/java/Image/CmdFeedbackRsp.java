/*
 * Feedback reply carrying one optional string under tag 0. It is written only when non-null and
 * read back with the required flag false.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdFeedbackRsp extends JceStruct
{
    public String tid = "";			//工单ID

    public CmdFeedbackRsp()
    {       
    }

    public CmdFeedbackRsp(String tid)
    {
        this.tid = tid;
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != tid) {
            _os.write(tid, 0);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        tid     = _is.readString(0, false);
    }
}
