package resource;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.jogamp.java3d.Texture;

import texture.TextureSource;

/** Loads the texture in an image file in the background for the shapes that ask for it. */
public class TextureProvider {

    private final Path file;

    public TextureProvider(Path file) {
        this.file = file;
    }

    /** Starts loading the texture for {@code requester}; the handle completes with it (null where unreadable). */
    public Handle<Texture> request(Config<Texture> requester) {
        return new Handle<>(CompletableFuture.supplyAsync(() -> TextureSource.load(null, file).getTexture()));
    }
}
