// Stand-in for OtpEditText2 (a one-time-code input view): a plain EditText.
package com.broooapps.otpedittext2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpEditText extends AppCompatEditText {
    public OtpEditText(Context context) {
        super(context);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
