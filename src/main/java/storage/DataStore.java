package storage;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * One image of an item held in memory on demand: loaded when fetched, kept while a holder answers true, freed
 * on release once none does. A load that runs out of memory gives no image.
 */
public class DataStore {
    private final Supplier<BufferedImage> loader;
    private final List<Config<BufferedImage>> providers = new CopyOnWriteArrayList<>();
    private volatile BufferedImage data;

    public DataStore(Supplier<BufferedImage> loader) {
        this.loader = loader;
    }

    /** True while a holder wants the image. */
    public boolean isActive() {
        for (Config<BufferedImage> provider : providers) {
            if (provider.holds(data)) {
                return true;
            }
        }
        return false;
    }

    /** The image, loaded first when it isn't; null when memory ran out. */
    public synchronized BufferedImage fetch() {
        if (data == null) {
            try {
                data = loader.get();
            } catch (OutOfMemoryError e) {
                data = null;
            }
        }
        return data;
    }

    /** Bytes the loaded image takes, 0 when none is loaded. */
    public long getMemoryUsage() {
        BufferedImage image = data;
        return image == null ? 0 : (long) image.getWidth() * image.getHeight() * image.getColorModel().getPixelSize() / 8;
    }

    /** Frees the image unless a holder still wants it. */
    public synchronized void release() {
        if (!isActive()) {
            data = null;
        }
    }

    public void setProvider(Config<BufferedImage> provider) {
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public void removeProvider(Config<BufferedImage> provider) {
        providers.remove(provider);
    }
}
