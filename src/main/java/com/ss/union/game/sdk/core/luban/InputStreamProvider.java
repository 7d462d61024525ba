package com.ss.union.game.sdk.core.luban;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source image; each open() returns a fresh stream.
 */
interface InputStreamProvider {
    /**
     * Called once per read, because ExifOrientation closes every stream it is given.
     */
    InputStream open() throws IOException;
}
