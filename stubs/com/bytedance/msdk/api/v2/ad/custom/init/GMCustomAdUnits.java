// Stand-in for the GroMore (msdk) SDK's ad unit config, as its dashboard gives it (not the real SDK): the units a custom ad network serves, each with its adapter class and custom slot id.
package com.bytedance.msdk.api.v2.ad.custom.init;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;

public final class GMCustomAdUnits {
    private static final String ADAPTERS = "com.ss.union.game.sdk.ad.client_bidding.adapter.";

    /** Ad unit id, adapter class, custom slot id. */
    private static final String[][] UNITS = {
            {"930001", ADAPTERS + "CBRewardAdapter", "900001"},
            {"930002", ADAPTERS + "CBNativeExpressAdapter", "900002"},
            {"930003", ADAPTERS + "CBFullScreenAdapter", "900003"},
            {"930004", ADAPTERS + "CBInterstitialAdapter", "900004"},
    };

    private GMCustomAdUnits() {
    }

    /** The custom network's config of the unit, or null when GroMore serves the unit itself. */
    public static GMCustomServiceConfig find(String adUnitId) {
        // A fixed table here; GroMore gets a unit's custom network config from its server.
        for (String[] unit : UNITS) {
            if (unit[0].equals(adUnitId)) {
                return new GMCustomServiceConfig(unit[1], unit[2]);
            }
        }
        return null;
    }

    /** A new adapter of the unit's class, created by its name. */
    @SuppressWarnings("unchecked")
    public static <T> T createAdapter(GMCustomServiceConfig config) {
        try {
            return (T) Class.forName(config.getClassName()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no custom adapter " + config.getClassName(), e);
        }
    }
}
