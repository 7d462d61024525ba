// Stand-in for the Tencent GDT SDK's NativeExpressADView (not the real SDK): a text ad view that reports render, exposure and clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData data;

    NativeExpressADView(Context context, final String text, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.data = new AdData() {
            @Override
            public String getTitle() {
                return "Ad " + text;
            }

            @Override
            public String getDesc() {
                return "Native express ad " + text;
            }

            @Override
            public int getAdPatternType() {
                return 1;
            }

            @Override
            public boolean isAppAd() {
                return false;
            }
        };
        TextView textView = new TextView(context);
        textView.setText("Ad " + text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.LTGRAY);
        textView.setPadding(0, 40, 0, 40);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        // Succeeds at once; the real SDK renders asynchronously and can report onRenderFail.
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    /** The texts and kind of this ad: a large image that opens a page. */
    public AdData getBoundData() {
        return data;
    }

    public int getECPM() {
        // Fixed here; the real SDK returns the ad's bid price.
        return 100;
    }

    public void sendWinNotification(int price) {
        // no auction to report the win to
    }

    public void sendLossNotification(int price, int reason, String winner) {
        // no auction to report the loss to
    }

    public void destroy() {
        removeAllViews();
    }
}
