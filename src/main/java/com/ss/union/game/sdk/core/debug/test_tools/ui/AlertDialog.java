/*
 * A generic pick-one dialog. show packs a title and a list of item names into the fragment
 * arguments, attaches a HostSegmentChangeListener to the instance and displays it through
 * OperationBuilder. initArgument unpacks the Bundle, and initView fills an AlertItemsLayout with
 * the names. initListener makes a row tap close the dialog and then call the caller's callback
 * with the row's zero-based position; cancel only closes the dialog.
 */
package com.ss.union.game.sdk.core.debug.test_tools.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

import java.util.ArrayList;
import java.util.List;

public class AlertDialog extends BaseFragment {

    private static final String KEY_DIALOG_TITLE = "dialog_title";
    private static final String KEY_ITEM_NAMES = "item_names";
    private AlertItemsLayout itemsLayout;
    private TextView titleView;
    private String dialogTitle;
    private List<String> itemNames;
    private Button cancelButton;
    private HostSegmentChangeListener itemClickListener;

    public AlertDialog() {
    }
    public void setItemClickListener(HostSegmentChangeListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * The callback is kept in a field on the instance, not in the arguments Bundle, which carries
     * only the title and the names.
     */
    public static void show(
            String title,
            ArrayList<String> items,
            HostSegmentChangeListener itemClickListener
    ) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_ITEM_NAMES, items);
        bundle.putString(KEY_DIALOG_TITLE, title);

        AlertDialog alertDialog = AlertDialog.newInstance(bundle);
        alertDialog.setItemClickListener(itemClickListener);

        new OperationBuilder(alertDialog)
                .show();
    }



    private static AlertDialog newInstance(Bundle argument) {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setArguments(argument);
        return alertDialog;
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        dialogTitle = arguments.getString(KEY_DIALOG_TITLE);
        itemNames = arguments.getStringArrayList(KEY_ITEM_NAMES);
        return true;
    }

    @Override
    protected void initView() {
        itemsLayout = findViewById("alert_items_layout");
        itemsLayout.populateItems(itemNames);
        titleView = findViewById("alert_items_title");
        cancelButton = findViewById("alert_cancel");
    }

    @Override
    protected void initData() {
        titleView.setText(dialogTitle);
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the callback, so the caller sees no
                // selection.
                back();
            }
        });

        // Replaces any listener on the items layout with a relay to the callback given to show.
        itemsLayout.itemClickListener = new HostSegmentChangeListener() {
            @Override
            public void onSegmentSelected(int position) {
                // Closes the dialog before notifying, so the caller's handler runs after the
                // dialog has been asked to close; with a null callback the tap only closes it.
                back();

                if ( null != AlertDialog.this.itemClickListener ) {
                    AlertDialog.this.itemClickListener.onSegmentSelected(position);
                }
            }
        };
    }
    @Override
    protected void loadData() {

    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_alert_dialog";
    }
}
