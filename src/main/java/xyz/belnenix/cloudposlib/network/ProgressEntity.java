/*
 * Wraps another HttpEntity and sends the written bytes through a counting stream. After each
 * write, the stream reports the running total to the listener. Content type and length come from
 * the wrapped entity, and each writeTo call starts again from zero with a new stream.
 */
package xyz.belnenix.cloudposlib.network;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import xyz.belnenix.cloudposlib.interfaces.ProgressListener;

/**
 * A multipart upload body that tells its listener how many bytes have been written so far.
 */
public class ProgressEntity extends HttpEntityWrapper {
	private final ProgressListener listener;

	public ProgressEntity(HttpEntity entity, ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream));
	}

	private class CountingOutputStream extends FilterOutputStream {
		private long transferred = 0;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Overriding the bulk write adds len in one step, so a 4096-byte chunk gives one
			// report instead of 4096.
			out.write(b, off, len);
			transferred += len;
			report();
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			report();
		}

		private void report() {
			// A null listener is allowed, and counting then goes on without reports.
			if (listener != null) {
				listener.progress(transferred);
			}
		}
	}
}
