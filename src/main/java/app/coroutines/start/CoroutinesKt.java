package app.coroutines.start;

import ib.l_2;
import ib.p_2;

import ub.i_2;

import ya.m_2;
import ya.n_2;
import ya.s_2;

public final class CoroutinesKt {
    /**
     * Delivers the failure to completion first, then throws the same throwable.
     */
    private static final void resumeWithException(ab.d_2<?> completion, Throwable exception) {
        m_2.a_2 resultCompanion = m_2.m;
        completion.e(m_2.a(n_2.a(exception)));
        // sneakyThrow always throws. Its return type only lets this statement read as a throw.
        throw sneakyThrow(exception);
    }

    public static final void startCoroutineCancellable(ab.d_2<? super s_2> receiver, ab.d_2<?> completion) {
        try {
            ab.d_2 continuation = bb.b_2.b(receiver);
            m_2.a_2 resultCompanion = m_2.m;
            i_2.c(continuation, m_2.a(s_2.a), null, 2, null);
        } catch (Throwable e) {
            // A failure while creating or starting the continuation goes to completion and is
            // rethrown.
            resumeWithException(completion, e);
        }
    }

    public static final <R, T> void startCoroutineCancellableWith(p_2<? super R, ? super ab.d_2<? super T>, ? extends Object> startCoroutineCancellableWith, R r, ab.d_2<? super T> completion, l_2<? super Throwable, s_2> onCancellation) {
        try {
            ab.d_2 continuation = bb.b_2.b(bb.b_2.a(startCoroutineCancellableWith, r, completion));
            m_2.a_2 resultCompanion = m_2.m;
            i_2.b(continuation, m_2.a(s_2.a), onCancellation);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static void startCoroutineCancellableWith$default(p_2 startCoroutineCancellableWith, Object r, ab.d_2 completion, l_2 onCancellation, int i, Object ignored) {
        // Bit 4 of the mask marks onCancellation as omitted, so it defaults to null.
        if ((i & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellableWith(startCoroutineCancellableWith, r, completion, onCancellation);
    }

    // rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so checked throwables pass without being declared.
        throw (T) thrown;
    }
}
