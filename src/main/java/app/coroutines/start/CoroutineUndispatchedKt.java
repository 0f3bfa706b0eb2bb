/*
 * Runs a suspending block with a receiver directly on the calling thread, without going through a
 * dispatcher. The completion's coroutine context is installed as the thread context only for the
 * length of that call. A value returned at once, or a thrown exception wrapped as a failure, is
 * passed to the completion straight away. A suspended start leaves delivery to the later
 * resumption.
 */
package app.coroutines.start;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.internal.ThreadContextKt;

public final class CoroutineUndispatchedKt {
    public static final <R, T> void startCoroutineUndispatched(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
        Object result;
        Continuation resume = DebugProbesKt.probeCoroutineCreated(completion);
        try {
            CoroutineContext context = completion.getContext();
            Object savedState = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, resume);
            } finally {
                ThreadContextKt.restoreThreadContext(context, savedState);
            }
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
            resume.resumeWith(result);
            return;
        }
        // When the call returns COROUTINE_SUSPENDED, no result is delivered here.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            resume.resumeWith(result);
        }
    }
}
