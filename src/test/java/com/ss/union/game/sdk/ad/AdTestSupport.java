package com.ss.union.game.sdk.ad;

import android.app.Activity;

import com.ss.union.game.sdk.SdkTestBase;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Shared by the ad tests: a game Activity, and game callbacks that write down what they get. */
public abstract class AdTestSupport extends SdkTestBase {

    /** Each callback the game got, as "name" or "name[arg, ...]", in order. */
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The last non-plain argument (an ad, a list of ads) of each callback, by callback name. */
    protected final Map<String, Object> got = new ConcurrentHashMap<>();

    /**
     * A fresh Activity taken through Robolectric's setup, so it is created, started and resumed.
     */
    protected Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A game callback of the given interface that writes each call into {@link #calls}. */
    @SuppressWarnings("unchecked")
    protected <T> T game(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            // Object methods are answered here and not recorded: equals by identity, hashCode 0,
            // and toString the interface name.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            }
            StringBuilder call = new StringBuilder(m.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                // Null, strings, numbers and booleans are written as values; anything else is
                // written as "*" and kept in got. For example, onError(40006, "empty ad unit id")
                // gives "onError[40006, empty ad unit id]", onRewardVideoCached(ad) gives
                // "onRewardVideoCached[*]", and a call with no arguments is just its name.
                boolean plain = args[i] == null || args[i] instanceof String || args[i] instanceof Number || args[i] instanceof Boolean;
                call.append(i == 0 ? "[" : ", ").append(plain ? args[i] : "*").append(i == args.length - 1 ? "]" : "");
                if (!plain) {
                    got.put(m.getName(), args[i]);
                }
            }
            calls.add(call.toString());
            return null;
        });
    }

    protected void awaitCall(String call) throws Exception {
        // Matches a whole entry exactly, anywhere in the list.
        await(() -> calls.contains(call));
    }

    /** Waits for the callback that hands the game its ad, returns that ad and clears {@link #calls}. */
    @SuppressWarnings("unchecked")
    protected <T> T awaitAd(String callback) throws Exception {
        awaitCall(callback + "[*]");
        // Clearing here makes later checks of calls start with the ad's own callbacks. got keeps
        // its entries.
        calls.clear();
        return (T) got.get(callback);
    }

    /** The events the SDK sent through AppLog ("name {json}"), kept by the AppLog stand-in. */
    @SuppressWarnings("unchecked")
    protected static List<String> events() throws Exception {
        Field f = Class.forName("com.bytedance.applog.AppLog").getDeclaredField("EVENTS");
        f.setAccessible(true);
        // The list is copied under its own lock, so the caller gets a snapshot while the SDK keeps
        // adding events.
        synchronized (f.get(null)) {
            return new ArrayList<>((List<String>) f.get(null));
        }
    }
}
