package com.brabelor.communicationProtocol.proxy;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.file.PropertiesUtil;

import java.io.File;
import java.util.Properties;

public class ProxyPropertiesConfigUtil {

    private static final Logger logger = LogManager.getLogger(ProxyPropertiesConfigUtil.class);

    private static final String PROXY_CONFIG_FILE_NAME = "transferProxyConfig.properties";

    /**
     * Filled once by the static initializer, and each getter below reads it on every call.
     */
    static Properties properties;

    static {
        properties = initIsTransferUseProxyConfig();
    }

    private static Properties initIsTransferUseProxyConfig() {

        FileStorePathUtil fileUtil = new FileStorePathUtil("global");
        PropertiesUtil propertiesUtil = new PropertiesUtil();
        // No separator is inserted, so the file name is appended directly to whatever getFilePath
        // returns.
        String fileName = fileUtil.getFilePath() + PROXY_CONFIG_FILE_NAME;
        File file = new File(fileName);
        if(file.exists()){
            try{
                return propertiesUtil.Properties(fileName);
            }catch(Exception e){
                // A load failure is logged and falls through to the empty Properties below rather
                // than failing class initialization.
                logger.log("initIsTransferUseProxyConfig发生异常：",e);
            }

        }
        return new Properties();
    }

    public static boolean isTransferUseProxy(){

        String value = properties.getProperty("isTransferUseProxy");
        if(value==null){
            return false;
        }
        // Boolean.valueOf gives true only for "true" in any letter case, so any other text gives
        // false.
        return Boolean.valueOf(value);
    }

    public static String getMailProxyServerUrl(){
        StringBuilder sb = new StringBuilder();
        sb.append("http://").append(getMailProxyHost()).append(":").append(getMailProxyPort());
        sb.append("/transferProxy/sendMail");

        return sb.toString();
    }

    public static String getMailProxyHost(){

        String host = properties.getProperty("mailSendProxyHost");
        // The empty check runs on the untrimmed value, so trimming happens only after the default
        // has been ruled out.
        if(host==null||"".equals(host)){
            return "127.0.0.1";
        }
        return StringUtil.trimAll(host);
    }

    public static int getMailProxyPort(){

        int port = 8080;
        String portStr = properties.getProperty("mailSendProxyPort");

        if(portStr==null){
            return port;
        }

        portStr = StringUtil.trimAll(portStr);
        // Only plain digits pass after trimming, so "-1" or "80a" falls back to 8080. A digit
        // string too large for an int still makes parseInt throw NumberFormatException.
        if(!portStr.matches("\\d+")){
            return port;
        }

        return Integer.parseInt(portStr);

    }

    /**
     * Uses the same default and trimming rules as the mail host, but reads faxSendProxyHost.
     */
    public static String getFaxProxyHost(){

        String host = properties.getProperty("faxSendProxyHost");

        if(host==null||"".equals(host)){
            return "127.0.0.1";
        }

        return StringUtil.trimAll(host);
    }

    public static int getFaxProxyPort(){

        int port = 8080;
        String portStr = properties.getProperty("faxSendProxyPort");

        if(portStr==null){
            return port;
        }

        portStr = StringUtil.trimAll(portStr);
        if(!portStr.matches("\\d+")){
            return port;
        }

        return Integer.parseInt(portStr);
    }


}
