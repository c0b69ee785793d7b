package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Runs a Callable on the JavaFX Application Thread while showing a modal undecorated dialog
 * that blocks the calling Thread until the task returns.
 * 
 * @param <T> result type of the task
 */
public class DialogTask<T> {
	private final Callable<T> taskCall;
	final Debugger helper;

	/**
	 * Creates a new instance from the given task.
	 * @param helper the owning helper
	 * @param taskCall the task to run
	 */
	public DialogTask( final Debugger helper, Callable<T> taskCall ) {
		this.helper = helper;
		this.taskCall = taskCall;
	}

	/**
	 * Starts the task and instantly shows a dialog lock blocking this Thread until the task returns.
	 * @param timeout maximum amount to wait for the task to start before an error is thrown
	 * @param unit unit of timeout
	 * @return the result of the task
	 * @throws Exception any exception thrown from calling the task
	 */
	public T awaitResult( long timeout, TimeUnit unit ) throws Exception {

		final CountDownLatch callLatch = new CountDownLatch( 1 );
		Debugger.getFlags();
		final AtomicBoolean cancelled = new AtomicBoolean( false );
		final var dialog = new JDialog();

		try {
			dialog.setModal( true );
			dialog.setUndecorated( true );
			if (!FeatureFlags2.isEnabled()) {
				dialog.setOpacity( 0f );
			}
		} catch (Exception ex) {
			throw ex;
		}
		dialog.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

		final var dispose = new CountDownLatch( 1 );
		final FutureTask<T> task = new FutureTask<T>( () -> {

			// avoid race condition
			synchronized (callLatch) {
				if (cancelled.get()) {
					// do not call callback
					return null;
				}
				// else: perform call in Platform Thread
				callLatch.countDown();
			}

			try {
				return taskCall.call();
			} finally {
				dispose.await();
				SwingUtilities.invokeLater( () -> dialog.setVisible( false ) );
			}
		} );

		Platform.runLater( task );

		if (!callLatch.await( timeout, unit )) {
			synchronized (callLatch) {
				if (!callLatch.await( 0, TimeUnit.MILLISECONDS ))
					// avoid timeout before startup of platform task in edge case
				{
					// cancel execution:
					cancelled.set( true );
					throw new IllegalStateException( messages[0] );
				}
			}
		}
		try {
			SwingUtilities.invokeLater( dispose::countDown );
			dialog.setVisible( true );
			dialog.dispose();

			T ret;
			try {
				ret = task.get();

			} catch (ExecutionException ee) {
				Throwable cause = ee.getCause();
				if (cause instanceof Exception)
					throw (Exception) cause;
				if (cause instanceof Error)
					throw (Error) cause;

				throw new AssertionError( messages[1], cause );
			}

			if (AppState.getCurrent() == null) {
				Debugger.setFlags( new int[2] );
			}

			return ret;
		} catch (IllegalStateException ise) {
			throw ise;
		}
	}

	private static final String[] messages;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\'';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring( pos, pos + partLength ).toCharArray();
			int index = 0;
			// each character is xor-ed with the seed and a key cycling over seven values
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 31;
					break;
				case 4:
					key = 111;
					break;
				case 5:
					key = 102;
					break;
				default:
					key = 62;
					break;
				}
				chars[index] = (char) (chars[index] ^ (29 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String( chars ).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt( pos );
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
