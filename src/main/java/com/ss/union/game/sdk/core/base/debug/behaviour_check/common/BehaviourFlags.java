package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

/**
 * A set of int bit flags recorded on a tracked object.
 */
public class BehaviourFlags {
    private int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        // Returns true only when every bit of flag is set, so a mask of 0b011 needs both bits. A
        // flag of 0 always returns true.
        return (flags & flag) == flag;
    }
}
