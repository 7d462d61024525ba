/*
 * A vertical list of tappable text rows used inside AlertDialog. The constructor inflates
 * lg_alert_items_layout into this FrameLayout, and onFinishInflate locates the LinearLayout
 * container. populateItems appends one centered row plus a divider for each name, and taps are
 * reported by zero-based index through the public itemClickListener field.
 */
package com.ss.union.game.sdk.core.debug.test_tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

import java.util.List;

public class AlertItemsLayout extends FrameLayout {

    private Context context;

    public HostSegmentChangeListener itemClickListener;

    private LinearLayout itemsContainer;

    public AlertItemsLayout(Context context) {
        this(context, null);
    }

    public AlertItemsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the layout id is resolved by name at runtime and inflated with
     * attachToRoot true, so its views become children of this view.
     */
    public AlertItemsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        int layoutId = ResourceUtils.getLayoutIdByName(getLayoutName());
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    /**
     * itemsContainer is bound only here, so populateItems needs this view to have been inflated
     * from XML, as it is in AlertDialog's layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onViewsReady();
        bindViews();
    }

    private void onViewsReady() {
    }

    private String getLayoutName() {
        return "lg_alert_items_layout";
    }

    private void bindViews() {
        itemsContainer = findViewById(ResourceUtils.getIdByName("alert_items_linear_layout"));
    }

    /**
     * Appends rather than replaces, so calling it twice duplicates the rows, and an empty list
     * adds nothing. For names A, B, C the container gains six children, A, divider, B, divider, C,
     * divider, and tapping B reports index 1.
     */
    public void populateItems(List<String> itemNames) {
        for (int i = 0; i < itemNames.size(); i++) {
            String name = itemNames.get(i);
            TextView textView = new TextView(context);
            textView.setTextSize(20f);
            textView.setTextColor(Color.BLUE);
            textView.setText(name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    UIUtils.dip2Px(50f)
            );
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);

            // A final copy of the loop counter lets the anonymous listener capture each row's own
            // index.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( null != itemClickListener ) {
                        itemClickListener.onSegmentSelected(index);
                    }
                }
            });

            itemsContainer.addView(textView);

            View divider = new View(context);
            divider.setBackgroundColor(Color.GRAY);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2Px(1f));
            divider.setLayoutParams(dividerParams);
            itemsContainer.addView(divider);
        }
    }
}
