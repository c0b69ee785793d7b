/*
 * Gives each thread its own instance from a supplier, created on that thread's first get(), and
 * keeps every created instance in one shared synchronized list.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

public class ThreadLocalPool<T> {
	@NonNull protected final List<T> instances = Collections.synchronizedList(new ArrayList<>());
	@NonNull protected final ThreadLocal<T> local;
	
	ThreadLocalPool(Supplier<? extends T> instanceSupplier) {
		Objects.requireNonNull(instanceSupplier);
		// Runs once per thread, on that thread's first get(), adding its instance to the shared
		// list.
		local = ThreadLocal.withInitial(() -> {
			T local = instanceSupplier.get();
			instances.add(local);
			return local;
		});
	}
	
	public T get() {
		return local.get();
	}
	
	@NonNull
	public List<T> getInstances() {
		return instances;
	}
}
