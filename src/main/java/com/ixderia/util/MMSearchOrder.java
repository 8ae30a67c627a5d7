/*
 * Asks a remote server for the status of a trade and returns the integer ReturnCode from its
 * reply. entry builds the XML request with getXmlInfo from the trade ID and the AppID constant,
 * and sendPost posts it. sendPost then joins the reply lines and parses the number between the
 * ReturnCode tags. Any network or parse failure, or a reply without the tags, yields -1.
 */
package com.ixderia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MMSearchOrder {
	
	public static int entry(String tradeID) {
		String httpUrl = "http://ospd.mmarket.com:8089/trust";
		String xmlInfo = getXmlInfo(tradeID);
		System.out.println("xmlInfo = " + xmlInfo);
		return sendPost(httpUrl, xmlInfo);
	}
	
	// 发送查询报文，返回响应中的ReturnCode，失败时为-1
	private static int sendPost(String urlStr, String xmlInfo) {
		// -1 is the result unless a ReturnCode is parsed.
		int ret = -1;
        URL url = null;
        URLConnection con = null;
        OutputStreamWriter out = null;
        BufferedReader reader = null;
        try{
            url = new URL(urlStr);
            con = url.openConnection();
            con.setDoOutput(true);
            con.setRequestProperty("Pragma", "no-cache");
            con.setRequestProperty("Cache-Control", "no-cache");
            con.setRequestProperty("Content-Type", "text/xml");
            out = new OutputStreamWriter(con.getOutputStream());
            System.out.println("urlStr="+urlStr);
            System.out.println("xmlInfo="+xmlInfo);
            
            out.write(new String(xmlInfo.getBytes("utf-8")));

            out.flush();
            out.close();
            // The request body is sent when the output is closed; the reply is then read line by
            // line and joined without line breaks.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line = null;
            StringBuffer sb = new StringBuffer();
            line = reader.readLine();
            while (line != null) 
            {
                System.out.println(line);
                sb.append(line);
                line = reader.readLine();
            }
            String ss = sb.toString();
            // Replies of 10 characters or fewer are skipped, leaving -1.
            if(ss.length()>10)
            {
            	String startTag = "<ReturnCode>";
            	String endTag = "</ReturnCode>";            	
            	int m = ss.indexOf(startTag);
            	int n = ss.indexOf(endTag);
            	// Both tags must exist with the end after the start; for example, with
            	// "<ReturnCode>0</ReturnCode>" m is 0, the start tag is 12 long, n is 13,
            	// substring(12, 13) is "0" and ret becomes 0.
            	if (m >= 0 && n >= m + startTag.length())
            	{
            		String oid = ss.substring(m+startTag.length(),n);
            		try {
            			// A non-numeric code is logged and leaves ret at -1.
            			ret = Integer.parseInt(oid);
					} catch (Exception e) {
						e.printStackTrace();
					}
            		System.out.println("firstLen="+m+",lastLen="+n+",m="+oid);
            	}
            }
            // line is null here because the read loop only ends on null.
            System.out.println("========== line = "+line);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
        finally
        {
			if(reader!=null)
			{
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        return ret;
    }
	private static String getXmlInfo(String tradeID) {
		// 请求报文
		String xmlInfo = "<?xml version=\"1.0\" standalone=\"yes\"?>"+
							"<Trusted2ServQueryReq>"+
							"<MsgType>Trusted2ServQueryReq</MsgType>" +
							"<Version>1.0.0</Version>" +
							"<AppID>"+AppID+"</AppID>" +
							"<TradeID>"+tradeID+"</TradeID>" +
							"<OrderType>1</OrderType>" +
							"</Trusted2ServQueryReq>";
		return xmlInfo;
	}
	private final static String AppID = "YOUR_MM_APP_ID";
}
