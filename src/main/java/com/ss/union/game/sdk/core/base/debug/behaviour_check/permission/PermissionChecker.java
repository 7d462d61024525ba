/*
 * Reads the app's declared permissions from the manifest and keeps a persisted set of those not
 * yet seen in any checkPermission call. The stored progress is thrown away whenever the manifest
 * set differs from the snapshot saved on an earlier launch. installPermissionProxy swaps the
 * cached IActivityManager inside ActivityManager's singleton for a dynamic proxy. Each
 * checkPermission call through that proxy posts a removal onto the main thread, which saves the
 * smaller set and rewrites the report record. loadPermissions has to run before reportCheckResult
 * or refreshCheckState, because both dereference the two sets.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.PermissionUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorRecord;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks which manifest-declared permissions are never queried at runtime. unseenPermissions holds
 * the ones not yet seen in a checkPermission call, and it is persisted across launches.
 */
public class PermissionChecker implements PermissionSpKeys {
    /**
     * Rebuilt from the manifest on every loadPermissions call; refreshCheckState reads it directly
     * for counts and lists.
     */
    public static Set<String> declaredPermissions;
    /**
     * Starts as the stored set, or as every declared permission when nothing is stored, and
     * afterwards shrinks only through removeUnseenPermission.
     */
    public static Set<String> unseenPermissions;
    /**
     * Set by reportCheckResult; refreshCheckState returns at once while this is null, so removals
     * before the report only change the set.
     */
    public static BehaviorRecord checkState;
    /**
     * Bound to the main looper, so the showAll call runs on the UI thread whichever thread
     * refreshes.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadPermissions() {
        String[] declaredPermissionArr = PermissionUtils.getManifestPermissions(GlobalApplicationUtils.getContext());
        declaredPermissions = new HashSet<>(Arrays.asList(declaredPermissionArr));

        SPUtils spUtils = SPUtils.getInstance(LOCAL_PERMISSION_INSTANCE_NAME, Context.MODE_PRIVATE);
        Set<String> localPermissions = new HashSet<>();
        if (spUtils != null) {
            // The manifest snapshot written on an earlier launch; null when it was never written.
            localPermissions = spUtils.getStringSet(LOCAL_PERMISSION_KEY, null);
        }
        // 第一次初始化，存储初始数据
        if ((localPermissions == null || localPermissions.isEmpty()) && spUtils != null) {
            // On a first launch the current manifest is saved and read back, so the comparison
            // below finds equal sets and keeps whatever unseen set is stored.
            spUtils.put(LOCAL_PERMISSION_KEY, new HashSet<>(Arrays.asList(declaredPermissionArr)));
            localPermissions = spUtils.getStringSet(LOCAL_PERMISSION_KEY, null);
        }

        SPUtils realSpUtils = SPUtils.getInstance(REAL_PERMISSION_INSTANCE_NAME, Context.MODE_PRIVATE);
        if (realSpUtils != null) {
            // With no stored value the default is every declared permission, so on a fresh install
            // everything counts as unseen.
            unseenPermissions = realSpUtils.getStringSet(REAL_PERMISSION_KEY, new HashSet<>(Arrays.asList(declaredPermissionArr)));
        }

        // 判断manifest里权限有无变化
        if (!isSamePermissionSet(localPermissions, declaredPermissions)) {
            // 存储初始数据
            spUtils.put(LOCAL_PERMISSION_KEY, new HashSet<>(Arrays.asList(declaredPermissionArr)));
            // The manifest changed, so earlier sightings no longer count and both stores restart
            // from the new list. For example, snapshot {A,B} with manifest {A,B,C} resets unseen
            // to {A,B,C} even if A had been seen.
            realSpUtils.put(REAL_PERMISSION_KEY, new HashSet<>(Arrays.asList(declaredPermissionArr)));
            unseenPermissions = new HashSet<>(Arrays.asList(declaredPermissionArr));
        }
    }

    /**
     * Equal sizes plus containsAll means the two sets are equal. A null on either side counts as
     * different, which forces the reset in loadPermissions. For example, {A,B} against {A,C} has
     * equal sizes but fails containsAll.
     */
    public static boolean isSamePermissionSet(Set<?> set1, Set<?> set2) {
        if (set1 == null || set2 == null) {
            return false;
        }
        if (set1.size() != set2.size()) {
            return false;
        }
        return set1.containsAll(set2);
    }

    /**
     * 上报检测结果
     */
    public static void reportCheckResult() {
        // The detected count is declared minus unseen, so 10 declared and 3 unseen reads as 7
        // detected. The returned record is kept so later removals can rewrite it in place.
        checkState = BehaviorCheckManager.getInstance().addRecord(BehaviourCheckScene.INIT, "检测到App共声明"
                + declaredPermissions.size() + "项权限，检测到" + (declaredPermissions.size() - unseenPermissions.size()) +
                "项权限，尚有" + unseenPermissions.size() + "项权限未检测到,如确定是冗余权限可进行移除", "");
        refreshCheckState();
    }

    public static void refreshCheckState() {
        if (checkState == null || checkState.detail == null) {
            return;
        }
        // The record carries the declared and unseen counts.
        checkState.declaredCount = declaredPermissions.size();
        checkState.unseenCount = unseenPermissions.size();
        // The text is rebuilt from the current sizes in the same wording as reportCheckResult, so
        // it stays in step after each removal.
        checkState.detail.detail = "检测到App共声明" + declaredPermissions.size() + "项权限，检测到" +
                (declaredPermissions.size() - unseenPermissions.size()) +
                "项权限，尚有" + unseenPermissions.size() + "项权限未检测到,如确定是冗余权限可进行移除";

        // The seen set is declared minus unseen; declared {A,B,C} with unseen {C} gives {A,B}.
        Set<String> seenPermissions = new HashSet<>();
        seenPermissions.addAll(declaredPermissions);
        seenPermissions.removeAll(unseenPermissions);
        StringBuilder sb = new StringBuilder();
        for (String perm : seenPermissions) {
            sb.append(perm + "\n\n");
        }
        // solution carries the seen permissions and doc the unseen ones, each entry followed by a
        // blank line.
        checkState.detail.solution = sb.toString();
        sb = new StringBuilder();
        for (String perm : unseenPermissions) {
            sb.append(perm + "\n\n");
        }
        checkState.detail.doc = sb.toString();
        // Posted rather than called directly, because refreshes can come from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BehaviorCheckManager.getInstance().showAll();
            }
        });
    }

    /**
     * A failure in any reflective step goes to handleReflectError and is not rethrown. The
     * singleton is only written after every lookup has succeeded.
     */
    public static void hookPermissionService() {
        try {
            installPermissionProxy();
        } catch (Exception e) {
            BehaviourCheckReporter.handleReflectError("hook permission service failed.", e);
        }
    }

    private static void installPermissionProxy() throws Exception {
        // Reads the hidden static IActivityManagerSingleton field and then its mInstance, the
        // cached IActivityManager; getDeclaredField throws when a field is absent on the running
        // platform.
        Class<?> activityManager = Class.forName("android.app.ActivityManager");
        Field iActivityManagerSingleton = activityManager.getDeclaredField("IActivityManagerSingleton");
        iActivityManagerSingleton.setAccessible(true);
        Object singleton = iActivityManagerSingleton.get(null);

        Class<?> singletonClazz = Class.forName("android.util.Singleton");
        Field mInstanceField = singletonClazz.getDeclaredField("mInstance");
        mInstanceField.setAccessible(true);
        Object iActivityManager = mInstanceField.get(singleton);

        Class<?> iActivityManagerClazz = Class.forName("android.app.IActivityManager");
        // 获取系统的IActivityManager的代理对象
        Object proxyInstance = Proxy.newProxyInstance(activityManager.getClassLoader(),
                new Class[]{iActivityManagerClazz},
                new PermissionProxyHandler(iActivityManager));
        //  替换系统IActivityManager的对象
        mInstanceField.set(singleton, proxyInstance);

        LogUtils.log(TAG, "BehaviourCheck hook permission service success.");
    }

    /**
     * Forwards every call to the real IActivityManager. It only watches checkPermission calls with
     * at least one argument, taking the first argument as the permission name.
     */
    private static class PermissionProxyHandler implements InvocationHandler {

        Object target;

        public PermissionProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method != null && "checkPermission".equals(method.getName()) && args != null && args.length > 0) {
                LogUtils.log(TAG, "checkPermission = " + Arrays.toString(args));
                // The removal runs on the main thread, not on whichever thread checked the
                // permission, and the real call goes ahead without waiting for it.
                Object permission = args[0];
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        removeUnseenPermission(permission);
                    }
                });
            }
            // Exceptions thrown by the real service arrive wrapped in InvocationTargetException and
            // are passed on unwrapped, as the caller would get them without the proxy.
            try {
                // Arguments pass through unchanged, and the real service's return value is
                // returned as is.
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /**
     * Only the first sighting of an unseen permission changes anything. Repeat checks, or names
     * that were never declared, return without writing or refreshing. When a sighting counts, the
     * whole remaining set is written back.
     */
    private static void removeUnseenPermission(Object permission) {
        if (unseenPermissions.contains(permission)) {
            unseenPermissions.remove(permission);
            SPUtils spUtils = SPUtils.getInstance(REAL_PERMISSION_INSTANCE_NAME, Context.MODE_PRIVATE);
            if (spUtils != null) {
                spUtils.put(REAL_PERMISSION_KEY, unseenPermissions);
            }
            refreshCheckState();
        }
    }
}
