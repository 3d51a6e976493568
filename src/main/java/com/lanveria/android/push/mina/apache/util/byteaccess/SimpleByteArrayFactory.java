package com.lanveria.android.push.mina.apache.util.byteaccess;

import com.lanveria.android.push.mina.apache.core.buffer.IoBuffer;

/**
 * The simplest implementation of {@link ByteArrayFactory}, which calls
 * <code>IoBuffer.allocate(size)</code> in {@link #create(int)} and
 * implements {@link ByteArray#free()} intentionally to do nothing.
 *
 */
public class SimpleByteArrayFactory implements ByteArrayFactory {

    @Override
    public ByteArray create(int size) {
        // Negative sizes are rejected before allocating; a size of zero is allowed and gives an
        // empty array.
        if (size < 0) {
            throw new IllegalArgumentException(
                    "Buffer size must not be negative:" + size);
        }

        IoBuffer buff = IoBuffer.allocate(size);

        // free() does nothing, so the buffer is only reclaimed by the garbage collector.
        return new BufferByteArray(buff) {
            @Override
            public void free() {
                // nothing to do
            }
        };
    }

}
