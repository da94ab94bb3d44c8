/*
 * One page of wallpaper groups: the group list under tag 0, the total record count under tag 1 and
 * the page count under tag 2, all required on read. cache_picGroupList holds one blank
 * WallPaperGroupInfo and is passed to the decoder only to tell it the element type.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CmdWallPaperListRsp extends JceStruct
{
    static ArrayList <WallPaperGroupInfo> cache_picGroupList;
    public ArrayList <WallPaperGroupInfo> picGroupList  = null;
    public int totalRecords = 0;
    public int totalPages   = 0;

    public CmdWallPaperListRsp()
    {       
    }

    public CmdWallPaperListRsp(ArrayList <WallPaperGroupInfo> picGroupList, int totalRecords, int totalPages)
    {
        this.picGroupList = picGroupList;
        this.totalRecords = totalRecords;
        this.totalPages = totalPages;
    }

    public void writeTo(JceOutputStream _os)
    {
        // picGroupList defaults to null and, unlike the list in CmdReviewListRsp, is written with
        // no null check. readFrom also requires tag 0, so assign a list before sending.
        _os.write(picGroupList, 0);
        _os.write(totalRecords, 1);
        _os.write(totalPages, 2);
    }


    public void readFrom(JceInputStream _is)
    {
        picGroupList = (ArrayList <WallPaperGroupInfo>)_is.read(cache_picGroupList, 0, true);
        totalRecords = _is.read(totalRecords, 1, true);
        totalPages  = _is.read(totalPages, 2, true);
    }
    
    static {
        cache_picGroupList = new ArrayList <WallPaperGroupInfo>();
        WallPaperGroupInfo tmp = new WallPaperGroupInfo();
        cache_picGroupList.add(tmp);
    }
}
