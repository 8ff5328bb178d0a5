/*
 * Contract for UDP packet types: parse the received text, expose its body and encode a reply.
 */
package be.mirenia.swiftp.remote;

/**
 * @description <br>
 *              UDP包处理接口：解析收到的包内容并生成回复
 */
public interface PacketHandler {

	public abstract String getBody();

	public abstract void parse(String packet);

	public abstract byte[] buildResponse(String reply);

}
