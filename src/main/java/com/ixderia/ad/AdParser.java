/*
 * Contract for turning an ad XML stream into a list of ads and back.
 */
package com.ixderia.ad;

import java.io.InputStream;
import java.util.List;

/**
 * 广告解析接口
 */
public interface AdParser {
	public abstract List<Ad> parse(InputStream is) throws Exception;
	public abstract String serialize(List<Ad> ads) throws Exception;
}
