// Stand-in for the ad SDK's payload writer: holds the bytes a signer wrote into it.
package codec.core.io;

public final class PayloadEncoder {
	byte[] payload;

	/** Called by the signer. */
	public void write(byte[] bytes) {
		payload = bytes;
	}

	public byte[] encode() {
		return payload;
	}
}
