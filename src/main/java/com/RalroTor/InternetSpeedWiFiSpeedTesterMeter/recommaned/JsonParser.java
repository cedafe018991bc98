/*
 * Sends a blocking HTTP request with the Apache client and parses the reply body into a
 * JSONObject. requestJson sends the parameters as a form POST body or a GET query string, reads
 * the whole response stream into text, then parses it. Its results pass through three static
 * fields that each call resets and refills, so all callers share them. Failures are logged, not
 * thrown, and the caller gets null.
 */
package com.RalroTor.InternetSpeedWiFiSpeedTesterMeter.recommaned;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser
{

	/**
	 * Shared by every caller, these hold only the most recent call's stream, raw text and parsed
	 * object.
	 */
	static InputStream	responseStream	= null;
	static JSONObject	responseJson	= null;
	static String		responseText	= "";

	// Sends a POST or GET request and parses the response as JSON

	@SuppressWarnings({ "deprecation", "resource" })
	public final static JSONObject requestJson(final String url, final String method, final List<NameValuePair> params) {

		// A failed request then gives null rather than an earlier call's reply.
		responseStream = null;
		responseText = "";
		responseJson = null;
		try
		{
			if (method == "POST")
			{
				final DefaultHttpClient httpClient = new DefaultHttpClient();
				final HttpPost httpClientPost = new HttpPost(url);
				// The parameters travel as a form-encoded request body, not in the URL.
				httpClientPost.setEntity((new UrlEncodedFormEntity(params)));

				final HttpResponse httpResponse = httpClient.execute(httpClientPost);
				final HttpEntity httpEntity = httpResponse.getEntity();

				responseStream = httpEntity.getContent(); // We read the response

			}
			else if (method == "GET")
			{
				final DefaultHttpClient httpClient = new DefaultHttpClient();
				// Parameters a=1 and b=2 become "a=1&b=2", so the request goes to url?a=1&b=2. An
				// empty list still leaves a trailing "?".
				final String paramsString = URLEncodedUtils.format(params, "utf-8");

				final String urlGet = url + "?" + paramsString;

				final HttpGet httpclientGet = new HttpGet(urlGet);
				final HttpResponse httpResponse = httpClient.execute(httpclientGet);
				final HttpEntity httpEntity = httpResponse.getEntity();
				responseStream = httpEntity.getContent();
			}

		}
		catch (final UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (final ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			// If responseStream is still null, because the request failed or method matched
			// neither branch, building the reader throws. The catch below logs it, responseText
			// stays empty, and parsing then fails too. Bytes are decoded as ISO-8859-1, one
			// character per byte.
			final BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
			final StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) // Read line by line
			{
				// Each line, the last one included, gets its newline back. The JSON parser skips
				// this whitespace.
				sb.append(line + "\n");
			}

			responseStream.close();

			responseText = sb.toString();

		}
		catch (final Exception e)
		{
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		// Parse the string to a object
		try
		{
			// Empty text or a top-level array throws here and leaves responseJson null.
			responseJson = new JSONObject(responseText);

		}
		catch (final JSONException e)
		{
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

		return responseJson;
	}

}
