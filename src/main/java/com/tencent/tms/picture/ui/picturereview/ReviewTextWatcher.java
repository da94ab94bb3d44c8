package com.tencent.tms.picture.ui.picturereview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;

/**
 * Reacts to edits in the review field: at 30 or more characters it shows a length toast on each
 * edit, and otherwise it sets the send button to full alpha for non-empty text and 0.3 when empty.
 */
class ReviewTextWatcher implements TextWatcher
{
    final ReviewInputPopup popup;

    ReviewTextWatcher(ReviewInputPopup reviewInputPopup)
    {
        this.popup = reviewInputPopup;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // In this branch only the toast appears, and the send button keeps its last alpha.
        if (s.length() >= 30)
        {
            Toast.makeText(AstApp.getInstance(), R.string.over_review_max_count_tips, Toast.LENGTH_SHORT).show();
        }
        else if (s.length() > 0)
        {
            popup.sendButton.setAlpha(1);
        }
        else
        {
            popup.sendButton.setAlpha(0.3f);
        }
    }
}
