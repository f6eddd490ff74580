package xyz.belnenix.cloudposlib.interfaces;

/**
 * Told how many bytes of an upload body have been written so far. Called on the sending thread.
 */
public interface ProgressListener {
	void progress(long bytes);
}
