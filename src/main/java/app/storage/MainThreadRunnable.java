/*
 * Adapts a Runnable so that running it posts the wrapped task to the main handler.
 */
package app.storage;

public final class MainThreadRunnable implements Runnable {

    public final Runnable runnable;

    public MainThreadRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        ThreadUtils.mainHandler.post(runnable);
    }
}
