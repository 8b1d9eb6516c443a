/*
 * Reads and writes the city list XML with Android's pull parser and serializer. parse walks every
 * event and makes a City for each start tag named city, whatever its depth, while serialize writes
 * cities back under a single cities root in the same attribute form that parse reads.
 */
package cn.sylavik.zhizule.scott.xml.parser;

import android.util.Xml;

import cn.sylavik.zhizule.models.City;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表(raw/city)：&lt;cities&gt;&lt;city name="杭州" pinyin="hangzhou"/&gt;…&lt;/cities&gt;，UTF-8
 */
public class PullCityParser implements CityParser {

	@Override
	public List<City> parse(InputStream is) throws Exception {
		List<City> cities = new ArrayList<City>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Other tags, text and the root are skipped; with no city tag the list comes back
			// empty.
			if (eventType == XmlPullParser.START_TAG && "city".equals(parser.getName())) {
				City city = new City();
				// getAttributeValue returns null for a missing attribute, so City fields may be
				// null.
				city.setName(parser.getAttributeValue(null, "name"));
				city.setPinyin(parser.getAttributeValue(null, "pinyin"));
				cities.add(city);
			}
			eventType = parser.next();
		}
		return cities;
	}

	@Override
	public String serialize(List<City> cities) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "cities");
		for (City city : cities) {
			serializer.startTag("", "city");
			serializer.attribute("", "name", city.getName());
			serializer.attribute("", "pinyin", city.getPinyin());
			serializer.endTag("", "city");
		}
		serializer.endTag("", "cities");
		serializer.endDocument();
		return writer.toString();
	}
}
