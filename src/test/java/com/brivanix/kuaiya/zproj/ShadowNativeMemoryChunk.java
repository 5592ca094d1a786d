/*
 * Robolectric routes NativeMemoryChunk's native methods here, so each chunk is a plain byte array
 * held in one static sorted map under its start address. Copies and reads find the array by
 * looking up the greatest start at or below the address they are given, then use the distance from
 * that start as the array index. The map and the address counter are shared by every chunk and
 * thread, so the concurrent collections keep allocation, free and access consistent.
 */
package com.brivanix.kuaiya.zproj;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fresco keeps encoded images in native memory (libimagepipeline), which Robolectric cannot load:
 * this stands in for that memory with Java arrays. A chunk's address is the start of its own
 * range, so the addresses Fresco adds offsets to find the same array.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final ConcurrentSkipListMap<Long, byte[]> chunks = new ConcurrentSkipListMap<>();
    private static final AtomicLong nextAddress = new AtomicLong(1);

    @Implementation
    protected static long nativeAllocate(int size) {
        // For example, with the counter at 1, nativeAllocate(10) returns 1 and moves the counter
        // to 12. The extra byte means an end address such as 1 + 10 = 11 still resolves to this
        // chunk and never to the next chunk's start.
        long address = nextAddress.getAndAdd(size + 1L);
        chunks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        // Only the entry is dropped. Its addresses are never handed out again, because the counter
        // only grows.
        chunks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunkAt(from);
        // For example, with a chunk starting at 12 and from = 14, the copy reads that array from
        // index 2.
        System.arraycopy(chunk.getValue(), (int) (from - chunk.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunkAt(to);
        System.arraycopy(from, offset, chunk.getValue(), (int) (to - chunk.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> source = chunkAt(from);
        Map.Entry<Long, byte[]> target = chunkAt(to);
        // The two addresses are resolved separately, so source and target may be the same chunk or
        // two different chunks.
        System.arraycopy(source.getValue(), (int) (from - source.getKey()),
                target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = chunkAt(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }

    private static Map.Entry<Long, byte[]> chunkAt(long address) {
        // floorEntry returns the entry with the highest start that is not above the address.
        return chunks.floorEntry(address);
    }
}
