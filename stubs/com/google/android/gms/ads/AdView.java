package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.e.b.a.a.d;

/**
 * Stand-in for the ad service's banner view. The ad service is not part of this build: a banner
 * request finds no ad, so the view stays empty.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(d request) {
    }
}
