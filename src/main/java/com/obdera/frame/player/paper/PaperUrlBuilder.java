/*
 * Builds the link to one handout section that is attached to a question, using the courseware URL
 * when no handout URL is known.
 */
package com.obdera.frame.player.paper;

import com.obdera.lib.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 讲义段的链接，提问时附带（答疑的讲义地址）
 */
public class PaperUrlBuilder {

	/**
	 * imageApi?jyurl=讲义地址&divid=段id&cwareid=&videoid=；没有讲义地址时用课件地址
	 */
	public static String build(String paperUrl, String imageApi, String cwareUrl,
			String divId, String cwareId, String videoId) {
		// LinkedHashMap keeps the parameters in insertion order for whatever iterates them.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("jyurl", StringUtils.isNotEmpty(paperUrl) ? paperUrl : cwareUrl);
		params.put("divid", divId);
		params.put("cwareid", cwareId);
		params.put("videoid", videoId);
		return StringUtils.buildUrl(imageApi, params);
	}
}
