package alib;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A table read from CSV text. Line 1 names the columns, line 2 gives each a type (int, string or
 * array, whose items are split on '|'), and every further line is a row of name to value.
 */
public class CsvTable
{
	String[] _names;
	ArrayList<HashMap<String, Object>> _rows = new ArrayList<HashMap<String, Object>>();

	public static CsvTable New(String text)
	{
		CsvTable t = new CsvTable();
		ArrayList<String[]> lines = parse(text);
		t._names = lines.get(0);
		String[] types = lines.get(1);
		for (int i = 2; i < lines.size(); i++) {
			String[] cells = lines.get(i);
			HashMap<String, Object> row = new HashMap<String, Object>();
			for (int c = 0; c < t._names.length; c++) {
				String cell = c < cells.length ? cells[c] : "";
				Object value = cell;
				if (types[c].equals("int"))
					value = Integer.valueOf(cell.trim());
				else if (types[c].equals("array"))
					value = cell.split("\\|");
				row.put(t._names[c], value);
			}
			t._rows.add(row);
		}
		return t;
	}

	public Object[] selectAll()
	{
		return _rows.toArray();
	}

	/**
	 * @return the first row whose cell in the given column equals value, or null
	 */
	public HashMap selectObjectWhenEqual(Object value, int column)
	{
		for (HashMap<String, Object> row : _rows) {
			if (value.equals(row.get(_names[column])))
				return row;
		}
		return null;
	}

	// Splits CSV text into lines of cells; a quoted cell may hold commas, line breaks and "" for ".
	static ArrayList<String[]> parse(String text)
	{
		ArrayList<String[]> lines = new ArrayList<String[]>();
		ArrayList<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (quoted) {
				if (ch != '"')
					cell.append(ch);
				else if (i + 1 < text.length() && text.charAt(i + 1) == '"')
					cell.append(text.charAt(++i));
				else
					quoted = false;
			} else if (ch == '"') {
				quoted = true;
			} else if (ch == ',') {
				cells.add(cell.toString());
				cell.setLength(0);
			} else if (ch == '\n') {
				cells.add(cell.toString());
				cell.setLength(0);
				lines.add(cells.toArray(new String[0]));
				cells.clear();
			} else if (ch != '\r') {
				cell.append(ch);
			}
		}
		if (cell.length() > 0 || !cells.isEmpty()) {
			cells.add(cell.toString());
			lines.add(cells.toArray(new String[0]));
		}
		return lines;
	}
}
