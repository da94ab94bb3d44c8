/*
 * Builds a full-screen, focusable popup with a review text field and a send button, and shows it
 * at the bottom of the given parent view. The helper listener classes each hold this popup and
 * work on its package-level fields. A touch on the input bar's parent dismisses it, and a layout
 * listener keeps contentHeight and dismisses the popup on a sharp height increase. A text watcher
 * dims or restores the send button. The keyboard is requested 500 ms after showing by a Timer
 * task. A send tap runs submitReview and then reportSend.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.image.ReviewRequester;
import com.tencent.tms.picture.st.UserActionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ReviewInputPopup
{
    EditText inputEditText;
    TextView sendButton;
    PopupWindow popupWindow;
    Timer keyboardTimer;
    /**
     * Last measured height of the content view. It stays 0 until the first
     * layout.
     */
    int contentHeight;
    /**
     * Identifies what is being reviewed; it is sent with the review and put before the logged
     * text.
     */
    private int sourceId;
    private View inputBottomView;

    private TextWatcher textWatcher = new ReviewTextWatcher(this);

    private View.OnClickListener sendClickListener = new SendClickListener(this);

    public ReviewInputPopup(View parent, int sourceId)
    {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_input_activity, null);
        inputBottomView = contentView.findViewById(R.id.bottomInputView);
        ((View) inputBottomView.getParent()).setOnTouchListener(new InputDismissTouchListener(this));
        inputEditText = (EditText) contentView.findViewById(R.id.inputArea);
        inputEditText.addTextChangedListener(textWatcher);
        sendButton = (TextView) contentView.findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(sendClickListener);
        this.sourceId = sourceId;
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new KeyboardLayoutListener(this, contentView));
        // MATCH_PARENT on both axes plus focusable true makes the window cover the screen and take
        // key input, which the text field needs.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // With a background drawable set, the PopupWindow can dismiss itself on the back key and
        // on touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchable(true);
        showKeyboardDelayed();
    }

    final void reportSend()
    {
        // Nothing is logged when there is no current activity, because its page tags are required.
        // The extra data is the source id, a semicolon and the raw text; for example, 42 and
        // "nice" give "42;nice".
        if (AstApp.getCurrentActivity() != null)
        {
            String review = inputEditText.getText().toString();
            Map<String, String> extradata = new HashMap<String, String>();
            extradata.put("tma_st_extradata", String.valueOf(sourceId) + ";" + review);
            UserActionManager.getInstance().logAction(AstApp.getCurrentActivity().getPageTag(), AstApp.getCurrentActivity().getPreActivityTag(), "16_001", 200, (byte)1,
                    extradata);
        }
    }

    public void showKeyboardDelayed()
    {
        // The task runs on the Timer's own thread, and each call starts a new Timer, which the
        // task then cancels.
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new ShowKeyboardTask(this), 500);
    }

    public void hideKeyboard()
    {
        inputEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) popupWindow.getContentView().getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive())
        {
            try
            {
                // Exceptions from the input method manager are printed and not rethrown, so
                // submitReview still goes on to dismiss the popup.
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    final void submitReview()
    {
        String review = inputEditText.getText().toString();
        // Blank text such as three spaces is rejected: the field is emptied, the cursor is reset
        // and a toast is shown, and the popup stays open. Otherwise the untrimmed text is sent and
        // left in the field, where reportSend reads it next.
        if (!TextUtils.isEmpty(review.trim()))
        {
            ReviewRequester.getInstance().sendReview(sourceId, review);
            hideKeyboard();
            popupWindow.dismiss();
        }
        else
        {
            inputEditText.setText("");
            inputEditText.setSelection(0);
            Toast.makeText(popupWindow.getContentView().getContext(), R.string.review_text_empty, Toast.LENGTH_SHORT).show();
        }
    }
}
