/*
 * Quarter-turn rotations mapped to degrees. swapsDimensions is true for 90 and 270, where width
 * and height trade places, and isInverted is true for 180 and 270.
 */
package com.sdk.core.util;

public enum Rotation {
    ANGLE_0, ANGLE_90, ANGLE_180, ANGLE_270;

    public final int getDegrees() {
        switch (this) {
	    	case ANGLE_90:
	    		return 90;
	    		
	    	case ANGLE_180:
	    		return 180;
	    		
	    	case ANGLE_270:
	    		return 270;
	    		
	    	default:
	    		return 0;
        }
    }

    public final boolean swapsDimensions() {
        switch (this) {
    	    case ANGLE_90:
    	    case ANGLE_270:
    	    	return true;
    	    
    	    default:
    	    	return false;
        }
    }

    public final boolean isInverted() {
        switch (this) {
	        case ANGLE_180:
	        case ANGLE_270:
	        	return true;
	        
	        default:
	        	return false;
        }
    }
}
