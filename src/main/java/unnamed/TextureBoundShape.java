/*
 * Shows a Shape3D's geometry while its texture is fetched asynchronously. The constructor takes
 * the appearance created for the canvas, makes it fully transparent, binds a blank texture to unit
 * 0 and asks the TextureProvider for the real texture. When that request completes, applyTexture
 * sets the sampling modes where allowed, removes the transparency and binds the received texture
 * in place of the blank one.
 */
package unnamed;

import annotations.NonNull;

import resource.Config;
import resource.Handle;
import resource.TextureProvider;

import java.util.Objects;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;

class TextureBoundShape extends Shape3D implements Config<Texture> {

    private final Appearance appearance;

    private final TextureProvider textureSource;

    public TextureBoundShape(@NonNull final GeometryArray geom, @NonNull final TextureProvider source,
            @NonNull final Canvas3D canvas) {
        super(geom, ShaderAttributes.instance.create(canvas));
        // The capabilities set below let applyTexture change the texture and transparency after
        // the shape has gone live.
        appearance = Objects.requireNonNull(getAppearance());
        appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, 1.0f));

        textureSource = Objects.requireNonNull(source);
        ShaderAttributes.instance.bindTexture(appearance, 0, DefaultTextures.BLANK);
        // Passing this gives the provider the shape itself; applyTexture runs only when the
        // request completes, which may be after the shape is live.
        textureSource.request(this).toFuture().thenAccept(this::applyTexture);
    }

    private void applyTexture(@NonNull final Texture texture) {
        try {
            // Boundary and filter modes are set only on a texture that is not yet live, since
            // Java3D rejects these changes on a live texture.
            if (!texture.isLive()) {
                texture.setBoundaryModeS(4);
                texture.setBoundaryModeT(4);
                texture.setMagFilter(10);
                texture.setMinFilter(3);
            }
            // Removing the transparency attributes makes the shape visible once the real texture
            // is bound.
            appearance.setTransparencyAttributes(null);
            ShaderAttributes.instance.bindTexture(appearance, 0, texture);
        } catch (final Exception e) {
            // Any failure is only logged at debug level with logPrefix, and the shape keeps
            // whatever state it had reached.
            Log.logger.debug(logPrefix + Log.describe(e));
        }
    }

    private static final String logPrefix;

    static {
        char[] m = "".toCharArray();
        int idx = 0;
        // strings of at most one character are decoded before the length check
        boolean checkLength = m.length > 1;
        while (!checkLength || idx < m.length) {
            final int key;
            switch (idx % 7) {
            case 0:
                key = 17;
                break;
            case 1:
                key = 49;
                break;
            case 2:
                key = 100;
                break;
            case 3:
                key = 94;
                break;
            case 4:
                key = 52;
                break;
            case 5:
                key = 92;
                break;
            default:
                key = 86;
                break;
            }
            m[idx] = (char) (m[idx] ^ (38 ^ key));
            idx++;
            checkLength = true;
        }

        logPrefix = new String(m).intern();
    }

    @Override
    public boolean isLoaded(final Handle<? extends Texture> handle) {
        // Ignores the handle and reports only whether the appearance is live, not whether a
        // texture has been applied.
        return getAppearance().isLive();
    }
}
