package ext.lib.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jacksonユーティリティクラス
 */
public final class JacksonUtil {
	// An ObjectMapper is thread-safe once configured, so one is shared.
	private static final ObjectMapper objectMapper = new ObjectMapper();

	private JacksonUtil() {
	}

	public static ObjectMapper getObjectMapper() {
		return objectMapper;
	}
}
