/*
 * Expands placeholders in mail subjects and file paths into formatted dates. Square-bracket tokens
 * hold a date pattern applied directly to the given date. ${...} tokens are split on commas:
 * IMailPolicyService.getDay is called with the date, the second field, a holiday code and a day
 * type, and the day it returns is formatted with the first field. The three-argument parseName
 * resolves every ${...} token, then hands off to the two-argument one for bracket tokens. The
 * service is created lazily on first use and kept in a field.
 */
package com.brabelor.communicationProtocol.mail.policy;

import com.brabelor.communicationProtocol.mail.policy.service.impl.MailPolicyService;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;
import com.brabelor.framework.api.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主要用来转换预置值
 */
public class ClsFuns {
	//日历接口对象
	private IMailPolicyService service = null;
	
	private void initService() throws Exception{
		if(service == null){
			service = new MailPolicyService();
		}
	}

	/**
	 * Handles the last [..] pair each pass and recurses until none remains; Y and D are
	 * lowercased, so [YYYYMMDD] is formatted with yyyyMMdd, and every identical token is replaced
	 * at once.
	 */
	public String parseName(String subject, Date date){
		String value ="";
		String tempSubject = subject;
		
		//如果还有,则需要变化
		if(tempSubject.lastIndexOf("[")>-1 && tempSubject.lastIndexOf("]") > -1){			
			int start =tempSubject.lastIndexOf("[");
			int end = tempSubject.lastIndexOf("]");
			String dateFormatKey = tempSubject.substring(start+1,end);
			String dateFormatStr = dateFormatKey;
			dateFormatStr = dateFormatStr.replace("Y", "y");
			dateFormatStr = dateFormatStr.replace("D", "d");						

			DateFormat df=new SimpleDateFormat(dateFormatStr);
			value = df.format(date);			
			tempSubject = tempSubject.replace("[" + dateFormatKey + "]", value);
						
			return parseName(tempSubject,date);
		}		
		return tempSubject;
	}

	/**
	 * Makes a single pass with no recursion: the text inside the last ${...} is used verbatim as a
	 * SimpleDateFormat pattern, with no case change and no service call.
	 */
	public String subjectParse(String subject,Date date) {
		String tempSubject = subject;
		
		//如果还有,则需要变化		
		if(tempSubject.lastIndexOf("${")>-1 && tempSubject.lastIndexOf("}") > -1){			
			int start =tempSubject.lastIndexOf("${");
			int end = tempSubject.lastIndexOf("}");
			String parameter = tempSubject.substring(start+2,end);			
			DateFormat df=new SimpleDateFormat(parameter);
			String cvtValue = df.format(date);						
			tempSubject = tempSubject.replace("${" + parameter + "}", cvtValue);						
		}		
		return tempSubject;		
	}

	/**
	 * 分析预置值
	 * 
	 * @param subject
	 *            要转换的邮件主题
	 * @param date
	 *            转换用到的日期
	 * @param cHday
	 *            nullable
	 * @return
	 * @throws Exception
	 */
	public String parseName(String subject, Date date, String cHday)
			throws Exception {
		// A null holiday code defaults to CN before it reaches the service.
		if (cHday == null)
			cHday = "CN";
		String tempSubject = subject;

		// 如果还有,则需要变化 ${:yyyy,DY}
		if (tempSubject.lastIndexOf("${") > -1
				&& tempSubject.lastIndexOf("}") > -1) {
			int start = tempSubject.lastIndexOf("${");
			int end = tempSubject.lastIndexOf("}");
			String parameter = tempSubject.substring(start + 2, end);
			String cvtValue = convertHday(parameter, date, cHday);

			tempSubject = tempSubject.replace("${" + parameter + "}", cvtValue);
			// Recursion ends once no ${ and } pair is left, and the text then passes to the
			// bracket parser.
			return parseName(tempSubject, date, cHday);
		}
		return parseName(tempSubject, date);
	}

	/**
	 * 检查主题中是否含有端口关键字预置值
	 * 
	 * @param filePath
	 *            String 配置路径
	 * @return boolean true 含有端口关键字预置值，false不含
	 */
	public boolean checkKeyPort(String filePath) {
		// 如果还有,则需要变化 ：默认校验预置值为"${PORT" 端口代码这块预置不支持多个格式例如 XXX${PORT 00 xxxx00namw}文件名
		// 不支持 故不考虑此种情况
		if (filePath.lastIndexOf("${PORT") > -1
				&& filePath.lastIndexOf("}") > -1) {
			return true;
		} else
			return false;
	}

	private String convertHday(String parameter, Date date, String cHday)
			throws Exception {
		String dateValue = "";
		String dayType = "W";

		// Example: "yyyyMMdd, 1" loses its quotes and splits into the pattern yyyyMMdd and the
		// value 1, with day type W unless a third field is given. A parameter with no comma makes
		// arrParam[1] throw ArrayIndexOutOfBoundsException.
		String tempParameter = parameter.replace("\"", "");

		String[] arrParam = tempParameter.split("\\,");
		//去掉空格
		arrParam[0] = arrParam[0].replace("Y", "y").trim();
		arrParam[0] = arrParam[0].replace("D", "d").trim();

		arrParam[1]=arrParam[1].trim();
		
		if (arrParam.length > 2) {
			dayType = arrParam[2].trim();
		}
		initService();
		//转换对应日期的工作日
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The date is sent as yyyy-MM-dd and the reply is parsed with the same pattern; a null or
		// empty reply leaves dateValue empty, so the token is replaced by an empty string.
		String sDateStr = service.getDay(df.format(date), arrParam[1], cHday, dayType);
		//转换为日期字符串
		if(!StringUtil.IsNullOrEmpty(sDateStr)){
			//这里的日期字符串的格式应该是yyyy-MM-dd
			Date dt=df.parse(sDateStr);
			//转换日期字符串
			df = new SimpleDateFormat(arrParam[0]);
			dateValue = df.format(dt);

		}
		
		return dateValue;
	}
}
