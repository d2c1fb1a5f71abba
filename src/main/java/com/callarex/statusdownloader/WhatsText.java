/*
 * EditText that passes each key event seen before the input method to one optional listener, then
 * returns false so normal handling, such as back closing the keyboard, still goes on.
 */
package com.callarex.statusdownloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class WhatsText extends EditText {

    public OnKeyImeChangeListener keyImeChangeListener;

    public WhatsText(Context context, AttributeSet attrs)
    {
        super(context,attrs);
    }

    public interface OnKeyImeChangeListener{
        void onKeyIme(int keyCode, KeyEvent event);
    }

    public void setKeyImeChangeListener(OnKeyImeChangeListener listener)
    {
        keyImeChangeListener = listener;
    }

    @Override
      public boolean onKeyPreIme(int keyCode,KeyEvent event)
      {
          if (keyImeChangeListener != null){
              keyImeChangeListener.onKeyIme(keyCode,event);
          }
          return false;
      }
}
