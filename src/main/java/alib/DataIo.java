package alib;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import myCore.MyApp;

public class DataIo
{
	/**
	 * @return the asset's text, read as UTF-8
	 */
	public static String assetToUtf8(String name)
	{
		try {
			InputStream is = MyApp.ins().getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int len; (len = is.read(buf)) > 0; )
				out.write(buf, 0, len);
			is.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * JSON objects become HashMap, arrays Object[], whole numbers Integer and other numbers Double.
	 */
	public static Object jsonStrToObj(String text)
	{
		try {
			return toObj(new JSONTokener(text).nextValue());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Object toObj(Object json) throws Exception
	{
		if (json instanceof JSONObject) {
			JSONObject jo = (JSONObject) json;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
				String key = it.next();
				map.put(key, toObj(jo.get(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			JSONArray ja = (JSONArray) json;
			Object[] ar = new Object[ja.length()];
			for (int i = 0; i < ar.length; i++)
				ar[i] = toObj(ja.get(i));
			return ar;
		}
		return json == JSONObject.NULL ? null : json;
	}

	/**
	 * @return the lower-case hex MD5 of the text's UTF-8 bytes
	 */
	public static String getHexMd5ByString(String text)
	{
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
