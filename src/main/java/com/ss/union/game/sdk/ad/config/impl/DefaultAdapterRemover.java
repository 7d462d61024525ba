/*
 * Loads a mediation class by name and, for each declared field whose type is exactly Set, removes
 * the disabled class names from that set in place.
 */
package com.ss.union.game.sdk.ad.config.impl;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.config.api.AdapterRemover;

import java.lang.reflect.Field;
import java.util.Set;

public class DefaultAdapterRemover implements AdapterRemover {
    @Override
    public void removeAdapters(Set<String> disabledSet) {
        try {
            Class<?> defaultAdapterClasses = Class.forName("com.bytedance.msdk.adapter.config.DefaultAdapterClasses");
            Field[] fields = defaultAdapterClasses.getDeclaredFields();
            for (Field field : fields) {
                Class<?> type = field.getType();
                if (type == Set.class) {
                    field.setAccessible(true);
                    // The Class object is passed as the receiver, which is ignored for static
                    // fields; a non-static field would throw here and end the loop.
                    Set<String> currentAdnConfig = (Set<String>) field.get(defaultAdapterClasses);
                    if (currentAdnConfig != null){
                        currentAdnConfig.removeAll(disabledSet);
                    }
                    AdLogger.log("currentAdnConfig = " + currentAdnConfig);
                }
            }
        } catch (Exception exception) {
            AdLogger.log("removeAdn exception = " + exception);
        }
    }
}
