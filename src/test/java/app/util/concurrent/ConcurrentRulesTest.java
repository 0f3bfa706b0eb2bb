/*
 * Checks the concurrency helpers against RxJava 3 behaviour. CompositeError gathers errors and
 * then terminates an Observer exactly once, with onComplete if it is empty or a CompositeException
 * otherwise. ExceptionHelper.wrapOrThrow passes runtime exceptions through, wraps checked ones and
 * rethrows Errors. ObjectHashSet is compared operation by operation with java.util.HashSet.
 */
package app.util.concurrent;

import static org.junit.Assert.*;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.io.IOException;
import java.util.*;
import org.junit.Test;

public class ConcurrentRulesTest {
    @Test
    public void compositeErrorCombinesReportsAndSignals() {
        List<Object> got = new ArrayList<>();
        Observer<Object> s = new Observer<Object>() {
            public void onSubscribe(Disposable d) {}
            public void onNext(Object o) {}
            public void onError(Throwable e) { got.add(e); }
            public void onComplete() { got.add("complete"); }
        };
        CompositeError empty = new CompositeError();
        empty.tryTerminateConsumer(s);
        // A second terminate on an already terminated CompositeError delivers nothing, so only one
        // "complete" is recorded.
        empty.tryTerminateConsumer(s);
        assertEquals(Arrays.asList("complete"), got);

        CompositeError errors = new CompositeError();
        Exception a = new IOException("a"), b = new IllegalStateException("b");
        assertTrue(errors.addError(a));
        assertTrue(errors.addError(b));
        errors.tryTerminateConsumer(s);
        // The CompositeException keeps the errors in the order they were added.
        assertEquals(Arrays.asList(a, b), ((CompositeException) got.get(1)).getExceptions());

        // Once terminated, a new error cannot be stored: tryAddError returns false and hands it to
        // the global RxJavaPlugins handler, and takeError yields the TERMINATED marker. The
        // handler is reset in finally so it does not leak into other tests.
        RxJavaPlugins.setErrorHandler(got::add);
        try {
            assertFalse(errors.tryAddError(a));
            assertSame(ExceptionHelper.TERMINATED, errors.takeError());
        } finally {
            RxJavaPlugins.reset();
        }
        // RxJavaPlugins wraps it as undeliverable.
        assertSame(a, ((Throwable) got.get(2)).getCause());
    }

    @Test
    public void wrapOrThrowKeepsRuntimeWrapsCheckedAndThrowsErrors() {
        RuntimeException r = new IllegalArgumentException();
        assertSame(r, ExceptionHelper.wrapOrThrow(r));
        Exception checked = new IOException();
        assertSame(checked, ExceptionHelper.wrapOrThrow(checked).getCause());
        Error error = new AssertionError();
        try {
            ExceptionHelper.wrapOrThrow(error);
            fail();
        } catch (AssertionError e) {
            assertSame(error, e);
        }
    }

    @Test
    public void objectHashSetMatchesHashSetAndPowersRoundUp() {
        ObjectHashSet<Integer> set = new ObjectHashSet<>();
        Set<Integer> ref = new HashSet<>();
        // The fixed seed makes the run repeatable; 20000 mixed adds and removes over only 200
        // values keep the set filling and emptying, which exercises collisions and removal.
        Random rnd = new Random(1);
        for (int i = 0; i < 20000; i++) {
            Integer v = rnd.nextInt(200);
            if (rnd.nextBoolean()) {
                assertEquals(ref.add(v), set.add(v));
            } else {
                assertEquals(ref.remove(v), set.remove(v));
            }
        }
        // Null entries are removed before the comparison, so only the stored values must match the
        // reference set.
        Set<Object> held = new HashSet<>(Arrays.asList(set.toArray()));
        held.remove(null);
        assertEquals(ref, held);
        // nextPowerOfTwo rounds up to the nearest power of two and leaves an exact power
        // unchanged: 10 and 16 both give 16, and 17 gives 32.
        assertEquals(16, PowerOfTwoUtil.nextPowerOfTwo(10));
        assertEquals(16, PowerOfTwoUtil.nextPowerOfTwo(16));
        assertEquals(32, PowerOfTwoUtil.nextPowerOfTwo(17));
    }
}
