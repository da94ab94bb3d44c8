/*
 * Review author identity, holding a single uid string under tag 0 that is written only when
 * non-null and is optional on read.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInfo extends JceStruct
{
    public String uid   = "";		//用户uid或openid

    public UserInfo()
    {
    }

    public UserInfo(String uid)
    {
        this.uid = uid;
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != uid) {
            _os.write(uid, 0);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        uid = _is.readString(0, false);
    }
}
