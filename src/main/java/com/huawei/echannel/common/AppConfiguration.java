/*
 * Reads key/value settings from two property files in the application assets and answers typed
 * lookups with built-in defaults. A single lazily created instance holds both Properties objects.
 * loadConfig must run before the getters can return file values; otherwise every getter falls back
 * to its default. Each typed getter passes its key and default through getValueFromConfig. The
 * second file is read only through getValueFromIsupply, after loadIsupplyConfig. Three environment
 * mode names and matching draft-check endpoints are exposed as constants.
 */
package com.huawei.echannel.common;

import android.content.Context;

import com.huawei.mjet.utility.LogTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/***
 * 程序配置类
 *
 */
public final class AppConfiguration {
    /**
     * One endpoint per environment, paired with MODE_UAT, MODE_SIT and MODE_RELEASE below.
     */
    public static final String DRAFT_CHECK_URL_UAT = "http://portal-beta.example/m/uniportal/service/MEAPRESTServlet?service=prm_quote_detail_uat&EBG/services/prm/quote/profile/findProfile4Visi/";
    public static final String DRAFT_CHECK_URL_SIT = "http://portal-alpha.example/m/uniportal/service/MEAPRESTServlet?service=prm_quote_detail_sit&services/prm/quote/profile/findProfile4Visi/";

    public static final String DRAFT_CHECK_URL_REALS = "http://portal.example/m/uniportal/service/MEAPRESTServlet?service=prm_quote_detail&EBG/services/prm/quote/profile/findProfile4Visi/";

    public static final String MODE_SIT = "sit";
    public static final String MODE_UAT = "uat";
    public static final String MODE_RELEASE = "release";

    /**
     * Created on the first getInstance call and kept for the life of the process; the synchronized
     * getter makes concurrent first calls share one instance.
     */
    private static AppConfiguration configuration = null;

    // 配置文件名称
    private final String CONFIG_FILE_NAME = "echannel.properties";

    private final String CONFIG_FILE_NAME_ISUPPLY = "isupply.properties";

    // 下载地址配置项
    private final String APP_DOWNLOAD_URL = "app_download_url";

    // 服务器地址环境配置项
    private final String ENVIRONMENT_MODE = "environment_mode";

    // xmpp配置是否可用配置项
    private final String XMPP_OPEN = "xmpp_open";

    // xmpp服务器地址配置项
    private final String XMPP_SERVER_HOST = "xmpp_server_host";

    // xmpp服务器端口配置项
    private final String XMPP_SERVER_PORT = "xmpp_server_post";

    // xmpp resource配置项
    private final String XMPP_RESOURCE = "xmpp_resource";

    // 系统属性值Map，存贮配置文件里的属性
    private Properties systemProperties = null;

    /**
     * Separate store for the second file; null until loadIsupplyConfig runs.
     */
    private Properties isupplyProperties = null;

    private AppConfiguration() {
    }

    /**
     * 获取ApplicationConfiguration对象
     *
     */
    public synchronized static AppConfiguration getInstance() {
        if (configuration == null) {
            configuration = new AppConfiguration();
        }
        return configuration;
    }

    /**
     * 获取下载地址
     *
     * @return 下载地址
     */
    public String getAppDownloadUrl() {
        // Empty string when the key is absent or the file was not loaded.
        return getValueFromConfig(APP_DOWNLOAD_URL, "");
    }

    public String getEnvironmentMode() {
        // Defaults to release when no mode is configured.
        return getValueFromConfig(ENVIRONMENT_MODE, MODE_RELEASE);
    }

    /**
     * 返回XMPP是否可用
     *
     * @return 是否可用
     */
    public boolean isOpenXmpp() {
        // Only the exact lowercase value "no" turns XMPP off; a missing key, "No" or "false" all
        // leave it on.
        String state = getValueFromConfig(XMPP_OPEN, "yes");
        if ("no".equals(state)) {
            return false;
        }
        return true;
    }

    /**
     * 获取Xmpp服务器地址
     *
     * @return 地址
     */
    public String getXmppServerHost() {
        return getValueFromConfig(XMPP_SERVER_HOST, "chat.example");
    }

    /**
     * 获取Xmpp服务器端口
     *
     * @return 端口
     */
    public int getXmppServerPort() {
        String serverport = getValueFromConfig(XMPP_SERVER_PORT, "80");
        // Defaults to port 80; a value that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(serverport);
    }

    /**
     * 获取XMPP resource
     *
     * @return resource
     */
    public String getXmppResource() {
        return getValueFromConfig(XMPP_RESOURCE, "isupply");
    }

    /************************************************* 配置文件 *************************************************/

    /**
     * 加载配置文件
     *
     * @param appContext Application上下文
     */
    public void loadConfig(Context appContext) {
        // Loads at most once: after the first call the field is non-null, so later calls return at
        // once even if the first load failed.
        if (systemProperties == null) {
            Properties properties = new Properties();
            // 加载配置文件
            InputStream inputStream = null;
            try {
                inputStream = appContext.getResources().getAssets().open(CONFIG_FILE_NAME);

                // Read failures are logged and swallowed, leaving properties empty or partly
                // filled, so the getters fall back to their defaults.
                properties.load(inputStream);
            } catch (IOException e) {
                LogTools.e("打开配置文件出错", e);
            } finally {
                // Closed in finally so the asset stream is released whether or not load succeeded.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogTools.e("关闭配置文件流出错", e);
                    }
                }
            }
            // Assigned even after a failure, which stops any later call from retrying the load.
            systemProperties = properties;
        }
    }

    public void loadIsupplyConfig(Context appContext) {
        // Same load-once pattern as loadConfig, reading the second file.
        if (isupplyProperties == null) {
            Properties properties = new Properties();
            // 加载配置文件
            InputStream inputStream = null;
            try {
                inputStream = appContext.getResources().getAssets().open(CONFIG_FILE_NAME_ISUPPLY);
                properties.load(inputStream);
            } catch (IOException e) {
                LogTools.e("打开配置文件出错", e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogTools.e("关闭配置文件流出错", e);
                    }
                }
            }
            isupplyProperties = properties;
        }
    }

    public String getValueFromIsupply(String key, String defvalue) {
        String value = defvalue;
        // Returns defvalue when the file was never loaded or the key is absent; stored values are
        // cast to String, which is what Properties.load produces.
        if (isupplyProperties != null && isupplyProperties.get(key) != null) {
            value = (String) isupplyProperties.get(key);
        }
        return value;
    }

    public String getValueFromConfig(String key, String defvalue) {
        String value = defvalue;
        // Same rule for the main file, e.g. with no xmpp_resource entry getXmppResource gets
        // "isupply".
        if (systemProperties != null && systemProperties.get(key) != null) {
            value = (String) systemProperties.get(key);
        }
        return value;
    }

}
