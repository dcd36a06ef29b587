package app.stream;

import java.util.ArrayDeque;
import java.util.Queue;

public class Utils {

    /**
     * Not thread-safe; callers lock around it as PooledInputStream does.
     */
    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
