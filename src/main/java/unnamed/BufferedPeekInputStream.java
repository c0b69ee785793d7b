package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A BufferedPeekInputStream adds buffering to an InputStream and supports the
 * mark() method. A mark is only valid as long as the bytes that must be stored
 * in order to reset the stream don't exceed the number passed as parameter
 * into mark(I).
 * 
 * @see #mark(int)
 */
public class BufferedPeekInputStream extends FilterInputStream {

	private final static String[] messages;

	static {
		// Decodes the packed message constants.
		String[] decoded = new String[3];
		int q = 0;
		String src = "";
		int e = src.length();
		int c1 = 13;
		int c0 = -1;
		while (true) {
			c0++;
			char[] dst = src.substring(c0, c0 + c1).toCharArray();
			int j = 0;
			do {
				int f;
				switch (j % 7) {
				case 0:
					f = 76;
					break;
				case 1:
					f = 7;
					break;
				case 2:
					f = 120;
					break;
				case 3:
					f = 109;
					break;
				case 4:
					f = 27;
					break;
				case 5:
					f = 6;
					break;
				default:
					f = 31;
					break;
				}
				dst[j] = (char) (dst[j] ^ (59 ^ f));
				j++;
			} while (j < dst.length);
			decoded[q++] = new String(dst).intern();
			if ((c0 += c1) < e) {
				c1 = src.charAt(c0);
				continue;
			}
			break;
		}
		messages = decoded;
	}

	/** The default size of the internal buffer. */
	private final static int DEFAULT_BUFFER_SIZE = 2048;

	/** The internal buffer array where the data is stored. */
	protected byte[] buffer;

	/** The number of valid bytes in the buffer. */
	protected int count;

	/** The current position within the buffer. */
	protected int position;

	/**
	 * The value of the position field at the time the last mark method was
	 * called.
	 */
	protected int markPosition = -1;

	/**
	 * The value of the marklimit argument the last mark method was called with.
	 */
	protected int markLimit;

	private final int bufferSize;

	/**
	 * Construct a BufferedPeekInputStream on the InputStream used as the source of
	 * bytes. The default buffer size (2048) is used.
	 * 
	 * @param in the source InputStream
	 */
	public BufferedPeekInputStream(InputStream in) {
		this(in, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * Construct a BufferedPeekInputStream on the InputStream used as the source of
	 * bytes.
	 * 
	 * @param in
	 *            the source InputStream
	 * @param size
	 *            the size of the internal buffer
	 */
	public BufferedPeekInputStream(InputStream in, int size) {
		super(in);
		if (size <= 0) {
			throw new IllegalArgumentException();
		}

		buffer = new byte[size];
		bufferSize = size;
		count = size;
		position = size;
	}

	@Override
	public int available() throws IOException {
		return count - position + super.available();
	}

	@Override
	public void close() throws IOException {
		buffer = null;
		count = position = 0;
		markPosition = -1;
		super.close();
	}

	@Override
	public void mark(int readLimit) {
		markLimit = readLimit;
		markPosition = position;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public int read() throws IOException {

		try {

			if (position < count || fill()) {
				return buffer[position++] & 255;
			}
			return -1;

		} catch (IOException e) {

			throw e;
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {

		int x = 0;

		if (off < 0 || len < 0 || b.length - off < len)
			throw new IndexOutOfBoundsException();

		if (len == 0)
			return 0;

		if (!(position < count || fill()))
			return -1;

		int n = Math.min(count - position, len);
		System.arraycopy(buffer, position, b, off, n);
		position += n;
		off += n;
		int len2 = len - n;
		x = n;

		while (true) {

			if (len2 <= 0 || super.available() <= 0) {
				break;
			}

			if (!fill()) {
				break;
			}

			int n2 = Math.min(count - position, len2);
			System.arraycopy(buffer, position, b, off, n2);
			position += n2;
			off += n2;
			len2 -= n2;
			x += n2;
		}
		return x;
	}

	@Override
	public void reset() throws IOException {
		if (markPosition == -1)
			if (buffer == null)
				throw new IOException(messages[2]);
			else
				throw new IOException(messages[0]);
		position = markPosition;
	}

	@Override
	public long skip(long x) throws IOException {
		if (buffer == null) {
			throw new IOException(messages[1]);
		}
		long len = x;
		while (x > 0L) {
			if (!(position < count || fill())) {
				break;
			}
			int n = (int) Math.min(count - position, x);
			position += n;
			x -= n;
		}
		return len - x;
	}

	private boolean fill() throws IOException {

		if (buffer == null) {
			throw new IOException(messages[1]);
		}

		if (markPosition == -1 || count - markPosition >= markLimit) {
			markPosition = -1;
			count = position = 0;
		} else {
			byte[] nb = buffer;

			if (markPosition < bufferSize) {
				nb = new byte[count - markPosition + bufferSize];
			}

			System.arraycopy(buffer, markPosition, nb, 0, count - markPosition);
			buffer = nb;
			count -= markPosition;
			position -= markPosition;
			markPosition = 0;
		}

		int i = super.read(buffer, count, bufferSize);

		if (i <= 0) {
			return false;
		}

		count += i;

		return true;
	}
}
