/*
 * Data-binding adapter for android:formatedTextdate that shows a Date as day, short month, year
 * and 12-hour time in the default locale; a null date leaves the text unchanged.
 */
package com.solretix.idexservice.adapter;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomBindingAdapter {
    @BindingAdapter("android:formatedTextdate")
    public static void setText(TextView view, Date myDate) {
        if(myDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            String strDate = sdf.format(myDate);
            view.setText(strDate);
        }
    }
}
