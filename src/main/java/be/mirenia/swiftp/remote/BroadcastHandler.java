/*
 * Parses a type-0 pairing packet made of one type character, a four-character captcha and then the
 * user mark, and answers with a reply prefixed by 0. For "01234abc", parse sets captcha to "1234"
 * and uid to "abc". A 5-character packet sets only the captcha, and shorter packets leave both
 * null.
 */
package be.mirenia.swiftp.remote;

import be.mirenia.swiftp.FsService;

import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

/**
 * @description <br>
 *              广播包
 */
public class BroadcastHandler implements PacketHandler {

	/**
	 * The log tag is taken from FsService, so these lines appear under that tag.
	 */
	private static final String tag = FsService.class.getSimpleName();
	private String uid;
	private String captcha;
	private String fallbackCode = "OK";
	
	@Override
	public void parse(String content) {
		if (!StringUtils.isEmpty(content)) {
			int length = content.length();
			/*
			 * 解析验证码
			 */
			if (length > 4) {
				this.setCaptcha(content.substring(1, 5));
				LogUtil.info(tag, "captchas：" + captcha);
			}
			/*
			 * 解析用户标记
			 */
			if (length > 5) {
				this.setUid(content.substring(5, content.length()));
				LogUtil.info(tag, "uid：" + uid);
			}
		}
	}
	
	@Override
	public String getBody() {
		/*
		 * 广播包没有内容回复
		 */
		return null;
	}

	@Override
	public byte[] buildResponse(String jsonStr) {
		if (StringUtils.isEmpty(jsonStr)) {
			// The int 0 is concatenated as text, so an empty or null reply yields the bytes of
			// "0OK".
			return (0 + fallbackCode).getBytes();
		} else {
			return (0 + jsonStr).getBytes();
		}
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @return the captcha
	 */
	public String getCaptcha() {
		return captcha;
	}

	/**
	 * @param captcha
	 *            the captcha to set
	 */
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
}
