/*
 * Logs a user into the portal by POSTing credentials with an MD5 signature, then parses the XML
 * reply into an ApiResult. The constructor builds every parameter up front, and execute sends them
 * on a background thread. onResponse or onError then runs on that thread and reports to the
 * Handler. Success is decided here from the parsed result, not from LoginPortalResponse, whose
 * getCode always returns null.
 */
package com.obdera.chinaacc.newspaper.phone.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.entity.ApiResult;
import com.obdera.chinaacc.newspaper.phone.util.LogUtil;
import com.obdera.lib.crypto.MD5;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginPortalRequest extends AbstractRequest {
	private final String tag = "LoginPortalRequest";
	private final String usernameKey = "username";// 登录名
	private final String passwordKey = "passwd";// 密码
	private final String domainKey = "domain";// 默认登录域
	private final String memberLevelKey = "memberlevel";// 用户级别，这里为android
	private final String memberKeyKey = "memberkey";// 与应用关联的key
	private final String midKey = "mid";// 硬件key

	/**
	 * The signature input joins userName, domain, password, member level and a fixed secret with
	 * no separators, so the order of the pieces decides the digest.
	 */
	public LoginPortalRequest(String userName, String password, String mid, Handler handler) {
		// 签名由登录名、登录域、密码、用户级别和密钥拼接后计算
		String temps = userName + "@newsdaily.example" + password + "android" + "YOUR_SIGN_SECRET";
		String key = MD5.getMD5(temps);
		params.put(midKey, mid);
		params.put(usernameKey, userName);
		params.put(passwordKey, password);
		// The domain and member level values put below must stay equal to the ones hashed above,
		// or the sent values no longer match what was signed.
		params.put("pkey", key);
		params.put(domainKey, "@newsdaily.example");
		params.put(memberLevelKey, "android");
		params.put(memberKeyKey, "YOUR_MEMBER_KEY");
		this.handler = handler;
	}

	/**
	 * Walks the XML with a namespace-aware pull parser and copies five known elements into an
	 * ApiResult, skipping other tags. A non-numeric code element makes Integer.valueOf throw
	 * NumberFormatException, which onResponse catches.
	 */
	private ApiResult parseXml(final String xml) throws IOException,
			XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xml));
		ApiResult result = null;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				result = new ApiResult();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if ("code".equals(tag)) {
					result.setCode(Integer.valueOf(xpp.nextText())
							.intValue());
				} else if ("msg".equals(tag)) {
					result.setMessage(xpp.nextText());
				} else if ("ssouid".equals(tag)) {
					result.setSsoUid(xpp.nextText());
				} else if ("sid".equals(tag)) {
					result.setSid(xpp.nextText());
				} else if ("ver".equals(tag)) {
					result.setVersion(xpp.nextText());
				}
				break;
			}
			eventType = xpp.next();
		}
		return result;
	}

	public void execute() {
		HttpManager manager = new HttpManager();
		manager.setListener(this);
		manager.send("http://portal.learnportal.example/interface/login.php", this, true);
	}

	@Override
	public void onResponse(BaseRequest query) {

		LogUtil.logDebug(tag, "onResponse");
		LogUtil.logDebug(tag,
				"onResponse msg = " + query.getResponse().getBody());
		ApiResult rb = null;
		try {
			rb = parseXml(query.getResponse().getBody());
			
		} catch (NumberFormatException e) {
			LogUtil.logInfo(tag, e.getMessage());
		} catch (XmlPullParserException e) {
			LogUtil.logInfo(tag, e.getMessage());
		} catch (IOException e) {
			LogUtil.logInfo(tag, e.getMessage());
		}		
		// Success needs a parsed result whose hasSid() is true and whose code is 0. Any parse
		// exception leaves rb null, so the Handler then gets what -1 with a null obj.
		boolean isSucceed = false;		
		if (rb!=null&&rb.hasSid()) {
			if(rb.getCode()==0){
				isSucceed = true;
			}
		}
		// arg1 and arg2 are both 4, and obj carries rb on failure as well as on success.
		Message msg = handler.obtainMessage(isSucceed ? 0 : -1,4,4);		
		msg.obj = rb;
        handler.sendMessage(msg);
	}

	@Override
	public BaseResponse getResponse() {
		
		if (response == null) {
            createResponse();
        }
        return response;
	}

	public void createResponse() {		
		response = new LoginPortalResponse();
	}

	@Override
	public void onError() {
		LogUtil.logDebug(tag, "onResponse");
        handler.sendEmptyMessage(-2);        
	}

}
