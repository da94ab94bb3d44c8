package com.tencent.component.ui.widget.txscrollview;

import java.util.Comparator;

/**
 * 比较 ItemInfo 对象的成员位置量，实现对 ItemInfo 的排序功能。
 */
final class ItemComparator implements Comparator<ItemInfo> {
    @Override
    public final int compare(final ItemInfo lhs, final ItemInfo rhs) {
        return compareItems(lhs, rhs);
    }

    /**
     * 比较两个 ItemInfo 对象的位置量。
     * @param lhs 比较的左边值
     * @param rhs 比较的右边值
     * @return 位置量的差计算结果
     */
    public int compareItems(final ItemInfo lhs, final ItemInfo rhs) {
        // Negative when lhs has the lower position, so sorting orders items by ascending position.
        return lhs.position - rhs.position;
    }
}

// End of ItemComparator.java
