/*
 * Performs one blocking HTTP request with HttpURLConnection and returns the body as text, or the
 * string "error" when the status is not 200 or the request fails. A non-empty params map makes it
 * a form-encoded POST, otherwise it is a GET, and extra headers arrive as a JSON object string.
 * convertStreamToString reads the body line by line.
 */
package com.cysabex.helixstack.api.USAGE;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class conectedIDS {
    public conectedIDS(){}

    String result;
    private String DEFAULT="error";
    public String getRequest(String path, HashMap<String, String> params, String headers,String userAgent){
        URL url;
        // Reset on each call so that a failure before any response returns "error" rather than an
        // earlier body; result is a field, so all calls on one instance share it.
        result=DEFAULT;
        HttpURLConnection connection=null;
        try {
            url = new URL(path);
            connection=(HttpURLConnection)url.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A null or empty agent leaves the platform default in place.
            if(userAgent!=null && !userAgent.equals("")){
                connection.setRequestProperty("User-Agent",userAgent);
            }

            //params varsa post; yoksa get
            if(headers!=null && !headers.equals("")){
                try {
                    JSONObject jsonObject=new JSONObject(headers);
                    final   JSONArray names = jsonObject.names();
                    for (int i=0;i<jsonObject.length();i++){
                        // Range and User-Agent keys in the JSON are skipped, so the userAgent
                        // argument is the only way to set the agent; keys are lower-cased with the
                        // English locale before comparing, so "RANGE" is skipped too.
                        if(!names.getString(i).toLowerCase(Locale.ENGLISH).equals("range") && !names.getString(i).toLowerCase(Locale.ENGLISH).equals("user-agent")){
                            connection.setRequestProperty(names.getString(i),jsonObject.get(names.getString(i)).toString());
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else {
                // Cache-Control: no-cache is sent only when no header JSON is given.
                connection.setRequestProperty("Cache-Control","no-cache");
            }
            if(params!=null && !params.isEmpty()){
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                OutputStream os=connection.getOutputStream();
                BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
                writer.write(getPostDataString(params));
                writer.flush();
                writer.close();
                os.close();
            }else {
                connection.setRequestMethod("GET");
            }
            // Only 200 counts as success; e.g. 204 or 404 both yield "error".
            if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                InputStream inputStream = connection.getInputStream();
                result=convertStreamToString(inputStream);
                inputStream.close();
            }else {
                result=DEFAULT;
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if(connection!=null) connection.disconnect();
        }
        return result;
    }

    /**
     * Joins the entries as key=value pairs separated by &, each URL-encoded as UTF-8, in HashMap
     * iteration order rather than insertion order; e.g. a="1 b" and c="&" give a=1+b&c=%26.
     */
    private String getPostDataString(HashMap<String,String> params) throws UnsupportedEncodingException {
        StringBuilder result=new StringBuilder();
        boolean first=true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    public String convertStreamToString(InputStream is) {
        StringBuilder sb;
        BufferedReader reader = null;
        try {
            // Lines are rejoined with \n, so \r\n endings are lost, and the final trim drops
            // leading and trailing whitespace.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 512);
            String line;
            sb = new StringBuilder();
            try {
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                }catch (Exception | OutOfMemoryError e){
                    e.printStackTrace();
                }finally {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }
}
