/*
 * Loads one image source's three stores while holding a shared semaphore permit, retries after
 * memory runs out, then builds and loads image sections for the requested ranges. runWithRetries
 * must run first: it takes the permit and registers runningCheck on the source and its stores.
 * process then builds the sections and calls finish, which clears the running flag, detaches the
 * check, releases the stores and returns the permit. The retry count and byte total are atomics
 * passed in by the caller, so several loaders can share one budget and one total.
 */
package unnamed;

import storage.Config;
import storage.DataStore;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class RetryingImageLoader
{
	ImageLoader2 source;
	private final Semaphore semaphore;
	private final Consumer progressSink;
	/**
	 * Shared budget of retries: each memory failure decrements it, and retrying stops once it
	 * reaches zero.
	 */
	private final AtomicInteger retriesLeft;
	private final RenderContext context;
	/**
	 * Adds up the byte size of every loaded section, across all loaders given the same counter.
	 */
	private final AtomicLong totalBytes;
	private Config<BufferedImage> runningCheck;
	/**
	 * Only its size is read, for the final status message.
	 */
	private final List items;
	/**
	 * Read by runningCheck and cleared in finish, so registered providers can tell when the load
	 * has ended.
	 */
	private boolean running;
	private DataStore primaryStore;
	private DataStore secondaryStore;
	private DataStore tertiaryStore;
	private final BuildSettings sizer;
	private static final String[] messages;

	/**
	 * Fills the 24 message slots by cutting chunks out of an encoded text. Each character is XORed
	 * with the key and a mask picked by its position modulo seven, and the next chunk's length
	 * comes from the character after each chunk. A second block follows with its own key and
	 * starting chunk length.
	 */
	static
	{
		String[] parts = new String[24];
		int partIndex = 0;
		String encoded = ""; //$NON-NLS-1$
		int length = encoded.length();
		char chunkSize = 15;
		int position = -1;
		int key = 118;
		boolean secondSet = false;
		while (true)
		{
			position++;
			char[] chars = encoded.substring(position, position + chunkSize).toCharArray();
			for (int charIndex = 0; charIndex < chars.length; charIndex++)
			{
				int mask;
				switch (charIndex % 7)
				{
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 49;
						break;
					case 3:
						mask = 27;
						break;
					case 4:
						mask = 7;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 58;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
			}
			parts[partIndex++] = new String(chars).intern();
			position += chunkSize;
			if (position < length)
			{
				chunkSize = encoded.charAt(position);
				continue;
			}
			if (secondSet)
				break;
			// the messages are stored in two encoded blocks with different keys
			encoded = ""; //$NON-NLS-1$
			length = encoded.length();
			chunkSize = 12;
			position = -1;
			key = 106;
			secondSet = true;
		}
		messages = parts;
	}


	public RetryingImageLoader(ImageLoader2 source,
			BuildSettings sizer, RenderContext context, Semaphore semaphore,
			Consumer progressSink, AtomicInteger retriesLeft, AtomicLong totalBytes, List items) {
		this.sizer = sizer;
		this.context = context;
		this.semaphore = semaphore;
		this.progressSink = progressSink;
		this.retriesLeft = retriesLeft;
		this.totalBytes = totalBytes;
		this.items = items;
		this.running = true;
		
		StoreSet master = source.getStoreSet();
		// With no store set, the error is logged and construction stops, leaving the source, the
		// stores and runningCheck unset.
		if (master == null) {
			Log.labelText.error(messages[18] + source.getName()); //$NON-NLS-1$
			return;
		}

		primaryStore = master.getStore(ImageKind.PRIMARY);
		secondaryStore = master.getStore(ImageKind.SECONDARY);
		tertiaryStore = master.getStore(ImageKind.TERTIARY);
		
		// Ignores its argument and only reports whether this loader is still running.
		runningCheck =  (state) -> {return running;};

		this.source = source;
	}

	public void runWithRetries() throws InterruptedException
	{
		// The permit is still held when this method returns; finish gives it back.
		semaphore.acquire();

		Log.labelText.debug(messages[11] + source.toString()); //$NON-NLS-1$
		this.progressSink.accept(messages[7] + source.toString()); //$NON-NLS-1$

		//b.Register the running check with the source and its stores
		source.setProvider(runningCheck);
		primaryStore.setProvider(runningCheck);
		
		tertiaryStore.setProvider(runningCheck);
		secondaryStore.setProvider(runningCheck);
		boolean allPassed = false;
		while(true)
		{
			try
			{
				//kernel.bench.A missing value in an active store means memory ran out
				if (primaryStore.isActive() && primaryStore.fetch() == null)
					throw new ExecutionException(new OutOfMemoryError(messages[21]));
				if (tertiaryStore.isActive() && tertiaryStore.fetch() == null)
					throw new ExecutionException(new OutOfMemoryError(messages[8]));
				if (secondaryStore.isActive() && secondaryStore.fetch() == null)
					throw new ExecutionException(new OutOfMemoryError(messages[20]));
				// Reached only when no active store returned null; stores that are not active are
				// not fetched.
				allPassed = true;

				Log.labelText.debug(messages[14] + source.toString()); //$NON-NLS-1$
				break;
			}
			//d.If the load failed with an OOM exception, try to reduce
			//the memory usage
			catch (ExecutionException | CompletionException e2)
			{
				Throwable cause = e2.getCause();
				// Other causes are not handled here, so the loop simply tries the fetches again.
				if (cause instanceof OutOfMemoryError)
				{

					//e.Free memory
					long start = tertiaryStore.getMemoryUsage() + secondaryStore.getMemoryUsage() + primaryStore.getMemoryUsage();
					tertiaryStore.removeProvider(runningCheck);
					secondaryStore.removeProvider(runningCheck);
					primaryStore.removeProvider(runningCheck);
					tertiaryStore.release();
					secondaryStore.release();
					primaryStore.release();
					// start minus end is the memory freed by releasing; for example, usage of 900
					// before and 300 after gives 600, which is passed to formatSize.
					long end = tertiaryStore.getMemoryUsage() + secondaryStore.getMemoryUsage() + primaryStore.getMemoryUsage();
					
					//f.Decrement and loop while retries are left
					int retryRemaining = retriesLeft.decrementAndGet();
					
					Log.labelText.debug(messages[23] + CollectionUtils.formatSize(start - end)); //$NON-NLS-1$
					
					// While retries remain, the permit is returned and taken again so other
					// waiting loaders get a turn. At zero the loop ends with allPassed still false
					// and no exception thrown; for example, a shared count of 1 stops at the first
					// failure.
					if(retryRemaining > 0)
					{
						Log.labelText.debug(messages[9] + retryRemaining + messages[15]); //$NON-NLS-1$
						this.progressSink.accept(messages[10] + retryRemaining + messages[6]); //$NON-NLS-1$

						semaphore.release();
						semaphore.acquire();
					}
					else
						break;

					Log.labelText.debug(messages[17]); //$NON-NLS-1$
					// A collection is requested and the thread waits one second before fetching
					// again.
					System.gc();
					Thread.sleep(1000);
				}
			}
			if (allPassed)
				break;
		}
		
		Log.labelText.debug(messages[2] + source.toString()); //$NON-NLS-1$
	}

	//g.Once memory is loaded, build all image sections
	public List<ImageSection> process(
			List<DoubleRange> imageRanges) {

		//app.calib.Generate rendering against all required ranges
		CopyOnWriteArrayList<DoubleRange> cowRanges = new CopyOnWriteArrayList<>(imageRanges);

		Log.labelText.debug(messages[13] + source.toString()); //$NON-NLS-1$
		this.progressSink.accept(messages[12] + source.toString()); //$NON-NLS-1$

		long startMS = System.currentTimeMillis();

		//b.Generate sections
		Stream<ImageSection> stream = cowRanges.stream()
				.map(range -> {
					//A. For each range, check which texture size is available. Skip this range
					//if the texture does not reach past its start
					int textureSize = sizer.getTextureSize(source.getFormat());
					// A texture size that is not positive falls back to 132.
					if (textureSize <= 0)
						textureSize = 132;

					// For example, with size 132 a range starting at 140 becomes null and is
					// filtered out, while one starting at 100 with length 200 is clipped to length
					// 132.
					if (textureSize <= range.getStart())
						return null;

					//B. Determine range size and offset from source
					double rangeLength = range.getLength();
					rangeLength = Math.min(rangeLength, textureSize);

					return new ImageSection(source, context, source.getSourceImage(),
							range.getStart(), rangeLength, ImageSection.DEFAULT);
				})
				.filter(Objects::nonNull)
				.parallel();

		if (!primaryStore.isActive() || !tertiaryStore.isActive()) {
			Log.labelText.error(messages[4] + source.getName() + messages[22]); //$NON-NLS-1$
			this.progressSink.accept(messages[19] + source.getName() + messages[1]); //$NON-NLS-1$

			// The per-section budget is a quarter of the full size spread over every range,
			// skipped ones included; for example, a size of 4000 and 10 ranges gives 100.
			long avgSize = (long) ((double) (source.getSize(new ImageKind[] {ImageKind.FULL}) / 4L) / cowRanges.size());
			this.progressSink.accept(messages[3] + avgSize); //$NON-NLS-1$

			stream = stream.peek(section -> section.loadWithBudget(avgSize));
		}
		else
			stream = stream.peek(ImageSection::load);

		stream = stream.peek(section -> totalBytes.addAndGet(section.getByteSize()));
		// Nothing loads until collect. Calling sequential on the same pipeline makes the whole
		// pipeline sequential, so the earlier parallel call no longer applies.
		List<ImageSection> loads = stream.sequential().collect(Collectors.toList());
		long endMS = System.currentTimeMillis();
		
		String status = messages[16]; //$NON-NLS-1$
		// The format gets the item count, the source name and the elapsed milliseconds, which
		// include the section loads.
		Log.labelText.debug(MessageFormat.format(status, items.size(), source.getName(), endMS - startMS));
		this.progressSink.accept(MessageFormat.format(status, items.size(), source.getName(), endMS - startMS));

		// Runs only after every section has loaded, so the stores are released only once nothing
		// reads them.
		finish();

		return loads;
	}
	
	/**
	 * Clears running first so providers see the stop, then detaches the check, frees the stores
	 * and returns the permit last. Without this call, the permit taken in runWithRetries is never
	 * returned.
	 */
	private void finish() {
		running = false;
		source.removeProvider(runningCheck);
		tertiaryStore.removeProvider(runningCheck);
		secondaryStore.removeProvider(runningCheck);
		primaryStore.removeProvider(runningCheck);
		tertiaryStore.release();
		secondaryStore.release();
		primaryStore.release();
		
		Log.labelText.debug(messages[0] + source.toString()); //$NON-NLS-1$
		this.progressSink.accept(messages[5] + source.toString()); //$NON-NLS-1$
		
		System.gc();

		semaphore.release();
	}
}
