/*
 * Response to the self-update check: a result code plus details of an available package (version,
 * force flag, publish time, checksum, download URL, size) and optional icon and pop-up texts.
 * writeTo emits each field under a fixed tag from 0 to 11, and readFrom reads the same tags back,
 * so tag numbers and types must stay aligned between the two methods and with the peer. Tags 2, 9,
 * 10 and 11 are optional on read and skipped on write when null. The rest are required.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdCheckSelfUpdateRsp extends JceStruct
{
    public int ret  = 0;
    public int versionCode  = 0;
    public String versionName   = "";
    public byte force   = (byte)0;
    public long publishTime = 0;
    public String newFeature   = "";
    public String apkMd5    = "";
    public String apkUrl    = "";
    public long fileSize    = 0;
    public String iconUrl   = "";
    public String popWindowTitle   = "";
    public String popWindowContent   = "";

    public CmdCheckSelfUpdateRsp()
    {       
    }

    public CmdCheckSelfUpdateRsp(int ret, int versionCode, String versionName, byte force, long publishTime, String newFeature,
            String apkMd5, String apkUrl, long fileSize, String iconUrl, String popWindowTitle, String popWindowContent
    )
    {
        this.ret = ret;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.force = force;
        this.publishTime = publishTime;
        this.newFeature = newFeature;
        this.apkMd5 = apkMd5;
        this.apkUrl = apkUrl;
        this.fileSize = fileSize;
        this.iconUrl = iconUrl;
        this.popWindowTitle = popWindowTitle;
        this.popWindowContent = popWindowContent;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(ret, 0);
        _os.write(versionCode, 1);
        // versionName is nullable: it is written only when set and read with the required flag
        // false.
        if (null != versionName) {
            _os.write(versionName, 2);
        }
        _os.write(force, 3);
        _os.write(publishTime, 4);
        // Tags 5 to 7 get no null guard here and are flagged required in readFrom, so the decoder
        // expects them in every message.
        _os.write(newFeature, 5);
        _os.write(apkMd5, 6);
        _os.write(apkUrl, 7);
        _os.write(fileSize, 8);
        // The three trailing display strings are optional, and each is written only when non-null.
        if (null != iconUrl) {
            _os.write(iconUrl, 9);
        }
        if (null != popWindowTitle) {
            _os.write(popWindowTitle, 10);
        }
        if (null != popWindowContent) {
            _os.write(popWindowContent, 11);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // For each primitive read, the current field value is passed in to give the type and the
        // fallback value.
        ret                 = _is.read(ret, 0, true);
        versionCode         = _is.read(versionCode, 1, true);
        versionName         = _is.readString(2, false);
        force               = _is.read(force, 3, true);
        publishTime         = _is.read(publishTime, 4, true);
        newFeature          = _is.readString(5, true);
        apkMd5              = _is.readString(6, true);
        apkUrl              = _is.readString(7, true);
        fileSize            = _is.read(fileSize, 8, true);
        iconUrl             = _is.readString(9, false);
        popWindowTitle      = _is.readString(10, false);
        popWindowContent    = _is.readString(11, false);
    }
}
