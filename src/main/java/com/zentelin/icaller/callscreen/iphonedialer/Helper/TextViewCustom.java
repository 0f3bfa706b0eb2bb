/*
 * A text view that defaults to black text and can size its text as a percentage of the screen
 * width, using a sans-serif face at a chosen weight.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.quaronia.ScreenUtils;

public class TextViewCustom extends AppCompatTextView {
    public TextViewCustom(Context context) {
        super(context);
        setTextColor(Color.BLACK);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.BLACK);
    }
    public void setScaledTextSize(int weight, float percentScreenWidth) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // The weight form of Typeface.create exists from API 28 on; older versions fall back to
        // plain sans-serif and ignore the weight.
        setTypeface(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Typeface.create(Typeface.SANS_SERIF, weight, false) : Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        // The size is set in pixels; for example, a 1080 px screen at 4.5 percent gives 48.6 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * percentScreenWidth) / 100);
    }
}
