/*
 * Lets a tester pick a simulated failure for each of three account operations, login, bind and
 * switch, and passes it to the account mock. Each row restores its last chosen label from
 * TestToolsSp. Tapping a row opens an AlertDialog listing AccountResultTable's messages for that
 * operation. A pick looks up the ResultMessage at the same position, passes its code and
 * description to the matching IAccountMock method, saves its message text and shows it in the row.
 * Chosen labels survive reopening the screen through TestToolsSp.
 */
package com.ss.union.game.sdk.core.debug.test_tools.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.debug.test_tools.LGTestToolsManager;
import com.ss.union.game.sdk.core.debug.test_tools.mock.AccountResultTable;
import com.ss.union.game.sdk.core.debug.test_tools.mock.ResultMessage;

public class AccountSimulateFragment extends BaseFragment {
    private static final String TAG="AccountSimulateFragment";

    private ImageView backButton;
    private RelativeLayout loginItemLayout;
    private RelativeLayout bindItemLayout;
    private RelativeLayout switchItemLayout;
    private TextView loginResultText;
    private TextView bindResultText;
    private TextView switchResultText;

    /**
     * Creates the fragment with an empty argument Bundle; no arguments are read, and initArgument
     * always returns true.
     */
    public static AccountSimulateFragment newInstance(){
        AccountSimulateFragment accountSimulateFragment = new AccountSimulateFragment();
        Bundle bundle = new Bundle();
        accountSimulateFragment.setArguments(bundle);
        return accountSimulateFragment;
    }
    
    @Override
    protected void initView() {
        // Views are looked up by string name, so these names must match the ids in the
        // lg_fragment_account_simulate layout.
        backButton = findViewById("account_simulate_back");
        loginItemLayout = findViewById("login_simulate_item");
        bindItemLayout = findViewById("bind_simulate_item");
        switchItemLayout = findViewById("change_simulate_item");
        loginResultText = findViewById("login_simulate_result");
        bindResultText = findViewById("bind_simulate_result");
        switchResultText = findViewById("change_simulate_result");
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        // Restores the label saved by an earlier pick; when the saved value is null or empty, the
        // row keeps the text its layout supplies.
        if (!TextUtils.isEmpty(TestToolsSp.getLoginItemName())) {
            loginResultText.setText(TestToolsSp.getLoginItemName());
        }

        loginItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports a zero-based position into the list from getLoginMessages,
                // and getLoginResult is indexed by that same position, so both lists in
                // AccountResultTable must keep the same order and length.
                AlertDialog.show("请选择需要模拟的",
                        AccountResultTable.getLoginMessages(),
                        new HostSegmentChangeListener() {
                            @Override
                            public void onSegmentSelected(int position) {
                                ResultMessage resultMessage = AccountResultTable.getLoginResult(position);
                                // The mock receives the failure first; the label is saved and
                                // shown only afterwards, so the row text matches what was passed
                                // to the mock.
                                LGTestToolsManager.getAccountMock().mockLoginFailure(resultMessage.code, resultMessage.description);
                                // Saves only the display message, not the code or description, so
                                // the check above can restore the label on the next visit.
                                TestToolsSp.saveLoginItemName(resultMessage.message);
                                loginResultText.setText(resultMessage.message);
                            }
                        });
            }
        });

        // Same restore-then-listen pattern as login, using the bind label, the bind list and
        // mockBindFailure.
        if (!TextUtils.isEmpty(TestToolsSp.getBindItemName())) {
            bindResultText.setText(TestToolsSp.getBindItemName());
        }
        bindItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.show("请选择需要模拟的",
                        AccountResultTable.getBindMessages(),
                        new HostSegmentChangeListener() {
                            @Override
                            public void onSegmentSelected(int position) {
                                ResultMessage resultMessage = AccountResultTable.getBindResult(position);
                                LGTestToolsManager.getAccountMock().mockBindFailure(resultMessage.code, resultMessage.description);
                                TestToolsSp.saveBindItemName(resultMessage.message);
                                bindResultText.setText(resultMessage.message);
                            }
                        });
            }
        });

        // Same pattern for account switching, routed to mockSwitchFailure.
        if (!TextUtils.isEmpty(TestToolsSp.getSwitchItemName())) {
            switchResultText.setText(TestToolsSp.getSwitchItemName());
        }
        switchItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.show("请选择需要模拟的",
                        AccountResultTable.getSwitchMessages(),
                        new HostSegmentChangeListener() {
                            @Override
                            public void onSegmentSelected(int position) {
                                ResultMessage resultMessage = AccountResultTable.getSwitchResult(position);
                                LGTestToolsManager.getAccountMock().mockSwitchFailure(resultMessage.code, resultMessage.description);
                                TestToolsSp.saveSwitchItemName(resultMessage.message);
                                switchResultText.setText(resultMessage.message);
                            }
                        });
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_account_simulate";
    }
}
