package app.util.concurrent;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.exceptions.CompositeException;

/**
 * Helper utility class to support Exception handling; including Throwable manipulation.
 */
public final class ExceptionHelper {

    /**
     * Singleton Throwable when all errors have been collected.
     */
    public static final Throwable TERMINATED = new TerminatedException();

    /**
     * Atomically adds the throwable to the error state.
     * @param errors the state object
     * @param addition the throwable to add. The nullability may not be enforced.
     * @return true if the throwable was added, false if the error state has been terminated
     */
    public static boolean addThrowable(AtomicReference<Throwable> errors, Throwable addition) {
        // Retry loop for lock-free updates. Each pass works from a fresh read of the state.
        for (;;) {
            Throwable current = errors.get();
            if (current == TERMINATED) {
                return false;
            }

            Throwable update;
            if (current == null) {
                update = addition;
            } else {
                // From the second error on, the current value and the addition are combined into
                // a CompositeException.
                update = new CompositeException(current, addition);
            }

            // If another thread changed the state meanwhile, the loop runs again and rebuilds the
            // update from the new value.
            if (errors.compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /**
     * Returns a NullPointerException with the {@code #nullMessage(String)} message.
     * @param message the message of the NPE
     * @return the NullPointerException
     */
    public static NullPointerException nullPointer(String message) {
        return new NullPointerException(nullMessage(message));
    }

    /**
     * Returns the message indicating the null argument and the
     * fact that 3.x does not accept null values.
     * @param message the message prefix
     * @return the full message
     */
    public static String nullMessage(String message) {
        return message + " Null values are generally not allowed in 3.x operators and sources.";
    }

    /**
     * Atomically swaps in the TERMINATED indicator of the ExceptionHelper
     * so the current Throwable can be retrieved safely.
     * @param error the state object
     * @return the current throwable held by the state object
     */
    public static Throwable terminate(AtomicReference<Throwable> error) {
        // The plain read skips a write when the state is already terminated. getAndSet hands the
        // collected error to exactly one caller; every other caller gets TERMINATED.
        Throwable current = error.get();
        if (current != TERMINATED) {
            current = error.getAndSet(TERMINATED);
        }
        return current;
    }

    static final class TerminatedException extends Throwable {

        TerminatedException() {
            super("No further exceptions");
        }

        /**
         * The shared singleton skips capturing a stack trace.
         */
        @Override
        public Throwable fillInStackTrace() {
            // We don't want to leak this stacktrace around
            return this;
        }
    }

    // -----------------------------------------------------------------------------------
    // Convenience methods
    // -----------------------------------------------------------------------------------

    /**
     * Throws the Error or returns the RuntimeException equivalent if
     * cast succeeds.
     * @param ex the input exception
     * @return the exception as RuntimeException
     */
    public static RuntimeException wrapOrThrow(Throwable ex) {
        // An Error is rethrown as is. Other checked throwables are wrapped in a RuntimeException.
        if (ex instanceof Error) {
            throw (Error)ex;
        }
        if (ex instanceof RuntimeException) {
            return (RuntimeException)ex;
        }
        return new RuntimeException(ex);
    }
}
