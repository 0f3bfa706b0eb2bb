package app.coroutines.start;

import ib.p_2;

import jb.t_2;

import ub.f0_2;

import ya.m_2;
import ya.n_2;

public final class CoroutineUndispatchedKt {
    public static final <R, T> void startCoroutineUndispatched(p_2<? super R, ? super ab.d_2<? super T>, ? extends Object> startCoroutineUndispatched, R r, ab.d_2<? super T> completion) {
        Object result;
        ab.d_2 resume = cb.g_2.a(completion);
        try {
            ab.g_2 context = completion.getContext();
            // The context state is swapped in for the call. The finally block restores it even if
            // the call throws.
            Object savedState = f0_2.c(context, null);
            try {
                result = ((p_2) t_2.a(startCoroutineUndispatched, 2)).h(r, resume);
            } finally {
                f0_2.a(context, savedState);
            }
        } catch (Throwable e) {
            m_2.a_2 resultCompanion = m_2.m;
            // A synchronous throw is delivered to completion as a failed result, not propagated.
            result = n_2.a(e);
            resume.e(m_2.a(result));
            return;
        }
        // When the call returns bb.b_2.c(), no result is delivered here.
        if (result != bb.b_2.c()) {
            resume.e(m_2.a(result));
        }
    }
}
