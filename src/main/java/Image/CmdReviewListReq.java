/*
 * Request for one page of reviews on a picture: picId under tag 0 plus an opaque context string
 * under tag 1, both required on read.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdReviewListReq extends JceStruct
{
    public int picId    = 0;			//图片ID
    public String contextData = "";	//上下文

    public CmdReviewListReq()
    {       
    }

    public CmdReviewListReq(
    		int picId,
    		String contextData
    )
    {
        this.picId = picId;
        this.contextData = contextData;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(picId, 0);
        // contextData has no null guard and is required on read, so keep it non-null. The field
        // defaults to an empty string.
        _os.write(contextData, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        picId = _is.read(picId, 0, true);
        contextData = _is.readString(1, true);
    }
}
