/*
 * Builds a URL-encoded query from the parameter map and sends it in the URL for GET or as a form
 * body for POST. Any other method sends no parameters. The whole reply is read as text before it
 * is parsed.
 */
package com.Application.allchannel.FastWay.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the web API and parses the reply body as a JSON object. A failed request,
 * or a body that is no JSON object, gives an empty object, never null: the callers' getString then
 * throws the JSONException that they catch.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        try {
            StringBuilder query = new StringBuilder();
            // HashMap has no fixed order, so the pairs can come out in either order. Example:
            // username=demo and password=secret give "username=demo&password=secret" or the
            // reverse. Spaces become + and other reserved characters become %XX.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            if (method.equals("GET") && query.length() > 0) {
                // Uses & if the URL already has a query, otherwise ?. Example: .../api/login
                // becomes .../api/login?username=demo&password=secret.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Both limits are 15 seconds. A timeout raises an IOException, so it also ends in the
            // empty object.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // getInputStream throws IOException for an error status such as 404, which also ends
            // in the empty object.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with newlines. The trailing newline is whitespace that the
                // JSON parser ignores.
                body.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
