/*
 * Runnable that reuses the fragment's Toast, setting new text and gravity while keeping the
 * toast's existing x and y offsets, then shows it.
 */
package com.tencent.component.app;

import android.widget.Toast;

class FragmentToast implements Runnable {
    final BaseFragment fragment;
    final String text;
    final int gravity;

    FragmentToast(BaseFragment fragment, String text, int gravity) {
        this.fragment = fragment;
        this.text = text;
        this.gravity = gravity;
    }

    @Override
    public void run() {
        Toast toast = this.fragment.getToast();
        toast.setText(this.text);
        toast.setGravity(this.gravity, toast.getXOffset(), toast.getYOffset());
        toast.show();
    }
}
