/*
 * Robolectric shadow for android.graphics.Movie. decodeStream walks the GIF byte layout once and
 * records width, height and the summed frame delays on the shadow of a newly built Movie. The
 * width, height and duration implementations then return those stored values.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter;

import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test stand-in for the device's GIF decoder behind android.graphics.Movie, which Robolectric
 * does not provide: it reads the GIF's size and its frame delays (the movie's duration).
 */
@Implements(Movie.class)
public class GifMovieShadow {
    /**
     * Filled once by decodeStream; duration is in milliseconds.
     */
    private int width;
    private int height;
    private int duration;

    @Implementation
    protected static Movie decodeStream(InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        // 13 bytes are the GIF header plus the logical screen descriptor; anything shorter, not
        // starting with "GIF", or holding an unknown block further on decodes to null.
        byte[] gif = stream.readAllBytes();
        if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') {
            return null;
        }
        // Movie is built through its long constructor so that Shadow.extract returns the shadow
        // bound to that instance.
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        GifMovieShadow shadow = Shadow.extract(movie);
        shadow.width = u16(gif, 6);
        shadow.height = u16(gif, 8);
        // The global colour table, when present, follows the first 13 bytes and is skipped.
        int at = 13 + colorTable(gif[10]);
        // Blocks are read until the trailer byte 0x3B; an extension starts with 0x21 and an image
        // descriptor with 0x2C.
        while (at < gif.length && gif[at] != 0x3B) {
            if (gif[at] == 0x21) {
                if ((gif[at + 1] & 0xFF) == 0xF9) {
                    // The graphic control extension keeps its delay in hundredths of a second at
                    // offset 4, so two frames with a delay of 5 give 100 ms.
                    shadow.duration += 10 * u16(gif, at + 4);
                }
                at = skipBlocks(gif, at + 2);
            } else if (gif[at] == 0x2C) {
                // An image descriptor is 10 bytes with its packed byte at offset 9, followed by an
                // optional local colour table and one LZW minimum code size byte before the data
                // sub-blocks.
                at = skipBlocks(gif, at + 10 + colorTable(gif[at + 9]) + 1);
            } else {
                return null;
            }
        }
        return movie;
    }

    private static int u16(byte[] b, int at) {
        // Little-endian 16 bits, as GIF stores them.
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static int colorTable(byte packed) {
        // If the top bit is set, the table has 2^(n+1) entries of 3 bytes each, n being the low
        // three bits; packed 0x87 gives 3 << 8 = 768 bytes.
        return (packed & 0x80) == 0 ? 0 : 3 << ((packed & 7) + 1);
    }

    private static int skipBlocks(byte[] b, int at) {
        while (b[at] != 0) {
            // Each sub-block is a length byte followed by that many bytes, and a zero length ends
            // the chain; the returned index is just past it, so 3, a, b, c, 0 read from index 0
            // returns 5.
            at += (b[at] & 0xFF) + 1;
        }
        return at + 1;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected boolean setTime(int time) {
        return true;
    }
}
