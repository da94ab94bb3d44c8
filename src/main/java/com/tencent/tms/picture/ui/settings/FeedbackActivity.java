/*
 * Screen where the user types feedback and sends it. onCreate wires the back and send listeners
 * and the input's text watcher and key listener, then asks for the keyboard after a delay. Send
 * hides the keyboard and calls sendFeedback. That method either sends a FeedbackRequest with this
 * activity as its listener, or clears blank input and shows a toast. Request callbacks post their
 * UI work through AstApp's current activity: success clears the input and finishes, and failures
 * show a toast. The helper listener and task classes reach back into the package-visible
 * feedbackInput and keyboardTimer fields.
 */
package com.tencent.tms.picture.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.protocol.ImageProtocolManager;
import com.tencent.tms.picture.protocol.request.FeedbackRequest;
import com.tencent.tms.picture.st.report.ReportingClickListener;

import java.util.Timer;

public class FeedbackActivity extends BaseActivity implements ProtocolRequestListener
{
  private TextView titleView;
  private ImageView sendButton;
  private ImageView backButton;
  private LinearLayout contentLayout;
  /**
   * Package-visible so the text watcher and the posted tasks can reach the input.
   */
  FeedbackInputView feedbackInput;
  /**
   * Set by showKeyboardLater and cancelled by ShowKeyboardTask when it runs.
   */
  Timer keyboardTimer;
  private TextWatcher textWatcher = new FeedbackTextWatcher(this);
  private View.OnKeyListener keyListener = new FeedbackKeyListener(this);

  private ReportingClickListener sendClickListener = new SendClickListener(this);
  private ReportingClickListener backClickListener = new BackClickListener(this);

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    initViews();
    showKeyboardLater();
  }

  private void initViews()
  {
    this.titleView = ((TextView)findViewById(R.id.title));

    this.backButton = ((ImageView)findViewById(R.id.back));
    this.sendButton = ((ImageView)findViewById(R.id.send));

    this.backButton.setOnClickListener(this.backClickListener);
    this.sendButton.setOnClickListener(this.sendClickListener);

    this.contentLayout = ((LinearLayout)findViewById(R.id.feedback_content_view));
    this.contentLayout.setVisibility(View.VISIBLE);

    this.feedbackInput = ((FeedbackInputView)findViewById(R.id.feedback_input_view));
    this.feedbackInput.addTextChangedListener(this.textWatcher);
    this.feedbackInput.setOnKeyListener(this.keyListener);
  }

  @Override
  public int getPageTag()
  {
    return 10004;
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  protected void onPause()
  {
    // Android calls onPause on finish too, so the keyboard is also hidden when the back button or
    // a successful send closes the screen.
    hideKeyboard();
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // Touches that no child view consumes hide the keyboard.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE))
      hideKeyboard();
    return super.onTouchEvent(event);
  }

  /**
   * Makes the input focusable again, then hides the keyboard.
   */
  public void hideKeyboard()
  {
    EditText input = this.feedbackInput.getInputView();
    input.setFocusable(true);
    input.setFocusableInTouchMode(true);
    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    // Hiding needs an active input method and a focused view, because the window token comes from
    // getCurrentFocus; otherwise the call does nothing.
    if ((imm != null) && (imm.isActive()) && (getCurrentFocus() != null))
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  public void showKeyboardLater()
  {
    // Fires once after 500 ms on a new Timer, which the task then cancels.
    this.keyboardTimer = new Timer();
    this.keyboardTimer.schedule(new ShowKeyboardTask(this), 500L);
  }

  final void sendFeedback()
  {
    // Whitespace-only text counts as empty, because only the trimmed copy is checked. The
    // untrimmed text is what gets sent, so "  hi " goes out as "  hi ".
    String text = this.feedbackInput.getInputView().getText().toString();
    if (!TextUtils.isEmpty(text.trim()))
    {
      // The first constructor argument is null. Results come back to onRequestSucessed or
      // onRequestFailed on this activity.
      FeedbackRequest request = new FeedbackRequest(null, text);
      request.setProtocolRequestListener(this);
      ImageProtocolManager.getInstance().send(request);
    }
    else
    {
      // Clears the whitespace so the field is truly empty again, then shows a short toast.
      this.feedbackInput.getInputView().setText("");
      this.feedbackInput.getInputView().setSelection(0);
      Toast.makeText(this, R.string.feedback_text_empty, Toast.LENGTH_SHORT).show();
    }
  }

  public void onRequestSucessed(int seqno, ProtocolRequest request, ProtocolResponse response)
  {
    // A delivered response still counts as a failure unless its result code is 0; a nonzero code
    // gets the stock failure string.
    if (response.getResultCode() == 0)
    {
      onSendSuccess();
      return;
    }
    showToast(null, R.string.feedback_send_failed);
  }

  public void onRequestFailed(int seqno, ProtocolRequest request, ProtocolResponse response)
  {
    // The server's result message is preferred; showToast falls back to the failure string
    // resource when the message is null or empty.
    String message = response.getResultMsg();
    showToast(message, R.string.feedback_send_failed);
  }

  private void onSendSuccess()
  {
    // SendSuccessTask runs through the current activity's post; it clears the input, shows a toast
    // and finishes this activity.
    AstApp.getCurrentActivity().post(new SendSuccessTask(this));
  }

  /**
   * Uses the text toast when the message has content, and the resource toast otherwise; both are
   * posted the same way as onSendSuccess.
   */
  private void showToast(String message, int resId) {
    if (!TextUtils.isEmpty(message)) {
      AstApp.getCurrentActivity().post(new ToastMessageTask(this, message));
    }
    else{
      AstApp.getCurrentActivity().post(new ToastResIdTask(this, resId));
    }
  }


}
