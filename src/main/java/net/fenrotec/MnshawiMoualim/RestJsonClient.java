/*
 * Fetches an address with a blocking GET and parses the whole response body as one JSON array. The
 * connection is closed whether reading or parsing succeeds or throws.
 */
package net.fenrotec.MnshawiMoualim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches a JSON array over HTTP.
 */
public class RestJsonClient {

	/** Sends a GET to the address and reads the body as a JSONArray. */
	public JSONArray connect(String address) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until the stream ends, so the whole body sits in memory before
			// parsing.
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			// Decoding happens only after every byte is read, so a UTF-8 character split across
			// two chunks still decodes whole.
			return new JSONArray(body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
