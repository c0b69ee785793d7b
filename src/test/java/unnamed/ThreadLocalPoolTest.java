/*
 * Checks ThreadLocalPool in two ways. Within one thread, get returns the same instance each time,
 * while another thread gets a new one from the supplier. getInstances must keep every instance
 * made, even when 32 threads ask at once.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class ThreadLocalPoolTest {

    @Test
    void eachThreadGetsItsOwnInstanceAndThePoolKeepsThemAll() throws InterruptedException {
        ThreadLocalPool<Object> pool = new ThreadLocalPool<>(Object::new);
        Object mine = pool.get();
        assertSame(mine, pool.get());
        AtomicReference<Object> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(pool.get()));
        thread.start();
        // Joining ensures the other thread has made its instance before the pool is counted.
        thread.join();
        assertNotSame(mine, other.get());
        assertEquals(2, pool.getInstances().size());
    }

    @Test
    void threadsStartingTogetherAreAllKept() throws InterruptedException {
        // Fifty rounds repeat the race, since a lost instance may only show in some thread
        // interleavings.
        for (int round = 0; round < 50; round++) {
            ThreadLocalPool<Object> pool = new ThreadLocalPool<>(Object::new);
            // The latch holds all 32 threads until countDown, so their first get calls overlap as
            // much as possible.
            CountDownLatch start = new CountDownLatch(1);
            List<Thread> threads = new ArrayList<>();
            for (int i = 0; i < 32; i++) {
                Thread thread = new Thread(() -> {
                    try {
                        start.await();
                    } catch (InterruptedException e) {
                        // An interrupted thread returns without calling get, which would leave the
                        // count short of 32.
                        return;
                    }
                    pool.get();
                });
                thread.start();
                threads.add(thread);
            }
            start.countDown();
            for (Thread thread : threads) {
                thread.join();
            }
            assertEquals(32, pool.getInstances().size());
        }
    }
}
