package com.ixderia.game;

import java.io.InputStream;
import java.util.List;

/**
 * Converts between game XML input and a list of Game records.
 */
public interface GameParser {
	
	List<Game> parse(InputStream inStream) throws Exception;
	
	String serialize(List<Game> games) throws Exception;

}
