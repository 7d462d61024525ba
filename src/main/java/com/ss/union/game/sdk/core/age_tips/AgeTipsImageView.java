/*
 * Image view that picks its icon from the configured age-tips type and hides itself when no tip
 * applies.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * 适龄提示图标 lg_age_tips_&lt;type&gt;，不需要提示时隐藏
 */
public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context) {
        super(context);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, int scene) {
        // The drawable name is built from the type, so type 12 looks up "lg_age_tips_12"; an id of
        // 0 is taken to mean no such drawable.
        int drawableId = ResourceUtils.getDrawableIdByName("lg_age_tips_" + ConfigManager.AppConfig.ageTipsType());
        // Both a positive type and a found drawable are needed; otherwise the view is GONE and
        // takes no layout space.
        if (AgeTipsChecker.getInstance(context).shouldShowTips() && drawableId != 0) {
            setImageResource(drawableId);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
