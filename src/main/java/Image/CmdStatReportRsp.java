/*
 * Reply to a statistics report, holding only an int result code under tag 0, which is required on
 * read.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdStatReportRsp extends JceStruct
{
    public int ret  = 0;

    public CmdStatReportRsp()
    {       
    }

    public CmdStatReportRsp(int ret)
    {
        this.ret = ret;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(ret, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        ret     = _is.read(ret, 0, true);
    }
}
