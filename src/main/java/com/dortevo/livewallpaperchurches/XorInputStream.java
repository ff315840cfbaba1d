/*
 * Wraps another InputStream and XORs each byte it returns with the next entry of XOR_KEY. It
 * cycles through the key, so byte n of the stream uses entry n modulo the key length. keyPosition
 * is the only state. Every read form advances it once per byte returned, skip moves it by the
 * requested count, and reset sets it back to zero. Every other call goes straight to the source.
 */
package com.dortevo.livewallpaperchurches;

import java.io.IOException;
import java.io.InputStream;

public final class XorInputStream extends InputStream {
	
	// XOR key (placeholder values)
	private static int[] XOR_KEY = new int[] { 0, 0, 0, 0, 0, 0, 0, 0,
												0, 0, 0, 0 };
	private InputStream source = null;
	/**
	 * Index of the key entry for the next byte. It stays in 0..length-1 because it wraps to 0
	 * after the last entry.
	 */
	private int keyPosition = 0;
	
	public XorInputStream (InputStream source) {
		this.source = source;
	}

	@Override
	public final int available() throws IOException {
		return this.source.available();
	}

	@Override
	public final void close() throws IOException {
		// Setting source to null makes a second close skip the source.
		if (this.source != null) {
			this.source.close();
			this.source = null;
		}
		super.close();
	}

	@Override
	public final void mark(int readlimit) {
		this.source.mark(readlimit);
	}

	@Override
	public final boolean markSupported() {
		return this.source.markSupported();
	}

	@Override
	public final int read() throws IOException {
		int value = this.source.read();
		// End of stream returns -1 before keyPosition moves, so the key does not advance without
		// data.
		if (value == -1) {
			return -1;
		}
		int res = value ^ XOR_KEY[this.keyPosition++];
		if (this.keyPosition == XOR_KEY.length) {
			this.keyPosition = 0;
		}
		return res;
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		// At end of stream readed is -1, so the loop runs zero times and -1 is passed on.
		int readed = this.source.read(buffer);
		for (int i = 0; i < readed; i++) {
			buffer[i] = (byte)(buffer[i] ^ XOR_KEY[this.keyPosition++]);
			if (this.keyPosition == XOR_KEY.length) {
				this.keyPosition = 0;
			}
		}
		return readed;
	}

	@Override
	public final int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		int readed = this.source.read(buffer, byteOffset, byteCount);
		for (int i = 0; i < readed; i++) {
			// Only the slots from byteOffset that the source actually filled are transformed.
			buffer[byteOffset + i] = (byte)(buffer[byteOffset + i] ^ XOR_KEY[this.keyPosition++]);
			if (this.keyPosition == XOR_KEY.length) {
				this.keyPosition = 0;
			}
		}
		return readed;
	}

	@Override
	public final synchronized void reset() throws IOException {
		this.keyPosition = 0;
		this.source.reset();
	}

	@Override
	public final long skip(long byteCount) throws IOException {
		// The key position moves by the requested count before delegating. With the 12-entry key,
		// position 5 and a skip of 20 gives (5 + 20) % 12 = 1.
		this.keyPosition = (int)((this.keyPosition + byteCount) % XOR_KEY.length);
		return this.source.skip(byteCount);
	}
		
}
