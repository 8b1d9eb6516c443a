/*
 * Contract for reading City objects from an input stream and writing a list of them back out as a
 * string.
 */
package cn.sylavik.zhizule.scott.xml.parser;

import cn.sylavik.zhizule.models.City;

import java.io.InputStream;
import java.util.List;

public interface CityParser {
	public List<City> parse(InputStream is) throws Exception;

	public String serialize(List<City> city) throws Exception;
}
