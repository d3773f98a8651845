/*
 * Reads a login reply whose layout depends on the parent CompositeMessage. Its useCompact value is
 * passed as Codec's wide flag, and its kindCode selects which optional blocks follow the two
 * leading ints. A copy constructor duplicates a reply field by field.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class LoginReply {
	public int code;
	public int subCode;

	public List<NamePair> entries;

	public int limit;

	public int maxOrders;
	public int flagMask;
	public String reason;
	public byte level;
	public String userCode;
	public String brokerCode;

	public boolean enabled;
	public short timeout;

	public LoginReply() {

	}

	/**
	 * Copies references, so the copy shares the entries list with src; a null src leaves all
	 * defaults.
	 */
	public LoginReply(LoginReply src) {
		if (src != null) {
			this.code = src.code;
			this.subCode = src.subCode;
			this.entries = src.entries;
			this.limit = src.limit;
			this.maxOrders = src.maxOrders;
			this.flagMask = src.flagMask;
			this.reason = src.reason;
			this.level = src.level;
			this.userCode = src.userCode;
			this.brokerCode = src.brokerCode;
			this.enabled = src.enabled;
			this.timeout = src.timeout;
		}
	}

	public static LoginReply read(DataInputStream input, CompositeMessage parent) throws Exception {

		final LoginReply m = new LoginReply();

		m.code = Codec.readCompactInt(input, parent.useCompact);
		m.subCode = Codec.readCompactInt(input, parent.useCompact);

		// Kinds 0 to 2 carry name-value entries, kinds 0 and 3 a limit, and kinds 1 and 2 the
		// order fields; kind 2 also adds enabled and timeout. Other kinds read only code and
		// subCode.
		if (parent.kindCode == 0 || parent.kindCode == 1 || parent.kindCode == 2) {
			// read() returns 0 to 255, or -1 at stream end; zero or -1 leaves entries null rather
			// than empty.
			int len = input.read();
			if (len > 0) {
				m.entries = new ArrayList<>();
				for (int i = 0; i < len; i++) {
					NamePair pair = new NamePair();
					// Entry strings use a one-byte length whatever useCompact says.
					pair.name = Codec.readCompactString(input, false);
					pair.value = Codec.readCompactString(input, false);
					m.entries.add(pair);
				}
			}
		}
		if (parent.kindCode == 0 || parent.kindCode == 3) {
			m.limit = Codec.readCompactInt(input, parent.useCompact);
		}

		if (parent.kindCode == 1 || parent.kindCode == 2) {
			m.maxOrders = Codec.readCompactInt(input, parent.useCompact);
			m.flagMask = Codec.readCompactInt(input, parent.useCompact);
			m.reason = Codec.readString(input, 10);
			m.level = input.readByte();
			m.userCode = Codec.readString(input, 5);
			m.brokerCode = Codec.readString(input, 10);
		}
		if (parent.kindCode == 2) {
			m.enabled = input.readBoolean();
			m.timeout = input.readShort();
		}

		return m;
	}
}
