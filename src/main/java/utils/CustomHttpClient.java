/*
 * Blocking form POST over HttpURLConnection that returns the whole response body as a UTF-8
 * string. It must not run on the main thread, since it waits on the network.
 */
package utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CustomHttpClient {

	/**
	 * Posts the pairs form-encoded to url and returns the response body.
	 */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		StringBuilder body = new StringBuilder();
		// Each name and value is URL-encoded as UTF-8 and pairs are joined by '&'. For example,
		// ("RegisterId","a b&c") becomes "RegisterId=a+b%26c". An empty list sends an empty body.
		for (NameValuePair pair : postParameters) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			// Output must be enabled before getOutputStream, or the request body cannot be
			// written.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP error status getInputStream throws, so the exception reaches the caller
			// instead of an error page.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until read returns -1, then decodes all bytes at once, so a
			// multi-byte character split across chunks is still decoded correctly.
			for (int n; (n = in.read(buffer)) != -1; ) {
				response.write(buffer, 0, n);
			}
			in.close();
			return response.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			connection.disconnect();
		}
	}
}
