package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class DelegatingInputStream extends InputStream {

	private volatile InputStream delegate;

	protected DelegatingInputStream(final InputStream delegate) {
		this.delegate = delegate;
	}

	public int read() throws IOException {
		return delegate.read();
	}

	public int read(final byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read(final byte[] b, int off, int len) throws IOException {
		return delegate.read(b, off, len);
	}

	public long skip(long n) throws IOException {
		return delegate.skip(n);
	}

	public int available() throws IOException {
		return delegate.available();
	}

	public void close() throws IOException {
		delegate.close();
	}

	public synchronized void mark(int readlimit) {
		delegate.mark(readlimit);
	}

	public synchronized void reset() throws IOException {
		delegate.reset();
	}

	public boolean markSupported() {
		return delegate.markSupported();
	}
}
