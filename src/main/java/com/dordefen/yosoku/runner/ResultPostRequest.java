/*
 * Holds one runner-result JSON object, built by YosokuRunner.sendResults, for a POST to the given
 * url; getData hands the stored object itself to the base request.
 */
package com.dordefen.yosoku.runner;

import android.util.Log;

import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.hidoki.HidokiPostJsonRequest;
import com.dordefen.yosoku.runner.ext.IServerResultCallback;

import org.json.JSONObject;

/**
 * Posts the runner result JSON to url. Errors, failed responses and successful responses are
 * logged and passed unchanged to the callback.
 */
final class ResultPostRequest extends HidokiPostJsonRequest {
  final JSONObject body;
  final IServerResultCallback callback;

  ResultPostRequest(String url, JSONObject json, IServerResultCallback resultCallback) {
    super(url);
    body = json;
    callback = resultCallback;
  }

  public JSONObject getJsonBody() {
    return body;
  }

  @Override
  public JSONObject getData() {
    return getJsonBody();
  }

  @Override
  public void onError(Exception e) {
    Log.e("YosokuRunner", "onError");
    callback.onError(e);
  }

  @Override
  public void onResponseError(HidokiBaseResponse hidokiBaseResponse) {
    // Logs the network time and status code of the failed response before handing it on.
    Log.e("YosokuRunner", "onResponseError - " + hidokiBaseResponse.networkTimeMs + " " + hidokiBaseResponse.statusCode);
    callback.onResponseError(hidokiBaseResponse);
  }

  @Override
  public void onResponseOK(HidokiBaseResponse hidokiBaseResponse) {
    // The success log also includes the response data.
    Log.d("YosokuRunner", "onResponseOK - " + hidokiBaseResponse.networkTimeMs + " " + hidokiBaseResponse.statusCode + " data: " + hidokiBaseResponse.data);
    callback.onResponseOK(hidokiBaseResponse);
  }
}
