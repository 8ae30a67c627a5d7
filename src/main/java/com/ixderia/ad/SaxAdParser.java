/*
 * Reads and writes the ad XML with SAX: parse streams events into a handler that builds one Ad per
 * ad element plus a version-only Ad when the version element closes, and serialize emits the same
 * layout from a list, version first. Entry order in the list follows element order in the
 * document, which is how entry 0 ends up as the version when the version element comes first.
 */
package com.ixderia.ad;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxAdParser implements AdParser {

	@Override
	public List<Ad> parse(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes SAX fill localName, which the handler compares against;
		// without it localName may be empty and no field would be set.
		factory.setNamespaceAware(true);
		try {
			// External entities are switched off where supported; a parser lacking these features
			// is used as is.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时忽略
		}
		SAXParser parser = factory.newSAXParser();
		MyHandler handler = new MyHandler();
		parser.parse(is, handler);
		
		return handler.getAds();
	}

	@Override
	public String serialize(List<Ad> ads) throws Exception { 
		/** 得到Transformer工厂实例 */ 
		SAXTransformerFactory factory = (SAXTransformerFactory)TransformerFactory.newInstance(); 
		 
		/** 得到Transformer handler实例 */ 
		TransformerHandler handler = factory.newTransformerHandler(); 
		 
		/** 得到Transformer实例 */ 
		Transformer transformer = handler.getTransformer(); 
		 
		/** 设置编码 */ 
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); 
		/** 设置换行 */ 
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
		/** 是否忽略标签声明 */ 
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no"); 
		 
		StringWriter writer = new StringWriter();
		Result result = new StreamResult(writer); 
		handler.setResult(result); 
		 
		String uri = ""; 
		String localName = ""; 
		
		// Entry 0 is read as the version record, so an empty list throws IndexOutOfBoundsException
		// here; only entries 1 onward are written as ad elements.
		Ad versionAd = ads.get(0);
		handler.startDocument(); 
		// Elements are named through qName alone, with empty uri and localName and no attributes.
		handler.startElement(uri, localName, "ads", null); 
		handler.startElement(uri, localName, "version", null); 
		char[] ch = String.valueOf(versionAd.getVersion()).toCharArray(); 
		handler.characters(ch, 0, ch.length); 
		handler.endElement(uri, localName, "version"); 
		 
		for (Ad ad :ads.subList(1, ads.size())){
			handler.startElement(uri, localName, "ad", null); 
			handler.startElement(uri, localName, "id", null); 
			// String.valueOf writes a null field as the text null.
			ch = String.valueOf(ad.getId()).toCharArray(); 
			handler.characters(ch, 0, ch.length); 
			handler.endElement(uri, localName, "id"); 
			handler.startElement(uri, localName, "gameid", null); 
			ch = String.valueOf(ad.getGameId()).toCharArray(); 
			handler.characters(ch, 0, ch.length); 
			handler.endElement(uri, localName, "gameid"); 
			 
			handler.startElement(uri, localName, "imageurl", null); 
			ch = String.valueOf(ad.getImageUrl()).toCharArray(); 
			handler.characters(ch, 0, ch.length); 
			handler.endElement(uri, localName, "imageurl"); 
			 
			handler.startElement(uri, localName, "download", null); 
			ch = String.valueOf(ad.getDownloadUrl()).toCharArray(); 
			handler.characters(ch, 0, ch.length); 
			handler.endElement(uri, localName, "download"); 
			
			handler.startElement(uri, localName, "rate", null); 
			ch = String.valueOf(ad.getRate()).toCharArray(); 
			handler.characters(ch, 0, ch.length); 
			handler.endElement(uri, localName, "rate"); 
			
			handler.endElement(uri, localName, "ad"); 
		}
		handler.endElement(uri, localName, "ads"); 
		handler.endDocument(); 
		 
		return writer.toString(); 
	}
	
	private class MyHandler extends DefaultHandler {
		private List<Ad> ads;
		/**
		 * The Ad being filled; it is replaced at each ad start tag and when a version element
		 * closes.
		 */
		private Ad ad;
		private StringBuilder builder;
		
		public List<Ad> getAds() {
			return ads;
		}
		
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			ads = new ArrayList<Ad>();
			builder = new StringBuilder();
		}
	
		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (localName.equals("ad")) {
				ad = new Ad();
			}
			// Cleared at every start tag so the text read at an end tag is only what followed the
			// latest start tag.
			builder.setLength(0);
		}
		
		@Override
		public void characters(char[] ch, int start, int length)throws SAXException {
			super.characters(ch, start, length);
			builder.append(ch, start, length);
		}
	
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);
			if (localName.equals("id")) {
				// id text must be a decimal integer, else NumberFormatException ends the parse;
				// rate is read the same way.
				ad.setId(Integer.parseInt(builder.toString()));
			} else if (localName.equals("gameid")) {
				ad.setGameId(builder.toString());
			} else if (localName.equals("imageurl")) {
				ad.setImageUrl(builder.toString());
			} else if (localName.equals("download")) {
				ad.setDownloadUrl(builder.toString());
			} else if (localName.equals("rate")) {
				ad.setRate(Integer.valueOf(builder.toString()));
			} else if (localName.equals("ad")) {
				// The Ad is added at its end tag, after its child tags have filled it.
				ads.add(ad);
			} else if (localName.equals("version")){
				// A separate Ad holds only the version, so it takes its place in the list in
				// document order.
				ad = new Ad();
				ad.setVersion(builder.toString());
				ads.add(ad);
			}
		}
	}
}
