package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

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
        thread.join();
        assertNotSame(mine, other.get());
        assertEquals(2, pool.getInstances().size());
    }
}
