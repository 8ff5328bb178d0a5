/*
 * Handles type-3 upload-start packets: parse keeps the text after the type character as the body,
 * which UdpServerThread reads as JSON with CWareID and VideoID. buildResponse prefixes 3, so an
 * empty reply becomes "3OK" and "NOSPACE" becomes "3NOSPACE".
 */
package be.mirenia.swiftp.remote;

import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

/**
 * @description <br>
 *              开始上传课件包
 */
public class UploadStartHandler implements PacketHandler {
	
	private static final String tag = UploadStartHandler.class.getSimpleName();
	private String payload;
	
	@Override
	public String getBody() {
		return payload;
	}

	@Override
	public void parse(String content) {
		if (!StringUtils.isEmpty(content)) {
			int length = content.length();
			/*
			 * 解析内容
			 */
			if (length > 0) {
				this.payload = content.substring(1, length);
				LogUtil.info(tag, payload);
			}
		}
	}

	@Override
	public byte[] buildResponse(String reply) {
		if (StringUtils.isEmpty(reply)) {
			return ("3" + "OK").getBytes();
		} else {
			return ("3" + reply).getBytes();
		}
	}

	
}
