/*
 * Reply to a posted review: the picture's review total under tag 0, the new review id under tag 1
 * and the stored text under tag 2.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdReviewRsp extends JceStruct
{
    public int reviewCnt    = 0;	//总评论数
    public long reviewId = 0;		//评论id
    public String content = "";	    //评论内容

    public CmdReviewRsp()
    {       
    }

    public CmdReviewRsp(
    		int reviewCnt,
    		long reviewId,
    		String content
    )
    {
        this.reviewCnt = reviewCnt;
        this.reviewId = reviewId;
        this.content = content;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(reviewCnt, 0);
        _os.write(reviewId, 1);
        if (null != content) {
        	_os.write(content, 2);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // Only reviewCnt is required on read. reviewId and content are optional, and content is
        // written only when non-null.
        reviewCnt 	= _is.read(reviewCnt, 0, true);
        reviewId 	= _is.read(reviewId, 1, false);
        content 	= _is.readString(2, false);
    }
}
