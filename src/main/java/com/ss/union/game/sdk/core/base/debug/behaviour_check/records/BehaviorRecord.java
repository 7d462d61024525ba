/*
 * Describes a single check event: its scene, text, error detail and type, plus the time it was
 * created. Instances are built only through the static factories. normal and guide records carry
 * no detail. warning builds a permission detail with code "-1". error takes the caller's detail
 * and an optional sub-scope, which defaults to "".
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.records;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;

public class BehaviorRecord {
    public enum BehaviorType {
        NORMAL,
        GUIDE,
        ERROR,
        WARNING
    }

    public final BehaviourCheckScene scene;
    public final String content;
    public final long timestamp;
    public final BehaviourCheckError detail;
    public final BehaviorType type;
    /**
     * The only mutable fields. The constructor does not set them, so they start at 0.
     */
    public int declaredCount;
    public int unseenCount;

    public static BehaviorRecord normal(BehaviourCheckScene scope, String msg) {
        return new BehaviorRecord(scope, BehaviorType.NORMAL, msg, null);
    }

    public static BehaviorRecord guide(BehaviourCheckScene scope, String msg) {
        return new BehaviorRecord(scope, BehaviorType.GUIDE, msg, null);
    }

    /**
     * The sub-scope becomes content, while msg is kept only inside the generated detail.
     */
    public static BehaviorRecord warning(BehaviourCheckScene scope, String subScope, String msg) {
        BehaviourCheckError detail = BehaviourCheckError.create("permission", "初始化", "-1", subScope, msg, "");
        return new BehaviorRecord(scope, BehaviorType.WARNING, subScope, detail);
    }

    public static BehaviorRecord error(BehaviourCheckScene scope, BehaviourCheckError detail) {
        return error(scope, "", detail);
    }

    public static BehaviorRecord error(BehaviourCheckScene scope, String subScope, BehaviourCheckError detail) {
        return new BehaviorRecord(scope, BehaviorType.ERROR, subScope, detail);
    }

    private BehaviorRecord(BehaviourCheckScene scope, BehaviorType type, String subScope, BehaviourCheckError detail) {
        this.scene = scope;
        this.type = type;
        this.content = subScope;
        this.detail = detail;
        // Taken at construction, and later written into the upload JSON as both the raw value and
        // the formatted clientDateTime.
        this.timestamp = System.currentTimeMillis();
    }
}
