/*
 * Builds a device identifier from the Android ID and a SHA-1 hash of the Wi-Fi MAC address, each
 * left null when Environment2.isRestricted() is true. Both values go into a FormFields set that a
 * RequestSigner processes together with a PayloadEncoder, and the encoder's output is returned as
 * hex.
 */
package com.sdk.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import codec.core.FormFields;
import codec.core.RequestSigner;
import codec.core.io.PayloadEncoder;
import com.ads.session.AppHolder;

public final class DeviceId {
    public static String get() {
        String uuid = null;
        String macid = null;

        if (!Environment2.isRestricted()) {
            uuid = Settings.Secure.getString(
                    AppHolder.getInstance().getContext().getContentResolver(), "android_id");
        }

        if (!Environment2.isRestricted()) {
            // When no MAC address can be read, sha1 and toHex both pass null through, so macid is
            // stored as null.
            macid = HashUtil.toHex(HashUtil.sha1(getMacAddressBytes()));
        }

        FormFields fields = new FormFields();
        fields.put("uuid", uuid);
        fields.put("macid", macid);

        RequestSigner signer = new RequestSigner();
        PayloadEncoder encoder = new PayloadEncoder();
        signer.add(encoder);
        signer.add(fields);
        signer.sign();

        return HashUtil.toHex(encoder.encode());
    }

    private static byte[] getMacAddressBytes() {
        byte[] bytes;

        try {
            String macAddress = ((WifiManager) AppHolder.getInstance().getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            
            // A null or empty address gives null; a non-hex part or more than six parts throws
            // inside the try and also gives null.
            if (macAddress != null && !macAddress.equals("")) {
                String[] parts = macAddress.split(":");
                bytes = new byte[6];
                
                for (int i = 0; i < parts.length; i++) {
                    bytes[i] = Integer.valueOf(Integer.parseInt(parts[i], 16)).byteValue();
                }
            }
            else {
            	bytes = null;
            }
        } catch (Exception ex) {
            bytes = null;
        }

        return bytes;
    }
}
