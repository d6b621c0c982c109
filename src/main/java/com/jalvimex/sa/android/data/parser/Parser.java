/*
 * Turns the server's history XML into HistoryFields by walking pull-parser events and tracking
 * depth: a record starts at its depth-2 tag, fills from its depth-3 children and is added when
 * that tag closes. Callers read the public historyData after parseXMLValues returns.
 */
package com.jalvimex.sa.android.data.parser;

import android.util.Xml;

import com.jalvimex.sa.android.data.HistoryFields;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the server's XML answers. For "history": each element under the root whose name starts
 * with "HIST" is one record, named by its number (the server's digit-leading tag, prefixed
 * "HIST" by the caller), holding Date, FlowType, Description, Amount, Paid and Approved.
 */
public class Parser {
	/**
	 * This field is replaced only by a parse that reaches the end; a failed parse, or a call for
	 * anything other than "history", leaves the earlier list in place, or null if there was none.
	 */
	public ArrayList<HistoryFields> historyData;

	public void parseXMLValues(String xml, String what) {
		if (!"history".equals(what))
			return;
		try {
			ArrayList<HistoryFields> records = new ArrayList<HistoryFields>();
			HistoryFields record = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2 && parser.getName().startsWith("HIST")) {
					record = new HistoryFields();
					// Stripping the prefix gives the number: a tag "HIST123" yields "123".
					record.number = parser.getName().substring("HIST".length());
				} else if (event == XmlPullParser.START_TAG && parser.getDepth() == 3 && record != null) {
					String name = parser.getName();
					// nextText reads the field's text and leaves the parser on its end tag, so the
					// loop's next() moves past the field; child elements of unknown names are read
					// and dropped.
					String text = parser.nextText();
					if (name.equals("Date"))
						record.date = text;
					else if (name.equals("FlowType"))
						record.flowType = text;
					else if (name.equals("Description"))
						record.description = text;
					else if (name.equals("Amount"))
						record.amount = text;
					else if (name.equals("Paid"))
						record.paid = text;
					else if (name.equals("Approved"))
						record.approved = text;
				} else if (event == XmlPullParser.END_TAG && parser.getDepth() == 2 && record != null) {
					// On an end tag, getDepth still counts the closing element, so depth 2 closes
					// a record; a depth-2 element not starting with "HIST" left record null and is
					// skipped.
					records.add(record);
					record = null;
				}
			}
			historyData = records;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
