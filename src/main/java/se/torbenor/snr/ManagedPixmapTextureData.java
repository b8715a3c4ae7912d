/*
 * Hands a pixmap to libGDX as reloadable texture data without giving up ownership of it.
 */
package se.torbenor.snr;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

/**
 * Texture data that keeps its pixmap and reports itself as managed, so the texture is rebuilt from
 * the pixmap when the GL context is lost. The pixmap is never disposed here.
 */
public class ManagedPixmapTextureData extends PixmapTextureData {

	public ManagedPixmapTextureData(Pixmap pixmap, Pixmap.Format format,
			boolean useMipMaps) {
		// The two flags are disposePixmap false, then managed true; swapping them would free the
		// pixmap after upload.
		super(pixmap, format, useMipMaps, false, true);
	}
}
