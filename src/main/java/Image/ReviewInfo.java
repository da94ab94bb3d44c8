/*
 * One review entry: an id, the text, an int time value and the author as a nested UserInfo, under
 * tags 0 to 3. Every tag is optional on read, and content and user are skipped on write when null.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReviewInfo extends JceStruct
{
	static UserInfo cache_user;
    public long reviewId = 0;	//评论id
    public String content = "";	//评论内容
    public int reviewTime = 0;	//时间戳
    public UserInfo user  = null;		//评论者

    public ReviewInfo()
    {       
    }

    public ReviewInfo(
    		long reviewId,
    		String content,
    		int reviewTime,
    		UserInfo user
    )
    {
        this.reviewId 	= reviewId;
        this.content 	= content;
        this.reviewTime = reviewTime;
        this.user 		= user;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(reviewId, 0);
        if (null != content) {
            _os.write(content, 1);
        }
        _os.write(reviewTime, 2);
        if (null != user) {
            _os.write(user, 3);
        }
    }

    public void readFrom(JceInputStream _is)
    {
    	reviewId = _is.read(reviewId, 0, false);
    	content = _is.readString(1, false);
    	reviewTime = _is.read(reviewTime, 2, false);
    	// cache_user is created once in the static block and gives the decoder the struct type for
    	// tag 3. The result is cast back to UserInfo.
    	user = (UserInfo)_is.read(cache_user, 3, false);
    }
    
    static {
        cache_user = new UserInfo();
    }
}
