package com.ixvarex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls to the ad service: each returns the response body, or null when the call fails.
 */
final class HttpClient
{
	/**
	 * GET of url followed by params.
	 */
	static String request(String url, String params)
	{
		// No separator is added: url must already end in ? and params must already be encoded.
		return call(url + params, null);
	}

	/**
	 * POST of params to url as a form body.
	 */
	static String post(String url, String params)
	{
		return call(url, params);
	}

	/**
	 * Copies in to out, and closes both.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[4096];
		int c;
		while ((c = in.read(buffer)) != -1) {
			out.write(buffer, 0, c);
		}
		in.close();
		out.close();
	}

	private static String call(String url, String body)
	{
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only connecting is limited, to 6 seconds; reading has no timeout set.
			conn.setConnectTimeout(6 * 1000);
			if (body != null) {
				// setDoOutput makes HttpURLConnection send a POST.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			copy(conn.getInputStream(), result);
			conn.disconnect();
			return result.toString("UTF-8");
		} catch (IOException e) {
			// Any IO failure, an HTTP error status included, yields null.
			Logger.error("HttpClient", url + ": " + e);
			return null;
		}
	}
}
