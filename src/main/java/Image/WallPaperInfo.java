/*
 * Jce-serializable description of one wallpaper: an int id, four strings and an optional summary
 * of praise and review counts. Tags 0 to 4 are required on read and always written. Tag 5 is
 * written only when ugcAbsData is non-null and is read as optional, so a record without a summary
 * round-trips.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WallPaperInfo extends JceStruct
{

    public WallPaperInfo()
    {
        picId = 0;
        picUrl = "";
        previewUrl = "";
        thumbnail = "";
        description = "";
        ugcAbsData = null;
    }

    public WallPaperInfo(int id, String url, String preview, String thumb, String text, WallPaperUGCAbstract ugcAbstract)
    {
        picId = 0;
        picUrl = "";
        previewUrl = "";
        thumbnail = "";
        description = "";
        ugcAbsData = null;
        picId = id;
        picUrl = url;
        previewUrl = preview;
        thumbnail = thumb;
        description = text;
        ugcAbsData = ugcAbstract;
    }

    public void readFrom(JceInputStream stream)
    {
        picId = stream.read(picId, 0, true);
        picUrl = stream.readString(1, true);
        previewUrl = stream.readString(2, true);
        thumbnail = stream.readString(3, true);
        description = stream.readString(4, true);
        // Tag 5 is read as optional to match writeTo, which leaves the tag out when ugcAbsData is
        // null. The static sample supplies the type to decode.
        ugcAbsData = (WallPaperUGCAbstract)stream.read(ugcAbsTemplate, 5, false);
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(picId, 0);
        stream.write(picUrl, 1);
        stream.write(previewUrl, 2);
        stream.write(thumbnail, 3);
        stream.write(description, 4);
        // Skipping the write keeps a null ugcAbsData out of the encoded output.
        if (ugcAbsData != null)
            stream.write(ugcAbsData, 5);
    }

    public int picId;
    public String picUrl;
    public String previewUrl;
    public String thumbnail;
    public String description;
    public WallPaperUGCAbstract ugcAbsData;
    // Sample instance that tells the Jce reader the type of ugcAbsData
    static WallPaperUGCAbstract ugcAbsTemplate = new WallPaperUGCAbstract();

}
