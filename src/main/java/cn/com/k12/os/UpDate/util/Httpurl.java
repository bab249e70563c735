package cn.com.k12.os.UpDate.util;

import com.talroro.arad.Arad;

import java.util.Map;

public class Httpurl {
	private static String httpUrl = "";
	private static int serverTag = 0; //服务器类型 1-开发服务器 2-测试服务器 3-线上服务器 4-预发服务器

	public static String BaseUrl() {

		serverTag = Arad.preferences.getInteger("serverTag");
		switch (serverTag) {
			case 1:
				httpUrl = "http://api.learnhub-dev.example/";
				break;
			case 2:
				httpUrl = "http://api.learnhub-test.example/";
				break;
			default:
				httpUrl = "http://api.learnhub.example/";
		}
		return httpUrl;
	}

	public static String getHttpUrl(String controllerName, String categoryName) {
		serverTag = Arad.preferences.getInteger("serverTag");
		switch (serverTag) {
			case 1:
				httpUrl = "http://api.learnhub-dev.example/" + controllerName + "/" + categoryName;
				break;
			case 2:
				httpUrl = "http://api.learnhub-test.example/" + controllerName + "/" + categoryName;
				break;
			default:
				httpUrl = "http://api.learnhub.example/" + controllerName + "/" + categoryName;
				break;
		}
		return httpUrl;
	}

	/**
	 * @return 接口URL
	 */
	public static String getNewHttpUrl(String controllerName, String categoryName) {
		serverTag = Arad.preferences.getInteger("serverTag");
		switch (serverTag) {
			case 1:
				httpUrl = "http://api.learnhub-dev.example/" + controllerName + "/" + categoryName;
				break;
			case 2:
				httpUrl = "http://api.learnhub-test.example/" + controllerName + "/" + categoryName;
				break;
			case 3:
			default:
				httpUrl = "http://api.learnhub.example/" + controllerName + "/" + categoryName;
				break;
			case 4:
				httpUrl = "http://pre.api.learnhub.example/" + controllerName + "/" + categoryName;
				break;
		}
		return httpUrl;
	}

	public static String getOauthHttpUrl(String controllerName, String categoryName) {
		String oauthToken = Arad.preferences.getString("oauth_token");
		String oauthTokenSecret = Arad.preferences.getString("oauth_token_secret");

		String server = Arad.preferences.getString("server");
		return server + "/api.php?s=/" + controllerName + "/" + categoryName + "/" + "oauth_token" + "/" + oauthToken + "/" + "oauth_token_secret" + "/" + oauthTokenSecret + "/" + "&";
	}

	public static String getArticleUrl(String articleUuid) {
		return "http://172.16.43.142/zhpj/frontend/web/index.php?r=article/show&objectId=" + articleUuid;
	}

	public static String getCloudHttpUrl(String controllerName, String categoryName) {
		int serverTag = Arad.preferences.getInteger("serverTag");
		serverTag = serverTag == 0 ? 3 : serverTag;
		String url = "";
		if (serverTag == 1) {
			url = "http://fifth.learnhub-dev.example/api.php?s=/" + controllerName + "/" + categoryName;
		} else if (serverTag == 2) {
			url = "http://fifth.learnhub-test.example/api.php?s=/" + controllerName + "/" + categoryName;
		} else if (serverTag == 3) {
			url = "http://www.learnhub.example/api.php?s=/" + controllerName + "/" + categoryName;
        } else if (serverTag == 4) {
            url = "http://grid.learnhub.example/api.php?s=/" + controllerName + "/" + categoryName;
        }
		return url;
	}

	public static String getAdHttpUrl() {
		int serverTag = Arad.preferences.getInteger("serverTag");
		serverTag = serverTag == 0 ? 3 : serverTag;
		String url = "";
		if (serverTag == 1) {
			url = "http://www.learnhub-dev.example/api.php?s=/W3g/splashScreen/oauth_token/YOUR_OAUTH_TOKEN/oauth_token_secret/YOUR_OAUTH_TOKEN_SECRET/page/1/limit/10";
		} else if (serverTag == 2) {
			url = "http://www.learnhub-test.example/api.php?s=/W3g/splashScreen/oauth_token/YOUR_OAUTH_TOKEN/oauth_token_secret/YOUR_OAUTH_TOKEN_SECRET/page/1/limit/10";
		} else if (serverTag == 3) {
			url = "http://www.learnhub.example/api.php?s=/W3g/splashScreen/oauth_token/YOUR_OAUTH_TOKEN/oauth_token_secret/YOUR_OAUTH_TOKEN_SECRET/page/1/limit/10";
		} else if (serverTag == 4) {
			url = "http://grid.learnhub.example/api.php?s=/W3g/splashScreen/oauth_token/YOUR_OAUTH_TOKEN/oauth_token_secret/YOUR_OAUTH_TOKEN_SECRET/page/1/limit/10";
		}
		return url;
	}

	public static String getHttpurl(String controllerName, String categoryName) {
		String server = Arad.preferences.getString("server");
		return server + "/api.php?s=/" + controllerName + "/" + categoryName + "/";
	}

	public static String mgetHttpurl(String controllerName, String categoryName) {
		String server = Arad.preferences.getString("server");
		return server + "/api.php?s=/" + controllerName + "/" + categoryName + "/" + "&";
	}

	public static String getTeacherIP(String server, String oauthToken, String oauthTokenSecret, String controllerName, String categoryName) {
		return server + "/api.php?s=/" + controllerName + "/" + categoryName + "/" + "oauth_token" + "/" + oauthToken + "/" + "oauth_token_secret/" + oauthTokenSecret + "/";
	}

	/**
	 * 新资源平台跳转到webView加载地址拼接
	 */
	public static String getNewWebViewUrl(String baseUrl, Map<String, String> params) {
		String token = Arad.preferences.getString("access_token");
		String webViewUrl = "http://webview.learnhub.example/h5/v1.html?" + baseUrl + "&token=" + token;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			webViewUrl += "&" + entry.getKey() + "=" + entry.getValue();
		}
		return webViewUrl;
	}
}
