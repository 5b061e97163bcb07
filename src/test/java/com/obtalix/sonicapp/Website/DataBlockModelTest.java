/*
 * Tests how DataBlockModel turns a block's JSON value into an object that depends on the block's
 * type. Blocks are parsed with Gson's lenient reading of unquoted keys and values. The tests cover
 * which types keep a string, a map, a list or a typed value object, which types become integers,
 * what an unknown type keeps, and the exception when a plain type gets an object.
 */
package com.obtalix.sonicapp.Website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.obtalix.sonicapp.Website.DataBlockObjects.DataBlockModel_TypeItems;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueDownloadObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueLogoObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValuePhoneObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueTextObj;
import com.obtalix.sonicapp.Website.DataBlockObjects.ValueTextareaObj;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class DataBlockModelTest {
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    static Object value(String block) {
        // Parses the block with Gson and returns getValueParentObj, the value in the shape its
        // type gives it.
        return new Gson().fromJson(block, DataBlockModel.class).getValueParentObj();
    }

    static Class<?> type(String block) {
        return value(block).getClass();
    }

    @Test
    public void valueTakesTheShapeOfItsType() {
        // Phone numbers, icons and orientations keep their value as a string; "050" keeps its
        // leading zero.
        assertEquals("050", value("{type:phoneNumber,value:'050'}"));
        assertEquals("fa fa-home", value("{type:icon,value:'fa fa-home'}"));
        assertEquals("vertical", value("{type:orientation,value:vertical}"));
        assertEquals(ValueTextObj.class, type("{type:text,value:{text:a}}"));
        assertEquals(ValueTextareaObj.class, type("{type:textarea,value:{text:a}}"));
        assertEquals("a.png", ((Map<?, ?>) value("{type:image,value:{original:'a.png'}}")).get("original"));
        // A translatable image nests one map per language code, each holding the image fields.
        assertEquals("a.png", ((Map<?, ?>) ((Map<?, ?>) value("{type:image,translatable:true,value:{he:{original:'a.png'}}}")).get("he")).get("original"));
        // Rate and slider values become integers: 4.7 gives 4, so the fraction is dropped, not
        // rounded.
        assertEquals(4, value("{type:rate,value:4.7}"));
        assertEquals(60, value("{type:slider,value:60}"));
        assertEquals(ValueDownloadObj.class, type("{type:download,value:{file:f,label:l}}"));
        assertEquals(ValuePhoneObj.class, type("{type:phone,value:{number:'1'}}"));
        assertEquals(ValueLogoObj.class, type("{type:logo,value:{image:i,show:true}}"));
        // Items become a list of maps from a name to a DataBlockModel_TypeItems.
        List<?> items = (List<?>) value("{type:items,value:[{a:{type:text,label:A}}]}");
        assertEquals("A", ((DataBlockModel_TypeItems) ((Map<?, ?>) items.get(0)).get("a")).getLabel());
        // a link keeps what Gson read
        assertEquals(1.0, ((Map<?, ?>) value("{type:link,value:{a:1}}")).get("a"));
    }

    @Test
    public void unknownTypeKeepsItsValueAndObjectForAPlainTypeFails() {
        // An unknown type keeps its raw value, here the string "x".
        assertEquals("x", value("{type:video,value:x}"));
        // An object value for a type that expects a string throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> value("{type:icon,value:{a:1}}"));
    }
}
