// Stand-in for the ad SDK's request form: named fields in the order they are put.
package codec.core;

import java.util.LinkedHashMap;

public final class FormFields extends LinkedHashMap<String, String> {
}
