/*
 * Sends one request, built from a target address and one payload, through HttpUtil or a raw
 * HttpURLConnection, and returns the response body as a string. The constructor chosen fixes the
 * payload kind. The map constructors feed mHttpGetData and mHttpPostData. The JSONObject
 * constructors feed mHttpJsonPostJson, mTestPOSTJson and mHttpJsonGetData, and the unused payload
 * field stays null. The two-argument constructors fall back to a fixed base address. Every request
 * method returns null when the network check, the request or the read fails, so callers must test
 * for null.
 */
package com.velnodor.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpGetJsonData {

	private Context mContext = null;
	private Map<String, String> mMap = null;
	/**
	 * Holds the last body read; each request method clears it first, so a failed call returns null
	 * instead of an earlier response.
	 */
	private String jsonString = null;
	private String murl = null;
	private JSONObject jsonObject = null;

	public HttpGetJsonData(Context context, Map<String, String> map) {
		this.mContext = context;
		this.mMap = map;
		this.murl = "http://api.paygate.example";
	}

	public HttpGetJsonData(Context context, Map<String, String> map, String url) {
		this.mContext = context;
		this.mMap = map;
		this.murl = url;
	}

	public HttpGetJsonData(Context context,JSONObject jsonObject) {
		this.mContext = context;
		this.jsonObject = jsonObject;
		this.murl = "http://api.paygate.example";
	}
	

	public HttpGetJsonData(Context context,JSONObject jsonObject, String url) {
		this.mContext = context;
		this.jsonObject = jsonObject;
		this.murl = url;
	}

	/**
	 * 方法描述：该方法是用来测试JSON-Json协议通信的
	 */
	public String mHttpJsonPostJson() {

		jsonString = null;
		HttpUtil util = new HttpUtil(mContext);
		// doJsonPostJson returns null when offline or when the status line can't be read; the body
		// is decoded as UTF-8 unless the entity declares its own charset.
		HttpResponse response = util.doJsonPostJson(murl, this.jsonObject);
		if (response != null) {
			try {
				jsonString = EntityUtils.toString(response.getEntity(), "utf-8");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		WftLog.i("HttpGetJsonData", "test========"+jsonString);
		return jsonString;
	}

	/**
	 * 方法描述：以POST方式把JSON写入正文并读取返回内容
	 */
	public String mTestPOSTJson() {
		URL uri;
		HttpURLConnection connection;
		StringBuffer sb = null;
		try {
			uri = new URL(murl);
			connection = (HttpURLConnection) uri.openConnection();

			// 设置是否向connection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
			connection.setDoOutput(true);

			// Read from the connection. Default is true.
			connection.setDoInput(true);

			// Set the post method. Default is GET
			connection.setRequestMethod("POST");

			// Post cannot use caches
			// Post 请求不能使用缓存
			connection.setUseCaches(false);

			// This methods only
			// takes effacts to this
			// instance.
			// URLConnection.setInstanceFollowRedirects是成员函数，仅作用于当前函数
			connection.setInstanceFollowRedirects(true);

			// Settings above must be set before connect!
			// 配置本次连接的Content-type，配置为application/x-www-form-urlencoded的

			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

			// Connect to the server.
			connection.connect();

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// 正文
			out.write(jsonObject.toString().getBytes("utf-8"));

			// flush and close
			out.flush();
			out.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = "";
			// sb is created only after connecting, writing and opening the input succeed, so any
			// earlier exception makes the method return null.
			sb = new StringBuffer("");
			// readLine strips line breaks and the lines are appended back to back, so a multi-line
			// body comes back as a single line.
			while ((line = reader.readLine()) != null) {
				String s1 = new String(line.getBytes(), "utf-8");
				sb.append(s1);
			}
			System.out.println(sb);
			reader.close();
			// 断开连接
			connection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("获取内容=== " + sb);
		return sb == null ? null : sb.toString();

	}

	/**
	 * 方法描述：该方法是用URL(String)-JSON协议通信的 <br>
	 */
	public String mHttpGetData() {

		jsonString = null;
		HttpUtil util = new HttpUtil(mContext);
		// The map entries go out as URL query parameters; null comes back when offline, when the
		// status is not 200 or when the request throws.
		InputStream inputStream = util.SAXDoGet(murl, mMap);

		if (inputStream != null) {
			try {
				jsonString = CommonUtil.inputStream2String(inputStream);
				WftLog.i("HttpGetJsonData", "devlog---inputStream:::" + jsonString);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jsonString;
	}
	
	
	/**
	 * 方法描述：该方法是用JSON-JSON协议通信的 <br>
	 */
	public String mHttpJsonGetData() {

		jsonString = null;
		HttpUtil util = new HttpUtil(mContext);
		// The URL-encoded JSON text is appended straight after murl, so murl has to end with
		// whatever query prefix the server expects.
		InputStream inputStream = util.SAXDoGet(murl, jsonObject);

		if (inputStream != null) {
			try {
				jsonString = CommonUtil.inputStream2String(inputStream);
				WftLog.i("HttpGetJsonData", "devlog---inputStream:::" + jsonString);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jsonString;
	}

	public String mHttpPostData() {
		jsonString = null;
		HttpUtil util = new HttpUtil(mContext);
		// doGetJson sends the map as a form-encoded POST body, which matches this method's name
		// rather than the callee's.
		HttpResponse response = util.doGetJson(murl, mMap);
		if (response != null) {
			try {
				jsonString = EntityUtils.toString(response.getEntity(), "utf-8");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		WftLog.i("HttpGetJsonData", "test========"+jsonString);
		return jsonString;

	}

}
