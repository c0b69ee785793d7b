/*
 * Captures the on-screen area of a view component at a fixed rate and appends each capture as a
 * frame of an animated GIF. start opens the file and the GIF writer and schedules capture on a
 * single-thread timer. stop takes the timer, waits for it, then ends the sequence and closes the
 * file. The caller's thread and the timer thread share writer, output, frames and device, so the
 * methods that change or read them synchronize on the recorder.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Records what a view shows on the screen, five frames a second, into an animated GIF file, telling its listener
 * how many frames it has written.
 */
public class Recorder {

    /** Milliseconds between two frames. */
    static final int FRAME_INTERVAL = 200;

    private DeviceInfo device;
    private final ProgressListener2 listener;
    private File outputFile;
    private ImageOutputStream output;
    private ImageWriter writer;
    private ScheduledExecutorService timer;
    /**
     * Counts the frames written, is reset by start, and marks the first frame while it is still
     * zero.
     */
    private int frames;

    public Recorder(DeviceInfo device, ProgressListener2 listener) {
        this.device = device;
        this.listener = listener;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    /** Records {@code device} from the next frame on. */
    public synchronized void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /** Starts recording into {@code file}; false (logged) where it can't be written or the view isn't shown. */
    public synchronized boolean start(Path file) {
        try {
            // Robot throws AWTException or a runtime exception where the platform allows no screen
            // capture; both are logged and give false.
            Robot robot = new Robot();
            outputFile = file.toFile();
            output = ImageIO.createImageOutputStream(outputFile);
            // next() throws NoSuchElementException, which is caught as a runtime exception, when
            // no GIF writer is installed.
            writer = ImageIO.getImageWritersByFormatName("gif").next();
            writer.setOutput(output);
            // prepareWriteSequence must come before any writeToSequence, and null keeps the
            // writer's default stream metadata.
            writer.prepareWriteSequence(null);
            frames = 0;
            timer = Executors.newSingleThreadScheduledExecutor();
            // With no initial delay and a 200 ms period, the first frame is taken at once and then
            // five follow each second.
            timer.scheduleAtFixedRate(() -> capture(robot), 0, FRAME_INTERVAL, TimeUnit.MILLISECONDS);
            return true;
        } catch (IOException | java.awt.AWTException | RuntimeException e) {
            Log.logger.error("Cannot record to " + file + ": " + e);
            return false;
        }
    }

    private synchronized void capture(Robot robot) {
        // The writer is null after stop. A hidden view is skipped because getLocationOnScreen
        // throws for a component that isn't showing.
        if (writer == null || !device.isShowing()) {
            return;
        }
        try {
            BufferedImage frame = robot.createScreenCapture(new Rectangle(device.getLocationOnScreen(), device.getSize()));
            writer.writeToSequence(new IIOImage(frame, null, frameMetadata(frame)), null);
            frames++;
            listener.onProgress(null, Integer.toString(frames));
        } catch (IOException | RuntimeException e) {
            Log.logger.error("Cannot record a frame: " + e);
        }
    }

    /** The GIF metadata of a frame: shown for the frame interval, the animation looping. */
    private IIOMetadata frameMetadata(BufferedImage frame) throws IOException {
        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
        String format = metadata.getNativeMetadataFormatName();
        IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
        IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
        control.setAttribute("disposalMethod", "none");
        control.setAttribute("userInputFlag", "FALSE");
        control.setAttribute("transparentColorFlag", "FALSE");
        // GIF delays are in hundredths of a second, so 200 / 10 = 20 gives 0.2 s per frame.
        control.setAttribute("delayTime", Integer.toString(FRAME_INTERVAL / 10));
        control.setAttribute("transparentColorIndex", "0");
        root.appendChild(control);
        // frames is incremented only after writing, so it is still 0 here for the first frame.
        // Only that frame carries the NETSCAPE application extension, which makes viewers loop the
        // animation.
        if (frames == 0) {
            IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
            IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
            loop.setAttribute("applicationID", "NETSCAPE");
            loop.setAttribute("authenticationCode", "2.0");
            loop.setUserObject(new byte[] { 1, 0, 0 });
            extensions.appendChild(loop);
            root.appendChild(extensions);
        }
        metadata.setFromTree(format, root);
        return metadata;
    }

    /** Stops recording and closes the file; false where nothing was recorded. */
    public boolean stop() {
        ScheduledExecutorService running;
        // The timer is taken and cleared under the lock, so a second stop returns false. The wait
        // happens outside the lock, so a running capture, which is synchronized, can finish.
        synchronized (this) {
            running = timer;
            timer = null;
        }
        if (running == null) {
            return false;
        }
        running.shutdown();
        try {
            // Waits at most two seconds for a running capture, then goes on either way.
            running.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            try {
                // Ends the GIF sequence, then closes the stream and clears it so the finally block
                // doesn't close it a second time.
                writer.endWriteSequence();
                output.close();
                output = null;
                listener.onProgress(1f, Integer.toString(frames));
                // False when no frame was captured, for example when the view was never shown.
                return frames > 0;
            } catch (IOException | IllegalStateException e) {
                Log.logger.error("Cannot finish " + outputFile + ": " + e);
                return false;
            } finally {
                // Clearing the writer makes any later capture return early. The stream is closed
                // here only when the try block failed before closing it.
                writer.dispose();
                writer = null;
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.logger.error("Cannot close " + outputFile + ": " + e);
                    }
                    output = null;
                }
            }
        }
    }
}
