package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The page stack every SDK screen rests on: a page opens over the game's top Activity, navigation
 * stacks the next page, back (key or control) pops one page, and on the first page it ends the
 * host; a host that is not cancelable ignores the back key.
 */
public class PageStackTest extends SdkTestBase {

    private Activity game;

    /**
     * Looks the host up by tag on the game's fragment manager. It is null once dismissed.
     */
    private FragmentHostDialog host() {
        return (FragmentHostDialog) game.getFragmentManager().findFragmentByTag("FragmentHostDialog");
    }

    /** The shown view with this id name in the host's window, or null. */
    private View find(String idName) {
        FragmentHostDialog host = host();
        // Null when there is no host or its dialog is not showing, so await can poll.
        if (host == null || host.getDialog() == null || !host.getDialog().isShowing()) {
            return null;
        }
        View v = host.getDialog().getWindow().getDecorView().findViewById(
                game.getResources().getIdentifier(idName, "id", game.getPackageName()));
        return v != null && v.isShown() ? v : null;
    }

    private void pressBack() {
        // A Dialog acts on back at the up event after a tracked down, so both are sent.
        host().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host().getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pagesStackOverTheTopActivityAndGoBackOneByOne() throws Exception {
        ExampleHost.startProcess();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        final String url = server.url() + "/static/user_protocol.html";
        final List<String> clicks = new ArrayList<>();
        StandardFragmentDialog.show(new StandardDialogParams().setTitle("Notice").setDescription("Read the terms")
                .setEnhanceBtnText("Terms").setCloseBtnEnable(true).setBackBtnEnable(false).setWeaknessBtnEnable(false),
                new StandardDialogListenerAdapter() {
                    @Override
                    public boolean onEnhanceBtnClick(BaseFragment dialog) {
                        clicks.add("terms");
                        // as LGPrivacyPolicyManager opens a protocol from a page
                        dialog.navigation(BrowserNoJsFragment.newInstance(url));
                        return true;
                    }

                    @Override
                    public boolean onCloseClick(BaseFragment dialog) {
                        clicks.add("close");
                        // Returning false leaves the close to the page.
                        return false;
                    }
                });
        await(() -> find("lg_standard_dialog_title") != null);
        assertSame(game, host().getActivity());
        assertEquals("Notice", ((TextView) find("lg_standard_dialog_title")).getText().toString());
        assertNull(find("lg_standard_dialog_back"));

        // not cancelable: the back key leaves the first page as it is
        pressBack();
        // One pass through await before the check, so a late reaction to the key would already
        // show.
        await(() -> true);
        assertEquals("Notice", ((TextView) find("lg_standard_dialog_title")).getText().toString());

        // navigation replaces the page in the same host
        find("lg_standard_dialog_enhance_btn").performClick();
        await(() -> find("lg_browser_no_js_web_view") != null);
        assertNull(find("lg_standard_dialog_title"));
        // One back stack entry: navigation pushed the browser page onto the first.
        assertEquals(1, host().getChildFragmentManager().getBackStackEntryCount());

        // back key on the second page: the browser page goes back, the first page shows again
        pressBack();
        await(() -> find("lg_standard_dialog_title") != null);
        assertNull(find("lg_browser_no_js_web_view"));
        assertEquals("Read the terms", ((TextView) find("lg_standard_dialog_description")).getText().toString());

        // the close control on the first page: the listener leaves it to the page, which ends the host
        find("lg_standard_dialog_close").performClick();
        // The host itself is gone, not just the page: close on the first page ends the host.
        await(() -> host() == null);
        assertEquals("[terms, close]", clicks.toString());
        assertNull(game.getFragmentManager().findFragmentByTag("FragmentHostDialog"));

        // a page that refuses its arguments (no params) ends its host at once; the next page opens alone
        StandardFragmentDialog.show(null, null);
        StandardFragmentDialog.show(new StandardDialogParams().setTitle("Again"), null);
        await(() -> find("lg_standard_dialog_title") != null);
        assertEquals("Again", ((TextView) find("lg_standard_dialog_title")).getText().toString());
        // Only the new host remains on the game's fragment manager.
        assertEquals(1, game.getFragmentManager().getFragments().size());
    }
}
