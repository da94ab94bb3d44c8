/*
 * Command codes laid out as a hand-written enum. Each constant carries a wire code and a name, and
 * its constructor registers it into the static _items array at a fixed slot. convert maps a wire
 * code or a name back to its constant by a linear search of that array. Slots run from 0 to 8 and
 * are separate from the wire codes, so a new command needs a larger array and an unused slot.
 */
package Image;

import java.io.Serializable;

public final class ImageCmd implements Serializable
{
    /**
     * The raw wire codes are not contiguous (1, 2, then 51 to 56, then 60), which is why lookup
     * searches the array instead of indexing it.
     */
    public static final int _CmdCheckSelfUpdate = 1;
    public static final int _CmdFeedback = 2;
    public static final int _CmdWallPaperList = 51;
    public static final int _CmdWallPaperAbs = 52;
    public static final int _CmdPraise = 53;
    public static final int _CmdGetPraise = 54;
    public static final int _CmdReview = 55;
    public static final int _CmdReviewList = 56;
    public static final int _CmdStatReport = 60;

    // must be initialized before the instances below register themselves
    private static ImageCmd[] _items = new ImageCmd[9];

    /**
     * The first constructor argument is the slot in _items, not the code. For example, CmdPraise
     * sits at slot 4 with code 53.
     */
    public static final ImageCmd CmdCheckSelfUpdate = new ImageCmd(0,_CmdCheckSelfUpdate,"CmdCheckSelfUpdate");
    public static final ImageCmd CmdFeedback = new ImageCmd(1,_CmdFeedback,"CmdFeedback");
    public static final ImageCmd CmdWallPaperList = new ImageCmd(2,_CmdWallPaperList,"CmdWallPaperList");
    public static final ImageCmd CmdWallPaperAbs = new ImageCmd(3,_CmdWallPaperAbs,"CmdWallPaperAbs");
    public static final ImageCmd CmdPraise = new ImageCmd(4,_CmdPraise,"CmdPraise");
    public static final ImageCmd CmdGetPraise = new ImageCmd(5,_CmdGetPraise,"CmdGetPraise");
    public static final ImageCmd CmdReview = new ImageCmd(6,_CmdReview,"CmdReview");
    public static final ImageCmd CmdReviewList = new ImageCmd(7,_CmdReviewList,"CmdReviewList");
    public static final ImageCmd CmdStatReport = new ImageCmd(8,_CmdStatReport,"CmdStatReport");

    public int value()
    {
        return m_value;
    }

    /**
     * Example: convert(54) walks slots 0 to 5 and returns CmdGetPraise. An unknown code trips the
     * assert only when assertions are enabled. Otherwise the method returns null.
     */
    public static ImageCmd convert(int value)
    {
        for(int i = 0; i < _items.length; i++)
        {
            if(_items[i].value() == value)
                return _items[i];
        }
        assert false;
        return null;
    }

    /**
     * Matches the name given to the constructor, case-sensitively, and returns null on a miss.
     */
    public static ImageCmd convert(String name)
    {
        for(int i = 0; i < _items.length; i++)
        {
            if(_items[i].toString().equals(name))
                return _items[i];
        }
        assert false;
        return null;
    }

    public String toString()
    {
        return __T;
    }

    /**
     * Storing this into _items at its index fills the lookup table as each static constant is
     * created.
     */
    private ImageCmd(int index, int value,String s)
    {
        __T = new String();
        __T = s;
        m_value = value;
        _items[index] = this; 
    }

    private String __T;
    private int m_value;
}
