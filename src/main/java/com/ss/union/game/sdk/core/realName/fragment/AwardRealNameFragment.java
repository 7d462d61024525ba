/*
 * Shows the real-name entry form with a reward displayed above it, in either an icon style or a
 * banner style. A static factory packs the window type, close-button flag, style, reward name,
 * image URL and custom info into the arguments. onCreateView reads the style, logs it and picks an
 * AwardStyle, which then supplies the layout for each orientation and binds the reward name and
 * image. The submit click and the real-name result are reported as reward events. On rotation, the
 * typed name, ID number and agreement checkbox are copied into fields, the layout is replaced and
 * set up again, and initData writes the values back.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

public class AwardRealNameFragment extends RealNameFragment {
    private static final String KEY_AWARD_NAME = "key_award_name";
    private static final String KEY_AWARD_IMG_URL = "key_award_img_url";
    private static final String KEY_AWARD_CUSTOM_INFO = "key_award_custom_info";
    public static final int STYLE_SINGLE_PIC = 1; // 1 为 icon
    public static final int STYLE_BANNER = 2;  // 2 为 banner
    /**
     * Banner is the fallback when the arguments hold no style.
     */
    private int style = STYLE_BANNER;

    private String awardName;
    private String awardImageUrl;
    private String awardCustomInfo;


    /**
     * Copies of the form input that survive swapping the layout on rotation. saveInputState writes
     * them and restoreInputState reads them.
     */
    private String savedNameInput;
    private String savedIdNumberInput;
    private boolean savedAgreementChecked;


    private TextView rewardNameView;
    private ImageView rewardImageView;

    private AwardStyle awardStyle;


    /**
     * The type and close-button keys are the same ones NormalRealNameFragment's factory writes;
     * the award strings use this class's own keys.
     */
    public static RealNameFragment createAwardFragment(int type, boolean showCloseBtn, int style, String awardName, String awardImgUrl, String awardCustomInfo, LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        AwardRealNameFragment fragment = new AwardRealNameFragment();
        bundle.putInt("key_bundle_type", type);
        bundle.putBoolean("key_show_close_btn", showCloseBtn);
        bundle.putInt("key_style", style);
        bundle.putString(KEY_AWARD_NAME, awardName);
        bundle.putString(KEY_AWARD_IMG_URL, awardImgUrl);
        bundle.putString(KEY_AWARD_CUSTOM_INFO, awardCustomInfo);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Style must be read before initStyle and super.onCreateView. The layout inflation and
            // initData both go through awardStyle.
            style = bundle.getInt("key_style", STYLE_BANNER);
        }

        // Only 1 and 2 log a style. Any other value logs nothing, and initStyle then gives it the
        // icon layouts; for example, style 3 shows the icon form with no style event.
        if (style == STYLE_SINGLE_PIC) {
            RealNameLogEvent.realNameWindowStyleSinglePic();
        } else if (style == STYLE_BANNER) {
            RealNameLogEvent.realNameWindowStyleBanner();
        }

        initStyle(style);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View getContentView() {
        // The layout comes from awardStyle and the orientation, so the fixed getLayoutId value is not
        // what gets inflated here.
        if (isLandscape()) {
            return inflateLandscapeView();
        }
        return inflatePortraitView();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getString with a default returns the empty string for a missing or null
            // value, so the award fields are never null here and the empty checks in bindContent
            // cover both cases.
            awardName = bundle.getString(KEY_AWARD_NAME, "");
            awardImageUrl = bundle.getString(KEY_AWARD_IMG_URL, "");
            awardCustomInfo = bundle.getString(KEY_AWARD_CUSTOM_INFO, "");
        }
        return super.initArgument(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        rewardNameView = findViewById("lg_reward_real_name_reward_name");
        rewardImageView = findViewById("lg_reward_real_name_img");
    }

    @Override
    protected void initData() {
        super.initData();
        // restoreInputState runs last so the saved input is put back after the base setup and the
        // reward binding. Before any rotation, the saved fields still hold their initial values.
        awardStyle.bindContent();
        restoreInputState();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Sends a reward submit event on each submit click.
        setSubmitEventListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameLogEvent.reportRealNameSubmit();
            }
        });

        // Results are reported only as reward success or failure; the guest and adult flags, the
        // code and the message are not sent.
        setRealNameEvent(new RealNameFragment.RealNameEventListener() {
            @Override
            public void onRealNameSuccess(boolean isGuest, boolean isAdult) {
                RealNameLogEvent.reportRealNameAwardResultSuccess();
            }

            @Override
            public void onRealNameFail(int code, String msg) {
                RealNameLogEvent.reportRealNameAwardResultFail();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "";
    }

    private View inflateLandscapeView() {
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutIdByName(awardStyle.getLandscapeLayoutName()), null);
    }

    private View inflatePortraitView() {
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutIdByName(awardStyle.getPortraitLayoutName()), null);
    }

    @Override
    protected void screenChange2Landscape() {
        super.screenChange2Landscape();
        // saveInputState reads the current edit texts and checkbox, so it must run before
        // removeAllViews drops them. The saved values are what restoreInputState later puts into
        // the new layout.
        saveInputState();
        containerView.removeAllViews();
        containerView.addView(inflateLandscapeView());
        init();
    }

    @Override
    protected void screenChange2Portrait() {
        super.screenChange2Portrait();
        // Same save, swap and init order as the landscape case, using the portrait layout.
        saveInputState();
        containerView.removeAllViews();
        containerView.addView(inflatePortraitView());
        init();
    }

    private void saveInputState() {
        savedNameInput = mNameEditText.getText().toString();
        savedIdNumberInput = mIdNumberEditText.getText().toString();
        savedAgreementChecked = mCheckbox.isChecked();
    }

    private void restoreInputState() {
        mNameEditText.setText(savedNameInput);
        mIdNumberEditText.setText(savedIdNumberInput);
        mCheckbox.setChecked(savedAgreementChecked);
    }

    private void initStyle(int style) {
        // Any value other than STYLE_BANNER, including an unknown one, selects IconStyle.
        awardStyle = style == STYLE_BANNER ? new BannerStyle() : new IconStyle();
    }


    /**
     * Each style pairs a landscape and a portrait layout name with the code that fills its reward
     * views and reports that the reward was shown.
     */
    private interface AwardStyle {
        void bindContent();

        String getLandscapeLayoutName();

        String getPortraitLayoutName();
    }

    private class IconStyle implements AwardStyle {
        @Override
        public void bindContent() {
            if (!TextUtils.isEmpty(awardName)) {
                rewardNameView.setText(awardName);
            }
            if (!TextUtils.isEmpty(awardImageUrl)) {
                Glide.with(getContext()).load(awardImageUrl).into(rewardImageView);
            }
            reportShowEvent();
        }

        private void reportShowEvent() {
            // Login mode is checked in order: dialog login first, then silent login, then the
            // no-account case. Exactly one icon show event is sent per bind.
            if (ConfigManager.LoginConfig.isDialogLogin()) {
                //弹窗登录模式
                RealNameLogEvent.reportRealNameAwardIconShowFromLoginWindow();
            } else if (ConfigManager.LoginConfig.isSilentLogin()) {
                //免登模式
                RealNameLogEvent.reportRealNameAwardIconShowFromSilentWindow();
            } else {
                //无账号体系
                RealNameLogEvent.reportRealNameAwardIconShowFromNoAccount();
            }
        }

        @Override
        public String getLandscapeLayoutName() {
            return "lg_fragment_landscape_real_name_authentication";
        }

        @Override
        public String getPortraitLayoutName() {
            return "lg_fragment_portrait_real_name_authentication";
        }
    }

    private class BannerStyle implements AwardStyle {
        @Override
        public void bindContent() {
            if (!TextUtils.isEmpty(awardName)) {
                rewardNameView.setText(awardName);
            }

            if (!TextUtils.isEmpty(awardImageUrl)) {
                // The height is set in a posted task because the view's measured width is only
                // known after layout; run at once, the width could still be 0.
                rewardImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps a 288 by 80 aspect ratio from the measured width, truncated to an
                        // int. For example, a width of 576 pixels gives a height of 160.
                        rewardImageView.getLayoutParams().height = (int) (rewardImageView.getMeasuredWidth() / 288f * 80);

                        if (!TextUtils.isEmpty(awardImageUrl)) {
                            Glide.with(getContext()).load(awardImageUrl).into(rewardImageView);
                        }

                    }
                });
            }

            reportShowEvent();
        }

        private void reportShowEvent() {
            // Same login-mode order as IconStyle, but sends the banner variants of the show event.
            if (ConfigManager.LoginConfig.isDialogLogin()) {
                //弹窗登录模式
                RealNameLogEvent.reportRealNameAwardBannerShowFromLoginWindow();
            } else if (ConfigManager.LoginConfig.isSilentLogin()) {
                //免登模式
                RealNameLogEvent.reportRealNameAwardBannerShowFromSilentWindow();
            } else {
                //无账号体系
                RealNameLogEvent.reportRealNameAwardBannerShowFromNoAccount();
            }
        }

        @Override
        public String getLandscapeLayoutName() {
            return "lg_fragment_landscape_real_name_authentication_banner";
        }

        @Override
        public String getPortraitLayoutName() {
            return "lg_fragment_portrait_real_name_authentication_banner";
        }
    }

}
