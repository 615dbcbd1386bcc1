/*
 * Finds an image's orientation or type by handing the same input to a list of parsers in order and
 * returning the first known answer, so an earlier parser's answer takes precedence. The two stream
 * methods wrap a stream that cannot mark in a RecyclableBufferedInputStream backed by the array
 * pool. They mark it once and reset it after every attempt, so each parser reads from the same
 * start. The ByteBuffer method rewinds the buffer instead. An IOException from a parser reaches
 * the caller, but the finally block resets or rewinds first.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParsers {
    /**
     * Asks each parser in turn and returns the first result other than UNKNOWN_ORIENTATION, which
     * a null stream or no match gives.
     */
    public static int getOrientation(ArrayPool arrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
        int result;
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        // mark and reset are what allow several parsers to re-read the header, so a stream that
        // already supports marking is used as it is.
        InputStream bufferedIs = is.markSupported() ? is : new RecyclableBufferedInputStream(is, arrayPool);
        // The read limit is 5 MiB (5 × 1024 × 1024). If a parser reads beyond it before the reset,
        // the reset may throw, depending on the stream.
        bufferedIs.mark(5242880);
        int size = parsers.size();
        int i = 0;
        while (true) {
            if (i < size) {
                try {
                    // For parsers [A, B], if A returns UNKNOWN_ORIENTATION and B returns 6, A's
                    // reads are undone by the reset, B reads from the mark, and 6 is returned.
                    result = parsers.get(i).getOrientation(bufferedIs, arrayPool);
                    if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                        break;
                    }
                    i++;
                } finally {
                    // This also runs on the break, so the stream is left at the mark even after a
                    // match.
                    bufferedIs.reset();
                }
            } else {
                // An empty parser list reaches this branch at once.
                result = ImageHeaderParser.UNKNOWN_ORIENTATION;
                break;
            }
        }
        return result;
    }

    /**
     * Same scan as getOrientation, stopping at the first type that is not UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getType(ArrayPool arrayPool, InputStream is, List<ImageHeaderParser> parsers) throws IOException {
        ImageHeaderParser.ImageType type;
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream bufferedIs = is.markSupported() ? is : new RecyclableBufferedInputStream(is, arrayPool);
        bufferedIs.mark(5242880);
        int size = parsers.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                type = ImageHeaderParser.ImageType.UNKNOWN;
                break;
            }
            try {
                // Unlike getOrientation, this call does not pass the array pool to the parser.
                type = parsers.get(i).getType(bufferedIs);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    break;
                }
                i++;
            } finally {
                bufferedIs.reset();
            }
        }
        return type;
    }

    /**
     * This is the buffer form of getType: a null buffer gives UNKNOWN, and the buffer is rewound
     * after each attempt, whether it matched or threw.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        ImageHeaderParser.ImageType type;
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parsers.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                type = ImageHeaderParser.ImageType.UNKNOWN;
                break;
            }
            try {
                type = parsers.get(i).getType(buffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    break;
                }
                i++;
            } finally {
                ByteBufferUtil.rewind(buffer);
            }
        }
        return type;
    }
}
