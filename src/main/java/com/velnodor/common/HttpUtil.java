/*
 * Performs blocking HTTP requests with Apache HttpClient or HttpURLConnection and hands back the
 * raw response, its body as a stream, or a parsed XML Document. Every public request method
 * follows the same order: it checks CommonUtil.getNetState, builds the URL or body, and creates a
 * fresh client with 180000 ms (three minute) connect and read timeouts. It then executes the
 * request and filters the result. Failures of any kind are swallowed and show up only as a null
 * return. buildUrl and changeMapToNameValuePairsList turn parameter maps into query strings or
 * form pairs, while getInputStream and checkHttpResponse decide which responses are passed on.
 */
package com.velnodor.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class HttpUtil
{
	/**
	 * Read only by the network checks; it stays null when the no-argument constructor is used.
	 */
	private Context mContext;

	public HttpUtil(Context context)
	{
		mContext = context;
	}

	/**
	 * 带参数的GET请求，网络不可用或请求失败时返回null
	 * 
	 * @param urlPrev
	 * @param map
	 * @return
	 */
	public InputStream SAXDoGet(String urlPrev, Map<String, String> map)
	{
		InputStream inputStream = null;
		// 检查网络是否可用
		 if(!CommonUtil.getNetState(mContext))
		 return inputStream;

		String urlString = buildUrl(urlPrev, map);
		WftLog.i("Httputil", "微付通请求---连接地址" + urlString);
		HttpClient httpClient = new DefaultHttpClient();
		// 设置连接的最长时间
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
		// 设置数据最长的传输时间
		HttpConnectionParams.setSoTimeout(httpParams, 180000);

		HttpGet httpget = new HttpGet(urlString);
		try
		{
			HttpResponse httpResp = httpClient.execute(httpget);
			// getInputStream yields null for any status other than 200, so a 404 or 500 looks the
			// same to callers as having no network.
			inputStream = getInputStream(httpResp);
		} catch (Exception e)
		{
		}
		return inputStream;
	}
	
	/**
	 * 采用JSON-JSON形式通信：把编码后的JSON直接拼接在URL后面发起GET请求，
	 * 网络不可用、JSON为null或请求失败时返回null
	 * 
	 * @param urlPrev
	 * @param jsonObject
	 * @return
	 */
	public InputStream SAXDoGet(String urlPrev, JSONObject jsonObject)
	{
		InputStream inputStream = null;
		// 检查网络是否可用
		 if(!CommonUtil.getNetState(mContext))
		 return inputStream;

		String urlString = null;
		// A null JSON object skips the request entirely and the method returns null.
		if (jsonObject != null) {
			try {
				// The encoded JSON is appended with no '?' and no parameter name, unlike
				// buildUrl(String, JSONObject), which adds '?json='; for example {"k":1} becomes
				// urlPrev followed by %7B%22k%22%3A1%7D.
				urlString = urlPrev+URLEncoder.encode(jsonObject.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			WftLog.i("Httputil", "微付通请求---连接地址" + urlString);
			HttpClient httpClient = new DefaultHttpClient();
			// 设置连接的最长时间
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
			// 设置数据最长的传输时间
			HttpConnectionParams.setSoTimeout(httpParams, 180000);

			HttpGet httpget = new HttpGet(urlString);
			try {
				HttpResponse httpResp = httpClient.execute(httpget);
				inputStream = getInputStream(httpResp);
			} catch (Exception e) {
			}
		}
		return inputStream;
	}

	/**
	 * 以表单形式POST参数，网络不可用或请求失败时返回null
	 * 
	 * 功能描述：需要判断网络是否可用
	 */
	public HttpResponse doGetJson(String url, Map<String, String> map)
	{
		HttpResponse httpResp = null;
		// 检查网络是否可用
		if(!CommonUtil.getNetState(mContext))
		  return httpResp;
		HttpPost request = new HttpPost(url);
		List<NameValuePair> params;
		try
		{
			// With a null map the POST is sent with no body.
			if (map != null)
			{
				params = changeMapToNameValuePairsList(map);
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}

			HttpClient httpClient = new DefaultHttpClient();
			// 设置连接的最长时间
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
			// 设置数据最长的传输时间
			HttpConnectionParams.setSoTimeout(httpParams, 180000);

			httpResp = httpClient.execute(request);
			// The response is returned whatever its status code, so callers have to check the code
			// themselves; only an unreadable status line turns it into null.
			httpResp = checkHttpResponse(httpResp);
		} catch (UnsupportedEncodingException e)
		{
		} catch (ClientProtocolException e)
		{
		} catch (IOException e)
		{
		}
		return httpResp;
	}
	
	/**
	 * 描述 :采用JSON-JSON通信协议
	 * @param url
	 * @param jsonObject
	 * @return
	 */
	public HttpResponse doJsonPostJson(String url,JSONObject jsonObject)
	{
		HttpResponse httpResp = null;
		// 检查网络是否可用
		if(!CommonUtil.getNetState(mContext))
		  return httpResp;
		HttpPost request = new HttpPost(url);
		// 设置消息头
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");		
		try
		{
			// A null JSON object sends a POST with no body.
			if (jsonObject != null)
			{
				StringEntity entity = new StringEntity(jsonObject.toString(), "utf-8");
				request.setEntity(entity);
			}
			HttpClient httpClient = new DefaultHttpClient();
			// 设置连接的最长时间
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
			// 设置数据最长的传输时间
			HttpConnectionParams.setSoTimeout(httpParams, 180000);

			httpResp = httpClient.execute(request);
			httpResp = checkHttpResponse(httpResp);
		} catch (UnsupportedEncodingException e)
		{
		} catch (ClientProtocolException e)
		{
		} catch (IOException e)
		{
		}
		return httpResp;
	}
	
	

	/**
	 * 检查返回的httpResponse，能读取到状态码就原样返回，否则返回null
	 * 
	 * @param httpResp
	 * @return
	 */
	private HttpResponse checkHttpResponse(HttpResponse httpResp)
	{
		try
		{
			// The value is ignored; the call only probes that the status line can be read, so a
			// null response or a missing status line throws and becomes null.
			httpResp.getStatusLine().getStatusCode();
		} catch (Exception e)
		{
			httpResp = null;
		}
		return httpResp;
	}

	/**
	 * 功能描述：实现链接的动态调用 GET请求
	 * 
	 * @param urlPrev
	 * @param map
	 * @return
	 */
	public String buildUrl(String urlPrev, Map<String, String> map)
	{
		String urlNow = urlPrev;

		if (map != null)
		{
			// Pairs follow the map's key iteration order and are joined with '&' after a single
			// '?', so {a=1, b=x y} gives urlPrev?a=1&b=x+y; a query string already in urlPrev
			// would get a second '?'.
			String paramUrl = URLEncodedUtils.format(
					changeMapToNameValuePairsList(map), "UTF-8");
			WftLog.i("Httputil","test--dev:::paramUrl---"+paramUrl);
			urlNow = urlPrev + "?" + paramUrl;
			WftLog.i("Httputil", "tttest---url:"+urlNow);
		}
		return urlNow;
	}
	/**
	 * 方法描述：把JSON作为json参数拼接到URL后面
	 * @return
	 */
	public String buildUrl(String urlPrev, JSONObject jsonObject)
	{
		String urlNow = urlPrev;
		if (jsonObject != null)
		{
			// The whole JSON text becomes the value of one parameter named json; for example
			// {"k":1} gives urlPrev?json=%7B%22k%22%3A1%7D.
			BasicNameValuePair basicNameValuePair=new BasicNameValuePair("json", jsonObject.toString());
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(basicNameValuePair);
			String paramUrl = URLEncodedUtils.format(params, "UTF-8");
			WftLog.i("Httputil","test--dev:::paramUrl---"+paramUrl);
			urlNow = urlPrev + "?" + paramUrl;
			WftLog.i("Httputil", "tttest---url:"+urlNow);
		}
		return urlNow;
	}

	/**
	 * 功能描述：将参数map转化为NameValuePair列表
	 * 
	 * @param map
	 * @return
	 */
	private List<NameValuePair> changeMapToNameValuePairsList(
			Map<String, String> map)
	{
		// map.keySet() would throw on a null map, which is why every caller tests the map for null
		// before calling.
		Set<String> set = map.keySet();
		List<NameValuePair> postContent = new ArrayList<NameValuePair>();
		for (String key : set)
		{
			postContent.add(new BasicNameValuePair(key, map.get(key)));
		}
		return postContent;
	}

	/**
	 * GET请求并把返回的XML解析为Document
	 * 
	 * @param urlPrev
	 * @param map
	 * @return
	 */
	public Document DOMDoGet(String urlPrev, Map<String, String> map)
	{
		Document xmlDoc = null;

		// 检查网络是否可用
		if(!CommonUtil.getNetState(mContext))
		return xmlDoc;

		String urlNow = buildUrl(urlPrev, map);

		HttpClient httpClient = new DefaultHttpClient();
		// 设置连接的最长时间
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
		// 设置数据最长的传输时间
		HttpConnectionParams.setSoTimeout(httpParams, 180000);

		HttpUriRequest httpRequest = new HttpGet(urlNow);
		try
		{
			HttpResponse resp = httpClient.execute(httpRequest);
			InputStream inputStream = getInputStream(resp);
			// A non-200 status gives a null stream, so no parsing happens; a parse error is caught
			// below, and in both cases null is returned.
			if (inputStream != null)
			{

				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 不展开外部实体引用
				factory.setExpandEntityReferences(false);
				DocumentBuilder myDocBuilder = factory.newDocumentBuilder();
				xmlDoc = myDocBuilder.parse(new org.xml.sax.InputSource(
						inputStream));
			}
		} catch (Exception e)
		{

		}
		return xmlDoc;
	}

	/**
	 * 功能描述：请求URL（支持HTTPS）并把返回的XML解析为Document，失败时返回null
	 * 
	 * @param urlIn
	 * @return
	 */
	public Document DOMDoHttpsGet(String urlIn)
	{
		Document doc = null;

		// 检查网络是否可用
		if(!CommonUtil.getNetState(mContext))
		return doc;

		SSLContext ctx = null;
		try
		{
			ctx = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			ctx.init(null, null, null);
		} catch (KeyManagementException e)
		{

		} catch (NoSuchAlgorithmException e)
		{

		}
		// This replaces the default socket factory for every HttpsURLConnection opened afterwards
		// in the process, not only this one.
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		try
		{
			URL url = new URL(urlIn);
			// The cast also covers plain http URLs; for https URLs the object is an
			// HttpsURLConnection and uses the factory set above.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// 设置连接的最长时间
			connection.setConnectTimeout(180000);
			// 设置数据最长的传输时间
			connection.setReadTimeout(180000);

			InputStream inStream = connection.getInputStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不展开外部实体引用
			factory.setExpandEntityReferences(false);
			DocumentBuilder myDocBuilder = factory.newDocumentBuilder();
			doc = myDocBuilder.parse(new org.xml.sax.InputSource(inStream));
			// disconnect is reached only after a successful parse; any exception skips it and
			// returns null.
			connection.disconnect();
		} catch (MalformedURLException e)
		{
			doc = null;
		} catch (IOException e)
		{
			doc = null;
		} catch (ParserConfigurationException e)
		{
			doc = null;
		} catch (SAXException e)
		{
			doc = null;
		}
		return doc;
	}

	/**
	 * Reads the whole entity into memory as UTF-8 text (unless the entity declares a charset),
	 * then re-encodes it with the platform default charset through getBytes(); any status other
	 * than 200, or any exception, yields null.
	 */
	private InputStream getInputStream(HttpResponse httpRes)
	{
		InputStream resultIs = null;

		try
		{
			if (httpRes.getStatusLine().getStatusCode() == 200)
			{
				String strResult = EntityUtils
						.toString(httpRes.getEntity(), "utf-8");
				resultIs = new ByteArrayInputStream(strResult.getBytes());
			}
		} catch (Exception e)
		{
		}

		return resultIs;
	}
	
	/**
	 * Leaves mContext null, and that null then reaches CommonUtil.getNetState in every request
	 * method.
	 */
	public HttpUtil(){
		
	}
}
