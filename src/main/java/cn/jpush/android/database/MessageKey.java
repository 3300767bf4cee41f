/*
 * Builds an equality key for a push message from the message id and channel, which are copied when
 * the key is constructed. Two keys match only when both ids are non-empty and equal, and the
 * channels are either both empty or both non-empty and equal.
 */
package cn.jpush.android.database;

import cn.jpush.android.util.StringUtils;

public final class MessageKey {

	public String messageId;
	public String channel;
	final PushMessage message;

	/**
	 * The id and channel come from the second argument and the first is only kept as a reference;
	 * getKey passes the same message for both.
	 */
	public MessageKey(PushMessage message, PushMessage message2) {
		this.message = message;
		this.messageId = message2.msgId;
		this.channel = message2.channel;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof MessageKey) {
			MessageKey key = (MessageKey) obj;
			// An empty id never matches, not even another empty id, so such keys equal nothing.
			if (StringUtils.isEmpty(messageId)|| StringUtils.isEmpty(key.messageId)|| !StringUtils.isEqual(messageId, key.messageId)) {
				return false;
			}
			// Example: channels null and "" count as both empty and match, while "x" and null do
			// not.
			if ((StringUtils.isEmpty(channel))&& StringUtils.isEmpty(key.channel)) {
				result = true;
			} else if (!StringUtils.isEmpty(channel)&& !StringUtils.isEmpty(key.channel)&& StringUtils.isEqual(channel, key.channel)) {
				result = true;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final String toString() {
		return strings[0] + messageId + strings[1] + channel;
	}
	private static final String[] strings = { decode(""), decode("") };

	// Each character is XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		// Interning makes repeated decodes of the same text share one instance.
		return new String(chars).intern();
	}
}
