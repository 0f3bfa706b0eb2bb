package app.util.concurrent;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * A thread-safe container class that buffers the throwable errors and allows
 * terminating the error state for further appending.
 */
public final class CompositeError extends AtomicReference<Throwable> {

    /**
     * Terminate and get the Throwable state.
     * @return the last error
     */
    public Throwable takeError() {
        // After this call addError() returns false, and any later takeError() returns TERMINATED.
        return ExceptionHelper.terminate(this);
    }

    /**
     * Add the throwable to this composite.
     * @param ex the Throwable to add
     * @return true if the addition was successful, false if this composite is terminated.
     */
    public boolean addError(Throwable ex) {
        return ExceptionHelper.addThrowable(this, ex);
    }

    // -----------------------------------------------------------------------------------
    // Convenience methods
    // -----------------------------------------------------------------------------------

    /**
     * Add the throwable to this composite or report it otherwise.
     * @param ex the exception to add
     * @return true if the addition was successful, false if this composite is terminated.
     */
    public boolean tryAddError(Throwable ex) {
        if (this.addError(ex)) {
            return true;
        }
        // An error that arrives after termination is handed to RxJavaPlugins.onError instead of being dropped.
        RxJavaPlugins.onError(ex);
        return false;
    }

    /**
     * Terminate this composite and report any composited exceptions.
     */
    public void tryTerminate() {
        Throwable ex = this.takeError();
        // TERMINATED means the errors were already taken, so nothing is reported twice.
        if (ex != null && ex != ExceptionHelper.TERMINATED) {
            RxJavaPlugins.onError(ex);
        }
    }

    /**
     * Signal the completion or error state of this composite to the
     * given consumer.
     * @param s the consumer to signal the terminal state to
     */
    public void tryTerminateConsumer(Observer<?> s) {
        Throwable ex = this.takeError();
        // No error at all means the consumer gets s.onComplete(). An already-terminated composite signals
        // nothing.
        if (ex == null) {
            s.onComplete();
        } else
        if (ex != ExceptionHelper.TERMINATED) {
            s.onError(ex);
        }
    }
}
