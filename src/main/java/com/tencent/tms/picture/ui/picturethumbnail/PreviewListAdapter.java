/*
 * Adapter that turns each picture group into one PreviewListItemView row. Each position is its own
 * view type, so the list only offers back a view made for that position. That view is kept when
 * its tag still equals the group at that position, and otherwise a new row is inflated and bound.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.ui.widget.adapter.SafeAdapter;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.model.picture.PictureBean;

import java.util.ArrayList;
import java.util.List;

public class PreviewListAdapter extends SafeAdapter<ArrayList<PictureBean>> {
    private int imageHeight;
    private Context context;
    private LayoutInflater inflater;

    public PreviewListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Image height is the screen width times 1.2944444, cut to an int; a 1080 px width gives
        // 1397.
        imageHeight = (int)(DisplayUtil.getScreenWidth() * 1.2944444f);
    }

    @Override
    public void setData(List<ArrayList<PictureBean>> objects) {
        super.setData(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Cases 0 to 6 match the seven view types that getViewTypeCount declares.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.picture_preview_list_item_layout, null);
                    view.setTag(getItem(position));
                    bindItem((PreviewListItemView) view, position);
                } else if (!convertView.getTag().equals(getItem(position))) {
                    view = inflater.inflate(R.layout.picture_preview_list_item_layout, null);
                    view.setTag(getItem(position));
                    bindItem((PreviewListItemView) view, position);
                } else {
                    view = convertView;
                }
                break;
        }
        return view;
    }

    private void bindItem(PreviewListItemView itemView, int position) {
        // Position 0 gets a 44 dp title at full alpha; other rows get 27 dp at 0.2, which
        // checkItemAnimations changes as they scroll.
        if (position == 0) {
            itemView.showDateIndicator(true);
            itemView.setTitleHeight(DisplayUtil.dpToPx(context, 44));
            itemView.setTitleAlpha(1.0f);
        } else {
            itemView.showDateIndicator(true);
            itemView.setTitleHeight(DisplayUtil.dpToPx(context, 27));
            itemView.setTitleAlpha(0.2f);
        }
        itemView.setItemPosition(position);
        itemView.setImgHeight(imageHeight);
        itemView.setData(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Using the position as the type keeps a view from being recycled to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
