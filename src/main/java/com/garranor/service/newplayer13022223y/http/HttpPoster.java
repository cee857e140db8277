/*
 * Sends a list of name/value pairs as one URL-encoded form body in a single HTTP POST, and reports
 * any I/O failure or any status other than 200 as an HttpException.
 */
package com.garranor.service.newplayer13022223y.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 以表单方式POST参数
 * 
 */
public class HttpPoster {

	public void post(String url, List<BasicNameValuePair> params) throws HttpException {
		StringBuilder form = new StringBuilder();
		int code;
		try {
			for (BasicNameValuePair param : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Each name and value is encoded as UTF-8 and pairs are joined with '&', so
				// ("a","x y") and ("b","1") give "a=x+y&b=1". An empty list sends an empty body.
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				try {
					out.write(form.toString().getBytes("UTF-8"));
				} finally {
					out.close();
				}
				// Reading the status code completes the exchange. The disconnect in finally
				// releases the connection even when writing the body throws.
				code = conn.getResponseCode();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new HttpException(e);
		}
		// The status is checked after the try block, so a bad status becomes its own exception
		// instead of being wrapped as an I/O cause. Only 200 counts as success, so 201 or 204 also
		// throw.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new HttpException("HTTP " + code);
		}
	}
}
