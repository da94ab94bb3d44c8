/*
 * Jce-serializable record for a group of wallpapers: an int id, an int date, a text and a list of
 * WallPaperInfo entries. readFrom and writeTo use the same tags 0 to 3, so changing a field's tag
 * in one method needs the same change in the other. All four fields are read as required.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class WallPaperGroupInfo extends JceStruct
{

    public WallPaperGroupInfo()
    {
        groupId = 0;
        groupDate = 0;
        description = "";
        picList = null;
    }

    public WallPaperGroupInfo(int id, int date, String text, ArrayList<WallPaperInfo> pictures)
    {
        groupId = 0;
        groupDate = 0;
        description = "";
        picList = null;
        groupId = id;
        groupDate = date;
        description = text;
        picList = pictures;
    }

    public void readFrom(JceInputStream stream)
    {
        groupId = stream.read(groupId, 0, true);
        groupDate = stream.read(groupDate, 1, true);
        description = stream.readString(2, true);
        // The cast is needed because read returns Object, and the template's element tells the
        // reader to build WallPaperInfo elements.
        picList = (ArrayList)stream.read(picListTemplate, 3, true);
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(groupId, 0);
        stream.write(groupDate, 1);
        stream.write(description, 2);
        stream.write(picList, 3);
    }

    public int groupId;
    public int groupDate;
    public String description;
    public ArrayList<WallPaperInfo> picList;
    // Sample list that tells the Jce reader the element type of picList
    static ArrayList<WallPaperInfo> picListTemplate;

    static 
    {
        picListTemplate = new ArrayList<WallPaperInfo>();
        picListTemplate.add(new WallPaperInfo());
    }
}
