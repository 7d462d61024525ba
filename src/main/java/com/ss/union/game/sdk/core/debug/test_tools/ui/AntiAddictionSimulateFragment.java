/*
 * Shows three switches that drive the anti-addiction mock: real-name verified, adult, and within
 * playable time. The rows form a chain: the adult row shows only when verified, and the
 * playable-time row only when verified and not adult. refreshSwitches sets the switches from the
 * mock's current values during initData. The change handlers write each toggle back to the mock,
 * then hide, uncheck and reset the rows further down the chain, so clearing a field also clears
 * the fields that depend on it.
 */
package com.ss.union.game.sdk.core.debug.test_tools.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.debug.test_tools.LGTestToolsManager;

public class AntiAddictionSimulateFragment extends BaseFragment {
    private ImageView backButton;

    private Switch realNameSwitch;
    private Switch adultSwitch;
    private Switch playableTimeSwitch;


    private ViewGroup realNameItem;
    private ViewGroup adultItem;
    private ViewGroup playableTimeItem;

    public static AntiAddictionSimulateFragment newInstance() {

        Bundle args = new Bundle();

        AntiAddictionSimulateFragment fragment = new AntiAddictionSimulateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        backButton = findViewById("anti_addiction_simulate_back");

        realNameSwitch = findViewById("is_real_name_switch");
        adultSwitch = findViewById("is_adult_switch");
        playableTimeSwitch = findViewById("can_play_switch");


        realNameItem = findViewById("whether_real_name_item");
        adultItem = findViewById("whether_adult_item");
        playableTimeItem = findViewById("whether_can_play_item");
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initData() {
        refreshSwitches();
    }

    /**
     * Reads all three values from the mock but checks switches only for the rows it makes visible.
     * For example, verified true and adult false shows both lower rows and takes the playable
     * value from the mock, while unverified hides both lower rows and leaves their switches
     * unchanged.
     */
    private void refreshSwitches() {
        boolean identify = LGTestToolsManager.getAntiAddictionDataMock().isIdentify();
        boolean adult = LGTestToolsManager.getAntiAddictionDataMock().isAdult();
        boolean playableTime = LGTestToolsManager.getAntiAddictionDataMock().isPlayableTime();

        if ( identify ) {
            adultItem.setVisibility(View.VISIBLE);
            adultSwitch.setChecked(adult);
            if ( adult ) {
                playableTimeItem.setVisibility(View.GONE);
            } else {
                playableTimeItem.setVisibility(View.VISIBLE);
                playableTimeSwitch.setChecked(playableTime);
            }

        } else {
            adultItem.setVisibility(View.GONE);
            playableTimeItem.setVisibility(View.GONE);
        }

        realNameSwitch.setChecked(identify);
    }

    private void onIdentifyChanged(boolean state) {
        LGTestToolsManager.getAntiAddictionDataMock().mockIdentify(state);
        if ( state ) {
            adultItem.setVisibility(View.VISIBLE);
            // Shows the playable row as well, which fits the chain only while adult is off, the
            // state the unverify branch below leaves behind.
            playableTimeItem.setVisibility(View.VISIBLE);
        } else {
            // Unchecking fires each switch's own listener when its state changes, which calls
            // onAdultChanged(false) and may make the playable row visible; the hide calls below
            // run afterwards, so the rows end hidden.
            adultSwitch.setChecked(false);
            playableTimeSwitch.setChecked(false);
            adultItem.setVisibility(View.GONE);
            playableTimeItem.setVisibility(View.GONE);

            // Written to the mock directly as well, because setChecked fires no listener when a
            // switch was already unchecked.
            LGTestToolsManager.getAntiAddictionDataMock().mockAdult(false);
            LGTestToolsManager.getAntiAddictionDataMock().mockPlayableTime(false);
        }
    }

    private void onAdultChanged(boolean state) {
        LGTestToolsManager.getAntiAddictionDataMock().mockAdult(state);
        if ( state ) {
            // Adult hides the playable row. Unchecking the playable switch first may call
            // onPlayableTimeChanged(false), and the explicit mock write covers a switch that was
            // already off and so fired no listener.
            playableTimeSwitch.setChecked(false);
            playableTimeItem.setVisibility(View.GONE);
            LGTestToolsManager.getAntiAddictionDataMock().mockPlayableTime(false);
        } else {
            playableTimeItem.setVisibility(View.VISIBLE);
        }
    }

    private void onPlayableTimeChanged(boolean state) {
        LGTestToolsManager.getAntiAddictionDataMock().mockPlayableTime(state);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        realNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onIdentifyChanged(isChecked);
            }
        });

        adultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onAdultChanged(isChecked);
            }
        });

        playableTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPlayableTimeChanged(isChecked);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_anti_addiction_simulate";
    }
}
