/*
 * Singleton that keeps the "ab_experiment" section of a config response and builds a
 * per-experiment entity on request. parse must run before getAbConfig; otherwise getAbConfig logs
 * and returns a default entity, which is CLOSE with null groups.
 */
package com.ss.union.game.sdk.core.base.config.ab_config;

import com.ss.union.game.sdk.core.base.config.ab_config.callback.AbConfigParser;
import com.ss.union.game.sdk.core.base.config.ab_config.callback.AbConfigProvider;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

//关于AB配置中心的使用
//        先调用        SDKAbConfigManager.getInstance().parse(jsonObject) 解析 "ab_experiment"
//        如果需要使用到AB实验的配置信息，调用        AbConfigEntity abConfigEntity = SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.CROSS_DIVERSION_EXPERIMENT)
//        做两个区分：
//        1、是否开启AB实验，根据abConfigEntity.status判断
//        2、区分AB实验是在哪一组里面，A组还是B组？abConfigEntity.group_name判断

public class SDKAbConfigManager implements AbConfigParser, AbConfigProvider {
    private SDKAbConfigManager() {

    }

    public static SDKAbConfigManager getInstance() {
        return SDKAbConfigManager.InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, the first time getInstance
     * touches this class.
     */
    private static class InstanceHolder {
        static SDKAbConfigManager instance = new SDKAbConfigManager();
    }

    /**
     * Set by parse. A later parse whose object lacks "ab_experiment" resets it to null, because
     * optJSONObject returns null.
     */
    private JSONObject abExperiment;

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                abExperiment = jsonObject.optJSONObject("ab_experiment");
            } catch (Exception e) {
                LogCoreUtils.log("SDKAbConfigManager.parse error = " + e);
            }
        } else {
            LogCoreUtils.log("SDKAbConfigManager.parse jsonObject is null");
        }
    }

    @Override
    public AbConfigEntity getAbConfig(ExperimentType type) {
        AbConfigEntity abConfig = new AbConfigEntity();
        if (abExperiment != null) {
            try {
                JSONObject jsonObject = abExperiment.optJSONObject(type.getExperimentKey());
                abConfig.parse(jsonObject);
            } catch (Exception e) {
                LogCoreUtils.log("SDKAbConfigManager.getAbConfig error = " + e);
            }
        } else {
            LogCoreUtils.log("abExperimentJsonObject is null，please invoke SDKAbConfigManager.parse()");
        }
        return abConfig;
    }
}
