/*
 * Checks that the SDK takes its channel parameters from an XOR-encrypted asset in the game's
 * package when it starts. The asset's JSON holds three parts: a pack record id, a mapping from the
 * game's ad code ids to the channel's ids, and replacements for the game's own parameter values.
 */
package com.ss.union.game.sdk.core.base.cps;


import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.util.XORUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CpsTest extends SdkTestBase {

    @Test
    public void channelParametersComeFromThePackagesEncodedAsset() throws Exception {
        // what a channel packer puts into the game's package
        addAsset("lg-cps-sdk-services.json", XORUtils.encrypt("{\"init\":{\"pack_record_id\":\"pr_2077\"},"
                + "\"ad\":{\"adCodeIds\":[{\"originAdCodeId\":\"900001\",\"newAdCodeId\":\"950001\"}]},"
                + "\"cpSelfParams\":[{\"cpApkValue\":\"cp_key\",\"cpNewValue\":\"channel_key\"}]}"));
        // The asset is added before the start so that the start can read it.
        startSdk();

        assertTrue(CPSHelper.isEnable());
        assertEquals("pr_2077", CPSHelper.getPackageRecordId());
        assertEquals("950001", CPSHelper.getAdCpsCodeId("900001"));
        // An ad code id with no mapping gives null, not the id it was asked with.
        assertNull(CPSHelper.getAdCpsCodeId("900002"));
        assertEquals("channel_key", CPSHelper.replace("cp_key"));
        // Unlike the ad lookup, replace throws for a key it has no mapping for. The test passes
        // only when a RuntimeException comes out of this call.
        try {
            CPSHelper.replace("cp_unknown");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
