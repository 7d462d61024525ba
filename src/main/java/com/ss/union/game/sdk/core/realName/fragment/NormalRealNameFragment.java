/*
 * Shows the real-name entry form without a reward, in one of two default layouts. The factory
 * packs the window type, close-button flag and style into the arguments. onCreateView reads the
 * style and logs it before calling the base class, and getLayoutId picks the layout from that
 * style.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

public class NormalRealNameFragment extends RealNameFragment {
    public static final int STYLE_DEFAULT_1 = 1;
    public static final int STYLE_DEFAULT_2 = 2;

    private int style = STYLE_DEFAULT_2;

    public static RealNameFragment createNormalFragment(int type, boolean showCloseBtn, int style, LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        NormalRealNameFragment fragment = new NormalRealNameFragment();
        bundle.putInt("key_bundle_type", type);
        bundle.putBoolean("key_show_close_btn", showCloseBtn);
        bundle.putInt("key_style", style);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        // Any style other than 1, including an unknown one, gets the default2 layout.
        return style == STYLE_DEFAULT_1 ? "lg_fragment_real_name_authentication_default1" : "lg_fragment_real_name_authentication_default2";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The field's current value is the fallback, so a missing key keeps style 2.
            style = bundle.getInt("key_style", style);
        }

        // Values other than 1 and 2 log no style event but still use the default2 layout.
        if (style == STYLE_DEFAULT_1) {
            RealNameLogEvent.realNameWindowStyleDefaultStyle1();
        } else if (style == STYLE_DEFAULT_2) {
            RealNameLogEvent.realNameWindowStyleDefaultStyle2();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
