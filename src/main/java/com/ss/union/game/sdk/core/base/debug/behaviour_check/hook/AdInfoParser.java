package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

/**
 * Reads the ad unit id from an ad load config by reflection.
 */
class AdInfoParser implements AdHook {

    /**
     * @return the config's codeID, or "" when it cannot be read
     */
    static String parseAdName(Object adDto) {
        try {
            // Any failure gives "": the class or field is missing, the field is not accessible
            // without setAccessible, or adDto is of another type. A null or non-String value also
            // gives "".
            Object codeId = Class.forName(AD_BASE_CONFIG_DTO_CLASS).getDeclaredField(CODE_ID_FIELD).get(adDto);
            return codeId instanceof String ? (String) codeId : "";
        } catch (Exception e) {
            return "";
        }
    }
}
