/*
 * Compound view that inflates the feedback input layout into itself and holds the EditText and an
 * overflow notice. Taps on the text field restore its focus and cursor through InputClickListener.
 * The activity reaches the field through getInputView and switches the notice through
 * showOverflowView and hideOverflowView.
 */
package com.tencent.tms.picture.ui.settings;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tms.picture.R;

public class FeedbackInputView extends RelativeLayout
{
  private Context context;
  private TextView overFlowText;
  private View.OnClickListener defaultClickListener = new InputClickListener(this);

  /**
   * Package-visible and set once in initView; both constructors call initView before any getter
   * can be used.
   */
  EditText inputView;

  public FeedbackInputView(Context context)
  {
    super(context);
    this.context = context;
    initView();
  }

  public FeedbackInputView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }

  private void initView()
  {
    // Because this view is the root, the layout's children are attached here, and the lookups
    // below search within them.
    View view = LayoutInflater.from(this.context).inflate(R.layout.feedback_input, this);
    this.inputView = ((EditText)view.findViewById(R.id.feedback_input));
    this.inputView.setOnClickListener(this.defaultClickListener);
    this.overFlowText = ((TextView)view.findViewById(R.id.overflow_text));
  }

  public EditText getInputView()
  {
    return this.inputView;
  }

  public void showOverflowView()
  {
    this.overFlowText.setVisibility(View.VISIBLE);
  }

  public void hideOverflowView()
  {
    this.overFlowText.setVisibility(View.GONE);
  }

  public void setOnKeyListener(View.OnKeyListener listener)
  {
    if (this.inputView != null)
      this.inputView.setOnKeyListener(listener);
  }

  public void addTextChangedListener(TextWatcher watcher)
  {
    if (this.inputView != null)
      this.inputView.addTextChangedListener(watcher);
  }
}
