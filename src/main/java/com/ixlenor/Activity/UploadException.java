/*
 * Carries a failure message that UploadRunnable passes on as the upload error.
 */
package com.ixlenor.Activity;

final class UploadException extends Exception {
    
    public UploadException(String message) {
        super(message);
    }
}
