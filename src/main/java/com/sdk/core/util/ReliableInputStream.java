package com.sdk.core.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ReliableInputStream extends FilterInputStream {
    public ReliableInputStream(InputStream in) {
        super(in);
    }

    // Reads a single byte whenever the wrapped stream skips nothing, stopping at end of stream.
    @Override
    public final long skip(long bytes) throws IOException {
        // Loops until the requested count is skipped, since one skip call may skip fewer bytes.
        long skipped = 0;

        while (skipped < bytes) {
            long skip = in.skip(bytes - skipped);
           
            if (skip != 0) {
            	skipped += skip;
            }
            else {
	        	// A read of -1 marks end of stream, so the returned count may be less than
	        	// requested.
	        	if (read() < 0) {
	                break;
	            }
	        	
	        	skipped += 1;
            }
        }

        return skipped;
    }
}
