/*
 * Parses an XML string whose root holds repeated entries, each with name and value children, into
 * a name-to-value map, and returns the value stored under the key oderId. A parse failure is
 * logged and gives null, as does a document without that key.
 */
package com.huawei.echannel.common;

import com.huawei.mjet.utility.LogTools;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLParser {
	private static final String TAG = XMLParser.class.getSimpleName();
	
	/**
	 * xml解析框架 
	 * @param xml
	 */
	public static String getOrderId(String xml){
		HashMap<String,String> map = new HashMap<String, String>(); 
		try {
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = reader.read(new InputSource(new StringReader(xml))); 
			if(doc != null){
				Element root = doc.getRootElement();//获取根节点
		        for (Iterator i = root.elementIterator(); i.hasNext();) { 
		            Element element = (Element) i.next(); 
		            Iterator e = element.elementIterator();
		            // An entry without a name or value child stores the empty string for it. When
		            // several entries share a name, the later put wins: two entries named oderId
		            // with values 1 and 2 give 2.
		            String nameString = "";
		            String valueString = "";
		            while(e.hasNext()){
		            	Element el = (Element) e.next();
		            	
		            	if("name".equalsIgnoreCase(el.getName())){
		            		nameString = el.getText();
		            		
		            	}else if("value".equalsIgnoreCase(el.getName())){
		            		valueString = el.getText();
		            	}
		            }
		            map.put(nameString, valueString);
		        }
			}

		} catch (DocumentException e) {
			LogTools.e(TAG, "XML解析失败", e);
		}
		return map.get("oderId");
	}
}
