/*
 * Jce-serializable pair of long counters, with the praise count under tag 0 and the review count
 * under tag 1.
 */
package Image;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WallPaperUGCAbstract extends JceStruct
{

    public WallPaperUGCAbstract()
    {
        praiseCnt = 0L;
        reviewCnt = 0L;
    }

    public WallPaperUGCAbstract(long praiseCount, long reviewCount)
    {
        praiseCnt = 0L;
        reviewCnt = 0L;
        praiseCnt = praiseCount;
        reviewCnt = reviewCount;
    }

    public void readFrom(JceInputStream stream)
    {
        // Both tags are read as optional with the current field value as the fallback, so input
        // missing a tag keeps the field's existing value, which is 0L on a fresh instance.
        praiseCnt = stream.read(praiseCnt, 0, false);
        reviewCnt = stream.read(reviewCnt, 1, false);
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(praiseCnt, 0);
        stream.write(reviewCnt, 1);
    }

    public long praiseCnt;
    public long reviewCnt;
}
