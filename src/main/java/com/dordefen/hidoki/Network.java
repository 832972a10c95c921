package com.dordefen.hidoki;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

// Necessary methods/helpers for executing the URLConnection & HttpClient for network operation.
public class Network {

    private static final String TAG = "Network";

    //SSL factory used for https connections when set
    private static SSLSocketFactory sSslSocketFactory;

    //Execute http connection, the data result is stored as a String
    //together with status code and error response
    public static HidokiBaseResponse executeURLConnection(HidokiBaseRequest request) throws Exception {
        // The start time is taken before the body is built. The HttpClient fallback reuses it, so
        // the delivery time covers both attempts.
        long requestStartTime = System.currentTimeMillis();
        HidokiBaseResponse response = new HidokiBaseResponse();

        //get the byte data from each implemented request
        byte[] requestContent = request.getBody();
        // This starts as null so the finally block can skip disconnect if openConnection throws.
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(request.url).openConnection();
            // The custom factory applies only to https connections, and only after
            // setSSLSocketFactory was given a non-null factory.
            if (urlConnection instanceof HttpsURLConnection && sSslSocketFactory != null) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sSslSocketFactory);
            }

            urlConnection.setReadTimeout(request.getTimeout());
            urlConnection.setConnectTimeout(request.getTimeout());
            urlConnection.setDoInput(true); //In almost all situation this will true
            urlConnection.setUseCaches(false);

            //get the method type of the request for HttpURLConnection
            switch (request.getMethod()) {
                case POST:
                    //POST method properties header/requests
                    urlConnection.setRequestMethod(HidokiBaseRequest.RequestMethod.POST.getName());
                    // This header asks the server not to keep the connection alive after the
                    // response.
                    urlConnection.setRequestProperty("Connection", "close");
                    urlConnection.addRequestProperty("Content-Type", request.getFormat());
                    // In fixed-length mode Content-Length is sent from requestContent.length and
                    // the body is streamed without buffering. Exactly that many bytes must be
                    // written.
                    urlConnection.setDoOutput(true);

                    //content length is taken from the request body
                    urlConnection.setFixedLengthStreamingMode(requestContent.length);
                    break;
                case GET:
                    //GET method properties header/requests
                    urlConnection.setRequestMethod(HidokiBaseRequest.RequestMethod.GET.getName());
                    break;
            }

            if (urlConnection.getDoOutput()) {
                BufferedOutputStream outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
                outputStream.write(requestContent);
                outputStream.flush();
            }

            // This call blocks until the status line arrives. It returns -1 when no valid HTTP
            // status can be read, and a failure here falls into the IOException fallback.
            int statusCode = urlConnection.getResponseCode();
            // The delivery time measures up to the response headers, not the body read.
            response = new HidokiBaseResponse(statusCode, System.currentTimeMillis() - requestStartTime);
            StringBuilder errorResponse = new StringBuilder();

            try {
                // The error stream is non-null only for an error status with a body. Lines are
                // rejoined with "\n", so the original line endings are lost.
                InputStream errorStream = urlConnection.getErrorStream();
                if (errorStream != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    String responseLine = null;
                    while ((responseLine = br.readLine()) != null) {
                        errorResponse.append(responseLine + "\n");
                    }
                    response.responseErr = errorResponse.toString();
                }
            } catch (FileNotFoundException e) {
                //Something can go wrong, dont really need to do anything here
            }

            // Only statuses 200 to 299 read a body. For any other status, data stays null.
            if (isResponseSuccessful(statusCode)) {
                BasicHttpEntity entity = new BasicHttpEntity();
                // EntityUtils takes the charset from Content-Type and falls back to ISO-8859-1
                // when none is named.
                entity.setContent(urlConnection.getInputStream());
                entity.setContentLength(urlConnection.getContentLength());
                entity.setContentEncoding(urlConnection.getContentEncoding());
                entity.setContentType(urlConnection.getContentType());

                response.data = EntityUtils.toString(entity);
            }


        } catch (SSLException e) {
            // SSLException, MalformedURLException and ProtocolException are IOException
            // subclasses, so these catches must stay before the IOException one. SSL and URL
            // errors are not retried.
            throw new Exception(e);
        } catch (MalformedURLException e) {
            throw new Exception(e);
        } catch (ProtocolException e) {
            // The HttpClient retry builds the body again by calling getBody.
            return executeHttpClient(requestStartTime, request);
        } catch (IOException e) {
            return executeHttpClient(requestStartTime, request);
        } finally {
            if (urlConnection != null) {
                // This runs only after the fallback has returned, so the URL connection stays open
                // during the retry.
                urlConnection.disconnect();
            }
        }

        return response;
    }

    //http client is backup when URL connection failed.
    private static HidokiBaseResponse executeHttpClient(long requestStartTime, HidokiBaseRequest request) throws Exception {
        try {
            // Only POST is sent. A POST whose status is not exactly 200 returns its response without
            // data; GET falls through and returns null. handle() sends both to onResponseError.
            switch (request.getMethod()) {
                case POST:
                    HttpParams httpParameters = new BasicHttpParams();
                    // Set the timeout in milliseconds until a connection is established.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, request.getTimeout());
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, request.getTimeout());
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    try {
                        HttpPost httpPost = new HttpPost(request.url);
                        HttpEntity httpInEntity = new ByteArrayEntity(request.getBody());
                        httpPost.setEntity(httpInEntity);
                        httpPost.setHeader("Content-Type", request.getFormat());

                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
                        HidokiBaseResponse response = new HidokiBaseResponse(httpStatusCode, System.currentTimeMillis() - requestStartTime);
                        response.statusCode = httpStatusCode;
                        // This path accepts exactly 200. The URL connection path accepts any 2xx
                        // status.
                        if (httpStatusCode == HttpURLConnection.HTTP_OK) {
                            // UTF-8 applies only when the entity declares no charset.
                            response.data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8"); //data encoded in UTF-8
                            return response;
                        }
                        return response;
                    } finally {
                        httpClient.getConnectionManager().shutdown();
                    }

                case GET:
                    break;
            }
        } catch (SSLException e) {
            throw new Exception(e);
        } catch (ClientProtocolException e) {
            throw new Exception(e);
        } catch (IOException e) {
            throw new Exception(e);
        }
        return null;
    }

    /**
     * The field is static, so the factory applies to every later https request in the process.
     */
    public static void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        sSslSocketFactory = socketFactory;
    }

    private static boolean isResponseSuccessful(int responseCode) {
        // The accepted range is 200 to 299. 300 (HTTP_MULT_CHOICE) is excluded.
        return responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE;
    }
}
