/*
 * Page of reviews for a picture: a list of ReviewInfo under tag 0, the total record count under
 * tag 1 and a context string under tag 2. The static cache_reviewList is built once in the static
 * block with a single empty ReviewInfo. It is handed to the decoder as a template for the list
 * element type, not as storage.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CmdReviewListRsp extends JceStruct
{
	static ArrayList <ReviewInfo> cache_reviewList;
    public ArrayList <ReviewInfo> reviewList  = null;	//评论列表
    public int totalRecords = 0;					//总记录数
    public String contextData = "";					//上下文

    public CmdReviewListRsp()
    {       
    }

    public CmdReviewListRsp(
    		ArrayList <ReviewInfo> reviewList, 
    		int totalRecords, 
    		String contextData
    )
    {
        this.reviewList = reviewList;
        this.totalRecords = totalRecords;
        this.contextData = contextData;
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != reviewList) {
            // A null list is omitted from the stream, which matches the optional read of tag 0.
            _os.write(reviewList, 0);
        }
        _os.write(totalRecords, 1);
        _os.write(contextData, 2);
    }


    public void readFrom(JceInputStream _is)
    {
    	// The cast is unchecked. The element type comes from the template entry in
    	// cache_reviewList.
    	reviewList = (ArrayList <ReviewInfo>)_is.read(cache_reviewList, 0, false);
    	totalRecords = _is.read(totalRecords, 1, false);
    	contextData = _is.readString(2, true);
    }
    
    static {
    	// One sample element is added because an empty list would give the decoder no element
    	// type.
    	cache_reviewList = new ArrayList <ReviewInfo>();
    	ReviewInfo tmp = new ReviewInfo();
        cache_reviewList.add(tmp);
    }
}
