// Stand-in for the ad SDK's request signer: the SHA-1 of the form's "name=value&..." text is
// written to the encoder.
package codec.core;

import codec.core.io.PayloadEncoder;

import com.sdk.core.util.HashUtil;

import java.util.Map;

public final class RequestSigner {
	private PayloadEncoder encoder;
	private FormFields fields;

	public void add(PayloadEncoder encoder) {
		this.encoder = encoder;
	}

	public void add(FormFields fields) {
		this.fields = fields;
	}

	public void sign() {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			form.append(form.length() > 0 ? "&" : "").append(field.getKey()).append('=')
					.append(field.getValue());
		}
		encoder.write(HashUtil.sha1(form.toString().getBytes()));
	}
}
