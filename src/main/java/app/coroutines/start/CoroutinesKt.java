/*
 * Starts coroutines in a cancellable way through their dispatcher: each continuation is
 * intercepted and then resumed with Unit. If starting throws, the completion is resumed with that
 * failure and the same throwable is also rethrown to the caller.
 */
package app.coroutines.start;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutinesKt {
    private static final void resumeWithException(Continuation<?> completion, Throwable exception) {
        completion.resumeWith(ResultKt.createFailure(exception));
        // Rethrown after the completion has seen the failure, so the caller gets it too.
        // sneakyThrow lets a checked throwable pass without a throws clause.
        throw sneakyThrow(exception);
    }

    public static final void startCoroutineCancellable(Continuation<? super Unit> receiver, Continuation<?> completion) {
        try {
            // Here the given continuation is resumed itself, so no new coroutine is created.
            Continuation continuation = IntrinsicsKt.intercepted(receiver);
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static final <R, T> void startCoroutineCancellableWith(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Creates the coroutine for block and receiver without interception, then wraps it
            // with the context's interceptor before the first resume. onCancellation may be null.
            Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static void startCoroutineCancellableWith$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object ignored) {
        // Bit value 4 in mask means onCancellation was not passed, so it falls back to null.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellableWith(block, receiver, completion, onCancellation);
    }

    // rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so the cast does nothing at run time and the throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write throw before
        // the call.
        throw (T) thrown;
    }
}
