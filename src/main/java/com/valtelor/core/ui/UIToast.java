package com.valtelor.core.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast for the fragments: new UIToast(activity).run(message).
 */
public class UIToast {
  Context mContext;

  public UIToast(Context context) {
    mContext = context;
  }

  public void run(String message) {
    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
  }
}
