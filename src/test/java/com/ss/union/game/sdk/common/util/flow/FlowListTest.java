package com.ss.union.game.sdk.common.util.flow;

import android.os.Looper;

import com.ss.union.game.sdk.SdkTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules the init flows rest on: each step starts on the main thread only after the previous
 * step's finish(), wherever and however often that is called; a step that throws does not stop the
 * flow; listeners see every step and the end once.
 */
public class FlowListTest extends SdkTestBase {

    private final List<String> log = new ArrayList<>();

    /**
     * Synchronized because the main thread and A's worker thread both append.
     */
    private synchronized void record(String what) {
        // A "(worker)" tag in the expected log shows that every step's doIt and every listener
        // call ran on the main looper.
        log.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : "(worker)"));
    }

    /** A step that records its start, then runs its body. */
    private abstract class Step extends FlowItem {
        private final String name;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void doIt() {
            record("do " + name);
            body();
        }

        abstract void body();

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void stepsRunInOrderAfterEachFinish() throws Exception {
        final FlowList flow = new FlowList();
        flow.then(new Step("A") {
            @Override
            void body() {
                // finishes later, twice, from a worker thread, as a network step does
                final FlowItem self = this;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Delays A's finish until after doIt has returned, showing that B
                            // waits for finish(), not for the return.
                            Thread.sleep(300);
                        } catch (InterruptedException ignore) {
                        }
                        record("finish A");
                        self.finish();
                        // The second finish() must not start B again; B appears once in the
                        // expected log.
                        self.finish();
                    }
                }).start();
            }
        }).then(new Step("B") {
            @Override
            void body() {
                // The log must still show "end B" and "start C": a throwing step counts as
                // finished.
                throw new IllegalStateException("step B failed");
            }
        }).then(new Step("C") {
            @Override
            void body() {
                finish();
                // Lands before "end C": a finish() inside doIt does not run the listener or the
                // next step until doIt returns.
                record("C returned");
            }
        }).then(new Step("D") {
            @Override
            void body() {
                finish();
                finish();
            }
        }).register(new FlowListener() {
            @Override
            public void onItemStart(FlowItem item) {
                record("start " + item);
            }

            @Override
            public void onItemFinish(FlowItem item) {
                record("end " + item);
            }

            @Override
            public void onFlowFinish() {
                record("flow end");
            }
        });
        flow.start();
        await(() -> log.contains("flow end"));
        // let any stray second run show up
        await(() -> true);
        Thread.sleep(200);
        await(() -> true);

        assertEquals("[start A, do A, finish A(worker), end A, start B, do B, end B, start C, do C, C returned, end C,"
                + " start D, do D, end D, flow end]", log.toString());
    }
}
