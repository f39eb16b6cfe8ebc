/*
 * Sends a mail by posting its fields and attachment files as one multipart form to a mail proxy
 * HTTP service; the service URL is read from proxy configuration when the class loads. sendMail
 * builds the parts from a parameter map and posts them with a new client. It fails unless the
 * reply is 200 and its body contains "succeed". main is a standalone sample that posts one file
 * part and one text part.
 */
package com.brabelor.communicationProtocol.mail.proxy;

import com.brabelor.communicationProtocol.proxy.ProxyPropertiesConfigUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MailSendProxy {

	/**
	 * This literal default is replaced by the configured value in the static block below before
	 * any send can run.
	 */
	static String mailSendProxyURL = "http://127.0.0.1:8080/transferProxy/sendMail";
	final static String ENCODING_STR = "utf-8";

	static{
		mailSendProxyURL = ProxyPropertiesConfigUtil.getMailProxyServerUrl();
	}
	
	/**
	 * 调用http服务，发送邮件
	 * @param paramMap
	 * @throws Exception
	 */
	public static void sendMail(Map<String,Object> paramMap) throws Exception{
		// Text parts are typed "text" with a UTF-8 charset, matching the builder's charset, so
		// non-ASCII field values keep their encoding.
		ContentType contentType = ContentType.create("text", ENCODING_STR);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(mailSendProxyURL);
		
		MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create().setCharset(Charset.forName(ENCODING_STR));
		// Browser-compatible mode writes minimal part headers, as browsers do for form uploads.
		reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		Iterator<Map.Entry<String, Object>> it = paramMap.entrySet().iterator();  
		while(it.hasNext()){
			Map.Entry<String, Object> entry = it.next();
			String key = entry.getKey();
			Object valueObj = entry.getValue();
			if(!key.equals("attachList")){
				String value = "";
				// Recipient lists arrive as String arrays and are sent comma-joined: {"a@x",
				// "b@y"} becomes "a@x,b@y", and null becomes an empty field. Any other value type
				// under these keys fails the cast.
				if(key.equals("tos")||key.equals("ccs")){
					String[] manList = (valueObj==null?new String[0]:(String[])valueObj);
					value = StringUtils.join(manList, ",");
				}else{
					// Other fields are sent as their string form. A null value is still sent, as
					// an empty string, rather than omitted.
					value = (valueObj!=null?String.valueOf(valueObj):"");
				}
				StringBody descript = new StringBody(value,contentType);
				reqEntity.addPart(key,descript);
			}else if(valueObj!=null){
				// attachList is a List of file paths, or null for a mail without attachments. Each file part is named after its file
				// name, so two paths with the same name share a part name.
				List<String> attachList = (List<String>)valueObj;
				for(String attachFileName : attachList){
					FileBody file = new FileBody(new File(attachFileName));
					reqEntity.addPart(file.getFilename(),file);
				}
			}
		}
		httpPost.setEntity(reqEntity.build());
		try {
			HttpResponse response = httpclient.execute(httpPost); // 执行请求
			// Only a 200 response is read. Any other status fails the send with the status line.
			if (200 == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity(); // 获取回应
				if (null != entity) {
					// Even a 200 reply counts as a failure unless its body contains "succeed", and
					// the body text becomes the exception message. A 200 reply with no entity
					// counts as success.
					String result = EntityUtils.toString(entity);
					int idx = result.indexOf("succeed");
					if(idx<0) throw new Exception(result);
				}
				if (entity != null) {
					EntityUtils.consume(entity);
				}
			} else {
				throw new Exception(response.getStatusLine().toString());
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// The client is made for this one mail; shutting it down releases its connection.
			httpclient.getConnectionManager().shutdown();
		}
		
	}

	public static void main1(String[] args) {
	}
	

	/**
	 * On a 200 reply this sample only consumes the body; any other status is ignored and nothing
	 * is thrown.
	 */
	public static void main(String[] args)throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://localhost:8080/proxy/mail");

		httppost.releaseConnection();
		// 创建文件对象和和文件内容文本体，设置文件对象名
		FileBody file = new FileBody(new File("E:/testBOM.txt"));
		 
		StringBody descript = new StringBody("0431.la", ContentType.create("text", "UTF-8"));

		final MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
		reqEntity.addPart("file", file);
		reqEntity.addPart("descript", descript);
		httppost.setEntity(reqEntity.build());

		final HttpResponse response = httpclient.execute(httppost); // 执行请求
		
		if (200 == response.getStatusLine().getStatusCode()) {
			final HttpEntity entity = response.getEntity(); // 获取回应
			if (entity != null) {
				EntityUtils.consume(entity);
			}
			
		}
	}
}
