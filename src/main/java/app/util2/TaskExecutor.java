/*
 * A lazily created singleton that wraps a fixed pool of three threads. execute queues runnables on
 * that pool, so at most three run at once while the rest wait in the pool's unbounded queue.
 */
package app.util2;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {

  private static final int POOL_SIZE = 3;

  /**
   * volatile makes the double-checked locking in getInstance publish a fully constructed instance,
   * so only one pool is ever created.
   */
  private static volatile TaskExecutor instance;
  private Executor executor;

  private TaskExecutor() {
    AppMethodBeat.i(24206);
    executor = Executors.newFixedThreadPool(POOL_SIZE);
    AppMethodBeat.o(24206);
  }

  public static TaskExecutor getInstance() {
    AppMethodBeat.i(24208);
    if (instance == null) {
      synchronized (TaskExecutor.class) {
        try {
          if (instance == null) {
            instance = new TaskExecutor();
          }
        } catch (Throwable e) {
          // close the trace before rethrowing
          AppMethodBeat.o(24208);
          throw e;
        }
      }
    }

    AppMethodBeat.o(24208);
    return instance;
  }

  public void execute(Runnable runnable) {

    AppMethodBeat.i(24210);
    executor.execute(runnable);
    AppMethodBeat.o(24210);
  }
}
