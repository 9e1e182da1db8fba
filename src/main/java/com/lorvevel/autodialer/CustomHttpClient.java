package com.lorvevel.autodialer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

	/**
	 * Sends a GET to url and returns the response body; any failure is thrown to the caller.
	 */
	public static String executeHttpGet(String url) throws Exception {
		// Each call opens its own connection; the finally block below always disconnects it, even
		// when reading throws.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The body is decoded as UTF-8 whatever charset the server declares.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line).append("\n");
			}
			in.close();
			// Trimming drops the newline appended after the last line, plus any surrounding
			// whitespace of the body.
			return sb.toString().trim();
		} finally {
			connection.disconnect();
		}
	}
}
