/*
 * Sends form-encoded POST and plain GET requests through Apache HttpClient and records the body
 * and an outcome code in a PHPResult. The short post overload packs its arguments into one "api"
 * field: a JSON object holding PhpInfo's fields, the param map, the method and an MD5 signature
 * computed over the Joins flattening. The client is built lazily with the device's APN proxy and
 * shut down after every request, so each call builds a new one. abort() cancels the running
 * request, and the finally block then reports code -5. Otherwise -1 marks a transport or HTTP
 * failure, -2 unparsable JSON and -3 an error reported in the JSON.
 */
package com.lanveria.lordland.net.php;

import android.content.Context;

import com.lanveria.lordland.common.APNUtil;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.NetworkProfiling;
import com.lanveria.lordland.net.Config;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * PHP请求参数转换，发送POST请求<br/>
 */
public class PHPPost {

	/**
	 * In milliseconds. The short post passes it as both the connect and the socket timeout, which
	 * replaces the 20000 defaults set when the client is built.
	 */
	public static final int TIMEOUT = 10000;
	private HttpClient client = null;
	private HttpPost postRequest = null;
	private HttpGet getRequest = null;
	private HttpResponse response = null;

	private boolean isAbort = false;

	public PHPPost() {
		// Joins keeps the platform key in a static field, so creating any instance sets it for all
		// signing.
		Joins.setPlatformKey("K");
	}
	
	/**
	 * Sets the flag before aborting, so the finally block of the running request reports -5
	 * however the request ended. An abort made before a request starts is lost, because post and
	 * get clear the flag.
	 */
	public void abort() {
		isAbort = true;
		if (postRequest != null) {
			postRequest.abort();
		}
		if (getRequest != null) {
			getRequest.abort();
		}
	}

	public void post(PHPResult result, String method, Map<String, Object> param) {
		this.post(result, Config.getCurrentURL(), method, null, param, TIMEOUT, true);
	}

	/**
	 * The last boolean becomes packageClientParam: true wraps everything into the signed "api"
	 * field, false sends the raw values.
	 */
	public void post(PHPResult result, String url, String method, Map<String, String> headers, Map<String, Object> param, int timeout, boolean requestParamWrap) {
		this.post(result, url, method, headers, param, timeout, false, requestParamWrap);
	}
	
	private void post(PHPResult result, String url, String method, Map<String, String> headers, Map<String, Object> param, int connTimeout, boolean common,
			boolean packageClientParam) {
		Log.i("请求url:" + url);
		if (result == null) {
			Log.e("PHPResult", "null parameter");
			return;
		}
		// 初始化client
		if (client == null) {
			// close() in finally drops the client after every request, so this block runs on each
			// call, not only the first.
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			HttpConnectionParams.setTcpNoDelay(httpParameters, false);
			HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
			HttpClientParams.setRedirecting(httpParameters, false);
			client = new DefaultHttpClient(httpParameters);
			setProxy(client);
		}
		// 初始化返回值
		result.reset();

		// Clears the state of the previous request so a stale abort or response is not applied to
		// this one.
		postRequest = null;
		response = null;
		isAbort = false;

		try {
			// 设置超时时间
			client.getParams().setParameter("http.connection.timeout", connTimeout);
			// Overrides the 20000 ms defaults on the shared params for this request only.
			client.getParams().setParameter("http.socket.timeout", connTimeout);

			// 设置header
			postRequest = new HttpPost(url);
			if (headers != null) {
				Iterator<Map.Entry<String, String>> ite = headers.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, String> entry = ite.next();
					postRequest.addHeader(entry.getKey(), entry.getValue());
				}
			}
			// 设置请求参数
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			// Counts characters before form encoding and is only used for profiling.
			int profileingLength = 0;
			if (packageClientParam) {
				// Nested maps inside param must be TreeMaps, because Joins casts any non-scalar
				// value to TreeMap. Otherwise the cast fails, the generic catch runs and the code
				// is -1.
				String api = getApi(param, method);
				profileingLength = api.length();
				postParams.add(new BasicNameValuePair("api", api));
			} else {
				// Every value is sent under the same field name "key", so several params become
				// repeated fields. A null value throws and ends with code -1.
				Iterator itParam = param.keySet().iterator();
				while (itParam.hasNext()) {
					Object obj = param.get(itParam.next());
					String val = obj.toString();
					profileingLength += val.length();
					postParams.add(new BasicNameValuePair("key", val));	
				}
			}
			Log.i("请求参数：" + postParams);
			UrlEncodedFormEntity param_entity = new UrlEncodedFormEntity(postParams, "UTF-8");
			postRequest.setEntity(param_entity);
            
			// 执行请求并获取返回值
			response = client.execute(postRequest);
			int retCode = response.getStatusLine().getStatusCode();
			// Redirects are disabled, so a 3xx also lands in the else branch, with the status
			// text, such as "302", as the error.
			if (retCode == 200) {
				result.retStr = EntityUtils.toString(response.getEntity());
				// Only non-empty bodies are profiled.
				if (LanveriaApp.getApplication().isProfilingNet()) {
					if (result.retStr != null && result.retStr.length() > 0) {
						NetworkProfiling.phpPost(method, profileingLength, result.retStr.length());
					}
				}
			} else {
				result.code = -1;
				result.setError(retCode + "");
			}
			Log.i("请求结果:" + result.retStr);
		} catch (MalformedURLException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("MalformedURLException");
		} catch (ProtocolException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("ProtocolException");
		} catch (ConnectTimeoutException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("ConnectTimeoutException");
		} catch (IOException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("IOException");
		} catch (Exception e) {
			// Unlike the branches above, this one records no error text.
			Log.e("PHPPost", e);
			result.code = -1;
		} finally {
			// Overrides any earlier code, so a request that finished but was aborted late still
			// reports -5.
			if(isAbort) {
				if (LanveriaApp.getApplication().isDebug()) {
					Log.d("PHPPost", "user abort");
				}
				result.code = -5;
			}
			close();
		}

		// 如果请求成功，判断解析Json
		if (result.code == 0) {
			// post never sets code 0 itself, so JSON is parsed only when result.code is still at
			// its value after reset(). A null parse gives -2.
			result.obj = JSONUtil.parse(result.retStr);
			if (result.obj == null) {
				result.code = -2;
				result.setError("parse json error");
			} else {
				// A non-blank error string from the server's JSON turns a transport success into
				// -3.
				String strError = JSONUtil.checkErrorType(result.obj);
				if (strError != null && strError.trim().length() > 0) {
					result.code = -3;
					result.setError(strError);
				}
			}
		}
	}

	public void get(PHPResult result, String url, Map<String, String> headers, int timeout) {
		get(result, url, headers, timeout, false);
	}
	
	/**
	 * Shares the client setup and error mapping with post, but sets code 0 on status 200 itself
	 * and does no JSON parsing. Callers get only the raw body in retStr.
	 */
	private void get(PHPResult result, String url, Map<String, String> headers, int connTimeout,
			boolean common) {
		Log.i("请求url:" + url);
		if (result == null) {
			Log.e("PHPResult", "null parameter");
			return;
		}
		// 初始化client
		if (client == null) {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			HttpConnectionParams.setTcpNoDelay(httpParameters, false);
			HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
			HttpClientParams.setRedirecting(httpParameters, false);
			client = new DefaultHttpClient(httpParameters);
			setProxy(client);
		}
		// 初始化返回值
		result.reset();

		// Clears state left by an earlier request, as post does.
		getRequest = null;
		response = null;
		isAbort = false;

		try {
			// 设置超时时间
			client.getParams().setParameter("http.connection.timeout", connTimeout);
			client.getParams().setParameter("http.socket.timeout", connTimeout);
			// 设置请求地址
			getRequest = new HttpGet(url);

			// 设置header
			if (headers != null) {
				Iterator<Map.Entry<String, String>> ite = headers.entrySet().iterator();
				while (ite.hasNext()) {
					Map.Entry<String, String> entry = ite.next();
					getRequest.addHeader(entry.getKey(), entry.getValue());
				}
			}

			// 执行请求并获取返回值
			response = client.execute(getRequest);
			int retCode = response.getStatusLine().getStatusCode();
			if (retCode == 200) {
				// 设置代码为成功
				result.code = 0;
				result.retStr = EntityUtils.toString(response.getEntity());
			} else {
				result.code = -1;
				result.setError(retCode + "");
			}
			Log.i("请求结果：" + result.retStr);
		} catch (MalformedURLException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("MalformedURLException"); 
		} catch (ProtocolException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("ProtocolException");
		} catch (ConnectTimeoutException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("ConnectTimeoutException"); 
		} catch (IOException e) {
			Log.e("PHPPost", e);
			result.code = -1;
			result.setError("IOException");
		} finally {
			if(isAbort) {
				if (LanveriaApp.getApplication().isDebug()) {
					Log.e("PHPPost", "user abort");
				}
				result.code = -5;
			}
			close();
		}
	}

	/**
	 * Safe to call again, because it checks for null. The next request builds and proxies a new
	 * client.
	 */
	public void close() {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
	
	/**
	 * The sig is computed before it is put into the map, so it covers the PhpInfo fields, param
	 * and method in sorted key order. The same map, with sig added, is then written as the JSON
	 * sent in the "api" field.
	 */
	public String getApi(Map param, String method){
		TreeMap map = PhpInfo.getInstance().getTreeMap();
		map.put("param", param);
		map.put("method", method);
		String sig = genSigNormal(map);
		map.put("sig",sig);
		String api = new MyJson(map).toString();
		return api;
	}
	//生成签名
	private String genSigNormal(Map map){
		// MD5 over the flattened string, with mtkey taken from PhpInfo's shared instance.
		String str = Joins.joins(map, PhpInfo.getInstance().mtkey);
		String sig = Md5.hash(str);
		return sig;
	}

	/**
	 * Uses the APN proxy host and port when one is configured. Otherwise it clears DEFAULT_PROXY
	 * so the client connects directly.
	 */
	private void setProxy(HttpClient client) {

		Context ctx = LanveriaApp.getApplication();
		boolean hasProxy = APNUtil.hasProxy(LanveriaApp.getApplication());
		if (hasProxy) {
			String ip = APNUtil.getApnProxy(ctx);
			int port = APNUtil.getApnPortInt(ctx);
			HttpHost proxy = new HttpHost(ip, port);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}
	}
}
