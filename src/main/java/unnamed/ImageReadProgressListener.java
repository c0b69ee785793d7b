/*
 * Receives Image I/O read events for one reader. Progress of the main image is scaled and passed
 * to the owning tiler's progress update for a background task, and may abort the read. Abort,
 * sequence and thumbnail events are only logged, and the start and end of a single image are
 * ignored.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/**
 * Implements IIOReadProgressListener
 * to forward the image read progress to the owner and log the other reader events
 */
class ImageReadProgressListener implements IIOReadProgressListener {
	final ImageTiler owner;
	/**
	 * Factor applied to each reported percentage, so that one read fills only its share of the
	 * task's overall progress.
	 */
	private final float scale;
	private final BackgroundTask target;
	/**
	 * When true, an abort is requested from the reader at its first progress report.
	 */
	private final boolean abortOnProgress;
	private final ImageReader reader;

	ImageReadProgressListener(final ImageTiler owner, final float scale, final BackgroundTask target, final boolean abortOnProgress, final ImageReader reader) {
		this.owner = owner;
		this.scale = scale;
		this.target = target;
		this.abortOnProgress = abortOnProgress;
		this.reader = reader;
	}

	@Override
	public void imageComplete(final ImageReader source ) {}

	@Override
	public void imageProgress(final ImageReader source, final float percentageDone ) {
		// For example, 40 percent done with a scale of 0.5 gives 20, which is passed together with
		// the owner's current progress value.
		final float thisProgress = percentageDone * this.scale;
		this.owner.updateProgress(this.target, true, this.owner.progress, thisProgress, ImageReadProgressListener.messages[0]);
		if (this.abortOnProgress) {
			this.reader.abort();
		}
	}

	@Override
	public void imageStarted(final ImageReader source, final int imageIndex ) {}

	@Override
	public void readAborted(final ImageReader source ) {
		Log.logger.info(ImageReadProgressListener.messages[4] + source);
	}

	@Override
	public void sequenceComplete(final ImageReader source ) {
		Log.logger.info(ImageReadProgressListener.messages[7] + source);
	}

	@Override
	public void sequenceStarted(final ImageReader source, final int minIndex ) {
		Log.logger.info(ImageReadProgressListener.messages[9] + source + ImageReadProgressListener.messages[1] + minIndex);
	}

	@Override
	public void thumbnailComplete(final ImageReader source ) {
		Log.logger.info(ImageReadProgressListener.messages[8] + source);
	}

	@Override
	public void thumbnailProgress(final ImageReader source, final float percentageDone ) {
		Log.logger.info(ImageReadProgressListener.messages[6] + source + ImageReadProgressListener.messages[2] + percentageDone + "");
	}

	@Override
	public void thumbnailStarted(final ImageReader source, final int imageIndex, final int thumbnailIndex ) {
		Log.logger.info(ImageReadProgressListener.messages[3] + source + ImageReadProgressListener.messages[5] + thumbnailIndex + ImageReadProgressListener.messages[10] + imageIndex);
	}

	/** Message strings, decoded when the class is loaded */
	private static final String[] messages;

	static {
		final String[] decoded = new String[11];
		int count = 0;
		// two encoded blocks of length-prefixed segments, each block XOR-ed with its own key
		String data = "";
		int dataLength = data.length();
		int segmentLength = 20;
		int key = 106;
		boolean lastBlock = false;
		int position = -1;
		// The first segment of each block has a preset length. Each later segment reads its length
		// from the char just before it, which position++ steps over.
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 15;
					break;
				}
				// The mask repeats every seven chars and is XOR-ed with the block's key, so a
				// char's decoding depends on both its block and its place in the cycle.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
			} else if (!lastBlock) {
				lastBlock = true;
				data = "";
				dataLength = data.length();
				segmentLength = 17;
				key = 26;
				position = -1;
			} else {
				break;
			}
		}
		messages = decoded;
	}
}
