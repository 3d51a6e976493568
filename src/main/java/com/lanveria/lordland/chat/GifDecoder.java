/*
 * Reads the header and optional global colour table, then walks the blocks until the trailer. A
 * graphic control extension stores delay, disposal and transparency for the next image only. Each
 * image is LZW-decoded and drawn onto one shared canvas, which is copied into a full-size bitmap,
 * and then the frame's disposal is applied to the canvas. The frame list is shared between this
 * thread and readers, so adding to it and reading it are synchronized, and parseOk is called on
 * the decoding thread.
 */
package com.lanveria.lordland.chat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an animated GIF on its own thread into full-size frames (each with its delay in ms).
 * When the stream is done, action.parseOk(ok, -1) is called; then getFrameCount() and next()
 * (which cycles through the frames) can be used.
 */
public class GifDecoder extends Thread {
	private final InputStream in;
	private final GifAction action;
	private final List<GifFrame> frames = new ArrayList<GifFrame>();
	/**
	 * Starts at -1 so the first next() returns frame 0.
	 */
	private int current = -1;

	private int width, height;
	private int[] globalTable;
	private int[] image;
	private int delay, dispose, transIndex = -1;

	public GifDecoder(InputStream in, GifAction action) {
		this.in = in;
		this.action = action;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			decode();
			// A well-formed stream with no image still counts as a failure.
			ok = !frames.isEmpty();
		} catch (IOException e) {
			ok = false;
		}
		action.parseOk(ok, -1);
	}

	public synchronized int getFrameCount() {
		return frames.size();
	}

	public synchronized GifFrame next() {
		if (frames.isEmpty()) return null;
		// With 3 frames, repeated calls return 0, 1, 2, 0, 1, and so on.
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	private int read() throws IOException {
		int b = in.read();
		// A stream that ends mid-file becomes an IOException, which run reports as parseOk(false,
		// -1).
		if (b < 0) throw new IOException("GIF ends early");
		return b;
	}

	private int readShort() throws IOException {
		// Little-endian: the bytes 0x40, 0x01 give 320.
		return read() | (read() << 8);
	}

	private int[] readTable(int size) throws IOException {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	/** The data sub-blocks that follow, joined. */
	private byte[] readBlocks() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each sub-block starts with its length byte n, and a zero length ends the run.
		for (int n = read(); n > 0; n = read()) {
			for (int i = 0; i < n; i++) out.write(read());
		}
		return out.toByteArray();
	}

	private void decode() throws IOException {
		byte[] sig = new byte[6];
		for (int i = 0; i < 6; i++) sig[i] = (byte) read();
		if (!new String(sig, "US-ASCII").startsWith("GIF")) throw new IOException("not a GIF");
		width = readShort();
		height = readShort();
		int packed = read();
		read(); // background colour index
		read(); // aspect ratio
		// The low three bits give the table size 2 << n; for example 7 gives 256 entries.
		if ((packed & 0x80) != 0) globalTable = readTable(2 << (packed & 7));
		image = new int[width * height];
		while (true) {
			int block = read();
			// Per the GIF format, 0x3B is the trailer, 0x21 an extension and 0x2C an image
			// descriptor.
			if (block == 0x3B) return;
			if (block == 0x21) {
				int label = read();
				byte[] data = readBlocks();
				if (label == 0xF9 && data.length >= 4) {
					dispose = (data[0] >> 2) & 7;
					// Delay is stored in hundredths of a second; 5 becomes 50 ms.
					delay = ((data[1] & 0xff) | ((data[2] & 0xff) << 8)) * 10;
					transIndex = (data[0] & 1) != 0 ? data[3] & 0xff : -1;
				}
			} else if (block == 0x2C) {
				readFrame();
			} else {
				throw new IOException("bad GIF block " + block);
			}
		}
	}

	private void readFrame() throws IOException {
		int x = readShort(), y = readShort(), w = readShort(), h = readShort();
		int packed = read();
		// A local table overrides the global one; if neither exists, table is null and the frame
		// draws nothing.
		int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
		boolean interlaced = (packed & 0x40) != 0;
		byte[] pixels = lzw(read(), readBlocks(), w * h);
		// Disposal 3 restores the canvas to its state before this frame, so a copy is taken before
		// drawing.
		int[] before = dispose == 3 ? image.clone() : null;
		int pass = 0, step = interlaced ? 8 : 1, row = 0;
		for (int i = 0; i < h; i++) {
			// Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every
			// 4th from 2, then every 2nd from 1. With h = 5 the order is 0, 4, 2, 1, 3.
			while (row >= h && interlaced) {
				pass++;
				row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
				step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
			}
			int line = y + row;
			row += step;
			if (line >= height) continue;
			for (int j = 0; j < w && x + j < width; j++) {
				int index = pixels[i * w + j] & 0xff;
				// The transparent index leaves the canvas pixel from earlier frames in place.
				if (index != transIndex && table != null && index < table.length) {
					image[line * width + x + j] = table[index];
				}
			}
		}
		synchronized (this) {
			// The bitmap is built from a copy of the canvas, so later drawing does not change
			// stored frames.
			frames.add(new GifFrame(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888), delay));
		}
		// Disposal 2 clears the frame's rectangle to transparent before the next frame.
		if (dispose == 2) {
			for (int i = y; i < Math.min(y + h, height); i++) {
				for (int j = x; j < Math.min(x + w, width); j++) image[i * width + j] = 0;
			}
		} else if (before != null) {
			image = before;
		}
		// Graphic control values apply to one image only.
		delay = 0;
		dispose = 0;
		transIndex = -1;
	}

	/** LZW-decodes the colour indexes of one frame (missing ones stay 0). */
	private static byte[] lzw(int minCodeSize, byte[] data, int count) {
		byte[] pixels = new byte[count];
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		// For a minimum code size of 2, clear is 4, end is 5, the first free code is 6, and codes
		// start at 3 bits.
		int clear = 1 << minCodeSize, end = clear + 1;
		for (int c = 0; c < clear; c++) suffix[c] = (byte) c;
		int avail = clear + 2, codeSize = minCodeSize + 1, mask = (1 << codeSize) - 1;
		int old = -1, first = 0, datum = 0, bits = 0, bi = 0, top = 0, pi = 0;
		while (pi < count) {
			if (top == 0) {
				// Codes are packed least-significant bit first, so new bytes are added above the
				// bits already held.
				while (bits < codeSize && bi < data.length) {
					datum |= (data[bi++] & 0xff) << bits;
					bits += 8;
				}
				// When the data runs out, the remaining pixels stay 0.
				if (bits < codeSize) break;
				int code = datum & mask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code == clear) {
					codeSize = minCodeSize + 1;
					mask = (1 << codeSize) - 1;
					avail = clear + 2;
					old = -1;
					continue;
				}
				if (code == end) break;
				// The first code after a clear is output directly and adds no table entry.
				if (old == -1) {
					first = code;
					stack[top++] = suffix[code];
					old = code;
					continue;
				}
				int in = code;
				// A code not yet in the table is the previous string plus its own first character.
				if (code >= avail) {
					stack[top++] = (byte) first;
					code = old;
				}
				// Walks the prefix chain, pushing suffixes so that popping the stack yields them
				// in order.
				while (code >= clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (avail < 4096) {
					prefix[avail] = (short) old;
					suffix[avail] = (byte) first;
					avail++;
					// The code width grows by one bit when the table fills the current width, up
					// to 12 bits; for example mask 7 with avail 8 becomes 15.
					if ((avail & mask) == 0 && avail < 4096) {
						codeSize++;
						mask += avail;
					}
				}
				old = in;
			}
			// Emits one pixel per loop pass from the stack, decoding a new code only when the
			// stack is empty.
			pixels[pi++] = stack[--top];
		}
		return pixels;
	}
}
