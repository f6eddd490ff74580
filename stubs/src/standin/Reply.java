// Stand-in for the app's backend (not Android code): the reply of a plain path (outside web calls).
package standin;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

public class Reply {
	public int status = 200;
	public String contentType;
	public byte[] body;

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static Reply text(int status, String contentType, String text) {
		return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply json(JsonElement json) {
		return text(200, "application/json; charset=utf-8", json.toString());
	}
}
