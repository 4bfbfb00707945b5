package org.velreren.android.corejar.thread.impl;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Maps each element's local name to its text. A repeated element name keeps only the last value.
 */
public class BaseIfaceDataTask$XMLHandler extends DefaultHandler {
	protected String localName;
	public HashMap content = new HashMap();
	BaseIfaceDataTask task;
	private StringBuilder text;

	public BaseIfaceDataTask$XMLHandler(BaseIfaceDataTask task) {
		this.task = task;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		this.localName = localName;
		text = new StringBuilder();
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		text = null;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several calls, and whitespace after a child also
		// lands here. Text is gathered only while the last started element is still open.
		if (text != null) {
			text.append(ch, start, length);
			content.put(localName, text.toString());
		}
	}

}
