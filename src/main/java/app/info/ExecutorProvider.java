/*
 * Returns an ExecutorService for the given tag, as chosen by the implementation.
 */
package app.info;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {

    ExecutorService getExecutor(String tag);
}
