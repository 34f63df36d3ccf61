package com.obdera.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Plain HTTP requests with form parameters. Both calls return the response body, or null when the
 * request fails or the server does not answer 200.
 */
public class HttpUtil {

	private static final int TIMEOUT = 15000;

	/**
	 * Posts params (may be null) as a UTF-8 form.
	 */
	public static String doPost(String url, Map params) {
		try {
			return request(url, null, encode(params).getBytes("UTF-8"));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Gets url with params (may be null) in its query, sending headers (may be null) as request
	 * properties.
	 */
	public static String doGet(String url, Map params, Map headers) {
		try {
			String query = encode(params);
			if (query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			return request(url, headers, null);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A GET, or a POST of a form when body is not null.
	 */
	private static String request(String url, Map headers, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static String read(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bytes.write(buf, 0, len);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	private static String encode(Map params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
