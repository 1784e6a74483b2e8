/*
 * Builds a MediaCodec.CryptoInfo.Pattern by passing the counts of blocks to encrypt and to skip to
 * its constructor.
 */
package unnamed;

import android.media.MediaCodec;

public abstract class CryptoPatternFactory {
    public static MediaCodec.CryptoInfo.Pattern createPattern(int blocks_to_encrypt, int blocks_to_skip) {
        return new MediaCodec.CryptoInfo.Pattern(blocks_to_encrypt, blocks_to_skip);
    }
}
