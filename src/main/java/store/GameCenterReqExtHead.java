/*
 * GameCenterReqExtHead writes its device fields under tags 0 to 5. writeTo always writes the
 * numeric fields and leaves out any string set to null. readFrom reads the same tags, none of them
 * required.
 */
package store;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Device extension head: model, OS and screen. All tags are optional on read.
 */
public final class GameCenterReqExtHead extends JceStruct
{
    /**
     * The empty-string defaults mean every string is written unless it is set to null.
     */
    public String model = "";		//机型
    public String osVer = "";		//系统版本
    public short sdkVer = 0;		//SDK版本
    public String resolution = "";	//分辨率
    public byte rootFlag = 0;		//是否root
    public int versionCode = 0;		//客户端版本号

    public GameCenterReqExtHead()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != model) {
            _os.write(model, 0);
        }
        if (null != osVer) {
            _os.write(osVer, 1);
        }
        _os.write(sdkVer, 2);
        if (null != resolution) {
            _os.write(resolution, 3);
        }
        _os.write(rootFlag, 4);
        _os.write(versionCode, 5);
    }

    /**
     * These tags must stay the same as in writeTo and on the peer, or fields decode into the wrong
     * members.
     */
    public void readFrom(JceInputStream _is)
    {
        model       = _is.readString(0, false);
        osVer       = _is.readString(1, false);
        sdkVer      = _is.read(sdkVer, 2, false);
        resolution  = _is.readString(3, false);
        rootFlag    = _is.read(rootFlag, 4, false);
        versionCode = _is.read(versionCode, 5, false);
    }
}
