/*
 * Identifies who sent a statistics event: an int account type under tag 0 and a user id string
 * under tag 1, both written unconditionally and required on read. StatUserAction embeds it.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Reporter extends JceStruct
{
    public int accountType  = 0;
    public String userId   = "";

    public Reporter()
    {
    }

    public Reporter(int accountType, String userId)
    {
        this.accountType = accountType;
        this.userId = userId;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(accountType, 0);
        _os.write(userId, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        accountType = _is.read(accountType, 0, true);
        userId      = _is.readString(1, true);
    }
}
