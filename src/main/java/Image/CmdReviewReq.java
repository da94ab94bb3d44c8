/*
 * Request to post a review on a picture: picId under tag 0 and the review text under tag 1, both
 * written unconditionally and required when read back.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdReviewReq extends JceStruct
{
    public int picId    = 0;			//图片ID
    public String content = "";	    //评论内容

    public CmdReviewReq()
    {       
    }

    public CmdReviewReq(
    		int picId,
    		String content
    )
    {
        this.picId = picId;
        this.content = content;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(picId, 0);
        // content gets no null guard, unlike most strings in this package.
        _os.write(content, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        picId = _is.read(picId, 0, true);
        content = _is.readString(1, true);
    }
}
