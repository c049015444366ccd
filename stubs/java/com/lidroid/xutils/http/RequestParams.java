/*
 * Stand-in for xUtils 2 (not served by Maven Central): the form fields of a request; toString()
 * is the url-encoded form body.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> body = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        body.add(new String[] {name, value});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : body) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
