/*
 * Reads the packet type from the first character as a decimal digit; null, empty or non-digit
 * input prints the exception and yields -1.
 */
package be.mirenia.swiftp.remote;

/**
 * @description <br>
 *              根据首字符解析包类型，解析失败返回-1
 */
public class PacketParser {
	
	public static int parseType(String receiveData) {
		int packetType = -1;
		try {
			packetType = Integer.parseInt(receiveData.substring(0, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packetType;
	}

}
