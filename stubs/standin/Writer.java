package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The stand-in game server's reply writer: a DataOutputStream over a byte buffer, with the client's u16-length byte array. */
class Writer extends DataOutputStream {
	Writer() {
		super(new ByteArrayOutputStream());
	}

	void writeByteArray(byte[] b) throws IOException {
		writeShort(b.length);
		write(b);
	}

	byte[] bytes() {
		return ((ByteArrayOutputStream) out).toByteArray();
	}
}
