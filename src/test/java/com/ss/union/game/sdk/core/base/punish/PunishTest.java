/*
 * Drives the punishment service end to end: it queries a role, reads the notice dialog, confirms
 * it, and reports a punishment as handled. The callbacks write into the fields found and reported,
 * and the test polls those fields with await. Each field is reset to null before the step whose
 * answer it waits for, so an earlier answer can't satisfy the wait. The query helper starts the
 * SDK only when init has not yet succeeded.
 */
package com.ss.union.game.sdk.core.base.punish;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;
import com.ss.union.game.sdk.core.base.punish.impl.GPServiceImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PunishTest extends SdkTestBase {
    /**
     * The last list given to the check callback; null means no answer yet.
     */
    private PunishInfoList found;
    /**
     * Set by the report callback to "success", or to "fail " followed by the error code.
     */
    private String reported;

    @Test
    public void punishedRoleSeesTheNoticeAndTheGameGetsThePunishmentsOnConfirm() throws Exception {
        query("role_1002");
        assertEquals("该角色因发布违规内容被禁言", ((TextView) view("lg_punish_tv_content")).getText().toString());
        // While the notice is showing, the list has not been delivered; it comes only after the
        // confirm tap.
        assertNull(found);
        view("lg_punish_confirm").performClick();
        await(() -> found != null);
        assertEquals(2001, found.infoList.get(0).punish_info_id);
        assertEquals(5002, found.infoList.get(0).punish_record_id);

        // a role without punishments: no notice, an empty list at once
        found = null;
        // This role has no punishments, so no dialog opens and await sees the empty list directly.
        GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId("role_2000");
        await(() -> found != null);
        assertEquals(0, found.infoList.size());
    }

    @Test
    public void reportedPunishmentIsNotFoundAgainAndAnUnknownRecordIsRefused() throws Exception {
        query("role_1001");
        view("lg_punish_confirm").performClick();
        await(() -> found != null);
        assertEquals(5001, found.infoList.get(0).punish_record_id);

        // An unknown record id is refused with error code 1, so reported reads "fail 1".
        report(9999);
        assertEquals("fail 1", reported);
        report(5001);
        assertEquals("success", reported);

        // Once 5001 is reported, the same role's query comes back empty.
        found = null;
        GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId("role_1001");
        await(() -> found != null);
        assertEquals(0, found.infoList.size());
    }

    /**
     * Registers the callback, brings the SDK up if needed, asks for the role's punishments and
     * waits for the notice dialog's confirm button. It then clears found, so the caller sees only
     * the answer that follows the confirm.
     */
    private void query(String roleId) throws Exception {
        GPServiceImpl.getGPService().setPunishmentCallback(new LGCheckPunishCallback() {
            @Override
            public void onSuccess(PunishInfoList list) {
                found = list;
            }

            @Override
            public void onFail(int errorCode, String desc) {
            }
        });
        // If init already succeeded, the running SDK is reused and the init-time waits are
        // skipped.
        if (!SDKInitController.isInitSucceeded()) {
            startSdk();
            // the init's own query (no role) is answered, and the device's real-name window opens
            await(() -> found != null && view("lg_real_name_submit") != null);
            // Drops the answer to the init's own query so it isn't mistaken for the role's answer.
            found = null;
        }
        GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId(roleId);
        await(() -> view("lg_punish_confirm") != null);
        found = null;
    }

    private void report(int recordId) throws Exception {
        reported = null;
        GPServiceImpl.getGPService().reportPunishmentEvent(recordId, LGPunishResultEnum.LG_PUNISH_RESULT_SUCCESS, new LGReportPunishCallback() {
            @Override
            public void onSuccess() {
                reported = "success";
            }

            @Override
            public void onFail(int errorCode, String desc) {
                reported = "fail " + errorCode;
            }
        });
        await(() -> reported != null);
    }

    /**
     * Gives null when no dialog exists or the latest one is not showing, so an await can poll on
     * it.
     */
    private static View view(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceUtils.getIdByName(id));
    }
}
