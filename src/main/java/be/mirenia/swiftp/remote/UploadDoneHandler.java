/*
 * Handles type-4 upload-done packets: parse stores nothing, so getBody always returns null, and
 * buildResponse prefixes the reply with 4, giving "4OK" for an empty or null reply.
 */
package be.mirenia.swiftp.remote;

import com.obdera.lib.util.StringUtils;

/**
 * @description <br>
 *              上传完成包
 */
public class UploadDoneHandler implements PacketHandler {

	private static final String tag = UploadDoneHandler.class.getSimpleName();
	
	@Override
	public String getBody() {
		return null;
	}

	@Override
	public void parse(String packet) {
		if (!StringUtils.isEmpty(packet)) {
			int length = packet.length();
			
		}
	}

	@Override
	public byte[] buildResponse(String reply) {
		if (StringUtils.isEmpty(reply)) {
			return ("4" + "OK").getBytes();
		} else {
			return ("4" + reply).getBytes();
		}
	}

	
}
