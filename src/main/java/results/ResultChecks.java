/*
 * Static null check with a fixed message; the private constructor prevents instances.
 */
package results;

import java.util.Objects;

public final class ResultChecks {
	private ResultChecks() {
	}

	/** Rejects a null value; any other value passes. */
	public static void check(Object value) {
		Objects.requireNonNull(value, "value is null");
	}
}
