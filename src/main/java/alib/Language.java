package alib;

import java.util.HashMap;

public class Language
{
	static CsvTable _support = null; //csv
	static CsvTable _strings = null; //csv
	static String field = null;
	
	/**
	 * @param support support.csv table (data from support.csv)
	 * @param strings strings.csv table (data from strings.csv)
	 * @param fieldId the field name to ref to translations, null=auto
	 */
	public static void Init(CsvTable support,CsvTable strings,String fieldId)
	{
		_support = support;
		_strings = strings;
		field = fieldId;
		// With a null fieldId, the column is picked from the device locale.
		if( field == null )
			field = getFieldBy(_support,Envir.getISO_639_3166());
	}
	
	/**
	 * Every row needs an Object[] "iso_639_3166" cell and a "field" cell. An exact match such as
	 * zh-TW wins. Otherwise the language part alone, such as zh, is tried, and then the first row
	 * is used, so the table must not be empty.
	 */
	static String getFieldBy(CsvTable t,String loc)
	{
		Object[] ls = t.selectAll();
		//look up all table cells for full iso_639_3166 match
		for(Object o : ls)
		{
			HashMap hm = (HashMap)o;
			Object[] ar = (Object[])hm.get("iso_639_3166");
			for(Object v : ar)
			{
				if( loc.equals(v) )
					return (String)hm.get("field");
			}
		}
		//look up all table cells for loc first parts match. ex: zh
		String[] l2 = loc.split("-");
		loc = l2[0];
		for(Object o : ls)
		{
			HashMap hm = (HashMap)o;
			Object[] ar = (Object[])hm.get("iso_639_3166");
			for(Object v : ar)
			{
				if( loc.equals(v) )
					return (String)hm.get("field");
			}
		}
		//select default as the 1st row in support.csv
		return (String)((HashMap)ls[0]).get("field");
	}
	
	/**
	 * get localized string by id(identifier) from strings.csv 
	 * @param id string index defined in strings.csv
	 * @return the localized string for the current field, or null when the id is absent
	 */
	public static String id(int id)
	{
		// The id is matched against column 0, and the text comes from the column named by field.
		HashMap hm = _strings.selectObjectWhenEqual(id, 0);
		if( hm == null )
		{
			Patch.trace("Can not find language id:"+id);
			return null;
		}
		return (String)hm.get(field);
	}
}
