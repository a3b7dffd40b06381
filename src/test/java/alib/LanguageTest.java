package alib;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** Job 11: the language column follows the device locale; the tables and JSON it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
  static CsvTable asset(String name) {
    return CsvTable.New(DataIo.assetToUtf8(name));
  }

  @Test
  @Config(qualifiers = "zh-rTW")
  public void idUsesTheDeviceLocalesColumn() {
    Language.Init(asset("app_language_support.csv"), asset("app_language_strings.csv"), null);
    assertEquals("再按一次退出", Language.id(2));
    assertEquals("已儲存到本機", Language.id(3));
    assertNull(Language.id(99));
  }

  @Test
  public void fieldIsExactLocaleThenLanguageThenFirstRow() {
    CsvTable support = asset("app_language_support.csv");
    assertEquals("zh_TW", Language.getFieldBy(support, "zh-TW"));
    assertEquals("zh_CN", Language.getFieldBy(support, "zh-MY"));
    assertEquals("en", Language.getFieldBy(support, "fr-FR"));
  }

  @Test
  public void csvCellsAreTypedAndMayBeQuoted() {
    CsvTable t = CsvTable.New("id,name,tags\r\nint,string,array\r\n7,\"a, \"\"b\"\"\nc\",x|y\r\n8,d,z");
    HashMap row = t.selectObjectWhenEqual(7, 0);
    assertEquals("a, \"b\"\nc", row.get("name"));
    assertArrayEquals(new Object[]{"x", "y"}, (Object[]) row.get("tags"));
    assertEquals("d", t.selectObjectWhenEqual(8, 0).get("name"));
    assertNull(t.selectObjectWhenEqual("8", 0));
    assertEquals(2, t.selectAll().length);
  }

  @Test
  public void jsonBecomesMapsArraysIntegersAndDoubles() {
    HashMap map = (HashMap) DataIo.jsonStrToObj("{\"a\":[1,2.5,\"s\",{\"b\":true}],\"n\":null}");
    Object[] a = (Object[]) map.get("a");
    assertEquals(Integer.valueOf(1), a[0]);
    assertEquals(Double.valueOf(2.5), a[1]);
    assertEquals("s", a[2]);
    assertEquals(true, ((HashMap) a[3]).get("b"));
    assertTrue(map.containsKey("n"));
    assertNull(map.get("n"));
  }
}
