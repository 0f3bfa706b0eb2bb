/*
 * Calls the Kotlin coroutine start helpers from Java. A single completion continuation appends
 * every value passed to resumeWith to results, so each assertion reads the delivered outcomes in
 * the order they arrived.
 */
package app.coroutines.start;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import org.junit.Test;

public class CoroutineStartTest {
    private final List<Object> results = new ArrayList<>();
    private final Continuation<Object> completion = new Continuation<Object>() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { results.add(result); }
    };

    @Test
    public void undispatchedDeliversResultOrFailureAndNothingWhenSuspended() {
        Function2<String, Continuation<? super Object>, Object> echo = (r, c) -> r + "!";
        // The lambda runs on the calling thread, so "x!" is already in results when the call
        // returns.
        CoroutineUndispatchedKt.startCoroutineUndispatched(echo, "x", completion);
        assertEquals("x!", results.get(0));

        IllegalStateException boom = new IllegalStateException();
        // The thrown exception arrives as a failure Result instead of propagating, and
        // throwOnFailure rethrows the very same instance.
        CoroutineUndispatchedKt.startCoroutineUndispatched((r, c) -> { throw boom; }, "x", completion);
        try {
            ResultKt.throwOnFailure(results.get(1));
            fail();
        } catch (IllegalStateException e) {
            assertSame(boom, e);
        }

        // A block that returns COROUTINE_SUSPENDED delivers nothing to completion, so results
        // still holds only the earlier two entries.
        CoroutineUndispatchedKt.startCoroutineUndispatched(
                (r, c) -> IntrinsicsKt.getCOROUTINE_SUSPENDED(), "x", completion);
        assertEquals(2, results.size());
    }

    @Test
    public void cancellableStartsResumeTheCoroutine() {
        Function2<String, Continuation<? super Object>, Object> echo = (r, c) -> r + "?";
        // A coroutine created unintercepted and then started cancellable runs at once here,
        // because EmptyCoroutineContext has no dispatcher.
        CoroutinesKt.startCoroutineCancellable(
                IntrinsicsKt.createCoroutineUnintercepted(echo, "a", completion), completion);
        // This is the $default entry point: the null plus the mask 4 tell Kotlin to use the
        // declared default for the defaulted parameter.
        CoroutinesKt.startCoroutineCancellableWith$default(echo, "b", completion, null, 4, null);
        assertEquals(List.of("a?", "b?"), results);
    }
}
