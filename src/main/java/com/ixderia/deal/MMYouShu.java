/*
 * Reads the bundled mmiap.xml resource and takes the text of its channel element as the channel
 * ID, kept in a static field. LoadChannelID returns the stored value if it has one. Otherwise it
 * calls getResFileContent for the raw text and runs an XML pull parser over it. A missing file, a
 * read or parse failure, or an empty result all give the fallback "0000", and "0000" is not
 * treated as a stored value, so later calls read the file again.
 */
package com.ixderia.deal;

import com.ixderia.util.UtilBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MMYouShu {

	private static final String CHANNEL_FILE = "mmiap.xml";
	private static String channelID = null;
	
	//新读取游戏中的mmiap.xml文件，读取或关闭失败时返回null
	private static String getResFileContent(){
		String resStr = null;
		// The resource is looked up through the class loader of the object UtilBean.gethLua()
		// returns; a null stream means the file is absent, and the method then returns null.
		InputStream strm = UtilBean.gethLua().getClass().getClassLoader().getResourceAsStream(CHANNEL_FILE);
		if(strm!=null){
			StringBuilder strBuilder = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(strm));
			try{
				// Lines are joined with no separator, so text that spans lines loses its line
				// breaks; if ready() is false, the result is an empty string, not null.
				if(br.ready()){					
					String line = br.readLine();
					while(line!=null){
						strBuilder.append(line);						
						line = br.readLine();
					}
				}
			}catch(IOException e){
				return resStr;
			}finally{
				try{
					br.close();
				}catch(IOException e){	
					return resStr;
				}
			}
			resStr = strBuilder.toString();
		}
		
		return resStr;
	}
	
	public static String LoadChannelID(){
		
		
		// Only a real ID skips the read; null and "0000" both lead to a fresh read.
		if(channelID != null && !"0000".equals(channelID)){
			return channelID;
		}else {
			String channelStr = getResFileContent();
			if (channelStr == null) {
				channelID = "0000";
			} else {
				try{
					XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
					XmlPullParser parser=factory.newPullParser();
					byte[] data = channelStr.getBytes();
					InputStream bais = new ByteArrayInputStream(data);		
					
					parser.setInput(bais,"utf-8");
					
					int event=parser.getEventType();
					while(event!=XmlPullParser.END_DOCUMENT){
						switch (event)
						{
						case XmlPullParser.START_TAG:
							String nodeName=parser.getName();
							if("channel".equals(nodeName)){
								// Each channel start tag overwrites the field, so if there are
								// several, the last one wins.
								channelID = parser.nextText();
							}
							break;
						}
						event=parser.next();
					}
				}catch(XmlPullParserException e){					
					// A parse error after a channel tag was read still discards that value, and
					// the result ends as "0000".
					channelID = null;
				}catch (IOException e){
					channelID = null;
				}				
				// 如果上面渠道号获取出现问题，使用默认渠道号
				if (channelID == null || "".equals(channelID)) {
					channelID = "0000";
				}
			}
			
			return channelID;
		}		
	}
}
