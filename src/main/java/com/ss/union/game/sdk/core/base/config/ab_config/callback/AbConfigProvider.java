/*
 * Contract for looking up one experiment type's A/B settings, implemented by SDKAbConfigManager.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.callback;

import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;

public interface AbConfigProvider {

    AbConfigEntity getAbConfig(ExperimentType type);
}
