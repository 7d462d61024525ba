/*
 * Keeps the "cross_diversion_config" object from a config JSON in a single shared instance and
 * turns it into result objects on request. parse must run first; until then getDiversionConfig
 * logs a hint and returns an empty entity. getInfo builds a fresh DiversionConfigEntity and parses
 * its config field into a new LGCrossDiversionV2ResultInfo, so every call parses the stored JSON
 * again.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.diversionV2.DiversionConfigEntity;
import com.ss.union.game.sdk.core.base.diversionV2.LGCrossDiversionV2ResultInfo;

import org.json.JSONObject;

/**
 * 跨端导流配置参数信息类
 */
public class CrossDiversionConfigManager {
    private static final String TAG = "CrossDiversionConfigManager";
    private JSONObject crossDiversionJsonObject;

    private static class Holder {
        /**
         * The JVM creates this instance once, when the holder class is first used by getInstance.
         */
        static CrossDiversionConfigManager instance = new CrossDiversionConfigManager();
    }

    public static CrossDiversionConfigManager getInstance() {
        return CrossDiversionConfigManager.Holder.instance;
    }

    private CrossDiversionConfigManager() {

    }
    public void parse(JSONObject jsonObject){
        if (jsonObject!=null){
            try {
                // optJSONObject yields null when the key is absent or is not an object, and any
                // non-null argument overwrites the earlier value. In the null case later entities
                // come back empty.
                crossDiversionJsonObject = jsonObject.optJSONObject("cross_diversion_config");
                LogUtils.log(TAG,"parse crossDiversionJsonObject:"+crossDiversionJsonObject);
            } catch (Exception e) {
                LogUtils.log(TAG, "CrossDiversionConfigManager.parse error = " + e);
            }
        }else {
            LogUtils.log(TAG,"CrossDiversionConfigManager.parse jsonObject is null");
        }
    }
    /**
     *  获取透传信息的基本实体类
     */
    public DiversionConfigEntity getDiversionConfig(){
        DiversionConfigEntity entity = new DiversionConfigEntity();
        if (crossDiversionJsonObject!=null){
            try {
                // If parsing throws, the exception is logged and the entity is still returned with
                // whatever was filled before the failure.
                entity.parse(crossDiversionJsonObject);
            } catch (Exception e) {
                LogUtils.log(TAG,"CrossDiversionConfigManager.getDiversionConfig error = "+e);
            }
        }else {
            LogUtils.log(TAG,"crossDiversionJsonObject is null，please invoke CrossDiversionConfigManager.parse()");
        }
        return entity;
    }

    /**
     * 获取透传具体信息
     */
    public LGCrossDiversionV2ResultInfo getInfo(){
        DiversionConfigEntity entity = getDiversionConfig();
        LGCrossDiversionV2ResultInfo resultInfo = new LGCrossDiversionV2ResultInfo();
        if (entity!=null){
            //获取配置文件中的config字段
            JSONObject jsonObject = entity.config;
            resultInfo.parse(jsonObject);
        }
        return resultInfo;
    }
}
