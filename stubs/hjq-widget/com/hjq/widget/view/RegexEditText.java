// Stand-in for RegexEditText of the AndroidProject template's widget library (com.hjq.widget.view), which no
// registry serves. The app only reads and sets its text and hint, so it is a plain edit text; what input it
// takes (digits, length) comes from the layout's android:inputType and android:maxLength.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RegexEditText extends AppCompatEditText {

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
