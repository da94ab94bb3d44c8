/*
 * Paged wallpaper list request: pageNo under tag 0 and pageSize under tag 1, both ints, both
 * required when read. Both default to 0 on a new instance.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdWallPaperListReq extends JceStruct
{
    public int pageNo   = 0;
    public int pageSize = 0;

    public CmdWallPaperListReq()
    {       
    }

    public CmdWallPaperListReq(int pageNo, int pageSize)
    {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(pageNo, 0);
        _os.write(pageSize, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        pageNo   = _is.read(pageNo, 0, true);
        pageSize = _is.read(pageSize, 1, true);
    }
}
