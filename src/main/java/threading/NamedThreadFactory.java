/*
 * Creates threads through the platform's default factory. Each runnable is wrapped in a
 * PriorityRunnable with 0 passed as its second argument. Every thread gets the fixed name given to
 * the constructor.
 */
package threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import common.Checks;

/**
 * Convenience class for creating named threads.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(final String name) {
        Checks.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final Thread newThread = defaultThreadFactory.newThread(new PriorityRunnable(runnable, 0));
        // Every thread from one factory gets the same name, with no counter added.
        newThread.setName(name);
        return newThread;
    }
}
