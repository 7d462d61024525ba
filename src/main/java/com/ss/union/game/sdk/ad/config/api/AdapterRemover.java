/*
 * Removes the given adapter class names from an implementation's adapter list.
 */
package com.ss.union.game.sdk.ad.config.api;

import java.util.Set;

public interface AdapterRemover {
    void removeAdapters(Set<String> disabledSet);
}
