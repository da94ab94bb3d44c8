/*
 * Feedback submission request holding a title, content, client IP and client description, all
 * strings. Every field is optional: writeTo skips any that are null, and readFrom reads tags 0 to
 * 3 with the required flag false, so a partly filled request still round-trips.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdFeedbackReq extends JceStruct
{
    public String title   = "";			//反馈标题
    public String content   = "";		//反馈内容
    public String clientIp   = "";		//IP
    public String clientInfo   = "";	//客户端信息

    public CmdFeedbackReq()
    {       
    }

    public CmdFeedbackReq(
    		String title, 
    		String content, 
    		String clientIp, 
    		String clientInfo
    )
    {
        this.title = title;
        this.content = content;
        this.clientIp = clientIp;
        this.clientInfo = clientInfo;
    }

    public void writeTo(JceOutputStream _os)
    {
        // The tag order 0, 1, 2, 3 must match readFrom. A skipped null field just leaves a gap in
        // the tags.
        if (null != title) {
            _os.write(title, 0);
        }
        if (null != content) {
            _os.write(content, 1);
        }
        if (null != clientIp) {
            _os.write(clientIp, 2);
        }
        if (null != clientInfo) {
            _os.write(clientInfo, 3);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        title       = _is.readString(0, false);
        content     = _is.readString(1, false);
        clientIp    = _is.readString(2, false);
        clientInfo  = _is.readString(3, false);
    }
}
